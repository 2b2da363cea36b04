/*
 * End-to-end Robolectric tests of the web jobs. Each test stores its settings, launches
 * MainActivity, taps the server on, then talks HTTP or HTTPS to the address the screen shows. It
 * checks both the answers and the files left on a temporary storage folder or an SD card folder.
 * The helpers build on one another: open turns off redirects so 307 answers can be checked, get
 * asserts a 200 and reads the body, folder forms a folder's internal-storage URL, and upload posts
 * a multipart form. stopServer taps the server off after each test and deletes the card folder,
 * which lives outside the JUnit temporary folder.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The web jobs on the phone's storage: the browser's own requests to HttpServer, as WiFileService
 * serves it on this machine's loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Set by startServer. root is the internal storage, card is the SD card folder or null, and
     * address is the server's base URL as the screen shows it.
     */
    File root;
    File card;
    MainActivity screen;
    String address;

    /**
     * Prepares the phone (with an SD card when asked) and the given settings stored, launches the app and taps the server on.
     */
    void startServer(boolean password, boolean https, boolean sdCard) throws Exception {
        root = temp.newFolder("storage");
        Phone.prepare(root);
        if (sdCard) {
            // The card folder is named by two random four-digit hex numbers joined by a dash,
            // under the system temp folder. stopServer removes it.
            card = new File(System.getProperty("java.io.tmpdir"), String.format("%04X-%04X", (int) (Math.random() * 0xFFFF), (int) (Math.random() * 0xFFFF)));
            Phone.insertCard(card);
        }
        WiFileDatabase settings = new WiFileDatabase(Phone.application());
        settings.setPort(AppStartTest.freePort());
        settings.setPasswordEnable(password ? 1 : 0);
        // The password is stored in every case; only setPasswordEnable decides whether pages ask
        // for it.
        settings.setPassword("letmein");
        settings.setHttpsEnable(https ? 1 : 0);
        screen = Phone.launch();
        screen.findViewById(R.id.imageViewConnection).performClick();
        assertTrue(Phone.waitFor(() -> Phone.service(WiFileService.class) != null));
        address = ((TextView) screen.findViewById(R.id.textViewConnectionString)).getText().toString();
    }

    @After
    public void stopServer() throws Exception {
        // Taps only while the service still runs, because a tap on a stopped server starts it.
        if (Phone.service(WiFileService.class) != null) {
            screen.findViewById(R.id.imageViewConnection).performClick();
            Phone.step();
        }
        if (card != null)
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(card.toPath())) {
                // Paths are deleted in reverse order so that files go before the folders that hold
                // them.
                files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
    }

    static String read(InputStream in) throws Exception {
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    HttpURLConnection open(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address + pathAndQuery).openConnection();
        // Redirects are not followed, so the tests can read a 307 and its Location header.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    String get(String pathAndQuery) throws Exception {
        HttpURLConnection connection = open(pathAndQuery);
        assertEquals(200, connection.getResponseCode());
        return read(connection.getInputStream());
    }

    String folder(File folder) {
        // A folder's URL is its absolute path, a slash and internal=true; for /tmp/x/storage it is
        // /tmp/x/storage/?internal=true.
        return folder.getPath() + "/?internal=true";
    }

    static String encode(String value) throws Exception {
        // URLEncoder writes a space as +, which is turned into %20, so "New folder" becomes
        // New%20folder.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    @Test
    public void passwordGuardsEveryPageUntilLogout() throws Exception {
        startServer(true, false, false);
        String login = "class=\"loginButton\"";

        // Before login, every page shows the login form, a wrong password answers PasswordWrong,
        // and an upload is refused without writing the file.
        assertTrue(get(folder(root)).contains(login));
        assertEquals("PasswordWrong", get("/?password=wrong"));
        assertTrue(get(folder(root)).contains(login));
        assertTrue(upload(root.getPath() + "/", "intruder.txt", new byte[]{1}, true).contains(login));
        assertFalse(new File(root, "intruder.txt").exists());
        // The right password redirects with 307 each time, twice in a row included. Later pages
        // then list files until /logout brings the form back, which /device also shows.
        assertEquals(307, open("/?password=letmein").getResponseCode());
        assertEquals(307, open("/?password=letmein").getResponseCode());
        assertTrue(get(folder(root)).contains("foldersAndFiles"));
        assertTrue(get("/logout").contains(login));
        assertTrue(get("/device").contains(login));
    }

    @Test
    public void rootRedirectsAndFolderPagesListAndSort() throws Exception {
        startServer(false, false, false);
        File music = new File(root, "Music");
        assertTrue(music.mkdir());
        Files.write(new File(music, "b_song.mp3").toPath(), new byte[10]);
        Files.write(new File(music, "a_song.mp3").toPath(), new byte[10]);

        // The root redirects to the start folder: the storage root at first, then Music once it is
        // stored as the initial directory.
        HttpURLConnection home = open("/");
        assertEquals(307, home.getResponseCode());
        assertEquals(folder(root), home.getHeaderField("Location"));
        WiFileSettings.database.setInitialDirectory(music.getPath());
        assertEquals(folder(music), open("/?internal=true").getHeaderField("Location"));

        // Names sort ascending by default; itemssorted=namedesc reverses the order.
        String page = get(folder(music));
        assertTrue(page.indexOf("a_song.mp3") < page.indexOf("b_song.mp3"));
        page = get(folder(music) + "&itemssorted=namedesc");
        assertTrue(page.indexOf("b_song.mp3") < page.indexOf("a_song.mp3"));

        // A folder name with a space, & and # must give a link that opens that folder once &amp;
        // is turned back into &.
        File odd = new File(music, "Rock & Roll #1");
        assertTrue(odd.mkdir());
        Files.write(new File(odd, "inner.txt").toPath(), new byte[1]);
        Matcher link = Pattern.compile("<a href=\"([^\"]*Roll[^\"]*)\">").matcher(get(folder(music)));
        assertTrue(link.find());
        assertTrue(get(link.group(1).replace("&amp;", "&")).contains("inner.txt"));
    }

    @Test
    public void filesAreManagedOnThePhoneStorage() throws Exception {
        startServer(false, false, false);
        File docs = new File(root, "Docs");
        File target = new File(root, "Target");
        assertTrue(docs.mkdir() && target.mkdir());
        Files.write(new File(docs, "note.txt").toPath(), "note".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(docs, "old.txt").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(docs, "Inner").mkdir());
        String here = folder(docs) + "&fromsdcard=false";

        // Each job answers OK! and the test checks the disk. The jobs are: create a folder, rename
        // a folder, rename a file, then delete two items given by a repeated itemstodelete.
        assertEquals("OK!", get(here + "&newfoldername=" + encode("New folder")));
        assertTrue(new File(docs, "New folder").isDirectory());
        assertEquals("OK!", get(here + "&oldfoldername=" + encode("New folder") + "&newfoldername=Renamed"));
        assertTrue(new File(docs, "Renamed").isDirectory());
        assertEquals("OK!", get(here + "&oldfilename=old.txt&newfilename=new.txt"));
        assertTrue(new File(docs, "new.txt").isFile() && !new File(docs, "old.txt").exists());
        assertEquals("OK!", get(here + "&itemstodelete=Renamed&itemstodelete=new.txt"));
        assertFalse(new File(docs, "Renamed").exists() || new File(docs, "new.txt").exists());

        // Moving onto a path that is a file must leave note.txt where it was; the answer is not
        // checked.
        File blocker = new File(root, "blocker.txt");
        Files.write(blocker.toPath(), new byte[1]);
        get(here + "&tosdcard=false&itemstomove=note.txt&targetlocation=" + blocker.getPath());
        assertTrue(new File(docs, "note.txt").exists());
        // A copy keeps its source, while the move of the folder Inner leaves it only in Target.
        assertEquals("OK!", get(folder(docs) + "&tosdcard=false&itemstocopy=note.txt&targetlocation=" + target.getPath()));
        assertEquals("note", new String(Files.readAllBytes(new File(target, "note.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(docs, "note.txt").exists());
        assertEquals("OK!", get(here + "&tosdcard=false&itemstomove=Inner&targetlocation=" + target.getPath()));
        assertTrue(new File(target, "Inner").isDirectory() && !new File(docs, "Inner").exists());

        // json= returns an object whose Message holds the subfolder list as HTML, with each
        // folder's path in a tag attribute. internal lists the storage root, a path lists that
        // folder, and a missing folder gives an empty list.
        String tree = new JSONObject(get(folder(docs) + "&json=internal")).getString("Message");
        assertTrue(tree.contains("tag='" + target.getPath() + "'"));
        tree = new JSONObject(get(folder(docs) + "&json=" + target.getPath())).getString("Message");
        assertTrue(tree.contains("tag='" + new File(target, "Inner").getPath() + "'"));
        assertEquals("<ul></ul>", new JSONObject(get(folder(docs) + "&json=" + new File(root, "Gone").getPath())).getString("Message"));
    }

    @Test
    public void downloadsAFileOrAFolderAsZip() throws Exception {
        startServer(false, false, false);
        File album = new File(root, "Album");
        assertTrue(new File(album, "Disc").mkdirs());
        byte[] song = "la la la".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(album, "song.mp3").toPath(), song);
        Files.write(new File(album, "Disc/track.mp3").toPath(), song);

        // A file downloads as an attachment under its own name, with its bytes unchanged.
        HttpURLConnection file = open(album.getPath() + "/?internal=true&itemstodownload=song.mp3");
        assertTrue(file.getHeaderField("Content-Disposition").contains("attachment; filename=\"song.mp3\""));
        assertArrayEquals(song, file.getInputStream().readAllBytes());

        // A folder downloads as its name plus .zip, with entries under the folder's name,
        // subfolders included.
        HttpURLConnection zip = open(root.getPath() + "/?internal=true&itemstodownload=Album");
        assertTrue(zip.getHeaderField("Content-Disposition").contains("filename=\"Album.zip\""));
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(zip.getInputStream())) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; )
                entries.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals("la la la", entries.get("Album/song.mp3"));
        assertEquals("la la la", entries.get("Album/Disc/track.mp3"));
    }

    String upload(String folderPath, String name, byte[] content, boolean internal) throws Exception {
        // The form is built by hand. It has a file part only when content is given, then the
        // uploadFilename and uploadFilepath fields, all separated by the boundary with CRLF line
        // ends.
        String boundary = "----wifile";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        StringBuilder fields = new StringBuilder();
        if (content != null)
            fields.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"")
                    .append(name).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        body.write(fields.toString().getBytes(StandardCharsets.UTF_8));
        // With null content, only the name and path fields are sent, and the server then creates a
        // folder of that name.
        if (content != null)
            body.write(content);
        body.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFilename\"\r\n\r\n" + name
                + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFilepath\"\r\n\r\n" + folderPath
                + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // internal=false sends the upload to the SD card.
        HttpURLConnection post = open("/upload/?internal=" + internal);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toByteArray());
        }
        return read(post.getInputStream());
    }

    @Test
    public void uploadsFilesAndFolders() throws Exception {
        startServer(false, false, false);
        // The 5000 bytes count through every byte value, so a changed or shifted byte shows in the
        // compare.
        byte[] photo = new byte[5000];
        for (int i = 0; i < photo.length; i++)
            photo[i] = (byte) i;

        assertEquals("OK!", upload(root.getPath() + "/", "photo.jpg", photo, true));
        assertEquals("OK!", upload(root.getPath() + "/", "Holidays", null, true));

        assertArrayEquals(photo, Files.readAllBytes(new File(root, "photo.jpg").toPath()));
        assertTrue(new File(root, "Holidays").isDirectory());
    }

    @Test
    public void devicePageShowsThePhone() throws Exception {
        startServer(false, false, false);

        String page = get("/device");

        assertTrue(page.contains(Build.MODEL));
        assertTrue(page.contains(Build.VERSION.RELEASE));
        assertTrue(page.contains(screen.getString(R.string.memory)));
        // The storage card reads its StatFs blocks (4 KiB) as StatusHtmlBuilder rounds them, in GiB with two decimals.
        float totalGb = (float) (Math.round((int) (root.getTotalSpace() / 4096) / 1024f * 4 / 1024f * 100.0) / 100.0);
        assertTrue(totalGb > 0);
        // For a 64 GiB disk: 16777216 blocks, /1024 gives 16384, *4 gives 65536, /1024 gives 64,
        // rounded to 64.0, so the page must say 64.0 followed by the unit text.
        assertTrue(page.contains(screen.getString(R.string.disk_gb_free_of) + " " + totalGb + screen.getString(R.string.disk_gb)));
        assertTrue(page.contains(screen.getString(R.string.battery)));
        assertTrue(page.contains("80"));
        // Each ring's arc turns 3.6 degrees a percent: the right half from 90deg, the left half from -90deg.
        Matcher arc = Pattern.compile("progress-(\\d+):after \\{\n  background-image: linear-gradient\\((-?[0-9.]+)deg[^)]*\\), linear-gradient\\((-?[0-9.]+)deg").matcher(page);
        // For 30 percent, the second gradient must start at 90 + 108 = 198 deg; for 75 percent,
        // the first gradient must start at -90 + 90 = 0 deg.
        int rings = 0;
        for (; arc.find(); rings++) {
            int percent = Integer.parseInt(arc.group(1));
            float angle = Float.parseFloat(percent < 50 ? arc.group(3) : arc.group(2));
            assertEquals("progress-" + percent, percent < 50 ? 90 + 3.6f * percent : -90 + 3.6f * (percent - 50), angle, 0.01f);
        }
        // One rule per percent from 0 to 100 gives 101 rings.
        assertEquals(101, rings);
    }

    @Test
    public void settingsPageStoresAndThePhoneFollows() throws Exception {
        startServer(false, false, false);

        // Theme 4 is the fifth theme name, blue, and the returned page must already carry its
        // colour.
        assertTrue(get("/settings?theme=4").contains("#1976D2"));
        get("/settings?language=it_IT");
        get("/settings?port=9999");
        get("/settings?https=1");
        // The phone's screen follows through posted work, so a step runs that work before the port
        // field, the switch and the labels are checked.
        Phone.step();

        WiFileDatabase settings = WiFileSettings.database;
        assertEquals(Integer.valueOf(4), settings.getTheme());
        assertEquals("it_IT", settings.getLanguage());
        assertEquals(9999, settings.getPort());
        assertEquals(Integer.valueOf(1), settings.getHttpsEnable());
        assertEquals("9999", ((TextView) screen.findViewById(R.id.editTextPort)).getText().toString());
        assertTrue(((Switch) screen.findViewById(R.id.switchHttpsEnable)).isChecked());
        String page = get("/settings");
        assertTrue(page.contains("<option value=\"it_IT\" selected>"));
        // The page is rendered in the newly chosen Italian locale.
        assertTrue(page.contains("<h2>Impostazioni</h2>"));
        assertEquals("Impostazioni", ((TextView) screen.findViewById(R.id.settingsTextView)).getText().toString());
    }

    @Test
    public void aboutPageShowsTheAppTexts() throws Exception {
        startServer(false, false, false);

        String page = get("/about");

        for (int text : new int[]{R.string.mail, R.string.rate, R.string.privacy_policy, R.string.build})
            assertTrue(page.contains(screen.getString(text)));
        assertTrue(page.contains("3.0.1.0"));
    }

    @Test
    public void httpsServesTheAppKeystore() throws Exception {
        // The client trusts only the certificates in the app's resource keystore, so a 200 proves
        // that the server presents that keystore.
        startServer(false, true, false);
        assertTrue(address.startsWith("https://"));
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new java.io.FileInputStream("src/main/resources/https.jks")) {
            keyStore.load(in, "KEYSTORE_PASSWORD".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);

        HttpsURLConnection page = (HttpsURLConnection) new URL(address + folder(root)).openConnection();
        page.setSSLSocketFactory(tls.getSocketFactory());

        assertEquals(200, page.getResponseCode());
        assertTrue(read(page.getInputStream()).contains("foldersAndFiles"));
    }

    @Test
    public void sdCardPagesListTheCard() throws Exception {
        startServer(false, false, true);
        assertTrue(new File(card, "Music").mkdir());
        Files.write(new File(card, "Music/card_song.mp3").toPath(), new byte[10]);

        // With no folder path, internal=false redirects to the card's root.
        HttpURLConnection home = open("/?internal=false");
        assertEquals(307, home.getResponseCode());
        assertEquals(card.getPath() + "/?internal=false", home.getHeaderField("Location"));
        assertTrue(get(card.getPath() + "/?internal=false").contains("Music"));
        assertTrue(get(card.getPath() + "/Music/?internal=false").contains("card_song.mp3"));
    }

    @Test
    public void sdCardIsManagedThroughTheGrantedTree() throws Exception {
        startServer(false, false, true);
        Files.write(new File(card, "a.txt").toPath(), "a".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "note.txt").toPath(), "note".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "song.mp3").toPath(), "song".getBytes(StandardCharsets.UTF_8));
        String here = card.getPath() + "/?internal=false&fromsdcard=true";

        // Before a tree is granted, a create on the card and a move to it answer SDCardPermissions
        // and leave the file in place. They also broadcast openPermissionAction to ask for the
        // grant.
        assertEquals("SDCardPermissions", get(here + "&newfoldername=Music"));
        assertEquals("SDCardPermissions", get(folder(root) + "&fromsdcard=false&tosdcard=true&itemstomove=song.mp3&targetlocation=" + card.getPath()));
        assertTrue(new File(root, "song.mp3").exists());
        boolean asked = false;
        for (android.content.Intent intent : org.robolectric.Shadows.shadowOf(Phone.application()).getBroadcastIntents())
            asked |= MainActivity.openPermissionAction.equals(intent.getAction());
        assertTrue(asked);
        // After this step, the same jobs on the card answer OK!.
        Phone.step();

        assertEquals("OK!", get(here + "&newfoldername=Music"));
        assertTrue(new File(card, "Music").isDirectory());
        assertEquals("OK!", get(here + "&oldfoldername=Music&newfoldername=Songs"));
        assertTrue(new File(card, "Songs").isDirectory());
        assertEquals("OK!", get(here + "&oldfilename=a.txt&newfilename=b.txt"));
        assertTrue(new File(card, "b.txt").isFile() && !new File(card, "a.txt").exists());
        assertEquals("OK!", get(here + "&itemstodelete=b.txt"));
        assertFalse(new File(card, "b.txt").exists());

        String songs = new File(card, "Songs").getPath();
        // Copy, move and upload from internal storage into a card folder all succeed, and the
        // moved file no longer stays on the storage.
        assertEquals("OK!", get(folder(root) + "&tosdcard=true&itemstocopy=note.txt&targetlocation=" + songs));
        assertEquals("note", new String(Files.readAllBytes(new File(songs, "note.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("OK!", get(folder(root) + "&fromsdcard=false&tosdcard=true&itemstomove=song.mp3&targetlocation=" + songs));
        assertTrue(new File(songs, "song.mp3").isFile() && !new File(root, "song.mp3").exists());
        assertEquals("OK!", upload(songs + "/", "upload.bin", new byte[]{1, 2, 3}, false));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(songs, "upload.bin").toPath()));
    }
}

/*
 * Renders the web pages over a temporary folder set up as the phone's external storage. Each test
 * then searches the returned HTML for listing order, size labels, the folder tree, the root
 * fallback, right-to-left layout, the menu CSS, embedded images or the selected language. Tests
 * build their files through entry, which fixes each file's size and modification time.
 * WiFileSettings is static and shared by every test, so setUp resets its folder, language, locale
 * and theme before each one.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private File root;

    @Before
    public void setUp() throws Exception {
        root = temp.newFolder("storage");
        // Android's external storage and WiFileSettings.storageDir point at the same folder, so
        // the pages treat it as the shared root.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        WiFileSettings.storageDir = root.getPath();
        // This is reset here because devicePageIsRightToLeftForArabic changes the language, and
        // static values outlive a test.
        WiFileSettings.language = "en_US";
        WiFileSettings.locale = Locale.US;
        WiFileSettings.manageTheme(2, context);
    }

    private File entry(String name, boolean folder, long bytes, long modified) throws Exception {
        File file = new File(root, name);
        if (folder) {
            assertTrue(file.mkdir());
        } else {
            // setLength sizes the file without writing its content from Java, so even the 2 GB
            // entry is quick to make.
            try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
                data.setLength(bytes);
            }
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * Positions are compared with indexOf, which finds first occurrences; a name absent from the
     * page gives -1, so it counts as earlier than any name that is present.
     */
    private static void assertOrder(String html, String... names) {
        for (int i = 1; i < names.length; i++)
            assertTrue(names[i - 1] + " before " + names[i], html.indexOf(names[i - 1]) < html.indexOf(names[i]));
    }

    @Test
    public void folderPageListsFoldersFirstInEachOrder() throws Exception {
        // In epoch milliseconds, d_old 1.0e12 < f_old 1.1e12 < f_new 1.5e12 < d_new 1.6e12;
        // folders lead in every order, so dateasc gives d_old, d_new, f_old.txt, f_new.txt.
        entry("d_old", true, 0, 1000000000000L);
        entry("d_new", true, 0, 1600000000000L);
        entry("f_old.txt", false, 10, 1100000000000L);
        entry("f_new.txt", false, 10, 1500000000000L);
        FileBrowserPage page = new FileBrowserPage();

        assertOrder(page.renderPage(root.getPath(), context, true, "nameasc"), "d_new", "d_old", "f_new.txt", "f_old.txt");
        assertOrder(page.renderPage(root.getPath(), context, true, "namedesc"), "d_old", "d_new", "f_old.txt", "f_new.txt");
        assertOrder(page.renderPage(root.getPath(), context, true, "dateasc"), "d_old", "d_new", "f_old.txt", "f_new.txt");
        assertOrder(page.renderPage(root.getPath(), context, true, "datedesc"), "d_new", "d_old", "f_new.txt", "f_old.txt");
    }

    @Test
    public void sizesReadInKbMbAndGb() throws Exception {
        // 1536 B is 1.5 KB yet must show "1 Kb", while 1536 KB (1.5 MB) must show "1.50 Mb", and
        // whole MB and GB values show no decimals.
        entry("s_kb.bin", false, 1536, 1000000000000L);
        entry("s_mb.bin", false, 3 * 1024 * 1024, 1000000000000L);
        entry("s_half.bin", false, 1536 * 1024, 1000000000000L);
        // 2L keeps the product a long; 2 * 1024^3 is 2^31, one past Integer.MAX_VALUE.
        entry("s_gb.bin", false, 2L * 1024 * 1024 * 1024, 1000000000000L);

        String html = new FileBrowserPage().renderPage(root.getPath(), context, true, "nameasc");

        assertTrue(html.contains("<a>1 Kb</a>"));
        assertTrue(html.contains("<a>3 Mb</a>"));
        assertTrue(html.contains("<a>1.50 Mb</a>"));
        assertTrue(html.contains("<a>2 Gb</a>"));
    }

    @Test
    public void folderTreeIsAListOfFolderNodesThatFitsInJson() throws Exception {
        entry("tree_one", true, 0, 1000000000000L);
        entry("it's \"two\"", true, 0, 1000000000000L);
        entry("not_a_folder.txt", false, 5, 1000000000000L);

        String html = new FileBrowserPage().renderFileList(root);

        assertTrue(html.startsWith("<ul>") && html.endsWith("</ul>"));
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one counts
        // every occurrence: two folders give two radios, and the .txt file gets none.
        assertEquals(2, html.split("name='optionsRadiosTree'", -1).length - 1);
        assertTrue(html.contains("tag='" + new File(root, "tree_one").getPath() + "'"));
        assertFalse(html.contains("not_a_folder"));
        // The HTML is pasted raw between JSON quotes and parses back unchanged only if it holds no
        // bare double quote, backslash or control character, including from the second folder's
        // name.
        assertEquals(html, new JSONObject("{\"Message\":\"" + html + "\"}").getString("Message"));
    }

    @Test
    public void pathOutsideTheSharedRootFallsBackToTheRoot() throws Exception {
        entry("inside_root.txt", false, 5, 1000000000000L);
        File outside = temp.newFolder("outside_dir");
        assertTrue(new File(outside, "outside_file.txt").createNewFile());

        String html = new FileBrowserPage().renderPage(outside.getPath(), context, true, "nameasc");

        assertTrue(html.contains("inside_root.txt"));
        assertFalse(html.contains("outside_file.txt"));
    }

    @Test
    public void devicePageIsRightToLeftForArabic() {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        String rtl = "style=\"text-align:right;\"";

        // The first build uses en_US from setUp; switching to "ar" is the only change before the
        // second build.
        assertFalse(new StatusHtmlBuilder().buildPage(context).contains(rtl));
        WiFileSettings.language = "ar";
        assertTrue(new StatusHtmlBuilder().buildPage(context).contains(rtl));
    }

    @Test
    public void pagesWithTheMenuGiveItRoomAndShowWholeImages() throws Exception {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        String[] pages = {new FileBrowserPage().renderPage(root.getPath(), context, true, "nameasc"),
                new StatusHtmlBuilder().buildPage(context), new HtmlPageBuilder().buildPage(context)};

        for (String page : pages) {
            assertTrue(page.contains(".main {\n    margin-left: 200px;"));
            // The character class stops at the first non-Base64 character, such as the closing
            // quote; a malformed string makes the decoder throw, and bytes no reader recognises
            // make ImageIO.read give null.
            Matcher image = Pattern.compile("data:image/png;base64,([A-Za-z0-9+/=]*)").matcher(page);
            while (image.find())
                assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image.group(1)))));
        }
    }

    @Test
    public void settingsPageMarksEnglishUkForAnUnlistedLanguage() {
        // A hyphenated code matches no option value, since the en_GB value uses an underscore, so
        // the page must mark en_GB as selected.
        WiFileSettings.language = "en-US";

        String page = new PageBuilder().render(context);

        assertTrue(page.contains("<option value=\"en_GB\" selected>"));
    }
}

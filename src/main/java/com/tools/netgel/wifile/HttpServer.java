/*
 * Serves the device's storage over HTTP with NanoHTTPD. GET requests are routed by URI and query
 * parameters to login, browsing, create, rename, copy, move, delete, download, settings and status
 * pages; POST or PUT to /upload/ stores uploads or creates folders. Internal storage uses
 * java.io.File. The SD card is reached through a persisted Storage Access Framework tree, found by
 * deriving the card root from getExternalFilesDirs and walking DocumentFile children. Downloads
 * run on a FileStreamThread that feeds a pipe read as the chunked response body. Logged-in
 * addresses and the rename counter persist across requests.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * One instance handles every client request, so its fields hold state that outlives a single
 * request; SD card work always goes through the last persisted URI permission returned by the
 * content resolver.
 */
public class HttpServer extends NanoHTTPD {

    /**
     * Used for storage paths, the content resolver, page builders and the broadcasts that tell
     * MainActivity to refresh.
     */
    private Context context;
    /**
     * Values of the remote-addr header that have sent the correct password; an address stays
     * logged in until /logout removes it or the server object is discarded.
     */
    private Set<String> loggedInAddresses = new HashSet<String>();
    /**
     * Suffix number used by copyFileRenaming when a destination name is taken; it is reset to 1
     * each time a copy lands on a free name, and it is shared by all requests.
     */
    private int copyCounter = 1;

    HttpServer(Context context, int port) {
        super(port);
        this.context = context;
    }

    /**
     * Returns the first matching response; an operation parameter is acted on only when its
     * companion parameter (fromsdcard, tosdcard or targetlocation) is also present, otherwise the
     * request falls through to the next check.
     */
    @Override
    public Response serve(IHTTPSession request) {
        Method method = request.getMethod();
        // For POST and PUT, parseBody fills this map with the uploaded parts, keyed by form field
        // name, each value being the path of a temporary file that the upload branch later copies.
        Map<String, String> files = new HashMap<String, String>();
        if (Method.POST.equals(method) || Method.PUT.equals(method)) {
            try {
                request.parseBody(files);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String uri = request.getUri();
        // The configured start directory is re-read on every request, so a change made in the app
        // takes effect without restarting the server; null falls back to the primary external
        // storage root.
        WiFileSettings.storageDir = WiFileSettings.database.getInitialDirectory();
        if (WiFileSettings.storageDir == null) {
            WiFileSettings.storageDir = Environment.getExternalStorageDirectory().getPath();
        }

        if (Method.GET.equals(method)) {
            // Every GET reloads all settings from the database and then broadcasts a refresh, so
            // the activity and the server share the same values.
            WiFileSettings.httpsEnable = WiFileSettings.database.getHttpsEnable();
            WiFileSettings.port = WiFileSettings.database.getPort();
            WiFileSettings.language = WiFileSettings.database.getLanguage();
            WiFileSettings.locale = WiFileSettings.toLocale(WiFileSettings.language);
            WiFileSettings.themeIndex = WiFileSettings.database.getTheme();
            WiFileSettings.passwordEnable = WiFileSettings.database.getPasswordEnable();
            WiFileSettings.password = WiFileSettings.database.getPassword();
            Intent intent = new Intent(MainActivity.refreshActivityAction);
            context.sendBroadcast(intent);

            // A password parameter is checked on any GET: a mismatch ends the request with the
            // literal "PasswordWrong", and a match records the client address so later requests
            // skip the login page.
            List<String> password = request.getParameters().get("password");
            if (password != null) {
                if (!password.get(0).equals(WiFileSettings.password)) {
                    return newFixedLengthResponse("PasswordWrong");
                } else {
                    loggedInAddresses.add(request.getHeaders().get("remote-addr"));
                }
            }
            // With password protection on (value 1), any GET from an address not yet logged in
            // gets the login page, whatever URI was asked for.
            if (WiFileSettings.passwordEnable == 1 && !loggedInAddresses.contains(request.getHeaders().get("remote-addr"))) {
                LoginPageBuilder loginPage = new LoginPageBuilder();
                String html = loginPage.buildPage(context);
                return newFixedLengthResponse(html);
            }

            // The internal parameter ("true" or "false") marks requests for the file browser and
            // chooses internal storage or the SD card; Boolean.valueOf treats anything but "true",
            // ignoring case, as false.
            List<String> internal = request.getParameters().get("internal");
            List<String> fromSdCard;
            List<String> toSdCard;

            String internalMemory = Environment.getExternalStorageDirectory().getPath();
            // Index 0 is the app's directory on primary storage and index 1, when present, the one
            // on the first removable volume; the SD card root is derived from the two.
            File[] dirs = context.getExternalFilesDirs(null);

            // The root URI only redirects: by default to the internal storage root with
            // internal=true, or to the configured start directory or the SD card root depending on
            // the internal parameter.
            if (uri.equals("/")) {
                FileLogger.writeLog("HttpServer.serve", "/");
                String redirectUrl = internalMemory + "/?internal=true";
                FileLogger.writeLog("HttpServer.serve", "/redirect URL " + redirectUrl);
                if (internal != null) {
                    if (!Boolean.valueOf(internal.get(0))) {
                        String sdCardPath = "";
                        if (dirs != null) {
                            if (dirs.length > 1) {
                                if (dirs[1] != null) {
                                    // Example: with internal memory "/storage/emulated/0" and
                                    // dirs[0] "/storage/emulated/0/Android/data/pkg/files",
                                    // prepath[1] is "/Android/data/pkg/files"; splitting dirs[1]
                                    // "/storage/ABCD-1234/Android/data/pkg/files" on it leaves
                                    // "/storage/ABCD-1234".
                                    String[] prepath = dirs[0].getPath().split(internalMemory);
                                    String[] path = dirs[1].getPath().split(prepath[1]);
                                    sdCardPath = path[0];
                                }
                            }
                        }
                        // If there is no second volume, sdCardPath stays empty and the client is
                        // redirected to "/?internal=false".
                        redirectUrl = sdCardPath + "/?internal=false";
                        FileLogger.writeLog("HttpServer.serve", "/redirect URL " + redirectUrl);
                    } else {
                        if (WiFileSettings.storageDir != null && !WiFileSettings.storageDir.isEmpty()) {
                            redirectUrl = WiFileSettings.storageDir + "/?internal=true";
                        }
                    }
                }
                // The body is empty because only the Location header is used; the browser follows
                // it and the request comes back with the internal parameter set.
                Response response = newFixedLengthResponse(Response.Status.TEMPORARY_REDIRECT, MIME_HTML, "");
                response.addHeader("Location", redirectUrl);
                return response;
            }
            // In file browser requests the URI is the directory being shown, and the operation
            // helpers resolve the names in their parameters relative to it.
            if (internal != null) {
                List<String> oldfoldername = request.getParameters().get("oldfoldername");
                List<String> newfoldername = request.getParameters().get("newfoldername");
                List<String> oldfilename = request.getParameters().get("oldfilename");
                List<String> newfilename = request.getParameters().get("newfilename");
                List<String> targetlocation = request.getParameters().get("targetlocation");
                List<String> itemstodelete = request.getParameters().get("itemstodelete");
                List<String> itemstocopy = request.getParameters().get("itemstocopy");
                List<String> itemstomove = request.getParameters().get("itemstomove");
                List<String> itemstodownload = request.getParameters().get("itemstodownload");
                List<String> itemssorted = request.getParameters().get("itemssorted");
                List<String> json = request.getParameters().get("json");


                // A new folder name without an old name means create; with both names the request
                // is a rename, handled further down.
                if (oldfoldername == null && newfoldername != null) {
                    fromSdCard = request.getParameters().get("fromsdcard");
                    if (fromSdCard != null) {
                        FileLogger.writeLog("HttpServer.serve", "create new folder");
                        boolean result = createFolder(uri, newfoldername.get(0), Boolean.valueOf(fromSdCard.get(0)));

                        // Only SD card operations report failure to the client, as
                        // "SDCardPermissions"; internal ones answer "OK!" whatever the helper
                        // returned.
                        if (Boolean.valueOf(fromSdCard.get(0))) {
                            if (result) {
                                return newFixedLengthResponse("OK!");
                            } else {
                                return newFixedLengthResponse("SDCardPermissions");
                            }
                        } else {
                            return newFixedLengthResponse("OK!");
                        }
                    }

                }

                // Items are copied into targetlocation, and tosdcard picks whether the destination
                // is written through the SD card document tree.
                if (itemstocopy != null && targetlocation != null) {
                    toSdCard = request.getParameters().get("tosdcard");
                    if (toSdCard != null) {
                        FileLogger.writeLog("HttpServer.serve", "copy items");
                        boolean result = copyItems(uri, itemstocopy, targetlocation.get(0), Boolean.valueOf(toSdCard.get(0)));

                        if (Boolean.valueOf(toSdCard.get(0))) {
                            if (result) {
                                return newFixedLengthResponse("OK!");
                            } else {
                                return newFixedLengthResponse("SDCardPermissions");
                            }
                        } else {
                            return newFixedLengthResponse("OK!");
                        }
                    }

                }

                // A move needs both flags, since the copy writes with tosdcard and the delete of
                // the source uses fromsdcard.
                if (itemstomove != null && targetlocation != null) {
                    fromSdCard = request.getParameters().get("fromsdcard");
                    toSdCard = request.getParameters().get("tosdcard");
                    if (fromSdCard != null && toSdCard != null) {
                        FileLogger.writeLog("HttpServer.serve", "move items");
                        boolean result = moveItems(uri, itemstomove, targetlocation.get(0), Boolean.valueOf(fromSdCard.get(0)), Boolean.valueOf(toSdCard.get(0)));

                        // The reply depends only on tosdcard, so a failed delete from the SD card
                        // during an internal-to-internal move is still answered "OK!".
                        if (Boolean.valueOf(toSdCard.get(0))) {
                            if (result) {
                                return newFixedLengthResponse("OK!");
                            } else {
                                return newFixedLengthResponse("SDCardPermissions");
                            }
                        } else {
                            return newFixedLengthResponse("OK!");
                        }
                    }

                }

                // Each listed name is deleted recursively under the current directory.
                if (itemstodelete != null) {
                    fromSdCard = request.getParameters().get("fromsdcard");
                    if (fromSdCard != null) {
                        FileLogger.writeLog("HttpServer.serve", "delete items");
                        boolean result = deleteItems(uri, itemstodelete, Boolean.valueOf(fromSdCard.get(0)));

                        if (Boolean.valueOf(fromSdCard.get(0))) {
                            if (result) {
                                return newFixedLengthResponse("OK!");
                            } else {
                                return newFixedLengthResponse("SDCardPermissions");
                            }
                        } else {
                            return newFixedLengthResponse("OK!");
                        }
                    }

                }

                // Folder and file renames call the same helper; they differ only in which
                // parameter pair carries the names.
                if (oldfoldername != null && newfoldername != null) {
                    fromSdCard = request.getParameters().get("fromsdcard");
                    if (fromSdCard != null) {
                        FileLogger.writeLog("HttpServer.serve", "rename folder");
                        boolean result = renameItem(uri, oldfoldername.get(0), newfoldername.get(0), Boolean.valueOf(fromSdCard.get(0)));

                        if (Boolean.valueOf(fromSdCard.get(0))) {
                            if (result) {
                                return newFixedLengthResponse("OK!");
                            } else {
                                return newFixedLengthResponse("SDCardPermissions");
                            }
                        } else {
                            return newFixedLengthResponse("OK!");
                        }
                    }

                }

                if (oldfilename != null && newfilename != null) {
                    fromSdCard = request.getParameters().get("fromsdcard");
                    if (fromSdCard != null) {
                        FileLogger.writeLog("HttpServer.serve", "rename file");
                        boolean result = renameItem(uri, oldfilename.get(0), newfilename.get(0), Boolean.valueOf(fromSdCard.get(0)));

                        if (Boolean.valueOf(fromSdCard.get(0))) {
                            if (result) {
                                return newFixedLengthResponse("OK!");
                            } else {
                                return newFixedLengthResponse("SDCardPermissions");
                            }
                        } else {
                            return newFixedLengthResponse("OK!");
                        }
                    }
                }

                // The URI and the item name are joined as text, so the item parameter is expected
                // to start with a path separator or the URI to end with one.
                if (itemstodownload != null) {
                    File file = new File(uri + itemstodownload.get(0));

                    String suffix = "";
                    if (file.isDirectory()) {
                        // Directories are sent as a zip built on the fly, so the suggested
                        // download name gets ".zip" appended to the folder name.
                        suffix = ".zip";
                    }
                    try {
                        // The pipe links the writer thread to NanoHTTPD's reader; the thread must
                        // start before the response is returned, because a pipe writer blocks once
                        // the pipe's buffer is full until the reader drains it.
                        PipedOutputStream outputStream = new PipedOutputStream();
                        PipedInputStream inputStream = new PipedInputStream(outputStream);
                        Thread thread = new FileStreamThread(file, outputStream);
                        thread.start();
                        // A chunked response needs no content length, which cannot be known in
                        // advance for a zip produced while it is sent.
                        Response response = newChunkedResponse(Response.Status.OK, "unknown/unknown", inputStream);
                        response.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + suffix + "\"");
                        return response;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The json parameter asks for a directory listing rendered to HTML and
                    // returned inside a JSON object's Message field instead of a full page.
                    if (json != null) {
                        FileBrowserPage json2HTML = new FileBrowserPage();
                        String html;
                        File target = null;
                        // "internal" lists the configured start directory or the internal root,
                        // "external" lists the derived SD card root, and any other value is taken
                        // as a literal path.
                        if (Objects.equals(json.get(0), "internal")) {
                            String folder = internalMemory;
                            if (WiFileSettings.storageDir != null && !WiFileSettings.storageDir.isEmpty()) {
                                folder = WiFileSettings.storageDir;
                            }
                            target = new File(folder);
                            html = json2HTML.renderFileList(target);
                        } else if (Objects.equals(json.get(0), "external")) {
                            // When no removable volume is found, target stays null and is passed
                            // to renderFileList as is.
                            if (dirs != null) {
                                if (dirs.length > 1) {
                                    if (dirs[1] != null) {
                                        String prepath = dirs[0].getPath().split(internalMemory)[1];
                                        String path = dirs[1].getPath().split(prepath)[0];
                                        target = new File(path);
                                    }
                                }
                            }
                            html = json2HTML.renderFileList(target);
                        } else if (Objects.equals(json.get(0), "internal") || Objects.equals(json.get(0), "external")) {
                            html = null;
                        } else {
                            target = new File(json.get(0));
                            html = json2HTML.renderFileList(target);
                        }
                        // The HTML is placed between quotes as is, with no JSON escaping applied.
                        return newFixedLengthResponse("{\"Message\":\"" + html + "\"}");
                    }

                    FileBrowserPage fileBrowser = new FileBrowserPage();
                    // Internal browsing is kept inside the configured start directory: a URI that
                    // does not contain it is replaced by it.
                    if (Boolean.valueOf(internal.get(0))) {
                        if (!uri.contains(WiFileSettings.storageDir)) {
                            uri = WiFileSettings.storageDir;
                        }
                        FileLogger.writeLog("HttpServer.serve", "internal");
                        String html;
                        // Sorting defaults to "nameasc" when the client sends no itemssorted
                        // value.
                        if (itemssorted != null) {
                            html = fileBrowser.renderPage(uri, context, true, itemssorted.get(0));
                        } else {
                            html = fileBrowser.renderPage(uri, context, true, "nameasc");
                        }
                        return newFixedLengthResponse(html);
                    } else {
                        FileLogger.writeLog("HttpServer.serve", "sd card");
                        String html;
                        if (itemssorted != null) {
                            html = fileBrowser.renderPage(uri, context, false, itemssorted.get(0));
                        } else {
                            html = fileBrowser.renderPage(uri, context, false, "nameasc");
                        }
                        return newFixedLengthResponse(html);
                    }
                }

            }
            // The status, settings and about pages need no internal parameter; they are reached
            // only when the request did not enter the file browser branch above.
            if (uri.equals("/device")) {
                StatusHtmlBuilder statusHtmlBuilder = new StatusHtmlBuilder();
                String html = statusHtmlBuilder.buildPage(context);
                return newFixedLengthResponse(html);
            }
            if (uri.equals("/settings")) {
                // Each settings parameter present is written to the database and copied to the
                // cached WiFileSettings field, so a single request can change several settings.
                List<String> language = request.getParameters().get("language");
                List<String> theme = request.getParameters().get("theme");
                List<String> port = request.getParameters().get("port");
                List<String> https = request.getParameters().get("https");
                String html;

                if (language != null) {
                    WiFileSettings.database.setLanguage(language.get(0));
                    WiFileSettings.language = language.get(0);
                    WiFileSettings.locale = WiFileSettings.toLocale(WiFileSettings.language);
                    WiFileSettings.manageLanguage(WiFileSettings.language, context);
                }
                if (theme != null) {
                    // Integer.valueOf throws NumberFormatException for a non-numeric theme, port
                    // or https value, and nothing here catches it.
                    WiFileSettings.database.setTheme(Integer.valueOf(theme.get(0)));
                    WiFileSettings.themeIndex = Integer.valueOf(theme.get(0));
                    WiFileSettings.manageTheme(WiFileSettings.themeIndex, context);
                }

                // The cached port is read back from the database rather than taken from the
                // request, and the broadcast asks MainActivity to apply it.
                if (port != null) {
                    WiFileSettings.database.setPort(Integer.valueOf(port.get(0)));
                    WiFileSettings.port = WiFileSettings.database.getPort();
                    intent = new Intent(MainActivity.refreshPortAction);
                    context.sendBroadcast(intent);
                }

                if (https != null) {
                    WiFileSettings.database.setHttpsEnable(Integer.valueOf(https.get(0)));
                    WiFileSettings.httpsEnable = WiFileSettings.database.getHttpsEnable();
                    intent = new Intent(MainActivity.refreshHttpsAction);
                    context.sendBroadcast(intent);
                }

                PageBuilder pageBuilder = new PageBuilder();
                html = pageBuilder.render(context);
                // A change of language, theme or port makes the page reload itself at once through
                // a Refresh header so it is redrawn with the new values; an https change returns
                // the page without reloading.
                if (language != null || theme != null || port != null) {
                    Response response = newFixedLengthResponse(html);
                    response.addHeader("Refresh", "0; url=" + uri);
                    return response;
                }
                return newFixedLengthResponse(html);
            }
            if (uri.equals("/about")) {
                HtmlPageBuilder htmlPageBuilder = new HtmlPageBuilder();
                String html = htmlPageBuilder.buildPage(context);
                return newFixedLengthResponse(html);
            }
            if (uri.equals("/logout")) {
                // Removing the address means the next GET will get the login page again while the
                // password is enabled.
                loggedInAddresses.remove(request.getHeaders().get("remote-addr"));
                LoginPageBuilder loginPage = new LoginPageBuilder();
                String html = loginPage.buildPage(context);
                return newFixedLengthResponse(html);
            }

        }
        if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            // Uploads are refused with the login page under the same rule as GET requests.
            if (WiFileSettings.passwordEnable == 1 && !loggedInAddresses.contains(request.getHeaders().get("remote-addr"))) {
                LoginPageBuilder loginPage = new LoginPageBuilder();
                String html = loginPage.buildPage(context);
                return newFixedLengthResponse(html);
            }
            // An upload with a file part copies the temporary file to uploadFilepath under
            // uploadFilename; without a file part the same parameters create a folder of that
            // name.
            if (uri.equals("/upload/")) {
                List<String> internal = request.getParameters().get("internal");
                if (internal != null) {
                    String file = files.get("uploadFile");
                    String filename = request.getParms().get("uploadFilename");
                    String filepath = Uri.decode(request.getParms().get("uploadFilepath"));


                    if (file != null) {
                        // The internal flag is inverted to get the sdCard argument of the helpers.
                        boolean result = copyItem(file, filepath, filename, !Boolean.valueOf(internal.get(0)));

                        if (!Boolean.valueOf(internal.get(0))) {
                            if (result) {
                                return newFixedLengthResponse("OK!");
                            } else {
                                return newFixedLengthResponse("SDCardPermissions");
                            }
                        } else {
                            return newFixedLengthResponse("OK!");
                        }
                    } else {
                        boolean result = createItem(filename, filepath, filename, !Boolean.valueOf(internal.get(0)));

                        if (!Boolean.valueOf(internal.get(0))) {
                            if (result) {
                                return newFixedLengthResponse("OK!");
                            } else {
                                return newFixedLengthResponse("SDCardPermissions");
                            }
                        } else {
                            return newFixedLengthResponse("OK!");
                        }
                    }
                }
            }
        }
        // Any request that matched no branch, such as another HTTP method or an unknown URI,
        // returns null.
        return null;
    }

    /**
     * Walks down a DocumentFile tree one child name at a time with findFile, skipping empty
     * segments, so leading or doubled slashes do not add steps; if a name is missing, findFile
     * returns null and the next step fails on it.
     */
    private DocumentFile appendPathSegments(DocumentFile file, ArrayList<String> path) {
        for (String p : path) {
            if (!p.equals("")) {
                file = file.findFile(p);
            }
        }
        return file;
    }

    /**
     * Creates an empty document at the SD card location of file, whose parent folders must already
     * exist in the tree, and returns it for writing; it is null only when getExternalFilesDirs
     * returns null.
     */
    private DocumentFile createDocumentFile(File file) {
        DocumentFile target = null;
        String internalMemory = Environment.getExternalStorageDirectory().getPath();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            // This derivation reads dirs[1] without checking the array length, so callers run it
            // only after hasSdCardPermission has confirmed a second volume exists.
            String prepath = dirs[0].getPath().split(internalMemory)[1];
            String path = dirs[1].getPath().split(prepath)[0];
            // Leaves the path relative to the card root, for example "/DCIM/photo.jpg" for
            // "/storage/ABCD-1234/DCIM/photo.jpg".
            path = file.getPath().split(path)[1];
            Uri uri = null;
            // The loop keeps only the last persisted permission, so that grant is taken to be the
            // SD card root tree.
            List<UriPermission> list = context.getContentResolver().getPersistedUriPermissions();
            for (UriPermission u : list) {
                uri = u.getUri();
            }
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);

            // For "/DCIM/photo.jpg" the split gives ["", "DCIM", "photo.jpg"]: the empty first
            // segment is skipped, "DCIM" becomes a folder to walk into, and the last segment
            // becomes the new file's name.
            String[] split = path.split("/");
            String name = null;
            int i = 1;
            ArrayList<String> temp = new ArrayList<String>();
            for (String seg : split) {
                if (seg.equals("") || i == split.length) {
                    if (i == split.length) {
                        name = seg;
                    }
                } else {
                    temp.add(seg);
                }
                i++;
            }
            documentFile = appendPathSegments(documentFile, temp);
            target = documentFile.createFile("*/*", name);
        }
        return target;
    }

    /**
     * Copies a regular file into the download pipe in 8 KB blocks; flushing after each block
     * notifies the reading side that data is waiting.
     */
    private void streamFile(File file, PipedOutputStream outputStream) throws IOException {
        try (InputStream inputStream = new FileInputStream(file)) {
            final byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                outputStream.flush();
            }
        }
    }

    /**
     * Adds the directory and all it contains to the zip with entry names prefixed by path; after
     * each file the bytes the zip stream wrote into buffer are moved into the pipe and buffer is
     * cleared, so at most one file's compressed data is held in memory.
     */
    private void zipDirectoryEntries(File directory, String path, final ZipOutputStream zipOutputStream, final PipedOutputStream outputStream, final ByteArrayOutputStream buffer) throws IOException {
        // The trailing slash marks the entry as a directory, which keeps empty folders in the
        // archive; its header bytes stay in buffer until the next file's bytes are moved.
        zipOutputStream.putNextEntry(new ZipEntry(path + "/"));

        // listFiles returns null for a directory that cannot be read, which would end the loop
        // with a NullPointerException.
        for (final File file : directory.listFiles()) {
            if (file.isDirectory()) {
                zipDirectoryEntries(file, path + "/" + file.getName(), zipOutputStream, outputStream, buffer);
            } else {
                zipOutputStream.putNextEntry(new ZipEntry(path + "/" + file.getName()));
                zipFileEntry(file, zipOutputStream, outputStream, buffer);
                // The buffer contents are moved only after closeEntry, so each entry's data is
                // complete in buffer before it goes into the pipe.
                outputStream.write(buffer.toByteArray(), 0, buffer.toByteArray().length);
                outputStream.flush();
                buffer.reset();
            }
        }
    }

    /**
     * Compresses one file's contents into the entry opened by the caller and closes that entry;
     * outputStream and buffer are passed in but left untouched here.
     */
    private void zipFileEntry(File file, final ZipOutputStream zipOutputStream, final PipedOutputStream outputStream, final ByteArrayOutputStream buffer) throws IOException {
        try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
            int bytesRead;
            final byte[] tempBuffer = new byte[8192];

            while ((bytesRead = inputStream.read(tempBuffer)) != -1) {
                zipOutputStream.write(tempBuffer, 0, bytesRead);
                zipOutputStream.flush();
            }
        }
        zipOutputStream.closeEntry();

    }

    /**
     * Copies one file into the SD card tree: it returns false after asking MainActivity to request
     * access if no write grant covers the card, otherwise it creates the missing parent, creates
     * an empty document and fills it from the source.
     */
    private boolean copyFileToSdCard(File src, File dst) throws IOException {
        if (hasSdCardPermission()) {
            FileLogger.writeLog("HttpServer.createFolderOnSdCard", "SD Permission OK for file");
            // Only the immediate parent is created here; copyItem creates folders before their
            // contents, so deeper levels already exist when it is the caller.
            if (!dst.getParentFile().exists()) {
                createDirectoryOnSdCard(dst.getParentFile());
            }
            DocumentFile targetlocation = createDocumentFile(dst);
            // Transfer bytes from in to out
            try (OutputStream out = context.getContentResolver().openOutputStream(targetlocation.getUri());
                 InputStream in = new FileInputStream(src)) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }
            return true;
        } else {
            // The broadcast lets the activity open the permission request, and the false result
            // makes serve answer "SDCardPermissions".
            FileLogger.writeLog("HttpServer.createFolderOnSdCard", "No SD Permission for file");
            Intent intent = new Intent(MainActivity.openPermissionAction);
            context.sendBroadcast(intent);
            return false;
        }
    }

    /**
     * Copies a file on internal storage without overwriting: if the destination exists, it retries
     * with "name (n).ext" in the same folder, raising n each time, until a free name is found.
     */
    private boolean copyFileRenaming(File sourceFile, File destinationFile, String nameOnly) throws IOException {
        boolean result = true;
        FileChannel source = null;
        FileChannel destination = null;
        if (!destinationFile.getParentFile().exists()) {
            result = destinationFile.getParentFile().mkdirs();
        }
        // Taking a free name resets the counter, so the next clash, in this or a later request,
        // starts again at 1.
        if (!destinationFile.exists()) {
            try {
                // The result of createNewFile becomes the return value, but the copy below runs
                // even if it returned false or threw.
                result = destinationFile.createNewFile();
                copyCounter = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destinationFile).getChannel();
                // transferFrom copies the whole source size from position 0 through the channels;
                // both channels are closed in finally even when the copy throws.
                destination.transferFrom(source, 0, source.size());
            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
        } else {
            String name = nameOnly;
            // The lookbehind needs a character before the dot, so "notes.txt" becomes "notes"
            // while ".profile" keeps its whole name; extensionIndex > 0 follows the same rule,
            // giving "" for ".profile".
            String filenamewithoutextension = name.replaceFirst("(?<=.)[.][^.]+$", "");
            int extensionIndex = name.lastIndexOf('.');
            String extension = "";
            if (extensionIndex > 0) {
                extension = name.substring(extensionIndex + 1);
            }

            // Example: copying "report.txt" when "report.txt" and "report (1).txt" exist tries
            // "report (1).txt" with counter 1, then "report (2).txt" with counter 2, which is
            // created; "archive.tar.gz" becomes "archive.tar (1).gz".
            File newFile = new File(destinationFile.getParent(), filenamewithoutextension + " (" + copyCounter + ")" + (extension.isEmpty() ? "" : "." + extension));
            copyCounter++;

            // The recursion passes the original nameOnly, so every retry is built from the first
            // name and never stacks suffixes like "report (1) (2).txt".
            result = copyFileRenaming(sourceFile, newFile, nameOnly);

        }
        return result;
    }

    /**
     * Deletes children before their parent so each directory is empty when it is removed; the
     * children's results are ignored and only the top item's result is returned.
     */
    private boolean deleteRecursive(File fileOrDirectory, boolean sdCard) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child, sdCard);
            }
        }
        if (sdCard) {
            // The SD card path reports success whenever permission is granted, since
            // deleteOnSdCard does not check the DocumentFile delete result.
            return deleteOnSdCard(fileOrDirectory);
        } else {
            return fileOrDirectory.delete();
        }
    }

    /**
     * Copies a file or a directory tree to targetlocation; name replaces the source name only at
     * the top level, as uploads need, and nested items keep their own names because the recursion
     * passes null.
     */
    private boolean copyItem(String source, String targetlocation, String name, boolean sdCard) {
        boolean res = true;
        try {
            File fsrc = new File(source);
            String filename = fsrc.getName();
            if (name != null) {
                filename = name;
            }

            File fdst = new File(targetlocation, filename);
            // A directory is created at the destination first and each child is then copied into
            // it, so results are ANDed and one failure makes the whole copy false while the rest
            // still runs.
            if (fsrc.isDirectory()) {
                if (sdCard) {
                    if (!fdst.exists()) {

                        res = createDirectoryOnSdCard(fdst);
                    }
                } else {
                    if (!fdst.exists()) {
                        res = fdst.mkdirs();
                    }
                }

                // list returns null for an unreadable directory; the exception is caught below and
                // turns the result into false.
                for (String list : fsrc.list()) {
                    res &= copyItem(new File(fsrc, list).getPath(), fdst.getPath(), null, sdCard);
                }

            } else {
                if (sdCard) {
                    res = copyFileToSdCard(fsrc, fdst);
                } else {
                    // Internal copies never overwrite: a clash yields a numbered name from
                    // copyFileRenaming.
                    res = copyFileRenaming(fsrc, fdst, fdst.getName());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }

        return res;
    }

    /**
     * Joins the current URI and the new name after turning each "%20" into a space; on internal
     * storage mkdir creates only the last level and fails if the parent is missing or the folder
     * exists.
     */
    private boolean createFolder(String uri, String newfolder, boolean sdCard) {
        String target = uri.replace("%20", " ") + "/" + newfolder.replace("%20", " ");
        File newDirectory = new File(target);
        if (!sdCard) {
            return newDirectory.mkdir();
        } else {
            return createDirectoryOnSdCard(newDirectory);
        }
    }

    /**
     * Each item name is resolved under the current directory and copied into targetlocation;
     * results are ANDed so one failure makes the reply false while the other items are still
     * copied.
     */
    private boolean copyItems(String uri, List<String> itemstocopy, String targetlocation, boolean sdCard) {
        String current = uri.replace("%20", " ");
        targetlocation = targetlocation.replace("%20", " ");
        boolean res = true;
        for (String item : itemstocopy) {
            item = item.replace("%20", " ");
            res &= copyItem(current + "/" + item, targetlocation, null, sdCard);
        }
        return res;
    }

    /**
     * Implements move as copy then delete: a source is deleted only after its copy succeeded, so a
     * failed copy leaves the original in place.
     */
    private boolean moveItems(String uri, List<String> itemstomove, String targetlocation, boolean fromSdCard, boolean toSdCard) {
        String current = uri.replace("%20", " ");
        targetlocation = targetlocation.replace("%20", " ");
        boolean copy = true;
        boolean delete = true;
        boolean res = true;
        for (String item : itemstomove) {
            item = item.replace("%20", " ");
            boolean copied = copyItem(current + "/" + item, targetlocation, null, toSdCard);
            copy &= copied;
            if (copied) {
                delete &= deleteRecursive(new File(current + "/" + item), fromSdCard);
            }
        }
        // False when any copy or any delete failed, true only if every item was both copied and
        // removed.
        if (!(copy && delete)) {
            res = false;
        }
        return res;
    }

    /**
     * Deletes each named item under the current directory and ANDs the results, so every item is
     * tried even after a failure.
     */
    private boolean deleteItems(String uri, List<String> itemstodelete, boolean sdCard) {
        String current = uri.replace("%20", " ");
        boolean res = true;
        for (String item : itemstodelete) {
            item = item.replace("%20", " ");
            res &= deleteRecursive(new File(current + "/" + item), sdCard);
        }
        return res;
    }

    /**
     * Producer side of a download: runs on its own thread so it can write into the pipe while
     * NanoHTTPD reads the other end from the request thread.
     */
    private class FileStreamThread extends Thread {
        File file;
        PipedOutputStream outputStream;

        FileStreamThread(File file, PipedOutputStream outputStream) {
            this.outputStream = outputStream;
            this.file = file;
        }

        @Override
        public void run() {
            try {
                if (file.isDirectory()) {
                    streamDirectoryAsZip(file, outputStream);
                } else {
                    streamFile(file, outputStream);
                }
                // Closing the pipe marks end of stream so the chunked response can end; after an
                // IOException the close is skipped.
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Creates a folder in the SD card tree by turning the card path into a relative path, walking
     * all but the last segment with findFile and creating the last one; without a write grant it
     * asks MainActivity for one and returns false.
     */
    private boolean createDirectoryOnSdCard(File target) {
        if (hasSdCardPermission()) {
            FileLogger.writeLog("HttpServer.createFolderOnSdCard", "SD Permission OK for folder");
            String internalMemory = Environment.getExternalStorageDirectory().getPath();
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                String path = dirs[0].getPath().split(internalMemory)[1];
                path = dirs[1].getPath().split(path)[0];
                // The same derivation as createDocumentFile: the card root is cut off target's
                // path, leaving for example "/Music/New" of which "Music" is walked and "New"
                // created.
                path = target.getPath().split(path)[1];
                Uri uri = null;
                List<UriPermission> list = context.getContentResolver().getPersistedUriPermissions();
                for (UriPermission u : list) {
                    uri = u.getUri();
                }
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);

                String[] split = path.split("/");
                String name = null;
                int i = 1;
                ArrayList<String> temp = new ArrayList<String>();
                for (String seg : split) {
                    if (seg.equals("") || i == split.length) {
                        if (i == split.length) {
                            name = seg;
                        }
                    } else {
                        temp.add(seg);
                    }
                    i++;
                }
                documentFile = appendPathSegments(documentFile, temp);
                // The result of createDirectory is not checked, so once permission is granted the
                // method reports true.
                documentFile.createDirectory(name);
            }
            return true;
        } else {
            FileLogger.writeLog("HttpServer.createFolderOnSdCard", "No SD Permission for folder");
            Intent intent = new Intent(MainActivity.openPermissionAction);
            context.sendBroadcast(intent);
            return false;
        }
    }

    /**
     * Renames an SD card item by walking the document tree to the source item itself, every
     * segment included, and renaming it to the target's last name component; the target folder is
     * not used.
     */
    private boolean renameOnSdCard(File src, File target) {
        if (hasSdCardPermission()) {
            String internalMemory = Environment.getExternalStorageDirectory().getPath();
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                String path = dirs[0].getPath().split(internalMemory)[1];
                path = dirs[1].getPath().split(path)[0];
                path = src.getPath().split(path)[1];
                Uri uri = null;
                List<UriPermission> list = context.getContentResolver().getPersistedUriPermissions();
                for (UriPermission u : list) {
                    uri = u.getUri();
                }
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);

                // Unlike the create helpers, the last segment is walked too, because the existing
                // document is needed rather than its parent.
                String[] split = path.split("/");
                ArrayList<String> temp = new ArrayList<String>();
                for (String seg : split) {
                    if (!seg.equals("")) {
                        temp.add(seg);
                    }
                }
                documentFile = appendPathSegments(documentFile, temp);
                // Only this branch reports the provider's own result; when getExternalFilesDirs
                // returns null the method still reports true.
                return documentFile.renameTo(target.getName());
            }
            return true;
        } else {
            Intent intent = new Intent(MainActivity.openPermissionAction);
            context.sendBroadcast(intent);
            return false;
        }
    }

    /**
     * Deletes one SD card item found by walking the full relative path; deleteRecursive has
     * already removed its children, so a folder is empty by the time it gets here.
     */
    private boolean deleteOnSdCard(File target) {
        if (hasSdCardPermission()) {
            FileLogger.writeLog("HttpServer.createFolderOnSdCard", "SD Permission OK to delete");
            String internalMemory = Environment.getExternalStorageDirectory().getPath();
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                String path = dirs[0].getPath().split(internalMemory)[1];
                path = dirs[1].getPath().split(path)[0];
                path = target.getPath().split(path)[1];
                Uri uri = null;
                List<UriPermission> list = context.getContentResolver().getPersistedUriPermissions();
                for (UriPermission u : list) {
                    uri = u.getUri();
                }
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);

                String[] split = path.split("/");
                ArrayList<String> temp = new ArrayList<String>();
                for (String seg : split) {
                    if (!seg.equals("")) {
                        temp.add(seg);
                    }
                }
                documentFile = appendPathSegments(documentFile, temp);
                documentFile.delete();
            }
            return true;
        } else {
            FileLogger.writeLog("HttpServer.createFolderOnSdCard", "No SD Permission to delete");
            Intent intent = new Intent(MainActivity.openPermissionAction);
            context.sendBroadcast(intent);
            return false;
        }
    }

    /**
     * Both names are resolved in the directory given by the URI, so a rename never moves an item
     * to another folder.
     */
    private boolean renameItem(String uri, String oldName, String newName, boolean sdCard) {
        File oldFile = new File(uri, oldName);
        File newFile = new File(uri, newName);
        if (!sdCard) {
            return oldFile.renameTo(newFile);
        } else {
            return renameOnSdCard(oldFile, newFile);
        }
    }

    /**
     * Builds the zip in memory through buffer while zipDirectoryEntries moves each file's bytes
     * into the pipe; closing the zip stream writes the central directory into buffer, and the last
     * write sends that remainder.
     */
    private void streamDirectoryAsZip(File directory, PipedOutputStream outputStream) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final ZipOutputStream zipOutputStream = new ZipOutputStream(buffer);
        zipDirectoryEntries(directory, directory.getName(), zipOutputStream, outputStream, buffer);
        // Close must come before the last write, because the archive's closing records exist only
        // after ZipOutputStream is closed.
        zipOutputStream.flush();
        zipOutputStream.close();

        outputStream.write(buffer.toByteArray(), 0, buffer.toByteArray().length);
        outputStream.flush();
    }

    /**
     * True only when a second external volume exists and a persisted grant with write access
     * covers its root, so the SD helpers run only when both hold.
     */
    private boolean hasSdCardPermission() {
        String internalMemory = Environment.getExternalStorageDirectory().getPath();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            // The SD card root is the part of the second external files dir before the app-specific suffix
            String prepath = dirs[0].getPath().split(internalMemory)[1];
            return hasWritePermission(dirs[1].getPath().split(prepath)[0]);
        }
        return false;
    }

    /**
     * Checks whether a persisted grant gives write access to the volume root in filePath by
     * comparing the volume name in the grant's tree URI with the volume part of the path.
     */
    private boolean hasWritePermission(String filePath) {
        List<UriPermission> list = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission u : list) {
            // A tree document ID of the form "ABCD-1234:" becomes "/ABCD-1234/", which matches
            // only a grant for the whole volume root, not one for a subfolder.
            String tree = "/" + u.getUri().getLastPathSegment().replace(":", "/");
            String[] split = filePath.split("/");
            int i = 0;
            String temp = "";
            for (String seg : split) {
                // Segments from index 2 on are kept: "/storage/ABCD-1234" splits into ["",
                // "storage", "ABCD-1234"] and gives "/ABCD-1234", which gets a trailing slash
                // before the comparison.
                if (i > 1) {
                    temp += "/" + seg;
                }
                i++;
            }
            if (tree.equals(temp + "/")) {
                if (u.isWritePermission()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the folder for an upload that has no file part; filename is both the fallback name
     * and, as name, the name that is used, and an existing folder is left alone and reported as
     * success.
     */
    private boolean createItem(String filename, String targetlocation, String name, boolean sdCard) {
        boolean res = true;
        try {
            File fsrc = new File(filename);
            String folder = fsrc.getName();
            if (name != null) {
                folder = name;
            }
            // The folder is created at targetlocation under that name, with mkdirs creating any
            // missing parents on internal storage.
            File fdst = new File(targetlocation, folder);
            if (sdCard) {
                if (!fdst.exists()) {
                    res = createDirectoryOnSdCard(fdst);
                }
            } else {
                if (!fdst.exists()) {
                    res = fdst.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}

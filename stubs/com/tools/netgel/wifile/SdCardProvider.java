package com.tools.netgel.wifile;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for Android's storage provider (authority com.android.externalstorage.documents) over
 * the phone's SD card: a folder whose name is the volume id. Document ids are
 * "volume id:relative path", as Android's are; only the calls that DocumentFile makes are served.
 */
public class SdCardProvider extends DocumentsProvider {

    static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};

    static File card;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The volume id before the colon is ignored, so any id maps into card; Android's provider
     * throws FileNotFoundException for an unknown root.
     */
    private static File file(String documentId) {
        return new File(card, documentId.substring(documentId.indexOf(':') + 1));
    }

    private static String documentId(File file) {
        return card.getName() + ":" + file.getPath().substring(card.getPath().length()).replaceFirst("^/", "");
    }

    private static void addRow(MatrixCursor cursor, File file) {
        int flags = Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME
                | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : 0);
        // Files always get the MIME type application/octet-stream, whereas Android's provider
        // derives it from the file extension.
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId(file)).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_FLAGS, flags);
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // Gives no root rows at all, unlike Android's provider, which returns one row per storage
        // volume.
        return new MatrixCursor(projection != null ? projection : COLUMNS);
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        File file = file(documentId);
        if (!file.exists())
            throw new FileNotFoundException(documentId);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        addRow(cursor, file);
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        File[] children = file(parentDocumentId).listFiles();
        if (children != null)
            for (File child : children)
                addRow(cursor, child);
        return cursor;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId.endsWith(":") ? parentDocumentId : parentDocumentId + "/");
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        File parent = file(parentDocumentId);
        File created = new File(parent, displayName);
        // The copy number goes after the whole name, as "a.txt (1)"; Android's provider puts it
        // before the extension.
        for (int copy = 1; created.exists(); copy++)
            created = new File(parent, displayName + " (" + copy + ")");
        try {
            if (!(Document.MIME_TYPE_DIR.equals(mimeType) ? created.mkdir() : created.createNewFile()))
                throw new FileNotFoundException(displayName);
        } catch (IOException ex) {
            throw new FileNotFoundException(ex.getMessage());
        }
        return documentId(created);
    }

    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        File file = file(documentId);
        File renamed = new File(file.getParentFile(), displayName);
        if (!file.renameTo(renamed))
            throw new FileNotFoundException(documentId);
        return documentId(renamed);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        if (!delete(file(documentId)))
            throw new FileNotFoundException(documentId);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        return file.delete();
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }
}

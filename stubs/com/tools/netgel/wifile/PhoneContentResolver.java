/*
 * For a DocumentsProvider, selection, arguments and sort order are dropped; Android packs them
 * into the query Bundle.
 */
package com.tools.netgel.wifile;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stand-in for the phone's content resolver: as on Android (since 8.0), a query reaches the
 * provider in its Bundle form, the only one a DocumentsProvider answers; Robolectric's resolver
 * passes the old form on. Registered in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class PhoneContentResolver extends ShadowContentResolver {

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentProvider provider = getProvider(uri);
        if (provider instanceof android.provider.DocumentsProvider)
            return provider.query(uri, projection, (Bundle) null, null);
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}

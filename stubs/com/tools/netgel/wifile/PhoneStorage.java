/*
 * The type argument is ignored, unlike Android, which returns each volume's files subfolder named
 * by that type.
 */
package com.tools.netgel.wifile;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's storage volumes: as on a phone, getExternalFilesDirs gives the app's
 * files folder on the primary storage first, then the one on each removable card. Robolectric
 * gives one folder outside the storage. Registered in robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class PhoneStorage extends ShadowContextImpl {

    static final List<File> cards = new ArrayList<>();

    @Implementation
    protected File[] getExternalFilesDirs(String type) {
        String appFiles = "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files";
        List<File> dirs = new ArrayList<>();
        dirs.add(new File(Environment.getExternalStorageDirectory(), appFiles));
        for (File card : cards)
            dirs.add(new File(card, appFiles));
        for (File dir : dirs)
            dir.mkdirs();
        return dirs.toArray(new File[0]);
    }
}

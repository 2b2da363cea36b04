/*
 * Checks how settings load from the SQLite database: defaults from an empty database, a version-3
 * file upgraded in place, a distinct colour and image set per theme, and locale parsing.
 * loadSettings and manageTheme fill WiFileSettings' static fields, which the tests read back.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WiFileSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshDatabaseGivesTheSeededDefaults() {
        // The handle is cleared because static fields outlive a test; Robolectric gives each test
        // a new application, so the database file itself starts empty.
        WiFileSettings.database = null;
        new WiFileSettings().loadSettings(context);

        assertEquals(8080, WiFileSettings.port);
        assertEquals(Integer.valueOf(0), WiFileSettings.httpsEnable);
        assertEquals(Integer.valueOf(0), WiFileSettings.passwordEnable);
        assertNull(WiFileSettings.password);
        assertEquals(Integer.valueOf(2), WiFileSettings.themeIndex);
        assertEquals(ThemeColor.Red, WiFileSettings.theme.colorTheme);
        // The default is the JVM locale's language and country joined by a hyphen, such as en-US.
        assertEquals(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry(), WiFileSettings.language);
    }

    @Test
    public void upgradeFromVersionThreeAddsTheMissingColumnsAndKeepsTheRow() {
        // This writes a version-3 file under the name WiFileDatabase opens, with five columns and
        // one row; opening it must upgrade the file without losing that row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("WiFile"), null);
        old.execSQL("CREATE TABLE Settings (Language_Code TEXT, Password_Enable INTEGER, Password TEXT, Theme_ID INTEGER, Port INTEGER)");
        old.execSQL("insert into Settings values('it_IT', 1, 'secret', 4, 9090)");
        old.setVersion(3);
        old.close();

        WiFileDatabase database = new WiFileDatabase(context);
        assertEquals(9090, database.getPort());
        assertEquals("it_IT", database.getLanguage());
        assertEquals("secret", database.getPassword());
        // Columns absent from version 3 read back as HTTPS 0 and an initial directory of null, and
        // the new column then accepts writes.
        assertEquals(Integer.valueOf(0), database.getHttpsEnable());
        assertNull(database.getInitialDirectory());
        database.setInitialDirectory("/sdcard/Music");
        assertEquals("/sdcard/Music", database.getInitialDirectory());
        database.close();
    }

    @Test
    public void eachThemeHasItsOwnColourAndImages() {
        Set<Object> seen = new HashSet<>();
        for (ThemeColor color : ThemeColor.values()) {
            WiFileSettings.manageTheme(color.ordinal(), context);
            ViewState theme = WiFileSettings.theme;
            assertEquals(color, theme.colorTheme);
            // The accent colour must match the colour resource named after the enum constant in
            // lower case, so Red maps to red.
            assertEquals(context.getResources().getColor(context.getResources().getIdentifier(
                    color.name().toLowerCase(), "color", context.getPackageName())), theme.accentColor);
            // One set serves all themes. The "c" and "a" prefixes turn both accents into strings
            // that stay apart, so a theme may share its accent with ItemIcons, but a repeat across
            // themes fails.
            for (Object value : new Object[]{"c" + theme.accentColor, "a" + WiFileSettings.ItemIcons.accentColor,
                    theme.onImageRes, theme.offImageRes, theme.browserImageRes, theme.smartphoneImageRes, theme.directoryIcon})
                assertEquals(value + " repeats", true, seen.add(value));
        }
        assertNotEquals(WiFileSettings.theme.internalStorageIcon, WiFileSettings.theme.sdCardIcon);
    }

    @Test
    public void localeReadsBothSeparators() {
        assertEquals(Locale.ITALY, WiFileSettings.toLocale("it_IT"));
        assertEquals(Locale.ITALY, WiFileSettings.toLocale("it-IT"));
        assertEquals(new Locale("ar"), WiFileSettings.toLocale("ar"));
    }
}

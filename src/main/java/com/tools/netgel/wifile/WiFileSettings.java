/*
 * Holds the app's settings and network state in static fields shared by the rest of the app.
 * loadSettings fills them from WiFileDatabase, then applies the stored language and theme through
 * manageLanguage and manageTheme. manageTheme turns a theme index into Android resource ids for
 * the app and a hex accent colour for the web page. refreshIpAddress picks the address to
 * advertise from the active network: the Wi-Fi address, or the hotspot's own address when the
 * hotspot is on. theme stays null and the other fields keep their defaults until loadSettings
 * runs.
 */
package com.tools.netgel.wifile;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class WiFileSettings {
    /**
     * These initial values are defaults only; loadSettings overwrites each of them from the
     * database.
     */
    static int port = 8080;
    static Integer httpsEnable = 1;
    static Integer themeIndex = 3;
    static Integer passwordEnable = 0;
    static ViewState theme = null;

    /**
     * Created on the first loadSettings call and reused by later calls.
     */
    static WiFileDatabase database;

    static String password;
    static String language;

    static String storageDir;
    /**
     * Set only when refreshIpAddress returns true, and it can then be null if no address was
     * found.
     */
    static String ipAddress;
    static Locale locale;
    static boolean connected;

    /**
     * The web page's accent colour (hex digits, no '#') and its icons, as data URIs.
     */
    static class ItemIcons {
        static String accentColor = "D32F2F";
        static String yellowOpenArrow = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAFElEQVR42mP4uUKVIGIYVTQYFQEA+y//YdtL7NgAAAAASUVORK5CYII=";
        static String yellowClosedArrow = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAE0lEQVR42mOoCBAhiBhGFQ1GRQCQwXvB5bYTmgAAAABJRU5ErkJggg==";
        static String folderUnchecked = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAEklEQVR42mPYSwRgGFU0GBUBAKYIPwB/r6/rAAAAAElFTkSuQmCC";
        static String folderChecked = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAE0lEQVR42mPwWR9AEDGMKhqMigB+i7oxPyRmBQAAAABJRU5ErkJggg==";
        static String folderIcon = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAFElEQVR42mP4f0qDIGIYVTQYFQEA97oXoGBqaw4AAAAASUVORK5CYII=";
        static String checkedFolderImage = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAEklEQVR42mNgmNZBGI0qGoyKAD+hoOHzxAk1AAAAAElFTkSuQmCC";
        static String checkedLabelImage = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAFElEQVR42mNgXvmFIGIYVTQYFQEAcgLqAehmCWMAAAAASUVORK5CYII=";
    }

    // Per theme, in ThemeColor's order: accent colour, then the on, off, browser, smartphone and
    // folder images.
    private static final String[] accentColors = {"F9A825", "EF6C00", "D32F2F", "388E3C", "1976D2"};
    private static final int[][] themeImages = {
            {R.color.yellow, R.drawable.on_yellow, R.drawable.off_yellow, R.drawable.browser_yellow, R.drawable.smartphone_yellow, R.drawable.folder_yellow},
            {R.color.orange, R.drawable.on_orange, R.drawable.off_orange, R.drawable.browser_orange, R.drawable.smartphone_orange, R.drawable.folder_orange},
            {R.color.red, R.drawable.on_red, R.drawable.off_red, R.drawable.browser_red, R.drawable.smartphone_red, R.drawable.folder_red},
            {R.color.green, R.drawable.on_green, R.drawable.off_green, R.drawable.browser_green, R.drawable.smartphone_green, R.drawable.folder_green},
            {R.color.blue, R.drawable.on_blue, R.drawable.off_blue, R.drawable.browser_blue, R.drawable.smartphone_blue, R.drawable.folder_blue}};

    /**
     * Fills theme and the web accent colour for a theme index in ThemeColor's order.
     */
    static void manageTheme(Integer themeIndex, Context context) {
        // themeIndex must lie in 0..4, or the array lookup throws; a null index throws on
        // unboxing.
        int[] images = themeImages[themeIndex];
        theme = new ViewState();
        theme.colorTheme = ThemeColor.values()[themeIndex];
        // Resolves the colour resource id into an ARGB int for this context's resources.
        theme.accentColor = context.getResources().getColor(images[0]);
        theme.onImageRes = images[1];
        theme.offImageRes = images[2];
        theme.browserImageRes = images[3];
        theme.smartphoneImageRes = images[4];
        theme.directoryIcon = images[5];
        // These data-URI images are identical for every theme; only the resource ids and the
        // accent colours vary by index.
        theme.internalStorageIcon = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAE0lEQVR42mNIqO0miBhGFQ1GRQCOzcqB1wOQyQAAAABJRU5ErkJggg==";
        theme.sdCardIcon = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAE0lEQVR42mOoDPUgiBhGFQ1GRQDAdZxh9+I+dwAAAABJRU5ErkJggg==";
        theme.sdPermissionStep1Image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAE0lEQVR42mN4KZdMEDGMKhqMigDsLMuhMVM/BAAAAABJRU5ErkJggg==";
        theme.sdPermissionStep2Image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAFElEQVR42mOYo76BIGIYVTQYFQEA+ajQsRK2INcAAAAASUVORK5CYII=";
        theme.sdPermissionStep3Image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAE0lEQVR42mOwD9xKEDGMKhqMigBQ/rbRJ6UkEwAAAABJRU5ErkJggg==";
        // The web page reads this shared static field, so the change reaches it without further
        // calls; index 2 gives "D32F2F", the same as the initial value.
        ItemIcons.accentColor = accentColors[themeIndex];
    }

    /**
     * The Locale of a stored code: "it_IT", or "it-IT" as getLanguage gives the default.
     */
    static Locale toLocale(String code) {
        // "it_IT" or "it-IT" splits into two parts and gives Locale("it", "IT"); "it" gives one
        // part and Locale("it"); a code with three parts is passed whole as the language.
        String[] parts = code.split("[_-]");
        return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(code);
    }

    /**
     * Wi-Fi's address, an int with the first byte lowest, as a dotted string.
     */
    static String formatIpAddress(int address) {
        // Each shift is masked with 0xff, so the sign extension of >> on a negative int is
        // discarded; 0x0101A8C0 gives 192.168.1.1.
        return (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >> 24 & 0xff);
    }

    /**
     * The phone's own IPv4 address on its hotspot: the first one of a running interface that is
     * not the loopback.
     */
    static String getWifiApIpAddress() {
        try {
            // If there are no interfaces, Collections.list throws on the null enumeration; that
            // exception is caught below and null is returned.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback())
                    continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped; the first IPv4 address wins, in the order the
                    // enumerations give, across all interfaces that are up.
                    if (address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no address matched or the lookup threw.
        return null;
    }

    /**
     * Compares the fully qualified class name with each service the ActivityManager reports;
     * MAX_VALUE asks for no limit on the list. Returns false when the manager is unavailable.
     */
    static boolean isServiceRunning(Context context,  Class<?> serviceClass){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    static void manageLanguage(String language, Context context) {
        Configuration config;
        // A null language leaves the current configuration as it is.
        if (language != null) {
            try {
                String [] sCulture = language.split("_");
                Locale locale = sCulture.length == 2 ? new Locale(sCulture[0], sCulture[1]) :
                        new Locale(language);
                Resources resources = context.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                config = resources.getConfiguration();
                // Changes the configuration of this context's Resources, so later string lookups
                // through it use the new locale; on any failure the error is printed and logged,
                // and the previous locale remains.
                config.locale = locale;
                resources.updateConfiguration(config, displayMetrics);
            }
            catch(Exception ex) {
                ex.printStackTrace();
                FileLogger.writeLog("WiFile.manageLanguage", ex.getMessage());
            }
        }
    }

    // isWifiApEnabled is hidden in the SDK, so it is called through reflection
    private static boolean isWifiApEnabled(WifiManager wifiManager) {
        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself; any
            // failure, including a null result that fails to unbox, lands in the catch and counts
            // as hotspot off.
            Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        }
        catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true once an address has been chosen. An active Wi-Fi network uses the Wi-Fi
     * address. Mobile data, or no active network, uses the hotspot address, but only if the
     * hotspot is on. Any other network type returns false. On every false return, ipAddress keeps
     * its previous value.
     */
    static boolean refreshIpAddress(Context context){
        String address;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                address = getWifiIpAddress(context);
            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);

                // A missing WifiManager is treated like a disabled hotspot.
                if (wifi != null ? !isWifiApEnabled(wifi) : true)
                    return false;
                address = getWifiApIpAddress();
            }
            else
                return false;
        }
        else
        {
            // With no active network the phone may still be serving its own hotspot, so the same
            // check as the mobile case applies.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);

            if (wifi != null ? !isWifiApEnabled(wifi) : true)
                return false;
            address = getWifiApIpAddress();
        }

        // address can be null here, from either lookup, and true is still returned.
        ipAddress = address;
        return true;
    }

    private static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null ? formatIpAddress(wifiManager.getConnectionInfo().getIpAddress()) : null;
    }

    /**
     * The order matters: values are read first, then language is set through toLocale and
     * manageLanguage, and the theme is applied last, which is when theme stops being null.
     */
    void loadSettings(Context context){
        if (database == null)
            database = new WiFileDatabase(context);
        httpsEnable = database.getHttpsEnable();
        port = database.getPort();
        passwordEnable = database.getPasswordEnable();
        password = database.getPassword();
        storageDir = database.getInitialDirectory();

        // With no stored start directory, the root path of external storage is used.
        if (storageDir == null)
            storageDir = Environment.getExternalStorageDirectory().getPath();

        language = database.getLanguage();
        // toLocale accepts both '_' and '-' separators; it splits the string, so it requires a
        // non-null language, while manageLanguage skips a null one.
        locale = toLocale(language);
        manageLanguage(language, context);
        themeIndex = database.getTheme();
        manageTheme(themeIndex, context);
    }
}

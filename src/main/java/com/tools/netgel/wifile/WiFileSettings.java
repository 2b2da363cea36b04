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
import java.util.Locale;

public class WiFileSettings {
    /**
     * These defaults hold until loadSettings runs.
     */
    static int port = 8080;
    static Integer threadCount = 1;
    static Integer languageIndex = 3;
    static Integer flags = 0;
    static ViewState handler = null;

    static WiFileDatabase settingsLoader;

    static String hostName;
    static String language;

    static String storageDir;
    static String ipAddress;
    static Locale locale;

    static boolean isServiceRunning(Context context,  Class<?> serviceClass){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Integer.MAX_VALUE keeps the list uncapped; a match is by full class name.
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
        if (language != null) {
            try {
                String [] sCulture = language.split("_");
                // "en_US" becomes Locale("en", "US"); a string with no underscore or more than one
                // is used whole as the language.
                Locale locale = sCulture.length == 2 ? new Locale(sCulture[0], sCulture[1]) :
                        new Locale(language);
                Resources resources = context.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                config = resources.getConfiguration();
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
            Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            // Any reflection failure, including the method being absent, is reported as hotspot
            // off.
            return (Boolean) method.invoke(wifiManager);
        }
        catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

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

                // A missing WifiManager counts as hotspot off, so mobile data alone yields no
                // address and ipAddress keeps its earlier value.
                if (wifi != null ? !isWifiApEnabled(wifi) : true)
                    return false;
                address = getWifiApIpAddress();
            }
            else
                return false;
        }
        else
        {
            // With no active network, only a running hotspot can supply an address.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);

            if (wifi != null ? !isWifiApEnabled(wifi) : true)
                return false;
            address = getWifiApIpAddress();
        }

        // ipAddress is only overwritten on this path; every false return leaves the previous
        // address in place.
        ipAddress = address;
        return true;
    }

    private static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null ? formatIpAddress(wifiManager.getConnectionInfo().getIpAddress()) : null;
    }

    void loadSettings(Context context){
        // The database is created once and reused by later loads.
        if (settingsLoader == null)
            settingsLoader = new WiFileDatabase(context);
        threadCount = settingsLoader.getHttpsEnable();
        port = settingsLoader.getPort();
        flags = settingsLoader.getPasswordEnable();
        hostName = settingsLoader.getPassword();
        storageDir = settingsLoader.getInitialDirectory();

        // A null start directory falls back to the external storage root.
        if (storageDir == null)
            storageDir = Environment.getExternalStorageDirectory().getPath();

        language = settingsLoader.getLanguage2();
        locale = toLocale(language);
        manageLanguage(language, context);
        languageIndex = settingsLoader.getTheme();
        applyTheme(languageIndex, context);
    }
}

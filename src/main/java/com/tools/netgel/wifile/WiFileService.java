/*
 * Runs an HttpServer on WiFileSettings.port for as long as the service lives, with HTTPS when
 * httpsEnable is 1. After a successful start, onCreate registers a connectivity receiver and sets
 * the static running flag. On API 26 and later it also goes foreground with a notification showing
 * the server's URL, and the receiver reposts that notification whenever connectivity changes.
 * onDestroy stops the server and undoes the registration.
 */
package com.tools.netgel.wifile;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public class WiFileService extends Service {

    /**
     * Static, so it is shared by all instances. It is true only after the server started and the
     * receiver was registered, and onDestroy reads it to decide whether there is a receiver to
     * unregister.
     */
    static Boolean running = false;
    NetworkChangeReceiver receiver;

    private HttpServer server;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            server = new HttpServer(this, WiFileSettings.port);

            if (WiFileSettings.httpsEnable == 1) {
                // The trustStore property gets this File's absolute path, but the SSL factory
                // loads its keystore by the name "/" plus the file name, "/https.jks", from the
                // classpath.
                File keystoreFile = new File("src/main/resources/https.jks");
                System.setProperty("javax.net.ssl.trustStore", keystoreFile.getAbsolutePath());
                server.setServerSocketFactory(new NanoHTTPD.SecureServerSocketFactory(NanoHTTPD.makeSSLSocketFactory("/" + keystoreFile.getName(), "KEYSTORE_PASSWORD".toCharArray()), null));
            }

            server.start();

            FileLogger.writeLog("WiFileService.onCreate:", (WiFileSettings.httpsEnable == 1) ? "https server is running" : "http server is running");

            receiver = new NetworkChangeReceiver();
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Reached only if start succeeded; on IOException the flag stays false and no receiver
            // is registered, yet the notification below is still posted.
            running = true;

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String strAddress = ((WiFileSettings.httpsEnable == 0) ? "http://" : "https://") + WiFileSettings.ipAddress + ":" + WiFileSettings.port;

            int imageId = (WiFileSettings.theme != null) ? WiFileSettings.theme.onImageRes : R.drawable.on_red;

            Intent intentToApp = new Intent(this, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentToApp, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, SplashActivity.notificationChannelId);
            mBuilder.setSmallIcon(imageId);
            mBuilder.setContentTitle(getResources().getString(R.string.app_name));
            mBuilder.setContentText(strAddress);
            mBuilder.setContentIntent(pendingIntent);

            // The receiver's notify passes the same SplashActivity.notificationId, so its updates replace this
            // notification instead of adding a second one.
            startForeground(SplashActivity.notificationId, mBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        server.stop();
        if (running) {
            unregisterReceiver(receiver);
            running = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                Context appCtx = getApplicationContext();

                // Skips the update if the service is no longer running, so a late broadcast can't
                // bring back the notification.
                if (WiFileSettings.isServiceRunning(appCtx, WiFileService.class)) {

                    // Uses whatever ipAddress WiFileSettings currently holds; this receiver
                    // doesn't refresh it.
                    String strAddress = (WiFileSettings.httpsEnable == 0) ? ("http://" + WiFileSettings.ipAddress + ":" + WiFileSettings.port) : ("https://" + WiFileSettings.ipAddress + ":" + WiFileSettings.port);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        int imageId = (WiFileSettings.theme != null) ? WiFileSettings.theme.onImageRes : R.drawable.on_red;

                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appCtx, SplashActivity.notificationChannelId);
                        mBuilder.setSmallIcon(imageId);
                        mBuilder.setContentTitle(getResources().getString(R.string.app_name));
                        mBuilder.setContentText(strAddress);
                        Intent intentToApp = new Intent(appCtx, SplashActivity.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(appCtx, 0, intentToApp, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);

                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        // A null NotificationManager skips the update silently, and any exception
                        // is logged without reaching the system.
                        if (mNotificationManager != null) {
                            mNotificationManager.notify(SplashActivity.notificationId, mBuilder.build());
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                FileLogger.writeLog("MainActivity.NetworkChangeReceiver.onReceive ERROR:", ex.getMessage());
            }
        }
    }
}

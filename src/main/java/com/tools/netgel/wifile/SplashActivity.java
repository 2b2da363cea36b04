/*
 * Starts MainActivity and finishes itself at once, so it does not stay on the back stack. Its
 * static fields give the channel id, the channel name and the notification id under which the
 * server's notice is posted.
 */
package com.tools.netgel.wifile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens MainActivity. Holds the notification channel and id that the server's
 * notice uses.
 */
public class SplashActivity extends Activity {

    static String notificationChannelId = "com.tools.netgel.wifile.SERVER";
    static String notificationChannelName = "WiFile";
    static int notificationId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

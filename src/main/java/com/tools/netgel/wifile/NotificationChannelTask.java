/*
 * Runs in two phases that must stay in order. On Android O and later, doInBackground first creates
 * a low-importance notification channel with no badge under SplashActivity's id and name.
 * onPostExecute then starts WiFileService on the main thread and logs the start. Failures while
 * creating the channel are printed, and the service is still started.
 */
package com.tools.netgel.wifile;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannelTask  extends AsyncTask<Void, Void, Void> {

    /**
     * Held for the task's whole life, because both phases use it: one for the system service and
     * one to start WiFileService.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;

    NotificationChannelTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel(SplashActivity.notificationChannelId, SplashActivity.notificationChannelName, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setShowBadge(false);
                List<NotificationChannel> notificationChannelsList = new ArrayList<>();
                notificationChannelsList.add(notificationChannel);
                // getSystemService may return null; the channel is then not created, but
                // onPostExecute still runs.
                if(notificationManager != null) notificationManager.createNotificationChannels(notificationChannelsList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Intent serviceIntent = new Intent(context, WiFileService.class);
        // On O and later the service is started as a foreground service, which must call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(serviceIntent);
        else
            context.startService(serviceIntent);
        FileLogger.writeLog("WiFileTask.onPostExecute:", "Start WiFileService");
    }
}

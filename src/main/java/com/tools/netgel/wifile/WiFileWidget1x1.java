/*
 * Drives a one-image home-screen widget that toggles the file service and shows its state. A tap
 * sends WIDGET_IMAGE_CLICK back to this provider, and onReceive routes it to buildViews through
 * pushUpdate. buildViews refreshes the connection state, picks the image for the state after the
 * toggle, stops the service or runs NotificationChannelTask, and asks MainActivity and the 4x1
 * widget to refresh. WIDGET_UPDATE and connectivity changes go to refreshWidget, which redraws
 * from the current service state without toggling anything.
 */
package com.tools.netgel.wifile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Objects;

public class WiFileWidget1x1 extends AppWidgetProvider {

   /**
    * Shared by buildViews and refreshWidget. It stays null until buildViews has run in this
    * process, and until then refreshWidget does nothing.
    */
   public static RemoteViews views;
   /**
    * Set by buildViews whenever it stops the service. refreshWidget reuses it, so it can stop the
    * service only after buildViews has set it.
    */
   static Intent serviceIntent;

    static RemoteViews buildViews(Context context, String widgetAction) {

        views = new RemoteViews(context.getPackageName(), R.layout.wifile_widget_1x1);

        WiFileSettings.connected = WiFileSettings.refreshIpAddress(context);

        Intent intent = new Intent(context, WiFileWidget1x1.class);
        intent.setAction("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK");
        // The click PendingIntent is set again on every build, because each build creates a fresh
        // RemoteViews.
        PendingIntent imageIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.appwidget_image, imageIntent);

        if (WiFileSettings.connected) {
            if (WiFileSettings.isServiceRunning(context, WiFileService.class)) {
                if (WiFileSettings.theme != null) {
                    // The image shows the state after the toggle below; a plain update toggles
                    // nothing.
                    views.setImageViewResource(R.id.appwidget_image, widgetAction.equals("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK") ? WiFileSettings.theme.offImageRes : WiFileSettings.theme.onImageRes);
                } else {
                    views.setImageViewResource(R.id.appwidget_image, R.drawable.off_red);
                }
                // Connected and running, a tap stops the service: with a theme, the image shows
                // offImageRes; without one, off_red is shown whatever the action.
                if (widgetAction.equals("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK")) {
                    serviceIntent = new Intent(context, WiFileService.class);
                    context.stopService(serviceIntent);
                }
            } else {
                if (WiFileSettings.theme != null) {
                    views.setImageViewResource(R.id.appwidget_image, widgetAction.equals("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK") ? WiFileSettings.theme.onImageRes : WiFileSettings.theme.offImageRes);
                } else {
                    views.setImageViewResource(R.id.appwidget_image, R.drawable.on_red);
                }
                if (widgetAction.equals("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK") && !WiFileSettings.isServiceRunning(context, WiFileService.class)) {
                    // After starting the task, this blocks the receiving thread for 100 ms before
                    // the refresh broadcasts go out; an interrupt only prints the stack trace.
                    new NotificationChannelTask(context).execute();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Both broadcasts go out whether or not anything was toggled, so an update with an
            // empty action also refreshes the app and the 4x1 widget.
            Intent updateIntent = new Intent(MainActivity.refreshActivityAction);
            context.sendBroadcast(updateIntent);

            Intent widgetUpdateIntent = new Intent(context, WiFileWidget4x1.class);
            widgetUpdateIntent.setAction("com.tools.netgel.wifile.WIDGET_UPDATE");
            context.sendBroadcast(widgetUpdateIntent);

        } else {

            // With no connection, any running service is stopped and the widget shows network_down
            // along with a short toast.
            serviceIntent = new Intent(context, WiFileService.class);
            context.stopService(serviceIntent);

            views.setImageViewResource(R.id.appwidget_image, R.drawable.network_down);
            Toast.makeText(context, context.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }

        return views;
    }

    private static void refreshWidget(Context context) {

        if (views != null) {

            WiFileSettings.connected = WiFileSettings.refreshIpAddress(context);

            if (WiFileSettings.connected) {
                if (!WiFileSettings.isServiceRunning(context, WiFileService.class)) {
                    if (WiFileSettings.theme == null) {
                        views.setImageViewResource(R.id.appwidget_image, R.drawable.off_red);
                    } else {
                        views.setImageViewResource(R.id.appwidget_image, WiFileSettings.theme.offImageRes);
                    }
                } else {
                    if (WiFileSettings.theme == null) {
                        views.setImageViewResource(R.id.appwidget_image, R.drawable.on_red);
                    } else {
                        views.setImageViewResource(R.id.appwidget_image, WiFileSettings.theme.onImageRes);
                    }
                }
            } else {
                // Without a network the service is stopped only if buildViews set serviceIntent
                // earlier in this process.
                if (WiFileWidget1x1.serviceIntent != null) {
                    context.stopService(serviceIntent);
                }
                views.setImageViewResource(R.id.appwidget_image, R.drawable.network_down);
            }

            ComponentName widget = new ComponentName(context, WiFileWidget1x1.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(widget, views);
        }
    }

    static void pushUpdate(Context context, String widgetAction) {
        RemoteViews views = buildViews(context, widgetAction);
        ComponentName widget = new ComponentName(context, WiFileWidget1x1.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widget, views);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        String widgetAction = intent.getAction();

        // Any other action, including the system's widget updates, goes to AppWidgetProvider,
        // which dispatches it to onUpdate and the other callbacks.
        if (Objects.equals(intent.getAction(), "com.tools.netgel.wifile.WIDGET_IMAGE_CLICK")) {
            pushUpdate(context, widgetAction);
        } else if (Objects.equals(intent.getAction(), "com.tools.netgel.wifile.WIDGET_UPDATE")) {
            refreshWidget(context);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        WiFileSettings settings = new WiFileSettings();
        settings.loadSettings(context);

        WiFileWidget1x1.WidgetNetworkReceiver receiver = new WiFileWidget1x1.WidgetNetworkReceiver();
        // Registered on the application context because a receiver's own context refuses
        // registerReceiver. Each onUpdate registers another receiver, and the empty action draws
        // the current state without toggling.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        WiFileWidget1x1.pushUpdate(context, "");
    }

    private static class WidgetNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                WiFileWidget1x1.refreshWidget(context);
            } catch (Exception ex) {
                ex.printStackTrace();
                FileLogger.writeLog("WiFileWidget1x1.NetworkChangeReceiver.onReceive ERROR:", ex.getMessage());
            }
        }
    }
}

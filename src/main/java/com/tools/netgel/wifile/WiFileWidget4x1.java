/*
 * A home-screen widget that shows whether WiFileService is running and the server address, and
 * toggles the service when its image is clicked. onReceive reloads settings, then sends the click
 * action to buildViews through updateWidget, the update action to refreshViews, and anything else
 * to the base provider. onUpdate also registers a connectivity receiver that calls refreshViews.
 * The static views field is shared: buildViews replaces it and refreshViews only edits and
 * republishes it, so refreshViews does nothing until buildViews has run.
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

public class WiFileWidget4x1 extends AppWidgetProvider {
    /**
     * Set whenever buildViews stops the service. refreshViews reuses it to stop the service when
     * the connection drops, and skips the stop while it is still null.
     */
    static Intent serviceIntent;
    public static RemoteViews views;

    /**
     * widgetAction is the click action or any other string. onUpdate passes "", which never
     * toggles the service and only redraws the current state.
     */
    static RemoteViews buildViews(Context context, String widgetAction) {
        views = new RemoteViews(context.getPackageName(), R.layout.wifile_widget_4x1);
        // The connected flag comes from refreshIpAddress and chooses between the normal branch and
        // the network-down branch.
        WiFileSettings.connected = WiFileSettings.refreshIpAddress(context);
        Intent widgetImageIntent = new Intent(context, WiFileWidget4x1.class);
        widgetImageIntent.setAction("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK");
        PendingIntent widgetImagePendingIntent = PendingIntent.getBroadcast(context, 0, widgetImageIntent, 0);
        views.setOnClickPendingIntent(R.id.appwidget_image, widgetImagePendingIntent);
        if (WiFileSettings.connected) {
            views.setTextColor(R.id.appwidget_text_up, context.getResources().getColor(R.color.dark_gray));
            views.setTextColor(R.id.appwidget_text_down, context.getResources().getColor(R.color.dark_gray));
            // The image and address show the state after the action: a click stops a running
            // service (off) or starts a stopped one (on); any other action leaves the state as it is.
            String hostPort = (WiFileSettings.httpsEnable == 0 ? "http://" : "https://") + WiFileSettings.ipAddress + ":" + WiFileSettings.port;
            if (WiFileSettings.isServiceRunning(context, WiFileService.class)) {
                if (WiFileSettings.theme != null)
                    views.setImageViewResource(R.id.appwidget_image, widgetAction.equals("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK") ? WiFileSettings.theme.offImageRes : WiFileSettings.theme.onImageRes);
                else
                    views.setImageViewResource(R.id.appwidget_image, R.drawable.off_red);
                views.setTextViewText(R.id.appwidget_text_down, widgetAction.equals("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK") ? ".................................................." : hostPort);
                if (widgetAction.equals("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK")) {
                    serviceIntent = new Intent(context, WiFileService.class);
                    context.stopService(serviceIntent);
                }
            } else {
                if (WiFileSettings.theme != null)
                    views.setImageViewResource(R.id.appwidget_image, widgetAction.equals("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK") ? WiFileSettings.theme.onImageRes : WiFileSettings.theme.offImageRes);
                else
                    views.setImageViewResource(R.id.appwidget_image, R.drawable.on_red);
                // Without a click the service stays stopped, and the down text is left as it was.
                if (widgetAction.equals("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK")) {
                    views.setTextViewText(R.id.appwidget_text_down, hostPort);
                    // The service is started through NotificationChannelTask, so the channel
                    // exists first. The service starts later, in the task's onPostExecute, and may
                    // not be running yet when the broadcasts below are sent.
                    if (!WiFileSettings.isServiceRunning(context, WiFileService.class)) {
                        new NotificationChannelTask(context).execute();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            // After every connected build, the main activity is asked to refresh and the 1x1
            // widget is asked to redraw, so all views show the same state.
            context.sendBroadcast(new Intent(MainActivity.refreshActivityAction));
            Intent updateWidget = new Intent(context, WiFileWidget1x1.class);
            updateWidget.setAction("com.tools.netgel.wifile.WIDGET_UPDATE");
            context.sendBroadcast(updateWidget);
        } else {
            // With no connection the service is always stopped, whatever the action, and the
            // widget shows the network-down image, grey text and a short toast.
            serviceIntent = new Intent(context, WiFileService.class);
            context.stopService(serviceIntent);
            views.setImageViewResource(R.id.appwidget_image, R.drawable.network_down);
            views.setTextColor(R.id.appwidget_text_up, context.getResources().getColor(R.color.light_gray));
            views.setTextColor(R.id.appwidget_text_down, context.getResources().getColor(R.color.light_gray));
            Toast.makeText(context, context.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
        return views;
    }

    /**
     * Redraws from the actual running state without toggling anything, and does nothing if
     * buildViews has never run.
     */
    private static void refreshViews(Context context) {
        if (views != null) {
            WiFileSettings.connected = WiFileSettings.refreshIpAddress(context);
            if (!WiFileSettings.connected) {
                views.setTextColor(R.id.appwidget_text_up, context.getResources().getColor(R.color.light_gray));
                views.setTextColor(R.id.appwidget_text_down, context.getResources().getColor(R.color.light_gray));
                if (serviceIntent != null) context.stopService(serviceIntent);
                views.setImageViewResource(R.id.appwidget_image, R.drawable.network_down);
            } else {
                views.setTextColor(R.id.appwidget_text_up, context.getResources().getColor(R.color.dark_gray));
                views.setTextColor(R.id.appwidget_text_down, context.getResources().getColor(R.color.dark_gray));
                if (!WiFileSettings.isServiceRunning(context, WiFileService.class)) {
                    if (WiFileSettings.theme != null)
                        views.setImageViewResource(R.id.appwidget_image, WiFileSettings.theme.offImageRes);
                    else
                        views.setImageViewResource(R.id.appwidget_image, R.drawable.off_red);
                    views.setTextViewText(R.id.appwidget_text_down, "..................................................");
                } else {
                    if (WiFileSettings.theme != null)
                        views.setImageViewResource(R.id.appwidget_image, WiFileSettings.theme.onImageRes);
                    else
                        views.setImageViewResource(R.id.appwidget_image, R.drawable.on_red);
                    String hostPort = (WiFileSettings.httpsEnable == 0 ? "http://" : "https://") + WiFileSettings.ipAddress + ":" + WiFileSettings.port;
                    views.setTextViewText(R.id.appwidget_text_down, hostPort);
                }
            }
            // Updating by ComponentName applies the same views to every placed instance of this
            // widget.
            ComponentName thisWidget = new ComponentName(context, WiFileWidget4x1.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(thisWidget, views);
        }
    }

    static void updateWidget(Context context, String widgetClick) {
        RemoteViews views = buildViews(context, widgetClick);
        ComponentName thisWidget = new ComponentName(context, WiFileWidget4x1.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(thisWidget, views);
    }

    /**
     * Any exception from refreshViews is caught and logged, so a connectivity broadcast never
     * crashes the receiver.
     */
    private static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                refreshViews(context);
            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.writeLog("WiFileWidget4x1.NetworkChangeReceiver.onReceive ERROR:", e.getMessage());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String where;
        // Settings are reloaded on every broadcast, before any branch reads WiFileSettings fields.
        new WiFileSettings().loadSettings(context);
        String widgetAction = intent.getAction();
        // Objects.equals allows a null action, which then falls through to the base provider.
        if (Objects.equals(intent.getAction(), "com.tools.netgel.wifile.WIDGET_IMAGE_CLICK")) {
            updateWidget(context, widgetAction);
            where = "WIDGET_IMAGE_CLICK";
        } else if (Objects.equals(intent.getAction(), "com.tools.netgel.wifile.WIDGET_UPDATE")) {
            refreshViews(context);
            where = "WIDGET_UPDATE";
        } else {
            // The base AppWidgetProvider dispatches the standard widget broadcasts, such as the
            // one that leads to onUpdate.
            super.onReceive(context, intent);
            where = "onReceive";
        }
        FileLogger.writeLog("WiFileWidget4x1.onReceive:", where);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        new WiFileSettings().loadSettings(context);
        NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
        // Registered on the application context, so the receiver outlives this call and
        // refreshViews runs on each CONNECTIVITY_ACTION broadcast; every onUpdate registers a new
        // instance.
        context.getApplicationContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        updateWidget(context, "");
    }
}

package com.tools.netgel.wifile;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stand-in for the phone's home screen, the widgets' host: Robolectric's AppWidgetManager applies
 * updates sent to a widget id but not those sent to a whole provider, which the home screen
 * applies to every widget of that provider. Registered in robolectric.properties.
 */
@Implements(AppWidgetManager.class)
public class PhoneWidgetHost extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).getAppWidgetIds(provider), views);
    }
}

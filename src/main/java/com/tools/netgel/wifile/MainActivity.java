/*
 * Drives the app's main screen, a drawer with home, settings and about pages. Home shows whether
 * WiFileService is running, and a tap on the connection image starts or stops it; settings edit
 * the port, password, HTTPS flag, storage directory, language and theme. Each edit is written to
 * WiFileSettings.database and then read back into the matching WiFileSettings static that the rest
 * of the app shares. onCreate must run first: it loads settings, binds every view field, calls
 * updateServerState and registers ActionReceiver and NetworkChangeReceiver, whose broadcasts later
 * re-enter updateServerState or the view setters. Closing the language or theme spinner saves the
 * choice, rebuilds the texts and, for language, broadcasts WIDGET_UPDATE to both widget classes.
 */
package com.tools.netgel.wifile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity{

    // Broadcast actions handled by this activity.
    public static String refreshActivityAction = "com.tools.netgel.wifile.ACTION_REFRESH_ACTIVITY";
    public static String openPermissionAction = "com.tools.netgel.wifile.ACTION_OPEN_PERMISSION";
    public static String refreshPortAction = "com.tools.netgel.wifile.ACTION_REFRESH_PORT";
    public static String refreshHttpsAction = "com.tools.netgel.wifile.ACTION_REFRESH_HTTPS";
    public static String refreshInitialDirectoryAction = "com.tools.netgel.wifile.ACTION_REFRESH_INITIAL_DIRECTORY";

    /**
     * Static, so every MainActivity instance shares it. It records whether networkReceiver is
     * registered, so onPause unregisters only when needed and onResume registers only when needed.
     * onCreate sets it to true after its own registration, so the onResume that follows onCreate
     * skips a second one.
     */
    static Boolean receiverRegistered = false;

    /**
     * Pairs a locale code such as "de_DE", which is stored as the language and passed to
     * WiFileSettings.toLocale, with the name shown in the spinner, read from resources in the
     * current locale.
     */
    private class LanguageItem
    {
    	String code;
    	String displayName;
    	
    	LanguageItem( String code_, String displayName_ )
    	{
    		this.code = code_;
    		this.displayName = displayName_;
    	}
    }

    /**
     * Pairs the drawable shown as a theme's colour swatch with its localized label.
     */
    private class ThemeItem
    {
        int iconRes;
        String label;

        ThemeItem( int iconRes_, String label_ )
        {
            this.iconRes = iconRes_;
            this.label = label_;
        }
    }

    // Adapter for the language spinner.
    private class LanguageAdapter extends BaseAdapter
    {
        /**
         * Must be an Activity, because getView casts it to get a LayoutInflater.
         */
        private Context context;
        private int layoutResourceId;
        /**
         * Flattened copy of the map's entries. The list position is the spinner position, so with
         * the TreeMap built in populateLanguages the position equals the integer key.
         */
        private ArrayList<Entry<Integer, LanguageItem>> items;

        LanguageAdapter(Context context, int layoutResourceId, Map<Integer, LanguageItem> items )
        {
            super();
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.items = new ArrayList<Entry<Integer, LanguageItem>>();
            this.items.addAll( items.entrySet() ) ;
        }

        /**
         * Together with addItems this lets the caller replace the rows; calling
         * notifyDataSetChanged afterwards is left to the caller.
         */
        void clearItems()
        {
            items.clear();
        }

        public void addItems( Map<Integer, LanguageItem> items )
        {
            this.items.addAll( items.entrySet() ) ;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Entry<Integer, LanguageItem> getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Reuses convertView through the view holder kept in its tag, so findViewById runs only
         * when a row is first inflated. Each bind replaces the row's click listener, because the
         * captured position and entry change when a row is recycled.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            LanguageViewHolder holder = null;

            if( row == null )
            {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new LanguageViewHolder();
                holder.nameText = row.findViewById(R.id.textViewLanguageName);
                holder.codeText = row.findViewById(R.id.textViewLanguageCode);
                holder.positionText = row.findViewById(R.id.textViewLanguagePosition);
                holder.itemLayout = row.findViewById( R.id.linearLayoutLanguage );
                row.setTag(holder);
            }
            else
            {
                holder = (LanguageViewHolder)row.getTag();
            }

            final Entry<Integer, LanguageItem> entry = getItem( position );
            holder.nameText.setText( items.get( position ).getValue().displayName );
            holder.codeText.setText( items.get( position ).getValue().code );
            holder.positionText.setText( String.valueOf( position ) );
            // A click only records the code in WiFileSettings.language. Saving it, changing the
            // locale and rebuilding the texts happen in the listener set in populateLanguages once
            // the spinner reports that it closed.
            holder.itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	WiFileSettings.language = entry.getValue().code;
                    languageSpinner.setSelection( position );

                    // If the popup is not open the click opens it; otherwise closeSpinner
                    // dismisses it through reflection.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!languageSpinner.isOpened())
                            {
                                languageSpinner.performClick();
                            }
                            else
                            {
                                closeSpinner (languageSpinner);
                            }
                        }
                    });
                }
            });

            return row;
        }

        class LanguageViewHolder
        {
            TextView nameText;
            TextView codeText;
            TextView positionText;
            LinearLayout itemLayout;
        }
    }

    // Adapter for the theme spinner.
    private class ThemeAdapter extends BaseAdapter
    {
        private Context context;
        private int layoutResourceId;
        /**
         * The order comes from the TreeMap passed in, sorted by its ThemeColor keys, which need
         * not be the order of the put calls. The list position is what a click stores as
         * WiFileSettings.themeIndex.
         */
        private ArrayList<Entry<ThemeColor, ThemeItem>> items;

        ThemeAdapter(Context context, int layoutResourceId, Map<ThemeColor, ThemeItem> items )
        {
            super();
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.items = new ArrayList<Entry<ThemeColor, ThemeItem>>();
            this.items.addAll( items.entrySet() ) ;
        }

        void clearItems()
        {
            items.clear();
        }

        public void addItems( Map<ThemeColor, ThemeItem> items )
        {
            this.items.addAll( items.entrySet() ) ;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Entry<ThemeColor, ThemeItem> getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ThemeViewHolder holder = null;

            if( row == null )
            {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ThemeViewHolder();
                holder.colorImage = row.findViewById( R.id.imageViewColor );
                holder.nameText = row.findViewById(R.id.textViewColor);
                holder.themeLayout = row.findViewById( R.id.linearLayoutTheme );
                row.setTag(holder);
            }
            else
            {
                holder = (ThemeViewHolder)row.getTag();
            }

            final Entry<ThemeColor, ThemeItem> entry = getItem( position );
            holder.colorImage.setImageResource( entry.getValue().iconRes );
            holder.nameText.setText( entry.getValue().label );

            holder.themeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The theme position is saved with setTheme only when the spinner closes.
                    WiFileSettings.themeIndex = position;
                    // Selecting the clicked position keeps the spinner showing that theme after
                    // its popup closes.
                    MainActivity.this.themeSpinner.setSelection( position );

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same open-or-close toggle as the language rows.
                            if (!themeSpinner.isOpened())
                            {
                                themeSpinner.performClick();
                            }
                            else
                            {
                                closeSpinner (themeSpinner);
                            }
                        }
                    });
                }
            });

            return row;
        }

        class ThemeViewHolder
        {
            ImageView colorImage;
            TextView nameText;
            LinearLayout themeLayout;
        }
    }

    // Copy a string to the clipboard.
    private void copyToClipboard(Context context, String text, String message )
    {
        // Puts the text on the clipboard as a plain-text clip labelled "text". The confirming
        // toast is shown only when the clipboard service was found.
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clipData = android.content.ClipData.newPlainText("text", text);

        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(context, message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Redraws the home screen from the connection state and whether WiFileService is running. When
     * refreshUrl is false, connectionUrl keeps the value from the last call made with true.
     */
    private void updateServerState(boolean refreshUrl )
    {
        // The result of refreshIpAddress picks the branch below. It is also cached in
        // WiFileSettings.connected, which the connection image click checks.
        WiFileSettings.connected = WiFileSettings.refreshIpAddress( this.getApplicationContext() );
        // Every call starts from the stopped look, and the branches below change only what
        // differs, so a view they do not touch keeps these defaults.
        smartphoneImage.setImageResource(WiFileSettings.theme.smartphoneImageRes );
        smartphoneImage.setTag( WiFileSettings.theme.smartphoneImageRes );
        serverStatusText.setText(R.string.server_down );
        explainText.setVisibility( View.INVISIBLE );
        connectionStringText.setVisibility( View.INVISIBLE );
        browserImage.setImageResource(R.drawable.browser_gray );
        browserImage.setTag( R.drawable.browser_gray );

        if (!WiFileSettings.connected) {
            // serviceIntent is still null on the first call from onCreate, which runs before it is
            // created, hence the check. Losing the connection stops the server.
            if (serviceIntent != null) {
                stopService(serviceIntent);
            }
            smartphoneImage.setImageResource(R.drawable.smartphone_gray);
            smartphoneImage.setTag(R.drawable.smartphone_gray);
            clickHintText.setText(R.string.no_connection);
            connectionImage.setImageResource(R.drawable.network_down);
            connectionImage.setTag(R.drawable.network_down);
            browserImage.setImageResource(R.drawable.browser_gray);
            smartphoneImage.setTag( R.drawable.browser_gray );
        } else {
            smartphoneImage.setImageResource(WiFileSettings.theme.smartphoneImageRes);
            smartphoneImage.setTag(WiFileSettings.theme.smartphoneImageRes);
            // The service's actual state, not a field of this class, decides between the running
            // and the stopped look.
            if (WiFileSettings.isServiceRunning(this.getApplicationContext(), WiFileService.class)) {
                if( refreshUrl )
                {
                    connectionUrl = "http" + ((WiFileSettings.httpsEnable == 0) ? "" : "s") + "://" + WiFileSettings.ipAddress + ":" + WiFileSettings.port;
                    connectionStringText.setText(connectionUrl);
                }
                serverStatusText.setText(R.string.server_up);
                clickHintText.setText(R.string.click_stop);
                explainText.setVisibility(View.VISIBLE);
                connectionStringText.setVisibility(View.VISIBLE);
                explainText.setText( R.string.explain );
                connectionImage.setImageResource(WiFileSettings.theme.onImageRes);
                connectionImage.setTag(WiFileSettings.theme.onImageRes);
                browserImage.setImageResource(WiFileSettings.theme.browserImageRes);
                browserImage.setTag(WiFileSettings.theme.browserImageRes);
                // The notification is built against SplashActivity.notificationChannelId, and notification
                // channels exist only from Android O. On older versions no notification is posted
                // here.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
                {
                    int icon = (WiFileSettings.theme != null) ? WiFileSettings.theme.onImageRes : R.drawable.on_red;
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), SplashActivity.notificationChannelId);
                    builder.setSmallIcon(icon);
                    builder.setContentTitle( getResources().getString(R.string.app_name) );
                    builder.setContentText( connectionUrl );
                    // Tapping the notification opens SplashActivity. With request code 0 and
                    // FLAG_UPDATE_CURRENT, each call updates the same PendingIntent.
                    builder.setContentIntent(PendingIntent.getActivity( getApplicationContext(), 0, new Intent(this.getApplicationContext(), SplashActivity.class ),
                            PendingIntent.FLAG_UPDATE_CURRENT) );

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    if (notificationManager != null) {
                        // The id is SplashActivity.notificationId, so each call replaces the
                        // notification posted under that id instead of adding another.
                        notificationManager.notify(SplashActivity.notificationId, builder.build());
                    }
                }
            } else {
                // Connected but not running: only the hint and the connection image change, and
                // the browser image stays gray, which also keeps browser copying off.
                clickHintText.setText(R.string.click_start);
                connectionImage.setImageResource(WiFileSettings.theme.offImageRes);
                connectionImage.setTag(WiFileSettings.theme.offImageRes);
                browserImage.setImageResource(R.drawable.browser_gray);
                browserImage.setTag( R.drawable.browser_gray );
            }
        }
    }
	
	/**
	 * Exactly one flag is expected to be true. If all are false, the flags are stored but no view
	 * changes. The selected entry gets WiFileSettings.theme.accentColor as text and border colour,
	 * and the others a gray style.
	 */
	private void setMenuSelection( boolean home, boolean settings, boolean about )
	{
		// The flags are kept so that the drawer slide listener and the theme spinner can re-apply
		// the same selection with new colours.
		homeSelected = home;
		settingsSelected = settings;
		aboutSelected = about;
		
		// Home and settings share the light app-info header and the gray drawer icon. Each branch
		// shows only its own page layout and hides the other two.
		if( home )
		{
			appInfoLayout.setBackgroundColor(getResources().getColor(R.color.dark_dark_white));
			drawerImage.setImageResource(R.drawable.menu_row_gray);
			homeText.setBackgroundColor(getResources().getColor(R.color.dark_dark_gray));
			homeText.setTextColor(WiFileSettings.theme.accentColor);
			homeBorderText.setBackgroundColor(WiFileSettings.theme.accentColor );
			settingsText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			settingsText.setTextColor(getResources().getColor(R.color.dark_white));
			settingsBorderText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			aboutText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			aboutText.setTextColor(getResources().getColor(R.color.dark_white));
			aboutBorderText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			
			homeLayout.setVisibility(View.VISIBLE);
			settingsLayout.setVisibility(View.GONE);
			aboutLayout.setVisibility(View.GONE);
		}
		else if( settings )
		{
			appInfoLayout.setBackgroundColor(getResources().getColor(R.color.dark_dark_white));
			drawerImage.setImageResource(R.drawable.menu_row_gray);
			settingsText.setBackgroundColor(getResources().getColor(R.color.dark_dark_gray));
			settingsText.setTextColor(WiFileSettings.theme.accentColor);
			settingsBorderText.setBackgroundColor(WiFileSettings.theme.accentColor );
			homeText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			homeText.setTextColor(getResources().getColor(R.color.dark_white));
			homeBorderText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			aboutText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			aboutText.setTextColor(getResources().getColor(R.color.dark_white));
			aboutBorderText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			
			homeLayout.setVisibility(View.GONE);
			settingsLayout.setVisibility(View.VISIBLE);
			aboutLayout.setVisibility(View.GONE);
		}
		else if( about )
		{
			// Only the about page switches the header to dark gray and the drawer icon to white.
			appInfoLayout.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			drawerImage.setImageResource(R.drawable.menu_row_white);
			aboutText.setBackgroundColor(getResources().getColor(R.color.dark_dark_gray));
			aboutText.setTextColor(WiFileSettings.theme.accentColor);
			aboutBorderText.setBackgroundColor(WiFileSettings.theme.accentColor );
			settingsText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			settingsText.setTextColor(getResources().getColor(R.color.dark_white));
			settingsBorderText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			homeText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			homeText.setTextColor(getResources().getColor(R.color.dark_white));
			homeBorderText.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			
			homeLayout.setVisibility(View.GONE);
			settingsLayout.setVisibility(View.GONE);
			aboutLayout.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. onCreate and the directory tap use it to choose between
     * acting and asking for the permission.
     */
    private boolean hasStoragePermission()
    {
        return (ContextCompat.checkSelfPermission( getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Asks with request code 1. This class overrides no permission-result callback, so a grant is
     * only noticed at the next check.
     */
    private void requestStoragePermission()
    {
        ActivityCompat.requestPermissions( this,
                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1 );
    }

    // Open the drawer menu after a short delay.
    public void OpenDrawable( View view )
    {
        // The runnable opens the drawer and then hides the soft keyboard from the focused view, so
        // a keyboard left up by the port or password field is closed when the menu opens.
        Runnable toRun = new Runnable() {
            @Override
            public void run() {
                if( drawerLayout != null ) {
                    drawerLayout.openDrawer(drawerContainer);
                }

                try
                {
                    InputMethodManager inputManager = (InputMethodManager) MainActivity.this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    if( inputManager != null && getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                    FileLogger.writeLog("MainActivity.OpenDrawable.run", e.getMessage());
                }
            }
        };

        // new Handler() binds to the calling thread's looper, so when called from a click this
        // posts back to the UI thread. The 200 ms delay applies to both the drawer and the
        // keyboard step.
        Handler handler = new Handler();
        handler.postDelayed( toRun, 200 );
    }

    /**
     * Checks the privacy policy address off the UI thread, then either opens WebActivity or shows
     * a toast, both on the UI thread. The intent carries no extra; the address exists only in the
     * static WebActivity.url, which PrivacyPolicy sets before starting the task.
     */
    @SuppressLint("StaticFieldLeak")
    protected class PrivacyPolicyTask extends AsyncTask<Void, Void, Void> {

        private String url;

        PrivacyPolicyTask(String url) {
            this.url = url;
        }

        /**
         * A HEAD request counts as reachable for any status except 404, so 200, a redirect or 500
         * all open the page. Any exception, such as no network or a malformed URL, gives false.
         * When a connection was opened, the finally block disconnects it.
         */
        private boolean isUrlReachable(String url) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection)(new URL(url).openConnection());
                urlConnection.setRequestMethod("HEAD");
                return (urlConnection.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (isUrlReachable( url )) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent( getBaseContext(), WebActivity.class );
                        startActivity( intent );
                    }
                });
            } else
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText( getApplicationContext(), getResources().getString( R.string.no_privacy_policy_available ), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return null;
        }

    }

    /**
     * Each call builds its own executor with 60 core threads, at most 80 threads and a queue of
     * 80. allowCoreThreadTimeOut lets even core threads end after 10 s idle, so the single worker
     * used by this task ends after the task finishes.
     */
    public void PrivacyPolicy( View view ) {
        WebActivity.url = "https://privacy.example/policy/";
        PrivacyPolicyTask privacyPolicyTask = new PrivacyPolicyTask( WebActivity.url );
        ThreadPoolExecutor executor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(80));
        executor.allowCoreThreadTimeOut(true);
        privacyPolicyTask.executeOnExecutor( executor );
    }

	// Rate this app, open website.
	public void RateApp( View view )
	{
		// First tries a market: URI, which opens an installed store app. If no app handles it, the
		// store's web page is opened, and if that fails too, a toast is shown.
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    try
		    {
		        startActivity(new Intent(Intent.ACTION_VIEW,
		            Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
		    }
		    catch( ActivityNotFoundException ex )
		    {
		        Toast.makeText(this, "You don't have any app that can open this link", Toast.LENGTH_SHORT).show();
		    }
		}
	}
	
	// Send an email to the developer.
	public void SendMail( View view )
	{
	    // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mailto, with the
	    // address filled in.
	    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
	    emailIntent.setData(Uri.fromParts("mailto", "support@mail.example", null));
	    
    	startActivity( Intent.createChooser(emailIntent, getResources().getString(R.string.send_mail)));
	}
	
	/**
	 * Builds the language spinner from a TreeMap keyed 0 to 13 in put order, so the key, the map
	 * order and the adapter position all agree. Display names are read from resources in the
	 * current locale. It runs from onCreate and again after every language change or refresh
	 * broadcast, each time with a new adapter and listener. The switch at the end must use the
	 * same positions, so adding a language means changing both places.
	 */
	public void populateLanguages()
	{
		Map<Integer, LanguageItem> languages = new TreeMap<Integer, LanguageItem>();
		int key = 0;
		languages.put( key++, new LanguageItem( "ar", getResources().getString( R.string.arabic )) );
		languages.put( key++, new LanguageItem( "de_DE", getResources().getString( R.string.german )) );
		languages.put( key++, new LanguageItem( "el_GR", getResources().getString( R.string.greek )) );
		languages.put( key++, new LanguageItem( "en_GB", getResources().getString( R.string.english_gb )) );
		languages.put( key++, new LanguageItem( "en_US", getResources().getString( R.string.english_us )) );
		languages.put( key++, new LanguageItem( "es_ES", getResources().getString( R.string.spanish_es )) );
		languages.put( key++, new LanguageItem( "it_IT", getResources().getString( R.string.italian )) );
		languages.put( key++, new LanguageItem( "km_KH", getResources().getString( R.string.khmer )) );
		languages.put( key++, new LanguageItem( "ko_KR", getResources().getString( R.string.korean )) );
		languages.put( key++, new LanguageItem( "pl_PL", getResources().getString( R.string.polish )) );
		languages.put( key++, new LanguageItem( "pt_BR", getResources().getString( R.string.portuguese )) );
		languages.put( key++, new LanguageItem( "ru_RU", getResources().getString( R.string.russian )) );
		languages.put( key++, new LanguageItem( "tr_TR", getResources().getString( R.string.turkish )) );
		languages.put( key++, new LanguageItem( "zh_CN", getResources().getString( R.string.chinese )) );
		
		try
		{
			final LanguageAdapter languageAdapter = new LanguageAdapter(this, R.layout.language, languages );
			
	        languageSpinner = findViewById(R.id.spinnerLanguage);
	        languageSpinner.setAdapter( languageAdapter );
			languageSpinner.setSpinnerEventsListener(new CustomSpinnerWithClick.OnSpinnerEventsListener() {

				@Override
				public void onSpinnerOpened(Spinner spinner) {
				}

				@Override
				public void onSpinnerClosed(Spinner spinner) {
					// Read before setLanguage, so it still holds the old language for the
					// comparison at the end.
					String previousLanguage = WiFileSettings.database.getLanguage();
					
					WiFileSettings.database.setLanguage( WiFileSettings.language );
					// toLocale and manageLanguage run before the rebuild calls below, which read
					// every string from resources again.
					WiFileSettings.locale = WiFileSettings.toLocale( WiFileSettings.language );
					WiFileSettings.manageLanguage( WiFileSettings.language, getBaseContext() );

					// Replaces this adapter and listener with new ones whose display names come
					// from the resources as they are now.
					populateLanguages();
					setupThemes();
					updateMenuTexts();
					updateSettingsTexts();
					updateVersionTexts();

                    // Each widget class gets WIDGET_UPDATE with its own widget ids. The same pair
                    // of broadcasts follows a server start or stop.
                    Intent intent = new Intent(getApplicationContext(), WiFileWidget1x1.class);
                    intent.setAction("com.tools.netgel.wifile.WIDGET_UPDATE");
                    int widgetIds[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WiFileWidget1x1.class));
                    intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                    sendBroadcast( intent );

                    intent = new Intent(getApplicationContext(), WiFileWidget4x1.class);
                    intent.setAction("com.tools.netgel.wifile.WIDGET_UPDATE");
                    widgetIds = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WiFileWidget4x1.class));
                    intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                    sendBroadcast( intent );

                    // Only a switch to or from "ar" finishes and restarts the activity with its
                    // own intent. For example, "en_US" to "it_IT" refreshes the texts in place,
                    // while "en_US" to "ar" recreates the screen.
                    if( !previousLanguage.equals( WiFileSettings.language ) ) {
                        if( WiFileSettings.language.equals( "ar" ) || previousLanguage.equals( "ar" ))
                        {
                            Intent refresh = getIntent();
                            finish();
                            startActivity(refresh);
                        }
                    }
				}
			});
	        
	        // Populate the list with the menu items
	        languageAdapter.clearItems();
	        // Clearing and re-adding leaves one row per map entry, the same rows the constructor
	        // added.
	        languageAdapter.addItems( languages );
	        languageAdapter.notifyDataSetChanged();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
            FileLogger.writeLog("MainActivity.languages", e.getMessage());
		}

		// Maps the saved code back to the position given by the keys above; for example "ko_KR"
		// gives 8. "en_GB" and any code not listed fall to position 3. This runs outside the try,
		// so it relies on languageSpinner having been found.
		switch( WiFileSettings.language )
		{
			case "ar":
		        languageSpinner.setSelection( 0 );
			break;
			
			case "de_DE":
		        languageSpinner.setSelection( 1 );
			break;
			
			case "el_GR":
		        languageSpinner.setSelection( 2 );
			break;
			
			case "en_US":
		        languageSpinner.setSelection( 4 );
			break;

			case "es_ES":
		        languageSpinner.setSelection( 5 );
			break;
			
			case "it_IT":
		        languageSpinner.setSelection( 6 );
			break;
			
			case "km_KH":
		        languageSpinner.setSelection( 7 );
			break;
			
			case "ko_KR":
		        languageSpinner.setSelection( 8 );
			break;
			
			case "pl_PL":
		        languageSpinner.setSelection( 9 );
			break;
			
			case "pt_BR":
		        languageSpinner.setSelection( 10 );
			break;
			
			case "ru_RU":
		        languageSpinner.setSelection( 11 );
			break;
			
			case "tr_TR":
		        languageSpinner.setSelection( 12 );
			break;
			
			case "zh_CN":
		        languageSpinner.setSelection( 13 );
			break;

            case "en_GB":
            default:
                languageSpinner.setSelection( 3 );
			break;
		}
	}

	/**
	 * 0 unchecks the switch and any other value checks it. When this changes the state, the
	 * listener attached in onCreate writes the value to the database and reads it back.
	 */
	public void setHttpsEnabled( int enabled )
    {
        httpsSwitch.setChecked(!(enabled == 0) );
    }
	
	// Close spinner dropdown when selection is done.
    protected void closeSpinner( Spinner spinner )
    {
        // Calls Spinner's own onDetachedFromWindow by reflection, which dismisses an open popup.
        // If the method cannot be found or called, the exception is only printed and the popup
        // stays as it is.
        try
        {
            Class<?>[] paramTypes = {};
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow", paramTypes);
            method.setAccessible(true);
            method.invoke( spinner );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Called for the refresh-initial-directory broadcast, with WiFileSettings.storageDir.
     */
    public void setDirectoryPath( String path )
    {
        directoryPathText.setText( path );
    }

    public void openDirectoryPicker()
    {
        // Request code 42. onActivityResult does not look at request codes, so the chosen tree URI
        // goes through the same branch as any other OK result.
        startActivityForResult( openDocumentTreeIntent, 42 );
    }

    /**
     * Setting the text fires portEditText's watcher, which parses and saves the port again.
     */
    public void setPortText( int port )
    {
        portEditText.setText( String.valueOf( port ));
    }

    /**
     * Builds the theme spinner the same way populateLanguages builds the language spinner, with
     * labels from the current resources, and then selects the stored theme. It runs at start,
     * after every theme or language change and on refresh broadcasts, each time with a new adapter
     * and listener.
     */
    public void setupThemes()
    {
        Map<ThemeColor, ThemeItem> themes = new TreeMap<>();
        themes.put( ThemeColor.Yellow, new ThemeItem( R.drawable.yellow, getResources().getString(R.string.yellow)));
        themes.put( ThemeColor.Orange, new ThemeItem( R.drawable.orange, getResources().getString(R.string.orange)));
        themes.put( ThemeColor.Red, new ThemeItem( R.drawable.red, getResources().getString(R.string.red)));
        themes.put( ThemeColor.Green, new ThemeItem( R.drawable.green, getResources().getString(R.string.green)));
        themes.put( ThemeColor.Blue, new ThemeItem( R.drawable.blue, getResources().getString(R.string.blue)));

        try
        {
            final ThemeAdapter themeAdapter = new ThemeAdapter(this, R.layout.theme, themes );

            themeSpinner = findViewById(R.id.spinnerTheme);
            themeSpinner.setAdapter( themeAdapter );
            themeSpinner.setSpinnerEventsListener(new CustomSpinnerWithClick.OnSpinnerEventsListener() {

                @Override
                public void onSpinnerOpened(Spinner spinner) {
                }

                @Override
                public void onSpinnerClosed(Spinner spinner) {
                    // Update settings
                    WiFileSettings.database.setTheme( WiFileSettings.themeIndex );
                    // The index is saved before setupThemes below reads it back from the database.
                    // setMenuSelection then re-applies WiFileSettings.theme.accentColor to the
                    // selected drawer entry.
                    WiFileSettings.manageTheme( WiFileSettings.themeIndex, getBaseContext() );
                    setupThemes();
                    setMenuSelection( homeSelected, settingsSelected, aboutSelected );
                }
            });

            // Populate the list with the menu items
            themeAdapter.clearItems();
            themeAdapter.addItems( themes );
            themeAdapter.notifyDataSetChanged();

            // Each rebuild replaces themeIndex with the stored theme. A selection clicked but
            // not yet saved in onSpinnerClosed is therefore overwritten here.
            WiFileSettings.themeIndex = WiFileSettings.database.getTheme();
            themeSpinner.setSelection( WiFileSettings.themeIndex );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            FileLogger.writeLog("MainActivity.themes", e.getMessage());
        }
    }

	// Show the version, the build date and the about texts.
	public void updateVersionTexts()
	{
		// The version text and the date below are fixed in code, not read from the package.
		String versionName = "3.0.1.0";
        ((TextView)findViewById(R.id.textViewVersion)).setText(getResources().getString(R.string.version) + " " + versionName);

		Date date = new Date( 1586109303764L );
		// The pattern "d MMMM y" with WiFileSettings.locale gives the day number, the full month
		// name in the chosen language and the year, which is why this runs again after a language
		// change.
		DateFormat formatter = new SimpleDateFormat("d MMMM y", WiFileSettings.locale);

		String buildDate = formatter.format(date);
        ((TextView)findViewById(R.id.textViewBuild)).setText(getResources().getString(R.string.build) + " " + buildDate );
        ((TextView)findViewById(R.id.textViewMail)).setText( getResources().getString(R.string.mail ));
        ((TextView)findViewById(R.id.textViewMailDetails)).setText( getResources().getString(R.string.mail_details ));
        ((TextView)findViewById(R.id.textViewRate)).setText( getResources().getString(R.string.rate ));
        ((TextView)findViewById(R.id.textViewRateDetails)).setText( getResources().getString(R.string.rate_details ));
        ((TextView)findViewById(R.id.textViewPrivacyPolicy)).setText( getResources().getString(R.string.privacy_policy ));
	}
	
	/**
	 * Sets each drawer label from resources again; it runs after a language change because these
	 * views were filled under the old locale.
	 */
	public void updateMenuTexts()
	{
		homeText.setText( getResources().getString( R.string.home ));
		settingsText.setText( getResources().getString( R.string.settings ));
		aboutText.setText( getResources().getString( R.string.about ));
	}
	
	/**
	 * Same refresh for the settings page labels.
	 */
	public void updateSettingsTexts()
	{
		settingsHeaderText.setText( getResources().getString( R.string.settings ));
		portLabel.setText( getResources().getString( R.string.port ));
		customizationLabel.setText( getResources().getString( R.string.customization ));
		languageLabel.setText( getResources().getString( R.string.language ));
		themeLabel.setText( getResources().getString( R.string.theme ));	
	}
	
	/**
	 * Only resultCode is checked, so both the files explorer (request 1) and the document tree
	 * picker (request 42) reach the same branch. A returned URI gets its read and write access
	 * made persistable, so it stays usable after the app restarts.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		switch( resultCode ) {
            case RESULT_OK: {
                Uri uri = data.getData();
                if (uri != null)
                {
                    int takeFlags = ( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                    grantUriPermission(getPackageName(), uri, takeFlags );
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);
                }
                break;
            }
        }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Settings are loaded before any view is bound, because the code below reads the
		// WiFileSettings statics (theme, port, password, storageDir) right away.
		new WiFileSettings().loadSettings( this );

		setContentView(R.layout.activity_main);

		// Change the status bar color on Android L and later.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
			Window window = this.getWindow();
			window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
			window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
			window.setStatusBarColor( getResources().getColor( R.color.dark_dark_gray ) );
		}

        drawerLayout = findViewById(R.id.drawer_layout);

        // Every slide step re-applies the stored selection, so the drawer shows the current
        // theme's colours while it moves.
        drawerLayout.addDrawerListener( new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                setMenuSelection( homeSelected, settingsSelected, aboutSelected );
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        drawerContainer = findViewById( R.id.drawerLinearLayout );
        drawerImage = findViewById( R.id.drawerImageView );

        TextView modelText = findViewById( R.id.textView );
        modelText.setText( Build.MODEL );

        // Drawer menu views.
		appInfoLayout = findViewById( R.id.linearLayoutApp );
		
		homeLayout = findViewById( R.id.linearLayoutHome );
		homeText = findViewById( R.id.homeTextView );
		homeBorderText = findViewById( R.id.homeBorderTextView );
		
		settingsLayout = findViewById( R.id.linearLayoutSettings );
		settingsText = findViewById( R.id.settingsTextView );
		settingsBorderText = findViewById( R.id.settingsBorderTextView );

		directoryPathText = findViewById(R.id.textViewDirectoryPathValue );

        // When no directory was saved, the external storage root is used and shown.
        if( WiFileSettings.storageDir == null ) {
            WiFileSettings.storageDir = Environment.getExternalStorageDirectory().getPath();
        }
		directoryPathText.setText( WiFileSettings.storageDir );
		directoryPathText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Check if we have got the storage permission or not.
		        if( hasStoragePermission() )
		        {
			        try
			        {
						// Starts the files explorer for a result with request code 1; its result
						// arrives in onActivityResult.
						Intent filesExplorerActivityIntent = new Intent( getBaseContext(), FilesExplorerActivity.class );
						startActivityForResult( filesExplorerActivityIntent, 1 );
			        }
			        catch( Exception e )
			        {
			        	e.printStackTrace();
                        FileLogger.writeLog("MainActivity.onCreate.textViewDirectoryPathValue.onClick", e.getMessage());
			        }
		        }
		        else
		        {
		        	// Without the permission the tap only asks for it; the user has to tap again
		        	// after granting it.
		        	requestStoragePermission();
		        }
			}
		});
		
		aboutLayout = findViewById( R.id.linearLayoutAbout );
		aboutText = findViewById( R.id.aboutTextView );
		aboutBorderText = findViewById( R.id.aboutBorderTextView );
		
		// Connection images.
		smartphoneImage = findViewById( R.id.imageViewSmartphone );
		connectionImage = findViewById( R.id.imageViewConnection );
		browserImage = findViewById( R.id.imageViewBrowser );
		browserImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The browser image's tag acts as the running flag: updateServerState and the
				// connection click leave it at browser_gray whenever the server is shown stopped,
				// so copying happens only while the server is shown running. The URL is rebuilt
				// from the current settings, not taken from connectionStringText.
				if( !browserImage.getTag().equals( R.drawable.browser_gray )) {
					copyToClipboard(v.getContext(), "http" + ((WiFileSettings.httpsEnable == 0) ? "" : "s") + "://" + WiFileSettings.ipAddress + ":" + WiFileSettings.port, getResources().getString(R.string.copied));
				}
			}
		});
		
		// Server status texts.
		serverStatusText = findViewById(R.id.textViewServer );
		clickHintText = findViewById(R.id.textViewClick );
		explainText = findViewById(R.id.textViewExplain );
		
		connectionStringText = findViewById(R.id.textViewConnectionString );
		
		settingsHeaderText = findViewById(R.id.textViewSettings);
		portLabel = findViewById(R.id.textViewPort );
    	customizationLabel = findViewById(R.id.textViewCustom );
    	languageLabel = findViewById(R.id.textViewLanguage );
    	themeLabel = findViewById(R.id.textViewTheme );
  
		// Setup the menu list.
		setMenuSelection( true, false, false );
  
		// Setup listeners.
		homeText.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to home and then re-applies the images below, since the theme may have
				// changed while another page was shown.
				setMenuSelection( true, false, false );
				
				smartphoneImage.setImageResource(WiFileSettings.theme.smartphoneImageRes );
				smartphoneImage.setTag( WiFileSettings.theme.smartphoneImageRes );
				
				// Restores the home images from the tags and texts left by updateServerState and
				// the connection click. Then WiFileSettings.theme's current resources are
				// applied, e.g. after a theme change.
				if( connectionImage.getTag().equals( R.drawable.network_down ) )
				{
					smartphoneImage.setImageResource(R.drawable.smartphone_gray);
					smartphoneImage.setTag( R.drawable.smartphone_gray );
					connectionImage.setImageResource(R.drawable.network_down);
					connectionImage.setTag( R.drawable.network_down );
				}
				else if( serverStatusText.getText().equals(getResources().getString(R.string.server_down) ))
				{
					connectionImage.setImageResource(WiFileSettings.theme.offImageRes);
					connectionImage.setTag( WiFileSettings.theme.offImageRes );
				}
				else
				{
					connectionImage.setImageResource(WiFileSettings.theme.onImageRes);
					connectionImage.setTag( WiFileSettings.theme.onImageRes );
				}
				
				if( browserImage.getTag().equals( R.drawable.browser_gray ) )
				{
					browserImage.setImageResource(R.drawable.browser_gray);
					browserImage.setTag( R.drawable.browser_gray );
				}
				else
				{
					browserImage.setImageResource(WiFileSettings.theme.browserImageRes);
					browserImage.setTag( WiFileSettings.theme.browserImageRes );
				}
				
				// All three menu entries close the drawer after changing the page.
				drawerLayout.closeDrawers();
			}
			
		});
		
		settingsText.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				setMenuSelection( false, true, false );

				drawerLayout.closeDrawers();
			}
			
		});
		
		aboutText.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				setMenuSelection( false, false, true );

				drawerLayout.closeDrawers();
			}
			
		});
		
        // Notifies of refresh activity actions
        updateServerState(true);
        
        // One filter covers all five actions; ActionReceiver tells them apart by action string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(refreshActivityAction);
        intentFilter.addAction( openPermissionAction );
        intentFilter.addAction( refreshPortAction );
        intentFilter.addAction( refreshHttpsAction );
        intentFilter.addAction( refreshInitialDirectoryAction );
        
        // The ActionReceiver is registered only here and is not touched in onPause or onResume;
        // onDestroy unregisters it.
        actionReceiver = new ActionReceiver();
        // Registered once here and unregistered in onDestroy, so refresh broadcasts still arrive
        // while the activity is paused.
        registerReceiver(actionReceiver, intentFilter);

        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Marks the network receiver as registered, so the onResume that follows does not register
        // a second one.
        receiverRegistered = true;

		try
		{
	        // serviceIntent is created only here, after the first updateServerState call above.
	        // Later updateServerState calls and the connection click use it to stop the service.
	        serviceIntent = new Intent(this, WiFileService.class);

	        connectionImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps are ignored while there is no connection. Otherwise isServiceRunning,
					// not the views, decides whether the tap stops or starts the server.
					if (WiFileSettings.connected) {
						if (WiFileSettings.isServiceRunning(getApplicationContext(), WiFileService.class)) {
							// Stop the server.
							serverStatusText.setText(R.string.server_down);
							clickHintText.setText(R.string.click_start);
							explainText.setVisibility( View.INVISIBLE );
							connectionStringText.setVisibility( View.INVISIBLE );

							connectionImage.setImageResource(WiFileSettings.theme.offImageRes);
							connectionImage.setTag( WiFileSettings.theme.offImageRes );
							browserImage.setImageResource( R.drawable.browser_gray );
							browserImage.setTag( R.drawable.browser_gray );
							// The views switch to stopped before stopService is called.
							stopService(serviceIntent);
						} else {
							// Start the server.
							String connectionString = "http" + ((WiFileSettings.httpsEnable == 0) ? "" : "s") + "://" + WiFileSettings.ipAddress + ":" + WiFileSettings.port;
							serverStatusText.setText(R.string.server_up);
							clickHintText.setText(R.string.click_stop);
							explainText.setVisibility( View.VISIBLE );
							connectionStringText.setVisibility( View.VISIBLE );

							explainText.setText( R.string.explain );
							connectionStringText.setText(connectionString);

							connectionImage.setImageResource(WiFileSettings.theme.onImageRes);
							connectionImage.setTag( WiFileSettings.theme.onImageRes );
							browserImage.setImageResource( WiFileSettings.theme.browserImageRes );
							browserImage.setTag( WiFileSettings.theme.browserImageRes );

                            // Runs only after the views already show running, and it is given the
                            // application context rather than the activity.
                            NotificationChannelTask task = new NotificationChannelTask( getApplicationContext() );
                            task.execute();
                            try {
                                // Give the task a moment to start.
                                Thread.sleep( 100 );
                            } catch( InterruptedException e2 ) {
                                e2.printStackTrace();
                            }
						}
                        // Both branches end by broadcasting WIDGET_UPDATE to each widget class
                        // with its current ids, as the language listener does.
                        Intent intent = new Intent(getApplicationContext(), WiFileWidget1x1.class);
                        intent.setAction("com.tools.netgel.wifile.WIDGET_UPDATE");
                        int widgetIds[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WiFileWidget1x1.class));
                        intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                        sendBroadcast( intent );

                        intent = new Intent(getApplicationContext(), WiFileWidget4x1.class);
                        intent.setAction("com.tools.netgel.wifile.WIDGET_UPDATE");
                        widgetIds = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WiFileWidget4x1.class));
                        intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                        sendBroadcast( intent );
					}
				}
				
			});
		}
		catch( Exception e )
		{
			// An exception here is only printed and leaves the connection image without a click
			// listener.
			e.printStackTrace();
		}
		
		// Save the port when it is edited.
		portEditText = findViewById(R.id.editTextPort);
		portEditText.addTextChangedListener( new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
                try {
                    if( s != null ){
                        // parseInt runs on every edit, so typing "8080" saves 8, 80, 808 and 8080
                        // in turn. Empty or non-numeric text throws; the exception is logged and
                        // skips the read-back below, so WiFileSettings.port keeps its last value.
                        WiFileSettings.database.setPort( Integer.parseInt( s.toString()));
                    }
                    // Reading the value back keeps WiFileSettings.port equal to what the database
                    // returns, not to the typed text.
                    WiFileSettings.port = WiFileSettings.database.getPort();
                } catch ( Exception e ) {
                    e.printStackTrace();
                    FileLogger.writeLog("MainActivity.onCreate.afterTextChanged", e.getMessage());
                }

            }

			@Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
        final EditText passwordEditText = findViewById(R.id.editTextPassword);
        passwordEditText.setText( WiFileSettings.password );

		passwordEditText.addTextChangedListener( new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
                try {
                    if( s != null ) {
                        // Every keystroke saves the whole text, and an empty field saves an empty
                        // password; the static is then refreshed from the database.
                        WiFileSettings.database.setPassword( s.toString() );
                    }
                    WiFileSettings.password = WiFileSettings.database.getPassword();
                } catch ( Exception e )
                {
                    e.printStackTrace();
                    FileLogger.writeLog("MainActivity.onCreate.afterTextChanged", e.getMessage());
                }
            }

			@Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		Switch passwordSwitch = findViewById( R.id.switchPasswordEnable );
		// The initial state is set before the listener below is attached, so filling the switch
		// writes nothing. The password field is editable, with dark gray text, only while the
		// switch is on, and shows light gray text otherwise.
		if( WiFileSettings.passwordEnable == 0 ) {
			passwordSwitch.setChecked(false );
		} else {
			passwordSwitch.setChecked(true );
		}
		passwordEditText.setEnabled( passwordSwitch.isChecked() );
		passwordEditText.setTextColor(passwordSwitch.isChecked() ? getResources().getColor(R.color.dark_gray) : getResources().getColor(R.color.light_gray));
		
	    // Attach a listener to check for changes in state.
		passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	        @Override
		    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
		    {
		    	passwordEditText.setEnabled( isChecked );
		    	passwordEditText.setTextColor(isChecked ? getResources().getColor(R.color.dark_gray) : getResources().getColor(R.color.light_gray));
		    	// Writes 1 or 0 and reads the value back, as the other settings do.
		    	WiFileSettings.database.setPasswordEnable( isChecked ? 1 : 0 );
		    	WiFileSettings.passwordEnable = WiFileSettings.database.getPasswordEnable();
		    }
	    });
		
		httpsSwitch = findViewById(R.id.switchHttpsEnable);
		// As with the password switch, the initial state is set before the listener exists.
		if( WiFileSettings.httpsEnable == 0 ) {
            httpsSwitch.setChecked(false );
		} else {
            httpsSwitch.setChecked(true );
		}
		
	    // Attach a listener to check for changes in state.
        httpsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	        @Override
		    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
		    {
		    	// Fires for user taps and also when setHttpsEnabled changes the state for a
		    	// refresh-https broadcast.
		    	WiFileSettings.database.setHttpsEnable( isChecked ? 1 : 0 );
		    	WiFileSettings.httpsEnable = WiFileSettings.database.getHttpsEnable();
		    }
	    });
		
        // Called after the port watcher is attached, so this initial fill also saves the port
        // through it.
        setPortText( WiFileSettings.port );

		// These need the views bound above, and they run again after each language or theme
		// change.
		populateLanguages();
		setupThemes();
		updateMenuTexts();
		updateSettingsTexts();
		updateVersionTexts();

		// Checks if we have got the storage permissions or not. If not ask to the user.
        if(!hasStoragePermission() )
        {
        	// The start-up request uses request code 1, the same as the request made from a
        	// directory tap.
        	requestStoragePermission();
        }

        try{
            // Makes sure the log folder under external storage exists. mkdirs also creates missing
            // parents, and a failure is only printed.
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + WiFileDatabase.logPath );
            if(!folder.exists() ){
                folder.mkdirs();
                FileLogger.writeLog("MainActivity.onCreate", "Create folders");
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Handles the five actions registered in onCreate. Each action is tested with its own if
	 * rather than else-if, and an exception thrown here is printed and dropped. The port, HTTPS
	 * and directory actions each copy one WiFileSettings value into its view, while the permission
	 * action opens the directory picker.
	 */
	private class ActionReceiver extends BroadcastReceiver
	{
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
            	if( MainActivity.refreshActivityAction.equals( intent.getAction() ))
            	{
	            	// The refresh work is posted to the UI thread, where it rebuilds the spinners
	            	// and texts.
	            	runOnUiThread(new Runnable() {
	    				@Override
	    				public void run() {
                            // The previous language comes from the default Locale before
                            // manageLanguage runs, as language plus "_" plus country when a
                            // country is set. For example, language "de" with country "DE" gives
                            // "de_DE", while a bare "ar" stays "ar", matching the codes in
                            // populateLanguages.
                            String previousLanguage = Locale.getDefault().getLanguage();
                            String codeCountry = Locale.getDefault().getCountry();
                            if( !codeCountry.isEmpty() ) {
                                previousLanguage += "_" + codeCountry;
                            }

                            WiFileSettings.manageLanguage( WiFileSettings.language, getBaseContext() );
	                		WiFileSettings.manageTheme( WiFileSettings.themeIndex, getBaseContext() );
	                		populateLanguages();
	                		setupThemes();
	                		
	                		// As in the language spinner listener, only a switch to or from "ar"
	                		// restarts the activity. The text updates below still run on the
	                		// instance being finished.
	                		if( !previousLanguage.equals( WiFileSettings.language ) ) {
                                if( WiFileSettings.language.equals( "ar" ) || previousLanguage.equals( "ar" ))
                                {
                                    Intent refresh = getIntent();
                                    finish();
                                    startActivity(refresh);
                                }
                            }

		        			updateMenuTexts();
		    				updateSettingsTexts();
		    				updateVersionTexts();
	                		// false keeps the previously built connectionUrl and the URL text
	                		// already shown.
	                		updateServerState(false);
	    				}
	    			});
            	}
            	if( MainActivity.openPermissionAction.equals( intent.getAction() ))
            	{
            		// Opens the system folder picker; the chosen URI is handled in
            		// onActivityResult.
            		openDirectoryPicker();
            	}
            	if( MainActivity.refreshPortAction.equals( intent.getAction() ))
            	{
            		setPortText(WiFileSettings.port);
            	}
            	if( MainActivity.refreshHttpsAction.equals( intent.getAction() ))
            	{
            		setHttpsEnabled( WiFileSettings.httpsEnable );
            	}
            	if( MainActivity.refreshInitialDirectoryAction.equals( intent.getAction() ))
            	{
            		setDirectoryPath( WiFileSettings.storageDir );
            	}
            }
            catch( Exception e )
            {
            	e.printStackTrace();
            }
        }
	}

    @Override
    protected void onPause()
    {
        // Unregisters only when the static flag says the receiver is registered, so a second pause
        // does not unregister it twice.
        super.onPause();
        if (receiverRegistered) {
            unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onDestroy()
    {
        // actionReceiver is registered once in onCreate and so is unregistered only here.
        unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each registration creates a new receiver instance.
        if (!receiverRegistered) {
            networkReceiver = new NetworkChangeReceiver();
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

	/**
	 * Any connectivity broadcast makes updateServerState re-read the IP address without rebuilding
	 * connectionUrl; a lost connection there also stops WiFileService. Errors are logged through
	 * FileLogger.
	 */
	private class NetworkChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
                updateServerState(false);
			}
			catch( Exception e )
			{
				e.printStackTrace();
                FileLogger.writeLog("MainActivity.NetworkChangeReceiver.onReceive ERROR:", e.getMessage());
			}
		}
	}

    /**
     * Null until onCreate creates it after the first updateServerState call.
     */
    private Intent serviceIntent;
    NetworkChangeReceiver networkReceiver;
    private ActionReceiver actionReceiver;
    /**
     * Built once per activity and reused by each openDirectoryPicker call.
     */
    private Intent openDocumentTreeIntent = new Intent( Intent.ACTION_OPEN_DOCUMENT_TREE );

    /**
     * Reassigned by populateLanguages and setupThemes, which replace the adapter and listener on
     * every rebuild.
     */
    public CustomSpinnerWithClick languageSpinner;
    public CustomSpinnerWithClick themeSpinner;

    private EditText portEditText;
    private Switch httpsSwitch;
    private TextView directoryPathText;

    private ImageView smartphoneImage;
    /**
     * The tags of these images hold the drawable id last set, and several handlers read those tags
     * to learn what the screen shows.
     */
    private ImageView connectionImage;
    private ImageView browserImage;
    private TextView serverStatusText;
    private TextView clickHintText;
    private TextView explainText;
    private TextView connectionStringText;
    /**
     * The last URL built by updateServerState(true); it is used as the notification text.
     */
    String connectionUrl;
    
	/**
	 * All three start true, but onCreate calls setMenuSelection(true, false, false) before any
	 * listener reads them.
	 */
	private boolean homeSelected = true;
	private boolean settingsSelected = true;
	private boolean aboutSelected = true;
    
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContainer;
    private ImageView drawerImage;
	private LinearLayout appInfoLayout;
	private LinearLayout homeLayout;
	private TextView homeText;
	private TextView homeBorderText;
	private LinearLayout settingsLayout;
	private TextView settingsText;
	private TextView settingsBorderText;
	
	private LinearLayout aboutLayout;
	private TextView aboutText;
	private TextView aboutBorderText;
	
	private TextView settingsHeaderText;
	private TextView portLabel;
	private TextView customizationLabel;
	private TextView languageLabel;
	private TextView themeLabel;
}

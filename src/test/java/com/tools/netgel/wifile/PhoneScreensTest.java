/*
 * Robolectric tests of MainActivity's screens and of the home widgets. They cover the settings
 * screen storing and applying each value, and the start folder chosen in FilesExplorerActivity or
 * held back by a denied storage permission. They also cover the about screen's intents, the drawer
 * marks, the SD card grant, and the widgets' state and taps. Helpers drive the custom spinners,
 * find a row in a file list, and read a widget's image and address through Robolectric's
 * AppWidgetManager shadow. Each test starts from a fresh storage folder prepared by Phone.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = temp.newFolder("storage");
        Phone.prepare(storage);
    }

    /**
     * Opens the spinner and clicks the row view the adapter builds for position. It then hands
     * window focus back to the spinner as closing its popup would, and steps so that the work
     * posted by the choice runs.
     */
    private static void choose(CustomSpinnerWithClick spinner, int position, int rowId) {
        spinner.performClick();
        spinner.getAdapter().getView(position, null, spinner).findViewById(rowId).performClick();
        spinner.onWindowFocusChanged(true);
        Phone.step();
    }

    @Test
    public void settingsScreenStoresAndAppliesEachSetting() {
        MainActivity screen = Phone.launch();
        WiFileDatabase database = WiFileSettings.database;
        screen.findViewById(R.id.settingsTextView).performClick();

        EditText port = screen.findViewById(R.id.editTextPort);
        port.setText("9191");
        assertEquals(9191, WiFileSettings.port);
        // A valid number is stored at once, while "80a" and the empty text are ignored. So the
        // last good port, 9191, stays in both WiFileSettings and the database.
        port.setText("80a");
        port.setText("");
        assertEquals(9191, WiFileSettings.port);
        assertEquals(9191, database.getPort());

        Switch password = screen.findViewById(R.id.switchPasswordEnable);
        EditText passwordText = screen.findViewById(R.id.editTextPassword);
        // Switching the password on stores 1 and enables the text box; switching it off stores 0
        // and disables the box. The text is stored as it is typed.
        password.setChecked(true);
        assertEquals(Integer.valueOf(1), database.getPasswordEnable());
        assertTrue(passwordText.isEnabled());
        passwordText.setText("secret");
        assertEquals("secret", database.getPassword());
        password.setChecked(false);
        assertEquals(Integer.valueOf(0), WiFileSettings.passwordEnable);
        assertFalse(passwordText.isEnabled());

        ((Switch) screen.findViewById(R.id.switchHttpsEnable)).setChecked(true);
        assertEquals(Integer.valueOf(1), database.getHttpsEnable());

        // Position 6 of the language list is it_IT. Choosing it must store the code, set the
        // locale and translate the screen's labels at once.
        choose(screen.languageSpinner, 6, R.id.linearLayoutLanguage);
        assertEquals("it_IT", database.getLanguage());
        assertEquals(Locale.ITALY, WiFileSettings.locale);
        assertEquals(Locale.ITALY, screen.getBaseContext().getResources().getConfiguration().locale);
        assertEquals("Impostazioni", ((TextView) screen.findViewById(R.id.settingsTextView)).getText().toString());

        // The theme row is chosen by ThemeColor's ordinal, which is also the stored value, and the
        // drawer text takes the blue colour.
        choose(screen.themeSpinner, ThemeColor.Blue.ordinal(), R.id.linearLayoutTheme);
        int blue = screen.getResources().getColor(R.color.blue);
        assertEquals(Integer.valueOf(ThemeColor.Blue.ordinal()), database.getTheme());
        assertEquals(blue, ((TextView) screen.findViewById(R.id.settingsTextView)).getCurrentTextColor());
    }

    /**
     * Builds each row view afresh and returns the first index whose file name text equals name, or
     * -1 when none does.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.fileTextView)).getText().toString()))
                return i;
        }
        return -1;
    }

    @Test
    public void startFolderIsChosenInTheExplorer() {
        File music = new File(storage, "Music");
        assertTrue(new File(music, "Rock").mkdirs());
        MainActivity screen = Phone.launch();

        screen.findViewById(R.id.textViewDirectoryPathValue).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FilesExplorerActivity.class.getName(), opened.intent.getComponent().getClassName());
        FilesExplorerActivity explorer = Robolectric.buildActivity(FilesExplorerActivity.class, opened.intent).setup().get();
        ListView list = explorer.findViewById(R.id.listView);
        // At the start folder, which is the storage root here, the list has no '..' row.
        assertEquals(-1, position(list, ".."));

        // Going into Music, then into Rock, then back up through '..' must leave Music shown as
        // the path.
        shadowOf(list).performItemClick(position(list, "Music"));
        shadowOf(list).performItemClick(position(list, "Rock"));
        shadowOf(list).performItemClick(position(list, ".."));
        assertEquals(music.getPath(), ((TextView) explorer.findViewById(R.id.textViewPath)).getText().toString());

        // Leaving the explorer by its back image must finish it and store the folder then shown as
        // the start folder, and the home screen must show that folder too.
        explorer.findViewById(R.id.imageViewBack).performClick();
        Phone.step();
        assertTrue(explorer.isFinishing());
        assertEquals(music.getPath(), WiFileSettings.database.getInitialDirectory());
        assertEquals(music.getPath(), ((TextView) screen.findViewById(R.id.textViewDirectoryPathValue)).getText().toString());
    }

    @Test
    public void startFolderAsksForTheStoragePermissionFirst() {
        shadowOf(Phone.application()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity screen = Phone.launch();

        screen.findViewById(R.id.textViewDirectoryPathValue).performClick();

        // With the permission denied, the tap must request WRITE_EXTERNAL_STORAGE and must not
        // open the explorer. The loop drains every started activity to check that none of them is
        // FilesExplorerActivity.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        ShadowActivity.IntentForResult opened;
        while ((opened = shadowOf(screen).getNextStartedActivityForResult()) != null)
            assertNotEquals(FilesExplorerActivity.class.getName(), opened.intent.getComponent() == null ? null : opened.intent.getComponent().getClassName());
    }

    @Test
    public void aboutScreenShowsVersionAndOpensRateMailAndPrivacy() throws Exception {
        MainActivity screen = Phone.launch();
        screen.findViewById(R.id.aboutTextView).performClick();
        // The version and build lines must end with the version number and the build year that the
        // app shows.
        assertTrue(((TextView) screen.findViewById(R.id.textViewVersion)).getText().toString().endsWith(" 3.0.1.0"));
        assertTrue(((TextView) screen.findViewById(R.id.textViewBuild)).getText().toString().endsWith(" 2020"));

        // The mail link must open a chooser that wraps a mailto intent to the support address.
        screen.findViewById(R.id.textViewMail).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.tools.netgel.wifile");
        // checkActivities makes startActivity fail for any intent that nothing resolves, so a
        // browser entry is registered for the store page before the rate tap.
        shadowOf(Phone.application()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        screen.findViewById(R.id.textViewRate).performClick();
        assertEquals(web, shadowOf(screen).getNextStartedActivity().getData());

        screen.findViewById(R.id.textViewPrivacyPolicy).performClick();
        // The privacy link shows a toast saying no policy is available. waitFor allows for that
        // toast arriving later.
        assertTrue(Phone.waitFor(() -> screen.getString(R.string.no_privacy_policy_available).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void drawerMenuShowsEachScreenAndMarksItsEntry() {
        MainActivity screen = Phone.launch();
        int accent = WiFileSettings.theme.accentColor;
        // Each row lists one entry's text, its border bar and its screen layout.
        int[][] entries = {{R.id.homeTextView, R.id.homeBorderTextView, R.id.linearLayoutHome},
                {R.id.settingsTextView, R.id.settingsBorderTextView, R.id.linearLayoutSettings},
                {R.id.aboutTextView, R.id.aboutBorderTextView, R.id.linearLayoutAbout}};

        // After each tap, only the tapped entry may show the accent in its text and border, and
        // only its layout is VISIBLE; the others must be GONE.
        for (int[] chosen : entries) {
            screen.findViewById(chosen[0]).performClick();
            for (int[] entry : entries) {
                boolean selected = entry == chosen;
                assertEquals(selected, ((TextView) screen.findViewById(entry[0])).getCurrentTextColor() == accent);
                assertEquals(selected, ((ColorDrawable) screen.findViewById(entry[1]).getBackground()).getColor() == accent);
                assertEquals(selected ? View.VISIBLE : View.GONE, screen.findViewById(entry[2]).getVisibility());
            }
        }
    }

    @Test
    public void sdCardGrantIsAskedForAndKept() {
        MainActivity screen = Phone.launch();

        // The permission broadcast must open the document tree picker with request code 42.
        Phone.application().sendBroadcast(new Intent(MainActivity.openPermissionAction));
        Phone.step();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(42, picker.requestCode);
        assertEquals("android.intent.action.OPEN_DOCUMENT_TREE", picker.intent.getAction());

        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:");
        // Returning a tree uri must persist exactly one grant, with both read and write
        // permission.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));

        List<UriPermission> kept = screen.getContentResolver().getPersistedUriPermissions();
        assertEquals(1, kept.size());
        assertEquals(tree, kept.get(0).getUri());
        assertTrue(kept.get(0).isReadPermission() && kept.get(0).isWritePermission());
    }

    /**
     * Reads which drawable resource the widget's image was created from, through Robolectric's
     * shadows.
     */
    private static int image(int widgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(Phone.application());
        ImageView image = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.appwidget_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads appwidget_text_down, which holds the server address while the server runs.
     */
    private static String address(int widgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(Phone.application());
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.appwidget_text_down)).getText().toString();
    }

    @Test
    public void widgetsShowTheStateAndStartTheServer() throws Exception {
        int port = AppStartTest.freePort();
        new WiFileDatabase(Phone.application()).setPort(port);
        Phone.launch();
        AppWidgetManager manager = AppWidgetManager.getInstance(Phone.application());
        int small = shadowOf(manager).createWidget(WiFileWidget1x1.class, R.layout.wifile_widget_1x1);
        int wide = shadowOf(manager).createWidget(WiFileWidget4x1.class, R.layout.wifile_widget_4x1);
        // Creating the widgets queues their first update. After the step, both must show the
        // theme's off image and no address.
        Phone.step();
        assertEquals(WiFileSettings.theme.offImageRes, image(small));
        assertEquals(WiFileSettings.theme.offImageRes, image(wide));
        assertFalse(address(wide).contains("http"));

        // Broadcasts are cleared so that the loop below sees only those sent after the tap.
        shadowOf(Phone.application()).clearBroadcastIntents();
        // A tap sends its explicit broadcast to this provider alone, as Android delivers it.
        new WiFileWidget4x1().onReceive(Phone.application(), new Intent(Phone.application(), WiFileWidget4x1.class)
                .setAction("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK"));
        assertTrue(Phone.waitFor(() -> Phone.service(WiFileService.class) != null));
        Phone.step();
        assertEquals(WiFileSettings.theme.onImageRes, image(small));
        assertEquals(WiFileSettings.theme.onImageRes, image(wide));
        assertEquals("http://127.0.0.1:" + port, address(wide));
        // The start must tell the main screen to refresh and must send the small widget its own
        // WIDGET_UPDATE, so a tap on one widget redraws the other.
        boolean screenTold = false, otherWidgetTold = false;
        for (Intent intent : shadowOf(Phone.application()).getBroadcastIntents()) {
            screenTold |= MainActivity.refreshActivityAction.equals(intent.getAction());
            otherWidgetTold |= intent.getComponent() != null && WiFileWidget1x1.class.getName().equals(intent.getComponent().getClassName())
                    && "com.tools.netgel.wifile.WIDGET_UPDATE".equals(intent.getAction());
        }
        assertTrue(screenTold && otherWidgetTold);
        // A plain update while the server runs keeps showing it, before any other redraw.
        new WiFileWidget1x1().onUpdate(Phone.application(), manager, new int[]{small});
        assertEquals(WiFileSettings.theme.onImageRes, image(small));
        new WiFileWidget4x1().onUpdate(Phone.application(), manager, new int[]{wide});
        assertEquals(WiFileSettings.theme.onImageRes, image(wide));
        assertEquals("http://127.0.0.1:" + port, address(wide));
        Phone.step();

        // A tap on the small widget stops the service, and both widgets must return to the off
        // image without an address.
        new WiFileWidget1x1().onReceive(Phone.application(), new Intent(Phone.application(), WiFileWidget1x1.class)
                .setAction("com.tools.netgel.wifile.WIDGET_IMAGE_CLICK"));
        Phone.step();
        assertNull(Phone.service(WiFileService.class));
        assertEquals(WiFileSettings.theme.offImageRes, image(small));
        assertEquals(WiFileSettings.theme.offImageRes, image(wide));
        assertFalse(address(wide).contains("http"));

        // Losing the network after the stop must show network_down on both widgets and must not
        // start the service. The two steps let the broadcast run, then the redraws it queues.
        ConnectivityManager connectivity = (ConnectivityManager) Phone.application().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Phone.application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.step();
        Phone.step();
        assertNull(Phone.service(WiFileService.class));
        assertEquals(R.drawable.network_down, image(small));
        assertEquals(R.drawable.network_down, image(wide));
    }
}

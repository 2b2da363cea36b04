/*
 * Drives the app under Robolectric as a phone would, keeping its state in static fields that
 * prepare resets. Calls run prepare, then insertCard if a card is wanted, then launch, then step
 * or waitFor until a condition holds. step handles pending service starts and stops, runs the main
 * looper's tasks, and then answers any document-tree picker.
 */
package com.tools.netgel.wifile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the phone that runs WiFile: Android itself is not rebuilt, Robolectric is the host.
 * This class does the phone's part and no more: Wi-Fi connected with this machine's loopback
 * address, a folder as the external storage, the storage permission granted, the sticky battery
 * broadcast, this machine's memory and the folders' file systems as the phone's figures; for every
 * service the app starts or stops it does Android's part (create, onStartCommand, destroy, and the
 * running-services list), and it runs the main looper.
 * <p>
 * Started by the README's command ({@code -Dtest=Phone}), it launches SplashActivity, taps the
 * home screen's connection image as the user would, prints the address the screen shows and keeps
 * the server running for {@code phone.seconds} seconds over the folder {@code phone.storage}, with
 * the folder {@code phone.sdcard} (at /dir/volume id) as its SD card when given, whose tree the
 * user grants when the app asks.
 * The tests use its steps too.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static MainActivity screen;
    private static Uri cardTree;

    static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The phone as it stands before the app starts, with the folder as its storage.
     */
    static void prepare(File storage) throws Exception {
        services.clear();
        PhoneStorage.cards.clear();
        cardTree = null;
        screen = null;
        WiFileSettings.database = null;
        Application application = application();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] field = line.split("\\s+");
            if (field[0].equals("MemTotal:"))
                memory.totalMem = Long.parseLong(field[1]) * 1024;
            else if (field[0].equals("MemAvailable:"))
                memory.availMem = Long.parseLong(field[1]) * 1024;
        }
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        registerStats(storage);
    }

    /**
     * The space figures of the file system that holds the folder, as the phone's StatFs gives them.
     */
    private static void registerStats(File folder) {
        ShadowStatFs.registerStats(folder, (int) (folder.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (folder.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (folder.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
    }

    /**
     * Launches the app as the launcher does and returns the screen SplashActivity opens.
     */
    static MainActivity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = shadowOf(application()).getNextStartedActivity();
        screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        return screen;
    }

    /**
     * Puts in an SD card: the folder, whose name is the volume id, at /dir/volume id as on a
     * phone, served by the storage provider. The user will grant its tree when asked.
     */
    static Uri insertCard(File card) {
        card.mkdirs();
        registerStats(card);
        PhoneStorage.cards.add(card);
        SdCardProvider.card = card;
        ProviderInfo info = new ProviderInfo();
        info.authority = SdCardProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(SdCardProvider.class).create(info);
        cardTree = DocumentsContract.buildTreeDocumentUri(SdCardProvider.AUTHORITY, card.getName() + ":");
        return cardTree;
    }

    /**
     * Runs the main looper's due work, doing Android's part for the services that were started or
     * stopped before each task: a phone lists a service from the moment startService returns and
     * drops it when stopService returns.
     */
    static void step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The clock moves 10 ms per step while waitFor and start sleep 50 ms between steps, so the
        // app's clock falls behind wall time, unlike a phone's.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        startAndStopServices();
        while (!looper.isIdle()) {
            looper.runOneTask();
            startAndStopServices();
        }
        // The user answers the document-tree picker by choosing the card.
        while (cardTree != null && screen != null && shadowOf(screen).peekNextStartedActivityForResult() != null
                && "android.intent.action.OPEN_DOCUMENT_TREE".equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getAction())) {
            ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(cardTree));
        }
    }

    /**
     * Android's part for each service started or stopped: it is listed at once, and its
     * onCreate, onStartCommand and onDestroy run as one main-thread task each. (Robolectric's
     * ServiceController would run the looper's due work inside them, before the list is set.)
     */
    private static void startAndStopServices() {
        Intent intent;
        while ((intent = shadowOf(application()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                    services.put(name, Robolectric.buildService(type, intent));
                } catch (ClassNotFoundException ex) {
                    throw new IllegalStateException(ex);
                }
                listServices();
                services.get(name).get().onCreate();
            }
            // onStartCommand always gets flags 0 and startId 1, and its return value is ignored;
            // Android passes a new, increasing startId on each start and acts on the returned
            // mode.
            services.get(name).get().onStartCommand(intent, 0, 1);
        }
        while ((intent = shadowOf(application()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            listServices();
            if (controller != null)
                controller.get().onDestroy();
        }
    }

    private static void listServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (ServiceController<? extends Service> controller : services.values()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            // Each entry holds only the component; fields such as pid and started keep their
            // defaults, unlike the list Android fills.
            info.service = new android.content.ComponentName(application(), controller.get().getClass());
            running.add(info);
        }
        shadowOf((ActivityManager) application().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /**
     * Steps until the condition holds, for ten seconds at most.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            step();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The running instance of a service, or null.
     */
    static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller != null ? type.cast(controller.get()) : null;
    }

    @Test
    public void start() throws Exception {
        long seconds = Long.getLong("phone.seconds", 60);
        prepare(new File(System.getProperty("phone.storage", "target/phone-storage")).getAbsoluteFile());
        if (System.getProperty("phone.sdcard") != null)
            insertCard(new File(System.getProperty("phone.sdcard")).getAbsoluteFile());
        launch();
        screen.findViewById(R.id.imageViewConnection).performClick();
        if (!waitFor(() -> service(WiFileService.class) != null))
            throw new IllegalStateException("WiFileService did not start");
        System.out.println("WiFile serves " + android.os.Environment.getExternalStorageDirectory() + " at "
                + ((TextView) screen.findViewById(R.id.textViewConnectionString)).getText() + " for " + seconds + " s");
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            step();
            Thread.sleep(50);
        }
        screen.findViewById(R.id.imageViewConnection).performClick();
        step();
    }
}

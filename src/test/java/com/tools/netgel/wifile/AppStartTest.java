/*
 * Robolectric tests of the app's start. They check the home screen after launch, with and without
 * a network, and a tap on the connection image. That tap starts WiFileService, serves a page on
 * the loopback address, posts the notice and stops the server again on a second tap. Each test
 * prepares fresh storage through Phone.prepare. The port is found free just before and stored
 * through WiFileDatabase before launch, so the service reads it.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Phone.prepare(temp.newFolder("storage"));
    }

    /**
     * Binds port 0 so the system picks an unused port, then closes the socket and returns that
     * port's number.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String text(MainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsTheHomeScreenWithTheServerDown() {
        MainActivity screen = Phone.launch();

        assertEquals(screen.getString(R.string.server_down), text(screen, R.id.textViewServer));
        assertEquals(screen.getString(R.string.click_start), text(screen, R.id.textViewClick));
        assertEquals(WiFileSettings.theme.offImageRes, screen.findViewById(R.id.imageViewConnection).getTag());
    }

    @Test
    public void withoutANetworkTheHomeScreenSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) Phone.application().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity screen = Phone.launch();

        assertEquals(screen.getString(R.string.no_connection), text(screen, R.id.textViewClick));
        assertEquals(R.drawable.network_down, screen.findViewById(R.id.imageViewConnection).getTag());
        // With no network, the tap must not start the service. Phone.step lets queued work run
        // before the check.
        screen.findViewById(R.id.imageViewConnection).performClick();
        Phone.step();
        assertNull(Phone.service(WiFileService.class));
    }

    @Test
    public void tapsStartAndStopTheServer() throws Exception {
        int port = freePort();
        // Stored before launch, so the screen and the service read this port when they load
        // settings.
        new WiFileDatabase(Phone.application()).setPort(port);
        MainActivity screen = Phone.launch();
        ImageView connection = screen.findViewById(R.id.imageViewConnection);
        String address = "http://127.0.0.1:" + port;

        connection.performClick();
        // The service appears some time after the tap, so the test waits for it instead of
        // checking at once.
        assertTrue(Phone.waitFor(() -> Phone.service(WiFileService.class) != null));

        assertEquals(address, text(screen, R.id.textViewConnectionString));
        Notification notice = shadowOf(Phone.service(WiFileService.class)).getLastForegroundNotification();
        assertEquals(address, notice.extras.getString(Notification.EXTRA_TEXT));
        HttpURLConnection page = (HttpURLConnection) new URL(address + "/").openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream body = page.getInputStream()) {
            assertTrue(new String(body.readAllBytes(), StandardCharsets.UTF_8).contains("foldersAndFiles"));
        }
        Phone.step();
        NotificationManager notices = (NotificationManager) Phone.application().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice is cancelled and a connectivity change is broadcast. The next check therefore
        // proves that the change posts the notice again with the same address.
        notices.cancelAll();
        Phone.application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.step();
        assertEquals(address, shadowOf(notices).getNotification(SplashActivity.notificationId).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(screen.getString(R.string.server_up), text(screen, R.id.textViewServer));

        // A page request just before the tap: its redraw of the screen runs after the stop.
        new URL(address + "/").openConnection().getInputStream().close();
        connection.performClick();
        Phone.step();
        assertNull(Phone.service(WiFileService.class));
        assertEquals(screen.getString(R.string.server_down), text(screen, R.id.textViewServer));
        // A refused connection (an IOException) shows the listening socket closed; a successful
        // read fails the test.
        try {
            new URL(address + "/").openConnection().getInputStream();
            throw new AssertionError("the server still answers");
        } catch (IOException expected) {
            // refused: the server stopped with the service
        }
        // Both widget providers must have received a WIDGET_UPDATE aimed at their own class, so
        // both redraw the stopped state.
        Set<String> redrawn = new HashSet<>();
        for (Intent intent : shadowOf(Phone.application()).getBroadcastIntents())
            if ("com.tools.netgel.wifile.WIDGET_UPDATE".equals(intent.getAction()))
                redrawn.add(intent.getComponent().getClassName());
        assertTrue(redrawn.contains(WiFileWidget1x1.class.getName()) && redrawn.contains(WiFileWidget4x1.class.getName()));
    }
}

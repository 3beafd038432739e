/*
 * Covers the start screen from launch to exit against the test camera: the storage permission
 * request, Wi-Fi checks, connecting and its init requests, retries after a failure, keep-alive and
 * a lost link, and Back. Connection state is judged only from which of two views is visible,
 * through connectedShown and disconnectedShown. Tests that need the camera silent close it first,
 * then start a fresh one on the same card folder before the retry tap.
 */
package com.talmebex.wificam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** Start and permission, connect, keep-alive and a lost link, Back. */
public class StartScreenTest extends CameraTestSupport {

    private boolean connectedShown(MainActivity main) {
        return main.findViewById(R.id.connect_devinfo_view).getVisibility() == View.VISIBLE;
    }

    /**
     * Both conditions are needed, so a screen that shows the disconnected view while the device
     * info view is still up does not count.
     */
    private boolean disconnectedShown(MainActivity main) {
        return main.findViewById(R.id.connect_disconnected_view).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.connect_devinfo_view).getVisibility() == View.GONE;
    }

    @Test
    public void grantedPermissionConnectsRefusedClosesTheScreen() {
        MainActivity asked = launch(MainActivity.class);
        // The answer reuses the permissions the screen asked for; with both results denied the
        // screen must finish without sending request 257, which a connect sends.
        String[] wanted = shadowOf(asked).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, wanted[0]);
        asked.onRequestPermissionsResult(1, wanted,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(asked.isFinishing());
        assertFalse(camera.received(257));

        // A second launch with both results granted must go on to connect and stay open.
        asked = launch(MainActivity.class);
        asked.onRequestPermissionsResult(1, wanted,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        MainActivity main = asked;
        waitUntil(() -> connectedShown(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void connectRunsTheSessionAndDeviceInit() {
        MainActivity main = startConnected();
        assertTrue(connectedShown(main));
        assertEquals(text(R.string.msg_connected),
                ((TextView) main.findViewById(R.id.connect_state_text)).getText().toString());
        assertEquals("YN43 V1.0",
                ((TextView) main.findViewById(R.id.connect_devinfo_text)).getText().toString());
        // Each of these ids must have reached the camera during connect; their order is not
        // checked.
        for (int id : new int[]{257, 3, 9, 5, 784, 1, 2}) {
            assertTrue("camera got " + id, camera.received(id));
        }
        assertFalse(showsDialog(main, text(R.string.msg_connecting)));
    }

    @Test
    public void wifiChecksComeBeforeTheCamera() {
        grantStorage();
        // Wi-Fi off gets its own dialog, and Wi-Fi on with no network named gets another; neither
        // launch may reach the camera.
        setWifi(false, "YN43_CAM");
        MainActivity off = launch(MainActivity.class);
        assertTrue(showsDialog(off, text(R.string.error_wifi_not_open)));

        setWifi(true, "<unknown ssid>");
        MainActivity noNetwork = launch(MainActivity.class);
        assertTrue(showsDialog(noNetwork, text(R.string.error_wifi_disconnect)));
        assertFalse(camera.received(257));
    }

    @Test
    public void silentCameraEndsDisconnectedAndTheTapRetries() {
        // With the camera closed, idle and a 10 s advance let the attempt end in the disconnected
        // view with the connecting dialog gone.
        camera.close();
        grantStorage();
        MainActivity main = launch(MainActivity.class);
        idle();
        advance(10000);
        waitUntil(() -> disconnectedShown(main));
        assertEquals(text(R.string.error_wifi_not_connect_cam),
                ((TextView) main.findViewById(R.id.connect_state_text)).getText().toString());
        assertFalse(showsDialog(main, text(R.string.msg_connecting)));

        // A new camera starts on the same card folder, any IOException becoming a test failure;
        // tapping the disconnected view then has to connect.
        camera = new stub.camera.CameraStandIn(card);
        try {
            camera.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        main.findViewById(R.id.connect_disconnected_view).performClick();
        waitUntil(() -> connectedShown(main));
    }

    @Test
    public void aRetrySoonAfterAFailedInitConnects() {
        camera.failNextOptions("wb_mode");   // the last request of device init
        grantStorage();
        MainActivity main = launch(MainActivity.class);
        // The connecting dialog closing marks the end of the failed init before the retry tap.
        waitUntil(() -> !showsDialog(main, text(R.string.msg_connecting)));
        advance(5000);
        main.findViewById(R.id.connect_disconnected_view).performClick();
        advance(5000);   // ten seconds after the failed attempt began
        waitUntil(() -> connectedShown(main));
    }

    @Test
    public void anAttemptAfterADisconnectIsNotCutShortByTheEarlierOne() throws Exception {
        camera.close();
        grantStorage();
        MainActivity main = launch(MainActivity.class);
        advance(5000);
        // The first attempt, made while the camera was closed, is cut off by disconnect; the retry
        // against the new camera must still connect after the clock passes ten seconds from the
        // first attempt.
        ConnectHandler.getInstance().disconnect();
        camera = new stub.camera.CameraStandIn(card).start();
        main.findViewById(R.id.connect_disconnected_view).performClick();
        advance(5000);   // ten seconds after the first attempt began
        waitUntil(() -> connectedShown(main));
    }

    @Test
    public void keepAliveRunsAndALostLinkShowsDisconnected() {
        MainActivity main = startConnected();
        // The guide is opened on top so the lost link can be seen to finish it; the 2 s advance
        // lets the keep-alive request 782 reach the camera.
        UserGuideActivity guide = launch(UserGuideActivity.class);
        advance(2000);
        waitUntil(() -> camera.received(782));

        // One failed status reply is enough: the main screen shows disconnected and ConnectHandler
        // reports no connection.
        camera.failNextStatus();
        advance(2000);
        waitUntil(() -> disconnectedShown(main));
        assertTrue(guide.isFinishing());
        assertFalse(ConnectHandler.getInstance().isConnected());

        // After a tap reconnects, a drop from the camera's side must also end in the disconnected
        // view.
        main.findViewById(R.id.connect_disconnected_view).performClick();
        waitUntil(() -> connectedShown(main));
        camera.dropConnection();
        waitUntil(() -> disconnectedShown(main));
    }

    @Test
    public void backStopsTheSessionAndEndsTheApp() {
        MainActivity main = startConnected();
        UserGuideActivity guide = launch(UserGuideActivity.class);
        // Back goes straight to onKeyDown as a key event; it must send request 258, finish the
        // guide on top, disconnect and kill the process.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> camera.received(258));
        assertTrue(guide.isFinishing());
        assertFalse(ConnectHandler.getInstance().isConnected());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}

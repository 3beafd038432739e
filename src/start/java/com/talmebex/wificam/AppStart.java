/*
 * A single JUnit test that works as a launcher: it serves a card folder that persists between
 * runs, sets the device state through Robolectric shadows, then pumps the main looper until
 * ConnectHandler connects. Its output is standard out and a PNG; it makes no assertions, so it
 * ends normally even when no connection comes.
 */
package com.talmebex.wificam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;

import stub.camera.CameraStandIn;

/**
 * The start: the camera stand-in on this machine with the media folder target/camera-card, and
 * the app under Robolectric, which plays only a device's part (storage permission, Wi-Fi with a
 * network name, mounted storage). It opens the start screen, waits for the connection, prints
 * the screen's texts and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        File card = new File("target/camera-card");
        File media = new File(card, CameraStandIn.MEDIA_DIR);
        // mkdirs is true only when the folder did not exist, so the sample photo is written on the
        // first run and later runs keep whatever the card holds.
        if (media.mkdirs()) {
            CameraStandIn.writePhoto(new File(media, "20260101_120000.jpg"), 640, 480, 1);
        }
        // try-with-resources closes the camera after the disconnect below, and also when any step
        // throws.
        try (CameraStandIn camera = new CameraStandIn(card).start()) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(true);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("YN43_CAM");
            shadowOf(wifi).setConnectionInfo(info);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            long end = System.currentTimeMillis() + 15000;
            // Robolectric's main looper does not run on its own, so it is idled every 10 ms to
            // deliver the camera's answers; after 15 s the loop stops anyway and the state is only
            // printed.
            while (!ConnectHandler.getInstance().isConnected() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Runs any work still queued after the loop, so the texts and picture reflect it.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Camera connected: " + ConnectHandler.getInstance().isConnected());
            printTexts(main.getWindow().getDecorView());

            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and draw renders the whole view
            // tree into it; PNG is lossless, so the quality of 100 has no effect.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                    Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen picture: target/start-screen.png");
            // The app ends its link before the try block closes the camera.
            ConnectHandler.getInstance().disconnect();
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children, so only visible texts
        // print; empty texts are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth first, so texts print in the order of the view tree.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

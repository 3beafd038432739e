package com.talmebex.wificam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.media.SoundPool;
import android.os.Looper;

import com.talmebex.util.MySoundPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.camera.CameraStandIn;

/**
 * Runs the app under Robolectric against the camera stand-in: the host gives storage permission,
 * Wi-Fi with a network name and mounted storage; every test gets a fresh camera and card.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraTestSupport {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected CameraStandIn camera;
    protected File card;
    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setWifi(true, "YN43_CAM");
        card = temp.newFolder("fuse_d");
        new File(card, CameraStandIn.MEDIA_DIR).mkdirs();
        camera = new CameraStandIn(card).start();
    }

    @After
    public void stopHost() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        ConnectHandler.getInstance().disconnect();
        camera.close();
        MyAppManager.getInstance().finishAllActivity();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected void setWifi(boolean on, String ssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(on);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    protected <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        controllers.add(c);
        return c.get();
    }

    /** Takes a screen out of the foreground and, as it finishes, ends it: paused, stopped, destroyed. */
    protected void leave(Activity screen) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == screen) c.pause().stop().destroy();
        }
    }

    /** The start screen with storage granted, connected to the camera. */
    protected MainActivity startConnected() {
        grantStorage();
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> ConnectHandler.getInstance().isConnected());
        idle();
        return main;
    }

    /** Live view opened as a user does: the device tile of the connected start screen. */
    protected VideoPlayerActivity openLiveView() {
        MainActivity main = startConnected();
        main.findViewById(R.id.connect_devinfo_view).performClick();
        VideoPlayerActivity live = openStarted(main, VideoPlayerActivity.class);
        idle();
        return live;
    }

    /** Whether the camera was asked to set this setting (msg_id 2) to this value. */
    protected boolean sentSetting(String type, String param) {
        return camera.requests().stream().anyMatch(r -> r.optInt("msg_id") == 2
                && type.equals(r.optString("type")) && param.equals(r.optString("param")));
    }

    /** The sounds the app's sound pool has played. */
    protected static ShadowSoundPool sounds() {
        try {
            Field pool = MySoundPool.class.getDeclaredField("mSoundPool");
            pool.setAccessible(true);
            return shadowOf((SoundPool) pool.get(MySoundPool.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the current one started with startActivity. */
    protected <T extends Activity> T openStarted(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's delayed work (keep-alive, timers) run as if the time had passed. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the camera's answers have made the condition true. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The text of the message or wait dialog that the screen shows (its fragment tag). */
    protected static boolean showsDialog(Activity activity, String text) {
        idle();
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(text);
        return f != null && f.getDialog() != null && f.getDialog().isShowing();
    }

    protected String text(int id) {
        return app.getString(id);
    }
}

/*
 * Drives the app's start screen. It asks for storage permission, checks the phone's Wi-Fi, asks
 * ConnectHandler to reach the camera, and switches between a connected panel and a disconnected
 * panel. Connection results arrive as messages on mHandler. It is registered with EventManager in
 * onResume and on the permission-granted paths, and removed in onPause. Each resume redraws the
 * first stored thumbnail from SdStorage. Taps open the file grid, the video player or the user
 * guide. Back disconnects and calls WCApplication.exit instead of the default back handling.
 */
package com.talmebex.wificam;

import static com.talmebex.wificam.EventManager.EVENT_DISCONNECTED;
import static com.talmebex.wificam.EventManager.EVENT_ISCONNECTED;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.talmebex.opengl.WCApplication;
import com.talmebex.storage.SdStorage;
import com.talmebex.storage.SettingsPreference;
import com.talmebex.util.BitMapUtil;
import com.talmebex.util.wifiManager;

import java.io.File;

public class MainActivity extends BaseActivity {
    protected static final String LOG_TAG = "MainActivity";

    /**
     * Set to this in onCreate, so selfPermissionGranted, refleshThumbView and tryToConnect need
     * onCreate to have run first.
     */
    private Context mContext;

    private RelativeLayout helpView;

    private SettingsPreference mSettings;

    private RelativeLayout playback_layout;

    private ImageView thumbView;

    private RelativeLayout devinfoView;

    private TextView devinfoText;

    private RelativeLayout disConnectView;

    private TextView stateText;

    // data manager
    private SdStorage mSd = null;

    /**
     * Shared singleton whose isConnected state decides which panel is shown and whether taps are
     * allowed.
     */
    private ConnectHandler mConnectHandler;

    /**
     * Request code echoed back to onRequestPermissionsResult, which acts only on this value.
     */
    private final int PERMISSION_REQUEST = 1;

    /**
     * Both storage permissions are requested, but only the write permission is tested. When it is
     * already granted, this does the same work as the grant branch of onRequestPermissionsResult:
     * it registers mHandler and starts connecting unless already connected.
     */
    private void checkSelfPermission() {

        String[] permissions = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };

        if (!selfPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        } else {
            EventManager.getInstance().addHandler(mHandler);
            if (!mConnectHandler.isConnected()) {
                tryToConnect();
            }
        }
    }

    /**
     * Below Android 6.0 (API 23) permissions are granted at install, so result stays true. From
     * API 23 on, it reflects the runtime check made through mContext.
     */
    public boolean selfPermissionGranted(String permission) {

        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (mContext.checkSelfPermission(permission) ==
                    PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public MainActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_connect);

        mContext = this;
        mSettings = SettingsPreference.getSettingsInstance();

        mSd = SdStorage.getInstance();
        mConnectHandler = ConnectHandler.getInstance();

        initView();

        // Comes after initView because a connection started here leads to showConnect or
        // showDisconnect, which use the views found there.
        checkSelfPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST: {
                // Only the first result is checked, which is the write permission because it is
                // listed first in checkSelfPermission. Denying it closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventManager.getInstance().addHandler(mHandler);
                    if (!mConnectHandler.isConnected()) {
                        tryToConnect();
                    }
                } else {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the handler that onPause removed, then redraws the panel from
        // ConnectHandler's current state, since events are not handled here while paused.
        EventManager.getInstance().addHandler(mHandler);
        refleshThumbView();
        if (mConnectHandler.isConnected()) {
            showConnect();
        } else {
            showDisconnect();
        }
    }

    private void initView() {
        // connect view
        playback_layout = (RelativeLayout) findViewById(R.id.connect_playback_layout);
        thumbView = (ImageView) findViewById(R.id.connect_thumb_view);
        devinfoView = (RelativeLayout) findViewById(R.id.connect_devinfo_view);
        devinfoText = (TextView) findViewById(R.id.connect_devinfo_text);
        disConnectView = (RelativeLayout) findViewById(R.id.connect_disconnected_view);
        stateText = (TextView) findViewById(R.id.connect_state_text);
        helpView = (RelativeLayout) findViewById(R.id.connect_help);
        disConnectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryToConnect();
            }
        });
        playback_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: first the connection, then the camera's SD card state
                // from settings. The grid opens only when both pass.
                if (!mConnectHandler.isConnected()) {
                    showToastNotConnect();
                } else if (!mSettings.getCamSDstate()) {
                    showToastNoCard();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, ImageGridActivity.class);
                    startActivity(intent);
                }
            }
        });

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, UserGuideActivity.class);
                startActivity(intent);
            }
        });
    }

    private int testOffset = 3;

    /**
     * Does nothing unless SdStorage returns a path to an existing regular file. Paths containing
     * ".jpg" or ".JPG" go through Picasso. Any other path, for example "a.Jpg" or "clip.mp4", is
     * treated as a video and gets a frame from BitMapUtil.
     */
    private void refleshThumbView() {
        String thumbPath = mSd.getFirstThumbPath();
        if (thumbPath != null) {
            File file = new File(thumbPath);
            if (file.exists() && file.isFile()) {
                if (thumbPath.contains(".jpg") || thumbPath.contains(".JPG")) {
                    // RGB_565 takes 2 bytes per pixel instead of 4, and fit() scales the image to
                    // thumbView's measured size. Both transparent placeholders keep the view blank
                    // while loading or on error.
                    Picasso.with(mContext)
                            .load(file)
                            .transform(new Transformation() {

                                // Returns the bitmap unchanged. Picasso uses key() to tell
                                // transformed results apart in its cache.
                                @Override
                                public Bitmap transform(Bitmap source) {
                                    return source;
                                }

                                @Override
                                public String key() {
                                    return "sss";
                                }
                            }).placeholder(R.color.transparent).error(R.color.transparent).config(Bitmap.Config.RGB_565).fit().into(thumbView);
                } else {
                    Bitmap bitmap = BitMapUtil.getVideoThumbBmp(thumbPath);
                    if(bitmap != null) {
                        thumbView.setImageBitmap(bitmap);
                    }
                }
                // Shown even when the video frame came back null, in which case the view keeps
                // whatever image it had.
                thumbView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The progress dialog goes up first. Each failing Wi-Fi check removes it and shows an error.
     * The success path leaves it up until mHandler gets EVENT_ISCONNECTED or EVENT_DISCONNECTED.
     */
    private void tryToConnect() {
        showProgressDialog(R.string.msg_connecting);

        // wifiManager init
        wifiManager mWifi = new wifiManager(mContext);

        // Read before the checks but only tested in the third branch. There, "NULL", the empty
        // string and "<unknown ssid>" all count as not being on a network.
        String ssidStr = mWifi.getSSID();

        if (!mWifi.checkPower()) {
            // wifi power off
            destroyProgressDialog();
            showSingleMessDialog(R.string.error_wifi_not_open);
        } else if (mWifi.checkState() != android.net.wifi.WifiManager.WIFI_STATE_ENABLED) {
            // wifi disonnected
            destroyProgressDialog();
            showSingleMessDialog(R.string.error_wifi_disconnect);
        } else if (ssidStr.equals("NULL")
                || ssidStr.equals("") || ssidStr.equals("<unknown ssid>")) {
            // wifi disonnected
            destroyProgressDialog();
            showSingleMessDialog(R.string.error_wifi_disconnect);
        } else {
            // wifi connected
            mConnectHandler.tryToConnect();
        }
    }

    /**
     * Sets the player click listener again on each call. setOnClickListener keeps only the latest
     * listener, so repeated calls do not stack.
     */
    private void showConnect() {
        disConnectView.setVisibility(View.GONE);
        devinfoView.setVisibility(View.VISIBLE);
        devinfoText.setText("YN43 V1.0");
        stateText.setText(R.string.msg_connected);

        devinfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Leaves devinfoText and its listener as they were; the hidden devinfoView cannot be tapped.
     * Tapping disConnectView retries through tryToConnect.
     */
    private void showDisconnect() {
        disConnectView.setVisibility(View.VISIBLE);
        devinfoView.setVisibility(View.GONE);
        stateText.setText(R.string.error_wifi_not_connect_cam);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by BaseActivity and left empty. Camera connection changes reach this screen through
     * mHandler instead.
     */
    @Override
    public void wifiConnected() {
    }

    @Override
    public void wifiDisconnect() {
    }

    //----------------------------------------------------------
    // network event handler
    //----------------------------------------------------------
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is created during field setup on the UI thread, so this callback runs on
            // the UI thread and can touch views directly.
            Bundle b = msg.getData();
            if (b != null) {
                b.getBoolean("state");
            }

            // Both outcomes clear the dialog that tryToConnect left up. Returning false passes the
            // message on to Handler.handleMessage, which does nothing for a plain Handler.
            switch (msg.what) {
                case EVENT_ISCONNECTED:
                    // connect to camera success
                    destroyProgressDialog();
                    showConnect();
                    break;

                case EVENT_DISCONNECTED:
                    // connect to camera failed
                    destroyProgressDialog();
                    showDisconnect();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back by returning true, so the default finish in super never runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(LOG_TAG, "exit");

            if (mConnectHandler.isConnected()) {
                mConnectHandler.disconnect();
            }
            destroyProgressDialog();
            WCApplication.exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the paused screen no longer handles connection events.
        EventManager.getInstance().removeHandler(mHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

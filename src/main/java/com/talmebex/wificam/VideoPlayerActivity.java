/*
 * Live-view and control screen for a Wi-Fi camera. It plays the camera's RTSP stream in a GL
 * surface sized to the chosen aspect ratio, and sends capture, recording, focus, exposure and
 * settings commands through JsonProtocol. Results come back as messages to mUiHandler, which
 * EventManager gets in onResume and loses in onPause; the handler updates buttons, icons, stored
 * settings and the wait dialog. Shared flags tie this together: camStill marks a pending capture
 * command, inRecording a running recording, and itemSelect with mParam says which menu choice
 * waits for the camera's confirmation. The saveAperture fields carry program-auto state between
 * camera-state messages and the circular seekbar.
 */
package com.talmebex.wificam;

import static com.talmebex.ui.CircleSeekbarAdapter.TAG_APERTURE;
import static com.talmebex.ui.CircleSeekbarAdapter.TAG_EV;
import static com.talmebex.ui.CircleSeekbarAdapter.TAG_ISO;
import static com.talmebex.ui.CircleSeekbarAdapter.TAG_PROGRAM_AUTO;
import static com.talmebex.ui.CircleSeekbarAdapter.TAG_SHUTTER;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_APERTURE;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_CAMERA_MODE;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_EV;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_EXPOSURE;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_FORMAT;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_ISO;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_PHOTO_QUALITY;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_PHOTO_SIZE;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_PHOTO_STAMP;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_SHUTTER;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_VIDEO_QUALITY;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_VIDEO_RESOLUTION;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_VIDEO_STAMP;
import static com.talmebex.ui.SettingsMenuAdapter.MENU_WB;
import static com.talmebex.wificam.EventManager.BATTERY_25;
import static com.talmebex.wificam.EventManager.BATTERY_50;
import static com.talmebex.wificam.EventManager.BATTERY_75;
import static com.talmebex.wificam.EventManager.BATTERY_FULL;
import static com.talmebex.wificam.EventManager.BATTERY_LOW;
import static com.talmebex.wificam.EventManager.EVENT_CAM_STATE;
import static com.talmebex.wificam.EventManager.EVENT_CAPTURE;
import static com.talmebex.wificam.EventManager.EVENT_CAPTURE_DONE;
import static com.talmebex.wificam.EventManager.EVENT_FOCUS_DONE;
import static com.talmebex.wificam.EventManager.EVENT_FOCUS_FAIL;
import static com.talmebex.wificam.EventManager.EVENT_FORMAT;
import static com.talmebex.wificam.EventManager.EVENT_GET;
import static com.talmebex.wificam.EventManager.EVENT_SET;
import static com.talmebex.wificam.EventManager.EVENT_START_REC;
import static com.talmebex.wificam.EventManager.EVENT_STOP_REC;
import static com.talmebex.wificam.EventManager.EVENT_TAKE_PIC;
import static com.talmebex.wificam.EventManager.EVENT_UPDATE_APP;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.talmebex.opengl.GL2JNILib;
import com.talmebex.opengl.ViERenderer;
import com.talmebex.storage.SdStorage;
import com.talmebex.storage.SettingsHelp;
import com.talmebex.storage.SettingsPreference;
import com.talmebex.ui.CircleSeekbar;
import com.talmebex.ui.CircleSeekbarAdapter;
import com.talmebex.ui.EVcursorView;
import com.talmebex.ui.ExposureModeAdapter;
import com.talmebex.ui.FocusView;
import com.talmebex.ui.ICircleSeekbarListener;
import com.talmebex.ui.SettingsMenuAdapter;
import com.talmebex.ui.SettingsSelectAdapter;
import com.talmebex.ui.StrokeTextView;
import com.talmebex.ui.VariationTextView;
import com.talmebex.util.BitMapUtil;
import com.talmebex.util.JsonProtocol;
import com.talmebex.util.MathUtil;
import com.talmebex.util.MySoundPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick serves every button: it dispatches on the view id, and most branches close the
 * circular seekbar before acting.
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Local message codes go to the same handler switch as the EventManager event codes, so each
     * must differ from those constants or the switch will not compile.
     */
    private static final int RESTART = 1;
    private static final int CLEAR_FOCUS_VIEW = 2;
    private ImageButton modeButton;
    private ImageButton settingsButton;
    private ImageButton captureButton;
    private ImageView thumbView;
    private VariationTextView evButton;
    private VariationTextView isoButton;
    private VariationTextView shutterButton;
    private VariationTextView apertureButton;
    private StrokeTextView stateText;

    private AlertDialog menuDialog;
    private Context mContext;
    private SurfaceView mGLSurface;
    private SettingsMenuAdapter menuAdapter;
    /**
     * Id of the menu or dialog opened last. EVENT_SET reads it to decide where a confirmed value
     * goes. The exposure and camera-mode dialogs set it so their replies skip the menu branch.
     */
    private int itemSelect = 0;
    private SettingsPreference mSettings;
    private JsonProtocol mJsonProtocol = null;
    private CircleSeekbar mCircleSeekbar;
    private CircleSeekbarAdapter circleSeekbarAdapter;
    private Timer focusTimer;
    private Timer captureTimer;
    /**
     * Delay in milliseconds before a tapped focus frame is hidden again.
     */
    private long FOCUS_TIME = 5000;
    /**
     * Delay in milliseconds after takePhoto before the capture is treated as failed if no reply
     * has cleared the timer.
     */
    private long CAPTURE_TIME = 10000;
    private StrokeTextView qualityIcon;
    private ImageButton exposureModeButton;
    /**
     * True from a confirmed recording start (or an app state of "record") until a confirmed stop;
     * it locks the settings, mode, exposure and gallery actions.
     */
    private boolean inRecording;
    /**
     * True from a capture-button press until the camera's answer arrives; while set, further
     * capture presses and mode switches are ignored.
     */
    private boolean camStill;
    private GL2JNILib openGLlib;
    public static final String LOG_TAG = "VideoPlayerActivity";
    private FocusView mFocusView;
    private StrokeTextView recordLabel;
    private LinearLayout stateLayout;
    private EVcursorView mEVcursorView;
    private ArrayList<VariationTextView> mButtons = null;
    private ICircleSeekbarListener mCircleSeekbarListener = null;
    private LinearLayout mSurfaceLay;
    /**
     * Size of the video area in pixels, computed by updateSurfaceView; the focus request sends
     * these together with the tap coordinates.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mWindowWidth;
    private int mWindowHeight;
    private ImageView battery_ic;
    private ImageView focus_ic;
    /**
     * Menu value waiting for confirmation; written by the option list and read by the EVENT_SET
     * branch.
     */
    private String mParam;
    /**
     * Copy of the exposure mode as of the last updateExposureMode call; camera-state handling and
     * the aperture button test it for program auto.
     */
    private String saveExposureMode = "";
    /**
     * Aperture options built from the camera-state fields in program auto; null when MathUtil
     * returns none, which also disables the aperture button.
     */
    private ArrayList<String> saveApertureList = null;
    /**
     * Last program offset reported by the camera, so only a change in the offset triggers the
     * seekbar reset below.
     */
    private int saveApertureOffset = 0;
    /**
     * Aperture the camera reports in its state message; shown on the aperture button and used to
     * find the base index.
     */
    private String saveApertureValue = "";
    /**
     * Seekbar index of the current aperture in saveApertureList; the program-auto seekbar sends
     * its offset relative to this index.
     */
    private int saveApertureIndex = 0;
    private final int UPDATE_REC_LABEL = 3;
    private final int WAIT_TIMEOUT = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay_control);
        mContext = this;
        mSettings = SettingsPreference.getSettingsInstance();
        mJsonProtocol = JsonProtocol.getJsonProtocolInstance();
        openGLlib = GL2JNILib.getInstance();
        circleSeekbarAdapter = CircleSeekbarAdapter.getInstance();
        mGLSurface = ViERenderer.CreateRenderer(mContext.getApplicationContext(), true);
        openGLlib.initSurface(mGLSurface);
        initView();
        initSurfaceView();
        updateCaptureView();
        updateSurfaceView();
        updateExposureMode();
        updateStateView();
        openLive();
    }

    private void initSurfaceView() {
        mSurfaceLay = (LinearLayout)findViewById(R.id.main_surface);
        mSurfaceLay.addView(mGLSurface);
    }

    private void openLive() {
        // Port 554 is the standard RTSP port; the host comes from JsonProtocol, so the stream and
        // the command channel reach the same device.
        String pathUrl = "rtsp://" + JsonProtocol.HOST + ":554/live";
        openGLlib.open(pathUrl);
    }

    private void closeLive() {
        openGLlib.close();
    }

    /**
     * Sizes the video area for the aspect ratio named in the current size setting: photo size in
     * mode "0", otherwise video resolution. A "16:9" substring picks 16:9, anything else 4:3.
     * Division happens before multiplication, so results round down in steps: a portrait width of
     * 1080 gives 1080/16=67, times 9 = 603. In landscape a height of 1080 gives 1920 for 16:9 and
     * 1440 for 4:3.
     */
    private void updateSurfaceView() {
        String cameraMode = mSettings.getCameraMode();
        int mCurrentOrientation = this.getResources().getConfiguration().orientation;
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWindowWidth = dm.widthPixels;
        mWindowHeight = dm.heightPixels;
        String size;

        if (cameraMode.equals("0")) {
            size = mSettings.getPhotoSize();
        } else {
            size = mSettings.getVideoResolution();
        }

        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (size.contains("16:9")) {
                mVideoWidth = mWindowWidth;
                mVideoHeight = mWindowWidth / 16 * 9;
            } else {
                mVideoWidth = mWindowWidth;
                mVideoHeight = mWindowWidth / 4 * 3;
            }
            // The thumbnail is shown in portrait only, since in landscape the video takes the full
            // height.
            thumbView.setVisibility(View.VISIBLE);
        } else {
            if (size.contains("16:9")) {
                mVideoHeight = mWindowHeight;
                mVideoWidth = mWindowHeight / 9 * 16;
            } else {
                mVideoHeight = mWindowHeight;
                mVideoWidth = mWindowHeight / 3 * 4;
            }
            thumbView.setVisibility(View.GONE);
        }

        // The same LayoutParams object goes to the surface, the focus frame and the touch area.
        // All three then match in size, so tap coordinates line up with the video area.
        ViewGroup.LayoutParams lp = mSurfaceLay.getLayoutParams();
        lp.width = mVideoWidth;
        lp.height = mVideoHeight;
        mSurfaceLay.setLayoutParams(lp);
        mSurfaceLay.invalidate();
        mFocusView.setLayoutParams(lp);
        mFocusView.invalidate();
        mFocusTouch.setLayoutParams(lp);
        mFocusTouch.invalidate();
    }

    /**
     * Touch area over the video; its touch listener turns a tap into a focus request.
     */
    private LinearLayout mFocusTouch;
    
    /**
     * Looks up every view, wires listeners and fills the exposure button labels from stored
     * settings. restart calls it again after setContentView replaced the layout, which is why each
     * view field is reassigned here.
     */
    private void initView() {
        modeButton = (ImageButton) findViewById(R.id.switch_mode_button);
        settingsButton = (ImageButton)findViewById(R.id.settings_button);
        captureButton = (ImageButton)findViewById(R.id.capture_button);
        thumbView = (ImageView)findViewById(R.id.thumb_view);
        recordLabel = (StrokeTextView)findViewById(R.id.record_dot);
        qualityIcon = (StrokeTextView)findViewById(R.id.quality_icon);
        exposureModeButton = (ImageButton)findViewById(R.id.exposure_mode_button);
        stateText = (StrokeTextView)findViewById(R.id.state_text);
        mFocusView = (FocusView)findViewById(R.id.focus_view);
        mFocusTouch = (LinearLayout)findViewById(R.id.focus_touch);
        evButton = (VariationTextView)findViewById(R.id.ev_button);
        isoButton = (VariationTextView)findViewById(R.id.iso_button);
        shutterButton = (VariationTextView)findViewById(R.id.shutter_button);
        apertureButton = (VariationTextView)findViewById(R.id.aperture_button);
        mCircleSeekbar = (CircleSeekbar)findViewById(R.id.circle_seekbar);
        stateLayout = (LinearLayout)findViewById(R.id.main_state_layout);
        mEVcursorView = (EVcursorView)findViewById(R.id.ev_cursor_view);
        battery_ic = (ImageView)findViewById(R.id.battery_ic);
        focus_ic = (ImageView)findViewById(R.id.focus_ic);
        refleshThumbView();
        // Seekbar moves go straight to the camera; stored settings change only when the EVENT_SET
        // reply arrives. A value is sent only when the adapter has one for the index. For program
        // auto the signed distance from the base index is sent: progress 5 with saveApertureIndex
        // 3 sends "2", and progress 1 sends "-2".
        mCircleSeekbarListener = new ICircleSeekbarListener() {
            @Override
            public void progressChange(int progress) {
                int viewTag = circleSeekbarAdapter.getTag();
                String value = circleSeekbarAdapter.getValueByIndex(progress);
                if (value != null) {
                    switch (viewTag) {
                        case TAG_EV:
                            mJsonProtocol.setEV(value);
                            break;
                        case TAG_ISO:
                            mJsonProtocol.setISO(value);
                            break;
                        case TAG_SHUTTER:
                            mJsonProtocol.setShutter(value);
                            break;
                        case TAG_APERTURE:
                            mJsonProtocol.setAperture(value);
                            break;
                        case TAG_PROGRAM_AUTO:
                            int offset = progress - saveApertureIndex;
                            mJsonProtocol.setProgramOffset(String.valueOf(offset));
                            break;
                    }
                }
            }
        };
        mCircleSeekbar.setCircleSeekbarListener(mCircleSeekbarListener);
        // updateButtons compares these tags with the seekbar's view tag to pick the highlighted
        // button.
        evButton.setTag(TAG_EV);
        isoButton.setTag(TAG_ISO);
        shutterButton.setTag(TAG_SHUTTER);
        apertureButton.setTag(TAG_APERTURE);
        // Cleared and refilled on each call so that after a restart the list holds the new
        // layout's views.
        if (mButtons == null) {
            mButtons = new ArrayList<>();
        }
        mButtons.clear();
        mButtons.add(evButton);
        mButtons.add(isoButton);
        mButtons.add(apertureButton);
        mButtons.add(shutterButton);
        // aperture value array list is null
        if (circleSeekbarAdapter.getApertureData() == null) {
            apertureButton.setUnable();
        }
        // Labels come from SettingsPreference; EVENT_GET and EVENT_SET refresh them later.
        updateEvButton();
        updateIsoButton();
        updateShutterButton();
        updateApertureButton();

        modeButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        thumbView.setOnClickListener(this);
        exposureModeButton.setOnClickListener(this);

        evButton.setOnClickListener(this);
        isoButton.setOnClickListener(this);
        shutterButton.setOnClickListener(this);
        apertureButton.setOnClickListener(this);

        // Only ACTION_DOWN is handled. It draws the focus frame at the touch point and sends
        // "width;height;x;y", for example "1920;1080;960;540". It also restarts the 5-second timer
        // that hides the frame. Returning false leaves the event unconsumed.
        mFocusTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFocusView.setPoint((int)event.getX(), (int)event.getY());
                        mFocusView.show();
                        mFocusView.setVisibility(View.VISIBLE);
                        MathUtil.getAFareaNum(mVideoWidth, mVideoHeight, (int)event.getX(), (int)event.getY());
                        mJsonProtocol.setFocusNum(mVideoWidth + ";" + mVideoHeight + ";" + (int)event.getX() + ";" + (int)event.getY());
                        startFocusTimer();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
    
    /**
     * In photo mode the stop icon means a capture command is pending. In video mode it means a
     * recording is running. The mode button shows which mode is stored.
     */
    private void updateCaptureView() {
        if (mSettings.getCameraMode().equals("0")) {
            if (camStill) {
                captureButton.setImageResource(R.drawable.btn_capture_rec_stop);
            }else {
                captureButton.setImageResource(R.drawable.btn_capture_still);
            }
            modeButton.setImageResource(R.drawable.btn_shooting_mode_still);
        } else {
            if (inRecording) {
                captureButton.setImageResource(R.drawable.btn_capture_rec_stop);
            }else {
                captureButton.setImageResource(R.drawable.btn_capture_rec_start);
            }
            modeButton.setImageResource(R.drawable.btn_shooting_mode_movie_normal);
        }
    }
    
    /**
     * Shows the thumbnail for the path SdStorage returns. If the path has no file, nothing
     * changes. Paths containing ".jpg" or ".JPG" load through Picasso, which fits the image to the
     * view and decodes it as RGB_565 at two bytes per pixel. The transformation returns the bitmap
     * unchanged, and its key becomes part of Picasso's cache key. Any other file is treated as a
     * video, and a frame is taken from it; a null frame leaves the old image in place.
     */
    private void refleshThumbView() {
        String thumbPath = SdStorage.getInstance().getFirstThumbPath();
        Log.e(LOG_TAG,"thumbPath = " + thumbPath);
        if (thumbPath != null) {
            File file = new File(thumbPath);
            if (file.exists() && file.isFile()) {
                if (thumbPath.contains(".jpg") || thumbPath.contains(".JPG")) {
                    Picasso.with(mContext).load(file).transform(new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {
                            return source;
                        }

                        @Override
                        public String key() {
                            return "sss";
                        }
                    })
                            .placeholder(R.color.transparent)
                            .error(R.color.transparent)
                            .config(Bitmap.Config.RGB_565)
                            .fit()
                            .into(thumbView);
                } else {
                    Bitmap bitmap = BitMapUtil.getVideoThumbBmp(thumbPath);
                    if (bitmap != null) {
                        thumbView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * The quality label shows the size text of the current mode, photo size or video resolution.
     */
    private void updateStateView() {
        if (mSettings.getCameraMode().equals("0")) {
            qualityIcon.setText(mSettings.getPhotoSize());
        } else {
            qualityIcon.setText(mSettings.getVideoResolution());
        }
    }

    /**
     * A value that does not parse falls back to BATTERY_FULL. Only the low four bits are kept, so
     * "19" becomes 19 & 15 = 3 before it is matched. Unmatched values show the full icon. A null
     * value leaves the icon as it is.
     */
    private void updateBatteryIcon(String batteryValue) {
        if (batteryValue != null) {
            int value = BATTERY_FULL;
            try {
                value = Integer.parseInt(batteryValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            value &= 0x0F;
            switch(value) {
                case BATTERY_LOW:
                    battery_ic.setImageResource(R.drawable.icon_battery);
                    break;
                case BATTERY_25:
                    battery_ic.setImageResource(R.drawable.icon_battery_low);
                    break;
                case BATTERY_50:
                    battery_ic.setImageResource(R.drawable.icon_battery_half);
                    break;
                case BATTERY_75:
                    battery_ic.setImageResource(R.drawable.icon_battery_75);
                    break;
                case BATTERY_FULL:
                    battery_ic.setImageResource(R.drawable.icon_battery_full);
                    break;
                default:
                    battery_ic.setImageResource(R.drawable.icon_battery_full);
                    break;
            }
        }
    }

    /**
     * Any value containing "AF" shows the auto-focus icon; all others show manual. A null value
     * changes nothing.
     */
    private void updateFocusIcon(String focusValue) {
        if (focusValue != null) {
            if (focusValue.contains("AF")) {
                focus_ic.setImageResource(R.drawable.icon_focus_auto_single_small);
            } else {
                focus_ic.setImageResource(R.drawable.icon_focus_manual_small);
            }
        }
    }

    /**
     * Built in a field initializer, so the Handler binds to the main thread's looper. Every UI
     * change from timers and camera replies therefore runs on the main thread. The bundle keys
     * "state", "key", "param", "app" and "cam_state" are read per event.
     */
    private Handler mUiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            boolean state;
            String key;
            switch (msg.what) {
                // Result of a photo command, also produced by CaptureTimeTask after 10 seconds
                // without a reply. Both outcomes restore the still icon and clear camStill;
                // failure also shows a toast.
                case EVENT_TAKE_PIC:
                    state = bundle.getBoolean("state");
                    stopCaptureTimer();
                    if (state) {
                        captureButton.setImageResource(R.drawable.btn_capture_still);
                        camStill = false;
                    } else {
                        captureButton.setImageResource(R.drawable.btn_capture_still);
                        Toast.makeText(mContext, getResources().getString(R.string.toast_take_photo_fail), Toast.LENGTH_SHORT).show();
                        camStill = false;
                    }
                    break;
                // The camera reports it is already recording, so the screen switches to recording
                // state without a start command from here.
                case EVENT_UPDATE_APP:
                    String app = bundle.getString("app");
                    if (app.equals("record")) {
                        captureButton.setImageResource(R.drawable.btn_capture_rec_stop);
                        showRecLabel();
                        inRecording = true;
                    }
                    break;
                // On success the stop icon set by captureButtonPress stays and the REC timer
                // starts from zero. On failure the start icon comes back.
                case EVENT_START_REC:
                    state = bundle.getBoolean("state");
                    if (state) {
                        camStill = false;
                        showRecLabel();
                        inRecording = true;
                    } else {
                        captureButton.setImageResource(R.drawable.btn_capture_rec_start);
                        Toast.makeText(mContext, getResources().getString(R.string.toast_start_record_fail),Toast.LENGTH_SHORT).show();
                        camStill = false;
                    }
                    break;
                // Success returns to the start icon and stops the REC timer. On failure
                // inRecording stays true, so the user can try to stop again.
                case EVENT_STOP_REC:
                    state = bundle.getBoolean("state");
                    if (state) {
                        captureButton.setImageResource(R.drawable.btn_capture_rec_start);
                        hideRecLabel();
                        inRecording = false;
                        camStill = false;
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.toast_stop_record_fail),Toast.LENGTH_SHORT).show();
                        camStill = false;
                    }
                    break;
                case EVENT_FOCUS_DONE:
                    MySoundPool.getInstance().playBeep();
                    mFocusView.fousSucceed();
                    break;
                // A focus failure during a pending photo is treated as a failed capture: icon
                // reset, toast, and the capture timer cancelled.
                case EVENT_FOCUS_FAIL:
                    mFocusView.focusFail();
                    if (camStill) {
                        captureButton.setImageResource(R.drawable.btn_capture_still);
                        Toast.makeText(mContext, getResources().getString(R.string.toast_take_photo_fail), Toast.LENGTH_SHORT).show();
                        camStill = false;
                        stopCaptureTimer();
                    }
                    break;
                case EVENT_CAPTURE:
                    MySoundPool.getInstance().playShutter();
                    break;
                // Ends a pending photo without a toast and cancels the 10-second timer before it
                // reports a failure.
                case EVENT_CAPTURE_DONE:
                    if (camStill) {
                        captureButton.setImageResource(R.drawable.btn_capture_still);
                        camStill = false;
                        stopCaptureTimer();
                    }
                    break;
                // Camera state is a semicolon-separated list read by position. Field 0 drives the
                // focus icon, the second-to-last the EV cursor and the last the battery icon. In
                // program auto, fields 1 and 3 are the shutter and aperture shown, fields 4 and 5
                // build the aperture options, and field 7 is the program offset. That path needs
                // at least eight fields.
                case EVENT_CAM_STATE:
                    String cam_state = bundle.getString("cam_state");
                    if (cam_state != null) {
                        String[] values = cam_state.split(";");
                        if (mEVcursorView != null) {
                            MathUtil.getEVcursor(Integer.parseInt(values[values.length - 2]));
                            mEVcursorView.setCursorValue(MathUtil.getEVcursor(Integer.parseInt(values[values.length - 2])));
                            mEVcursorView.updateView();
                        }
                        if (battery_ic != null) {
                            updateBatteryIcon(values[values.length - 1]);
                        }
                        if (focus_ic != null) {
                            updateFocusIcon(values[0]);
                        }
                        // Aperture options, the aperture and shutter labels and the offset are
                        // tracked only in program auto, where the aperture button drives the
                        // offset seekbar.
                        if (saveExposureMode.contains("program auto")) {
                            saveApertureList = MathUtil.getApertureOption(values[4], values[5]);
                            if (saveApertureList == null) {
                                apertureButton.setUnable();
                                if (mCircleSeekbar.isShow()) {
                                    if (mCircleSeekbar.getViewTag() == TAG_PROGRAM_AUTO) {
                                        hideCircleSeekbar();
                                    }
                                }
                            } else {
                                if (apertureButton.isUnable()) {
                                    apertureButton.setNormal();
                                }
                            }
                            saveApertureValue = values[3];
                            apertureButton.setText(saveApertureValue);
                            shutterButton.setText(values[1]);
                            int programOffset = Integer.parseInt(values[7]);
                            // Only a change in the offset acts. When the camera reports 0 while
                            // the program-auto seekbar is open, the list is reloaded and the
                            // current aperture becomes the new base index. Later offsets are then
                            // measured from where the knob now sits.
                            if (programOffset != saveApertureOffset) {
                                saveApertureOffset = programOffset;
                                if (programOffset == 0) {
                                    if (mCircleSeekbar.isShow()) {
                                        if (mCircleSeekbar.getViewTag() == TAG_PROGRAM_AUTO && saveApertureList != null) {
                                            mCircleSeekbar.setData(saveApertureList);
                                            saveApertureIndex = MathUtil.getOffsetIndex(saveApertureList, saveApertureValue);
                                            mCircleSeekbar.setSelected(saveApertureIndex);
                                            mCircleSeekbar.refresh();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Ends the wait dialog opened by the format confirmation, which also cancels its
                // 10-second timeout.
                case EVENT_FORMAT:
                    state = bundle.getBoolean("state");
                    hideWait();
                    if (state) {
                        showToastFormatSuccess();
                    } else {
                        showToastFormatFail();
                    }
                    break;
                // A successful read refreshes the matching button from SettingsPreference; the
                // reply's value is not written here.
                case EVENT_GET:
                    state = bundle.getBoolean("state");
                    key = bundle.getString("key");
                    if (state) {
                        bundle.getString("param");
                        switch (key) {
                            case "ev_bias":
                                updateEvButton();
                                break;
                            case "shutter":
                                updateShutterButton();
                                break;
                            case "iso":
                                updateIsoButton();
                                break;
                            case "iris":
                                updateApertureButton();
                                break;
                        }
                    }
                    break;
                // Result of a setting change. The first block handles exposure keys. The second
                // applies the menu choice saved in mParam, based on which menu is open
                // (itemSelect), and then drops it, so no later reply can store it. The seekbar
                // position is refreshed even on failure, so it moves back to the stored value.
                case EVENT_SET:
                    state = bundle.getBoolean("state");
                    key = bundle.getString("key");
                    if (state) {
                        String param = bundle.getString("param");
                        switch (key) {
                            case "ev_bias":
                                mSettings.setEV(param);
                                updateEvButton();
                                break;
                            case "shutter":
                                mSettings.setShutter(param);
                                updateShutterButton();
                                break;
                            case "iso":
                                mSettings.setISO(param);
                                updateIsoButton();
                                break;
                            case "iris":
                                mSettings.setAperture(param);
                                updateApertureButton();
                                break;
                        }
                        updateCircleSeekbarData();
                    }else {
                        updateCircleSeekbarData();
                    }
                    // For the exposure and camera-mode dialogs this break leaves the whole
                    // EVENT_SET case, before the menu switch, hideWait and the mParam reset below.
                    if (state) {
                        if (itemSelect == MENU_EXPOSURE || itemSelect == MENU_CAMERA_MODE) {
                            break;
                        }
                        switch (itemSelect) {
                            case MENU_PHOTO_SIZE:
                                if (mParam != null) {
                                    mSettings.setPhotoSize(mParam);
                                    updateSurfaceView();
                                }
                                break;
                            case MENU_PHOTO_QUALITY:
                                if (mParam != null) {
                                    mSettings.setPhotoQuality(mParam);
                                }
                                break;
                            case MENU_PHOTO_STAMP:
                                if (mParam != null) {
                                    mSettings.setPhotoStamp(mParam);
                                }
                                break;
                            case MENU_VIDEO_RESOLUTION:
                                if (mParam != null) {
                                    mSettings.setVideoResolution(mParam);
                                    updateSurfaceView();
                                }
                                break;
                            case MENU_VIDEO_QUALITY:
                                if (mParam != null) {
                                    mSettings.setVideoQuality(mParam);
                                }
                                break;
                            case MENU_VIDEO_STAMP:
                                if (mParam != null) {
                                    mSettings.setVideoStamp(mParam);
                                }
                                break;
                            case MENU_WB:
                                if (mParam != null) {
                                    mSettings.setWBmode(mParam);
                                }
                                break;
                        }
                        // Cancels the pending WAIT_TIMEOUT as well as closing the progress dialog.
                        hideWait();

                        // Redraws the settings list so it shows the newly stored value.
                        if (menuDialog != null && menuDialog.isShowing()) {
                            menuAdapter.notifyDataSetChanged();
                        }
                    } else {
                        hideWait();
                        Toast.makeText(mContext, getResources().getString(R.string.toast_set_fail), Toast.LENGTH_SHORT).show();
                    }
                    mParam = null;
                    break;
                // Posted 600 ms after a configuration change, once the new layout is set.
                case RESTART:
                    restart();
                    break;
                // No reply came within 10 seconds of showWait: the dialog closes and the pending
                // menu value is discarded.
                case WAIT_TIMEOUT:
                    hideWait();
                    mParam = null;
                    Toast.makeText(mContext, getResources().getString(R.string.err_operation), Toast.LENGTH_SHORT).show();
                    break;
                // Each tick schedules the next one, so the label updates every second until
                // hideRecLabel removes the pending tick. The count rises before display, so the
                // first tick shows 00:00:01.
                case UPDATE_REC_LABEL:
                    recCount++;
                    mUiHandler.sendEmptyMessageDelayed(UPDATE_REC_LABEL, 1000);
                    updateRecLabel();
                    break;
                case CLEAR_FOCUS_VIEW:
                    mFocusView.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    /**
     * Rebuilds the screen on the new layout in the same order as onCreate. It also calls
     * updateCircleSeekbar, which reopens or hides the seekbar from the state kept in
     * CircleSeekbarAdapter.
     */
    private void restart() {
        mGLSurface = ViERenderer.CreateRenderer(mContext, true);
        openGLlib.initSurface(mGLSurface);
        initView();
        initSurfaceView();
        updateCaptureView();
        updateSurfaceView();
        updateExposureMode();
        updateStateView();
        updateCircleSeekbar();
        openLive();
    }


    /**
     * Cancels any earlier timer so only the latest tap hides the frame. The daemon timer thread
     * cannot touch views, so its task posts CLEAR_FOCUS_VIEW to the handler.
     */
    private void startFocusTimer() {
        if (focusTimer != null) {
            focusTimer.cancel();
        }
        focusTimer = null;
        focusTimer = new Timer(true);
        focusTimer.schedule(new FocusTimerTask(), FOCUS_TIME);
    }

    class FocusTimerTask extends TimerTask {
        @Override
        public void run() {
            mUiHandler.sendEmptyMessage(CLEAR_FOCUS_VIEW);
        }
    }

    /**
     * Cancels the hide timer and hides the focus frame at once through the handler.
     */
    private void stopFocusTimer() {
        if (focusTimer != null) {
            focusTimer.cancel();
        }
        focusTimer = null;
        mUiHandler.sendEmptyMessage(CLEAR_FOCUS_VIEW);
    }

    /**
     * Replaces any earlier capture timer; it fires once after CAPTURE_TIME unless stopCaptureTimer
     * cancels it first.
     */
    private void startCaptureTimer() {
        if (captureTimer != null) {
            captureTimer.cancel();
        }
        captureTimer = null;
        captureTimer = new Timer(true);
        captureTimer.schedule(new CaptureTimeTask(), CAPTURE_TIME);
    }

    /**
     * Runs on the timer thread and reports a failed EVENT_TAKE_PIC to EventManager, the same event
     * the handler uses to reset the capture button.
     */
    class CaptureTimeTask extends TimerTask {
        @Override
        public void run() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("state", false);
            EventManager.getInstance().callback(EVENT_TAKE_PIC, bundle);
        }
    }

    private void stopCaptureTimer() {
        if (captureTimer != null) {
            captureTimer.cancel();
        }
        captureTimer = null;
    }

    /**
     * The stream is closed and the GL surface detached and released before the layout is replaced.
     * The rebuild is delayed through the RESTART message rather than done here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        openGLlib.close();
        mSurfaceLay.removeAllViews();
        openGLlib.releaseSurface();
        mGLSurface = null;
        setContentView(R.layout.videoplay_control);
        mUiHandler.sendEmptyMessageDelayed(RESTART, 600);
        super.onConfigurationChanged(newConfig);
    }


    /**
     * From here on, camera events reach this screen's handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventManager.getInstance().addHandler(mUiHandler);
        MyAppManager.getInstance().addActivity(this);
    }

    /**
     * Leaving the screen stops the stream, releases the surface and finishes the activity, so it
     * is rebuilt from onCreate when shown again.
     */
    @Override
    protected void onPause() {
        openGLlib.close();
        openGLlib.releaseSurface();
        super.onPause();
        finish();
        EventManager.getInstance().removeHandler(mUiHandler);
    }

    /**
     * Drops every queued message, including REC ticks, wait timeouts and a pending RESTART, so
     * none runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUiHandler.removeCallbacksAndMessages(null);
        MyAppManager.getInstance().finishActivity(this);
    }
    
    /**
     * Mode "0" is photo and "1" is video. Choosing the other mode stores it locally at once, sends
     * it to the camera and refreshes the capture button, label and video size. Picking the current
     * mode only closes the dialog. itemSelect is set so the camera's reply skips the menu branch
     * of EVENT_SET.
     */
    private void showModeSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dl_mode, null);
        final ImageView shootView = (ImageView)view.findViewById(R.id.mode_shoot_img);
        final ImageView recordView = (ImageView)view.findViewById(R.id.mode_record_img);
        final LinearLayout shoot = (LinearLayout)view.findViewById(R.id.mode_shoot);
        final LinearLayout record = (LinearLayout)view.findViewById(R.id.mode_record);
        if (mSettings.getCameraMode().equals("0")) {
            shootView.setImageResource(R.drawable.icon_shooting_mode_still_selected);
            recordView.setImageResource(R.drawable.icon_shooting_mode_movie);
        } else {
            shootView.setImageResource(R.drawable.icon_shooting_mode_still);
            recordView.setImageResource(R.drawable.icon_shooting_mode_movie_selected);
        }
        builder.setView(view);
        final AlertDialog dl = builder.create();
        Window dialogWindow =  dl.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        itemSelect = MENU_CAMERA_MODE;
        dl.show();

        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSettings.getCameraMode().equals("0")) {
                    mSettings.setCameraMode("0");
                    mJsonProtocol.setCameraMode("0");
                    updateCaptureView();
                    updateStateView();
                    updateSurfaceView();
                }
                dl.dismiss();
            }
        });
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSettings.getCameraMode().equals("1")) {
                    mSettings.setCameraMode("1");
                    mJsonProtocol.setCameraMode("1");
                    updateCaptureView();
                    updateStateView();
                    updateSurfaceView();
                }
                dl.dismiss();
            }
        });
    }
    
    /**
     * A new adapter is made on each open and kept in menuAdapter so EVENT_SET can redraw it.
     * Closing the dialog, by any route, refreshes the quality label.
     */
    private void showSettingsMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.setting_layout, null);
        menuAdapter = new SettingsMenuAdapter(this);
        builder.setView(view);
        menuDialog = builder.create();
        menuDialog.show();
        ListView listView = (ListView)view.findViewById(R.id.settings_menu_list);
        Button cancelBtn = (Button)view.findViewById(R.id.menu_cancel);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag holds its MenuItem. itemSelect is set before the option list
                // opens, because the later reply is routed by it.
                SettingsMenuAdapter.MenuItem item = (SettingsMenuAdapter.MenuItem)view.getTag();
                itemSelect = item.menuId;
                menuOnItemClick(item.menuId, item.menuText.getText().toString());
            }
        });
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
            }
        });
        
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateStateView();
            }
        });
    }
    
    /**
     * Option list for one menu; the adapter gets the menu id to build its choices. A tap toggles
     * the row's radio button, closes the dialog and hands the value to selectOnItemClick.
     */
    private void showVideoMenuSelect(final int index,final String menuTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.setting_select_layout, null);
        SettingsSelectAdapter adapter = new SettingsSelectAdapter(this, index);
        builder.setView(view);
        final AlertDialog dl = builder.create();
        ListView listView = (ListView)view.findViewById(R.id.settings_select_list);
        TextView titleText = (TextView)view.findViewById(R.id.menu_list_title);
        Button cancelBtn = (Button)view.findViewById(R.id.menu_list_cancel);
        titleText.setText(menuTitle);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingsSelectAdapter.ItemSelect item = (SettingsSelectAdapter.ItemSelect)view.getTag();
                RadioButton mRadioButton = item.mRadioButton;
                String param = item.param;
                // Kept so the 105 reply can store the chosen value once the camera confirms it.
                // Settings are written only on success; the reply or the wait timeout clears it.
                mParam = param;
                if (!item.mRadioButton.isChecked()) {
                    mRadioButton.setChecked(true);
                } else {
                    mRadioButton.setChecked(false);
                }
                dl.dismiss();
                selectOnItemClick(position, param);
            }
        });
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        
        dl.show();
    }

    /**
     * Yes closes both the confirmation and the settings menu, then shows the formatting wait
     * dialog before the command goes out. The EVENT_FORMAT reply or the 10-second timeout ends it.
     */
    private void showSDformatdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.item_format_dialog, null);
        builder.setView(view);
        final AlertDialog dl = builder.create();
        Button yesBtn = (Button)view.findViewById(R.id.dl_format_yes);
        Button noBtn = (Button)view.findViewById(R.id.dl_format_no);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                dl.dismiss();
                showWaitForFormat();
                mJsonProtocol.formatSd();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });

        dl.show();
    }

    /**
     * Menus with a list of values open the option dialog, and the format entry opens the
     * confirmation. Any other id does nothing here.
     */
    private void menuOnItemClick(int index ,String menuTitle) {
        switch (index) {
            case MENU_PHOTO_SIZE:
            case MENU_PHOTO_QUALITY:
            case MENU_PHOTO_STAMP:
            case MENU_VIDEO_RESOLUTION:
            case MENU_VIDEO_QUALITY:
            case MENU_VIDEO_STAMP:
            case MENU_WB:
            case MENU_ISO:
            case MENU_SHUTTER:
            case MENU_EV:
            case MENU_APERTURE:
                showVideoMenuSelect(index, menuTitle);
                break;
            case MENU_FORMAT:
                showSDformatdialog();
                break;
            default:
                break;
        }
    }
    
    /**
     * Routed by itemSelect; the position argument is not used for routing. A command goes out, and
     * the wait dialog opens, only when the value differs from the stored one. Size, quality and
     * stamp settings go through SettingsHelp; white balance and the exposure values go straight to
     * JsonProtocol.
     */
    private void selectOnItemClick(int index, String param) {
        switch (itemSelect) {
            case MENU_PHOTO_SIZE:
                if (!mSettings.getPhotoSize().equals(param)) {
                    SettingsHelp.getInstance().sendPhotoSize(mJsonProtocol, param);
                    showWait();
                }
                break;
            case MENU_PHOTO_QUALITY:
                if (!mSettings.getPhotoQuality().equals(param)) {
                    SettingsHelp.getInstance().sendPhotoQuality(mJsonProtocol, param);
                    showWait();
                }
                break;
            case MENU_PHOTO_STAMP:
                if (!mSettings.getPhotoStamp().equals(param)) {
                    SettingsHelp.getInstance().sendPhotoStamp(mJsonProtocol, param);
                    showWait();
                }
                break;
            case MENU_VIDEO_RESOLUTION:
                if (!mSettings.getVideoResolution().equals(param)) {
                    SettingsHelp.getInstance().sendVideoResolution(mJsonProtocol, param);
                    showWait();
                }
                break;
            case MENU_VIDEO_QUALITY:
                if (!mSettings.getVideoQuality().equals(param)) {
                    SettingsHelp.getInstance().sendVideoQuality(mJsonProtocol, param);
                    showWait();
                }
                break;
            case MENU_VIDEO_STAMP:
                if (!mSettings.getVideoStamp().equals(param)) {
                    SettingsHelp.getInstance().sendVideoStamp(mJsonProtocol, param);
                    showWait();
                }
                break;
            case MENU_WB:
                if (!mSettings.getWBmode().equals(param)) {
                    mJsonProtocol.setWBmode(param);
                    showWait();
                }
                break;
            case MENU_ISO:
                if (!mSettings.getISO().equals(param)) {
                    mJsonProtocol.setISO(param);
                    showWait();
                }
                break;
            case MENU_SHUTTER:
                if (!mSettings.getShutter().equals(param)) {
                    mJsonProtocol.setShutter(param);
                    showWait();
                }
                break;
            case MENU_EV:
                if (!mSettings.getEV().equals(param)) {
                    mJsonProtocol.setEV(param);
                    showWait();
                }
                break;
            case MENU_APERTURE:
                if (!mSettings.getAperture().equals(param)) {
                    mJsonProtocol.setAperture(param);
                    showWait();
                }
                break;
            default:
               break;
        }
    }

    /**
     * The 10-second WAIT_TIMEOUT is queued before the dialog shows; hideWait removes it when a
     * reply arrives first.
     */
    private void showWait() {
        mUiHandler.sendEmptyMessageDelayed(WAIT_TIMEOUT, 10000);
        this.showProgressDialog(R.string.msg_wait);
    }

    private void hideWait() {
        mUiHandler.removeMessages(WAIT_TIMEOUT);
        this.destroyProgressDialog();
    }

    /**
     * Same timeout as showWait, with the formatting message instead.
     */
    private void showWaitForFormat() {
        mUiHandler.sendEmptyMessageDelayed(WAIT_TIMEOUT, 10000);
        this.showProgressDialog(R.string.msg_formatting);
    }

    /**
     * Refused while recording. The chosen mode is stored and shown at once, but it is sent only
     * when it differs from the stored one. itemSelect is set so the reply skips the menu branch.
     */
    private void showExposureModeMenu() {
        if (inRecording) {
            showStopRecordingFirst();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = View.inflate(this, R.layout.exposure_mode_layout, null);
            builder.setTitle("");
            builder.setCancelable(true);
            builder.setView(view);
            final AlertDialog dl = builder.create();
            Window dialogWindow = dl.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.TOP | Gravity.START);
            }
            ListView exposureList = (ListView)view.findViewById(R.id.exposure_list);
            exposureList.setAdapter(new ExposureModeAdapter(mContext));
            exposureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   ExposureModeAdapter.ExposureItem item = (ExposureModeAdapter.ExposureItem)view.getTag();
                   if (!mSettings.getExposureMode().equals(item.exposureValue)) {
                       mJsonProtocol.setExposureMode(item.exposureValue);
                   }
                   dl.dismiss();
                   mSettings.setExposureMode(item.exposureValue);
                   updateExposureMode();
               }
            });
            itemSelect = MENU_EXPOSURE;
            dl.show();
        }
    }
    
    /**
     * Sets the mode icon and caches the mode in saveExposureMode. Unknown strings fall back to the
     * intelligent-auto icon. It then updates which exposure buttons are enabled.
     */
    private void updateExposureMode() {
        String exposure = mSettings.getExposureMode();
        saveExposureMode = exposure;
        switch (exposure) {
            case ("program auto"):
                exposureModeButton.setImageResource(R.drawable.btn_exposure_mode_program_auto);
                break;
            case ("shutter priority"):
                exposureModeButton.setImageResource(R.drawable.btn_exposure_mode_shutter);
                break;
            case ("aperture priority"):
                exposureModeButton.setImageResource(R.drawable.btn_exposure_mode_aperture);
                break;
            case ("manual"):
                exposureModeButton.setImageResource(R.drawable.btn_exposure_mode_manual);
                break;
            case ("auto"):
                exposureModeButton.setImageResource(R.drawable.btn_exposure_mode_intelligent_auto);
                break;
            case ("night"):
                exposureModeButton.setImageResource(R.drawable.ic_n_2);
                break;
            case ("landscape"):
                exposureModeButton.setImageResource(R.drawable.ic_l_2);
                break;
            case ("sport"):
                exposureModeButton.setImageResource(R.drawable.ic_sp_2);
                break;
            default:
                exposureModeButton.setImageResource(R.drawable.btn_exposure_mode_intelligent_auto);
                break;
        }
        updateButtonsByExposureMode();
    }
    
    /**
     * Enables the buttons each mode lets the user set: program auto and aperture priority disable
     * shutter, shutter priority disables aperture, manual disables EV, and the scene and auto
     * modes disable all four. It then asks the camera for all four values; EVENT_GET refreshes the
     * labels.
     */
    private void updateButtonsByExposureMode() {
        String exposure = mSettings.getExposureMode();
        switch (exposure) {
            case ("program auto"):
                evButton.setNormal();
                isoButton.setNormal();
                apertureButton.setNormal();
                shutterButton.setUnable();
                break;
            case ("shutter priority"):
                evButton.setNormal();
                isoButton.setNormal();
                apertureButton.setUnable();
                shutterButton.setNormal();
                break;
            case ("aperture priority"):
                evButton.setNormal();
                isoButton.setNormal();
                apertureButton.setNormal();
                shutterButton.setUnable();
                break;
            case ("manual"):
                evButton.setUnable();
                isoButton.setNormal();
                apertureButton.setNormal();
                shutterButton.setNormal();
                break;
            case ("auto"):
            case ("night"):
            case ("landscape"):
            case ("sport"):
                evButton.setUnable();
                isoButton.setUnable();
                apertureButton.setUnable();
                shutterButton.setUnable();
                break;
            default:
                evButton.setUnable();
                isoButton.setUnable();
                apertureButton.setUnable();
                shutterButton.setUnable();
                break;
        }
        mJsonProtocol.getEV();
        mJsonProtocol.getISO();
        mJsonProtocol.getAperture();
        mJsonProtocol.getShutter();
    }
    
    @Override
    public void wifiDisconnect() {
    }

    @Override
    public void wifiConnected() {
    }

    /**
     * Mode, settings, capture, gallery and exposure-mode buttons close the seekbar first. The four
     * exposure buttons instead toggle it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_mode_button:
                hideCircleSeekbar();
                camModeButtonPress();
                break;
            case R.id.settings_button:
                hideCircleSeekbar();
                settingsButtonPress();
                break;
            case R.id.capture_button:
                hideCircleSeekbar();
                captureButtonPress();
                break;
            case R.id.thumb_view:
                hideCircleSeekbar();
                startPhotoWall();
                break;
            case R.id.exposure_mode_button:
                hideCircleSeekbar();
                showExposureModeMenu();
                break;
            case R.id.ev_button:
                evButtonPress();
                break;
            case R.id.iso_button:
                isoButtonPress();
                break;
            case R.id.shutter_button:
                shutterButtonPress();
                break;
            case R.id.aperture_button:
                apertureButtonPress();
                break;
        }
    }
    
    /**
     * Ignored while a command is pending, and refused with a toast when no SD card is reported.
     * Photo mode sends takePhoto and arms the 10-second failure timer; video mode starts or stops
     * recording depending on inRecording. In both cases the stop icon and camStill hold until the
     * reply handler resets them.
     */
    private void captureButtonPress() {
        if (!camStill) {
            if (!mSettings.getCamSDstate()) {
                showToastNoCard();
            } else {
                if (mSettings.getCameraMode().equals("0")) {
                    mJsonProtocol.takePhoto();
                    startCaptureTimer();
                } else {
                    if (inRecording) {
                        mJsonProtocol.camRecordStop();
                    } else {
                        mJsonProtocol.camRecordStart();
                    }
                }
                captureButton.setImageResource(R.drawable.btn_capture_rec_stop);
                camStill = true;
            }
        }
    }
    
    private void settingsButtonPress() {
        if (inRecording) {
            showStopRecordingFirst();
        } else {
            showSettingsMenu();
        }
    }

    private void showStopRecordingFirst() {
        Toast.makeText(mContext, getResources().getString(R.string.error_please_stop_rec), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Switching modes is blocked during a pending capture or a recording.
     */
    private void camModeButtonPress() {
        if (!camStill && !inRecording) {
            showModeSelect();
        }
    }
    
    /**
     * The gallery opens only when not recording, no capture is pending and an SD card is reported.
     */
    private void startPhotoWall() {
        if (inRecording) {
            showStopRecordingFirst();
        } else {
            if (!camStill) {
                if (!mSettings.getCamSDstate()) {
                    showToastNoCard();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this,ImageGridActivity.class);
                    startActivity(intent);
                }
            }
        }
    }
    
    /**
     * Pressing EV while its seekbar is open closes it; otherwise the seekbar opens or switches to
     * EV data. The ISO and shutter handlers below follow the same pattern.
     */
    private void evButtonPress() {
        if (!evButton.isUnable()) {
            if (mCircleSeekbar.isShow()) {
                if (mCircleSeekbar.getViewTag() == TAG_EV) {
                    hideCircleSeekbar();
                } else {
                    showCircleSeekbar(TAG_EV);
                }
            } else {
                showCircleSeekbar(TAG_EV);
            }
            updateButtons();
        }
    }
    
    private void isoButtonPress() {
        if (!isoButton.isUnable()) {
            if (mCircleSeekbar.isShow()) {
                if (mCircleSeekbar.getViewTag() == TAG_ISO) {
                    hideCircleSeekbar();
                } else {
                    showCircleSeekbar(TAG_ISO);
                }
            } else {
                showCircleSeekbar(TAG_ISO);
            }
            updateButtons();
        }
    }
    
    private void shutterButtonPress() {
        if (!shutterButton.isUnable()) {
            if (mCircleSeekbar.isShow()) {
                if (mCircleSeekbar.getViewTag() == TAG_SHUTTER) {
                    hideCircleSeekbar();
                } else {
                    showCircleSeekbar(TAG_SHUTTER);
                }
            } else {
                showCircleSeekbar(TAG_SHUTTER);
            }
            updateButtons();
        }
    }
    
    /**
     * In program auto the aperture button opens the offset seekbar over the camera's option list.
     * In other modes it opens the plain aperture list.
     */
    private void apertureButtonPress() {
        if (!apertureButton.isUnable()) {
            if (saveExposureMode.contains("program auto")) {
                if (mCircleSeekbar.isShow()) {
                    if (mCircleSeekbar.getViewTag() == TAG_PROGRAM_AUTO) {
                        hideCircleSeekbar();
                    } else {
                        showCircleSeekbar(TAG_PROGRAM_AUTO);
                    }
                } else {
                    showCircleSeekbar(TAG_PROGRAM_AUTO);
                }
            } else {
                if (mCircleSeekbar.isShow()) {
                    if (mCircleSeekbar.getViewTag() == TAG_APERTURE) {
                        hideCircleSeekbar();
                    } else {
                        showCircleSeekbar(TAG_APERTURE);
                    }
                } else {
                    showCircleSeekbar(TAG_APERTURE);
                }
            }
            updateButtons();
        }
    }

    /**
     * Fills the EV format string resource with the stored EV.
     */
    private void updateEvButton() {
        evButton.setText(String.format(getResources().getString(R.string.ev_format), mSettings.getEV()));
    }

    private void updateIsoButton() {
        isoButton.setText(String.format(getResources().getString(R.string.iso_format), mSettings.getISO()));
    }

    private void updateShutterButton() {
        shutterButton.setText(mSettings.getShutter());
    }
    
    /**
     * Shows "N/A" when the adapter has no aperture list, and the first option when no aperture is
     * stored yet.
     */
    private void updateApertureButton() {
        if (circleSeekbarAdapter.getApertureData() == null) {
            apertureButton.setText("N/A");
        } else if (mSettings.getAperture().equals("")) {
            apertureButton.setText(circleSeekbarAdapter.getApertureData().get(0).toString());
        } else {
            apertureButton.setText(mSettings.getAperture());
        }
    }

    /**
     * Each enabled button is highlighted if its tag equals the seekbar's view tag, otherwise set
     * normal. The tags are the Integers set in initView, unboxed here. While the program-auto
     * seekbar is open the aperture button is highlighted, as it owns that seekbar.
     */
    private void updateButtons() {
        int len = mButtons.size();
        for (int i = 0; i < len; i++) {
            if (!mButtons.get(i).isUnable()) {
                if (mCircleSeekbar.getViewTag() == (int)mButtons.get(i).getTag()) {
                    mButtons.get(i).setSelected();
                } else {
                    mButtons.get(i).setNormal();
                }
            }
            if (mCircleSeekbar.isShow()) {
                if (mCircleSeekbar.getViewTag() == TAG_PROGRAM_AUTO) {
                    if ((int)mButtons.get(i).getTag() == TAG_APERTURE) {
                        mButtons.get(i).setSelected();
                    }
                }
            }
        }
    }
    
    /**
     * Loads the list for the tag and selects the stored value's index. If the list is missing the
     * old data stays, but the tag and visibility still change. For program auto it also fixes
     * saveApertureIndex, the base for offsets. The state saved in the adapter lets restart reopen
     * it, and the status row is hidden while the seekbar is shown.
     */
    private void showCircleSeekbar(int tag) {
        switch (tag) {
            case TAG_EV:
                if (circleSeekbarAdapter.getEvData() != null) {
                    mCircleSeekbar.setData(circleSeekbarAdapter.getEvData());
                    mCircleSeekbar.setSelected(circleSeekbarAdapter.getIndex(mSettings.getEV()));
                }
                break;
            case TAG_ISO:
                if (circleSeekbarAdapter.getIsoData() != null) {
                    mCircleSeekbar.setData(circleSeekbarAdapter.getIsoData());
                    mCircleSeekbar.setSelected(circleSeekbarAdapter.getIndex(mSettings.getISO()));
                }
                break;
            case TAG_SHUTTER:
                if (circleSeekbarAdapter.getShutterData() != null) {
                    mCircleSeekbar.setData(circleSeekbarAdapter.getShutterData());
                    mCircleSeekbar.setSelected(circleSeekbarAdapter.getIndex(mSettings.getShutter()));
                }
                break;
            case TAG_APERTURE:
                if (circleSeekbarAdapter.getApertureData() != null) {
                    mCircleSeekbar.setData(circleSeekbarAdapter.getApertureData());
                    mCircleSeekbar.setSelected(circleSeekbarAdapter.getIndex(mSettings.getAperture()));
                }
                break;
            case TAG_PROGRAM_AUTO:
                if (saveApertureList != null) {
                    mCircleSeekbar.setData(saveApertureList);
                    saveApertureIndex = MathUtil.getOffsetIndex(saveApertureList, saveApertureValue);
                    mCircleSeekbar.setSelected(saveApertureIndex);
                }
                break;
        }
        mCircleSeekbar.setViewTag(tag);
        mCircleSeekbar.setVisibility(View.VISIBLE);
        mCircleSeekbar.setShowFlag(true);
        mCircleSeekbar.refresh();
        circleSeekbarAdapter.saveState(tag, true);
        stateLayout.setVisibility(View.GONE);
    }
    
    /**
     * Tests the adapter's saved flag, not the view, and resets the tag to 0 so no button stays
     * highlighted.
     */
    private void hideCircleSeekbar() {
        if (circleSeekbarAdapter.isShow()) {
            mCircleSeekbar.setViewTag(0);
            mCircleSeekbar.setShowFlag(false);
            mCircleSeekbar.setVisibility(View.GONE);
            circleSeekbarAdapter.saveState(0, false);
            stateLayout.setVisibility(View.VISIBLE);
            updateButtons();
        }
    }
    
    /**
     * Brings the seekbar back to the state recorded in the adapter after the layout is rebuilt.
     */
    private void updateCircleSeekbar() {
        if (circleSeekbarAdapter.isShow()) {
            showCircleSeekbar(circleSeekbarAdapter.getTag());
            updateButtons();
        } else {
            hideCircleSeekbar();
        }
    }
    
    /**
     * After a set reply, moves the open seekbar to the stored value; on a failed set this snaps it
     * back. Program auto is left alone because camera-state messages reposition it.
     */
    private void updateCircleSeekbarData() {
        if (circleSeekbarAdapter.isShow()) {
            int tag = circleSeekbarAdapter.getTag();
            switch (tag) {
                case TAG_EV:
                    if (circleSeekbarAdapter.getEvData() != null) {
                        mCircleSeekbar.setSelected(circleSeekbarAdapter.getIndex(mSettings.getEV()));
                    }
                    break;
                case TAG_ISO:
                    if (circleSeekbarAdapter.getIsoData() != null) {
                        mCircleSeekbar.setSelected(circleSeekbarAdapter.getIndex(mSettings.getISO()));
                    }
                    break;
                case TAG_SHUTTER:
                    if (circleSeekbarAdapter.getShutterData() != null) {
                        mCircleSeekbar.setSelected(circleSeekbarAdapter.getIndex(mSettings.getShutter()));
                    }
                    break;
                case TAG_APERTURE:
                    if (circleSeekbarAdapter.getApertureData() != null) {
                        mCircleSeekbar.setSelected(circleSeekbarAdapter.getIndex(mSettings.getAperture()));
                    }
                    break;
                case TAG_PROGRAM_AUTO:
                    break;
            }
            mCircleSeekbar.refresh();
        }
    }

    /**
     * Seconds counted by the REC ticks since the label was shown.
     */
    private int recCount = 0;

    /**
     * Formats recCount as "REC hh:mm:ss". For example, 3725 seconds gives 1 hour, 2 minutes and 5
     * seconds, so "REC 01:02:05". Hours do not wrap, so 100 hours or more prints three digits.
     */
    private String getTimerStr() {
        StringBuilder strB = new StringBuilder();
        int second = recCount % 60;
        int min = (recCount / 60) % 60;
        int hour = (recCount / 60) / 60;
        strB.append("REC ");
        if (hour < 10) {
            strB.append("0").append(hour).append(":");
        } else {
            strB.append(hour).append(":");
        }
        if (min < 10) {
            strB.append("0").append(min).append(":");
        } else {
            strB.append(min).append(":");
        }
        if (second < 10) {
            strB.append("0").append(second);
        } else {
            strB.append(second);
        }
        return strB.toString();
    }
    
    /**
     * Resets the count and removes any pending tick before queuing a new one, so only one tick
     * chain runs.
     */
    private void showRecLabel() {
        recCount = 0;
        mUiHandler.removeMessages(UPDATE_REC_LABEL);
        mUiHandler.sendEmptyMessageDelayed(UPDATE_REC_LABEL, 1000);
        if (recordLabel != null) {
            recordLabel.setVisibility(View.VISIBLE);
            recordLabel.setText(getTimerStr());
        }
    }

    private void updateRecLabel() {
        if (recordLabel != null) {
            recordLabel.setVisibility(View.VISIBLE);
            recordLabel.setText(getTimerStr());
        }
    }
    
    /**
     * Removing the pending tick ends the once-a-second chain.
     */
    private void hideRecLabel() {
        mUiHandler.removeMessages(UPDATE_REC_LABEL);
        if (recordLabel != null) {
            recordLabel.setVisibility(View.GONE);
        }
    }
}

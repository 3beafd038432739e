/*
 * Persists camera and device settings in one private SharedPreferences file named
 * "SettingsPreference", reached through a lazily created singleton built on the application
 * context from WCApplication. Each setter puts one key and commits it at once through a single
 * shared editor, so the value is on disk before the setter returns and any later getter sees it.
 * Getters fall back to null for device and recording text, to an empty string for image tuning
 * values, to "0" for camera mode, to 0 for ints and to false for the camera SD flag. The instance
 * registers itself as a change listener and only logs the changed keys.
 */
package com.talmebex.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talmebex.opengl.WCApplication;

public class SettingsPreference implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	private static SettingsPreference mSettings = null;
	private final String LOG_TAG = "SettingsPreference";
	/**
	 * These key texts are what is written to disk; changing one makes values saved under the old
	 * text unreachable, so keep each as written even where it differs from the constant's name.
	 */
	private final String FW_VERSION = "fw_version";
	private final String BRAND = "brand";
	private final String MODEL = "model";
	private final String API_VERSION = "api_version";
	private final String APP_TYPE = "app_type";
	private final String CHIP_INFO = "chip_info";
	private final String EVENT_FOLDER = "event_folder";
	private final String MEDIA_FOLDER = "media_folder";
	private final String VIDEO_MUTE = "video_mute";
	private final String VIDEO_RESOLUTION = "video_resolution";
	private final String PHOTO_SIZE = "photo_size";
	private final String VIDEO_STAMP = "video_stamp";
	private final String PHOTO_STAMP = "photo_stamp";
	private final String MODE_SELECT = "mode_select";
	private final String VIDEO_WDR = "viedo_wdr";
	private final String SD_TOTAL = "sd_total";
	private final String SD_FREE = "sd_free";
	private final String VIDEO_QUALITY = "video_quality";
	private final String PHOTO_QUALITY = "photo_quality";
	private final String SHUTTER = "shutter";
	private final String ISO = "iso";
	private final String AE_TARGET = "ae_target";
	private final String EV = "ev";
	private final String WB_MODE = "wb_mode";
	private final String WB_R_GAIN = "wb_r_gain";
	private final String WB_B_GAIN = "wb_b_gain";
	private final String BRIGHTNESS = "brightness";
	private final String CONTRAST = "contrast";
	private final String SATURATION = "saturation";
	private final String SHARPNESS = "shappness";
	private final String GAMMA = "gamma";
	private final String FILTERING = "filtering";
	private final String APERTURE = "aperture";
	private final String HUE = "hue";
	private final String EXPOSURE_MODE = "exposure_mode";
	private final String CAMERA_MODE = "camera_mode";
	private final String CAM_SD_STATE = "sd_state";
	
	private SharedPreferences mPreference;
	/**
	 * One editor lives for the whole instance; because each setter commits right after its put, no
	 * edit stays pending between calls.
	 */
	private SharedPreferences.Editor mEditor;
	
	private SettingsPreference(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
		mPreference = context.getSharedPreferences("SettingsPreference", 0);

		// The static singleton field keeps this listener reachable, which matters because
		// SharedPreferences does not hold a strong reference to its listeners.
		mPreference.registerOnSharedPreferenceChangeListener(this);
		mEditor = mPreference.edit();
	}
	
	/**
	 * The first call reads the context from WCApplication and opens the file; every later call
	 * returns the same instance and editor.
	 */
	public static SettingsPreference getSettingsInstance() {
		if (mSettings == null) {
			mSettings = new SettingsPreference(WCApplication.getAppContext());
		}
		
		return mSettings;
	}
	
	public void setFwVersion(String version) {
		// commit writes to disk before returning; its boolean result is not checked by any setter
		// in this class.
		mEditor.putString(FW_VERSION, version);
		mEditor.commit();
	}

	public String getFwVersion() {		
		// Device and recording getters default to null, so until a value has been saved, callers
		// get null rather than an empty string.
		return mPreference.getString(FW_VERSION, null);
	}
	
	public void setBrand(String brand) {
		mEditor.putString(BRAND, brand);
		mEditor.commit();
	}
	
	public String getBrand() {
		return mPreference.getString(BRAND, null);
	}
	
	public void setModel(String model) {
		mEditor.putString(MODEL, model);
		mEditor.commit();
	}
	
	public String getModel() {
		return mPreference.getString(MODEL, null);
	}

	public void setApiVersion(String apiVersion) {
		mEditor.putString(API_VERSION, apiVersion);
		mEditor.commit();
	}
	
	public String getApiVersion() {
		return mPreference.getString(API_VERSION, null);
	}

	public void setAppType(String appType) {
		mEditor.putString(APP_TYPE, appType);
		mEditor.commit();
	}
	
	public String getAppType() {
		return mPreference.getString(APP_TYPE, null);
	}

	public void setChipInfo(String chipInfo) {
		mEditor.putString(CHIP_INFO, chipInfo);
		mEditor.commit();
	}
	
	public String getChipInfo() {
		return mPreference.getString(CHIP_INFO, null);
	}

	public void setEventFolder(String eventFolder) {
		mEditor.putString(EVENT_FOLDER, eventFolder);
		mEditor.commit();
	}
	
	public String getEventFolder() {
		return mPreference.getString(EVENT_FOLDER, null);
	}
	
	/**
	 * SettingsHelp.setDeviceInfo stores this value and immediately reads it back through
	 * getMediaFolder to set the camera SD state.
	 */
	public void setMediaFolder(String mediaFolder) {
		mEditor.putString(MEDIA_FOLDER, mediaFolder);
		mEditor.commit();
	}
	
	public String getMediaFolder() {
		return mPreference.getString(MEDIA_FOLDER, null);
	}

	public void setVideoMute(String mute) {
		mEditor.putString(VIDEO_MUTE, mute);
		mEditor.commit();
	}
	
	public String getVideoMute() {
		return mPreference.getString(VIDEO_MUTE, null);
	}
	
	/**
	 * Video resolution, quality and stamp and the three matching photo values are written by
	 * SettingsHelp.setAllCurrentSettings from positions 2 to 7 of the settings reply.
	 */
	public void setVideoResolution(String resolution) {
		mEditor.putString(VIDEO_RESOLUTION, resolution);
		mEditor.commit();
	}
	
	public String getVideoResolution() {
		return mPreference.getString(VIDEO_RESOLUTION, null);
	}
	
	public void setPhotoSize(String size) {
		mEditor.putString(PHOTO_SIZE, size);
		mEditor.commit();
	}
	
	public String getPhotoSize() {
		return mPreference.getString(PHOTO_SIZE, null);
	}

	public void setVideoStamp(String stamp) {
		mEditor.putString(VIDEO_STAMP, stamp);
		mEditor.commit();
	}
	
	public String getVideoStamp() {
		return mPreference.getString(VIDEO_STAMP, null);
	}

	public void setPhotoStamp(String stamp) {
		mEditor.putString(PHOTO_STAMP, stamp);
		mEditor.commit();
	}
	
	public String getPhotoStamp() {
		return mPreference.getString(PHOTO_STAMP, null);
	}
	
	public void setVideoQuality(String quality) {
		mEditor.putString(VIDEO_QUALITY, quality);
		mEditor.commit();
	}
	
	public String getVideoQuality() {
		return mPreference.getString(VIDEO_QUALITY, null);
	}
	
	public void setPhotoQuality(String quality) {
		mEditor.putString(PHOTO_QUALITY, quality);
		mEditor.commit();
	}
	
	public String getPhotoQuality() {
		return mPreference.getString(PHOTO_QUALITY, null);
	}
	
	public void setMode(int mode) {
		mEditor.putInt(MODE_SELECT, mode);
		mEditor.commit();
	}
	
	public int getMode() {
		// Unlike the text settings, the mode is stored as an int and reads as 0 when unset.
		return mPreference.getInt(MODE_SELECT, 0);
	}
	
	public void setVideoWDR(String wdr) {
		mEditor.putString(VIDEO_WDR, wdr);
		mEditor.commit();
	}
	
	public String getVideoWDR() {
		return mPreference.getString(VIDEO_WDR, null);
	}
	
	/**
	 * SettingsHelp.setSdSpace supplies both SD values after MathUtil.kByte2M conversion,
	 * alternating between total and free; both read 0 until set.
	 */
	public void setSdTotal(int space) {
		mEditor.putInt(SD_TOTAL, space);
		mEditor.commit();
	}
	
	public int getSdTotal() {
		return mPreference.getInt(SD_TOTAL, 0);
	}
	
	public void setSdFree(int space) {
		mEditor.putInt(SD_FREE, space);
		mEditor.commit();
	}
	
	public int getSdFree() {
		return mPreference.getInt(SD_FREE, 0);
	}	
	
	public void setShutter(String shutter) {
		mEditor.putString(SHUTTER, shutter);
		mEditor.commit();
	}
	
	public String getShutter() {
		// From here on, image tuning getters default to an empty string instead of null, so an
		// unset value can be concatenated or compared with equals without a null check.
		return mPreference.getString(SHUTTER, "");
	}	
	
	public void setISO(String iso) {
		mEditor.putString(ISO, iso);
		mEditor.commit();
	}
	
	public String getISO() {
		return mPreference.getString(ISO, "");
	}
	
	public void setAEtarget(String ae_target) {
		mEditor.putString(AE_TARGET, ae_target);
		mEditor.commit();
	}
	
	public String getAEtarget() {
		return mPreference.getString(AE_TARGET, "");
	}
	
	public void setEV(String ev) {
		mEditor.putString(EV, ev);
		mEditor.commit();
	}
	
	public String getEV() {
		return mPreference.getString(EV, "");
	}	
	
	public void setWBmode(String wbMode) {
		mEditor.putString(WB_MODE, wbMode);
		mEditor.commit();
	}
	
	public String getWBmode() {
		return mPreference.getString(WB_MODE, "");
	}
	
	public void setWBRgain(String wbRGain) {
		mEditor.putString(WB_R_GAIN, wbRGain);
		mEditor.commit();
	}
	
	public String getWBRgain() {
		return mPreference.getString(WB_R_GAIN, "");
	}	
	
	public void setWBBgain(String wbBGain) {
		mEditor.putString(WB_B_GAIN, wbBGain);
		mEditor.commit();
	}
	
	public String getWBBgain() {
		return mPreference.getString(WB_B_GAIN, "");
	}	
	
	public void setBrightness(String brightness) {
		mEditor.putString(BRIGHTNESS, brightness);
		mEditor.commit();
	}
	
	public String getBrightness() {
		return mPreference.getString(BRIGHTNESS, "");
	}
	
	public void setContrast(String contrast) {
		mEditor.putString(CONTRAST, contrast);
		mEditor.commit();
	}
	
	public String getContrast() {
		return mPreference.getString(CONTRAST, "");
	}	
	
	public void setSaturation(String saturation) {
		mEditor.putString(SATURATION, saturation);
		mEditor.commit();
	}
	
	public String getSaturation() {
		return mPreference.getString(SATURATION, "");
	}	
	
	public void setHUE(String hue) {
		mEditor.putString(HUE, hue);
		mEditor.commit();
	}
	
	public String getHUE() {
		return mPreference.getString(HUE, "");
	}
	
	public void setSharpness(String sharpness) {
		mEditor.putString(SHARPNESS, sharpness);
		mEditor.commit();
	}
	
	public String getSharpness() {
		return mPreference.getString(SHARPNESS, "");
	}

	public void setGamma(String gamma) {
		mEditor.putString(GAMMA, gamma);
		mEditor.commit();
	}
	
	public String getGamma() {
		return mPreference.getString(GAMMA, "");
	}	

	public void setFiltering(String filtering) {
		mEditor.putString(FILTERING, filtering);
		mEditor.commit();
	}
	
	public String getFiltering() {
		return mPreference.getString(FILTERING, "");
	}		
	
	public void setAperture(String aperture) {
		mEditor.putString(APERTURE, aperture);
		mEditor.commit();
	}
	
	public String getAperture() {
		return mPreference.getString(APERTURE, "");
	}	
	
	public void setExposureMode(String exposureMode) {
		mEditor.putString(EXPOSURE_MODE, exposureMode);
		mEditor.commit();
	}
	
	public String getExposureMode() {
		return mPreference.getString(EXPOSURE_MODE, "");
	}		
	
	public void setCameraMode(String cameraMode) {
		mEditor.putString(CAMERA_MODE, cameraMode);
		mEditor.commit();
	}
	
	public String getCameraMode() {
		// Camera mode is text yet defaults to "0", not to an empty string like the tuning values
		// above.
		return mPreference.getString(CAMERA_MODE, "0");
	}	
	
	/**
	 * Written by SettingsHelp.setDeviceInfo from the media folder path; reads false until it has
	 * been set.
	 */
	public void setCamSDstate(boolean state) {		
		mEditor.putBoolean(CAM_SD_STATE, state);
		mEditor.commit();
	}
	
	public boolean getCamSDstate() {		
		return mPreference.getBoolean(CAM_SD_STATE, false);
	}	
	
	/**
	 * Runs for each committed key change in this file, including the ones made by the setters
	 * above, and only logs the key.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.d(LOG_TAG, "key = " + key);
	}
}

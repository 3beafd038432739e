/*
 * Turns camera replies in JSON into saved settings and keeps, in memory, the option lists the
 * camera offers for each setting. Device info and current settings are copied into the
 * SettingsPreference singleton, with each value committed as soon as it is read. SD space replies
 * are routed by a flag that alternates between total and free. Option arrays are replaced
 * wholesale on each reply and returned as stored, and the send methods only forward a chosen value
 * to the given JsonProtocol. The constructor is public, so an instance made with new has its own
 * option arrays and space flag, separate from the one getInstance returns.
 */
package com.talmebex.storage;

import com.talmebex.util.JsonProtocol;
import com.talmebex.util.MathUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsHelp {
	private final String LOG_TAG = "SettingsHelp";
	
	private static SettingsHelp instance = null;
	
	private String[] photoSize;					//支持拍照分辨率选项;
	private String[] videoResolution;			//支持录像分辨率选项;
	private String[] videoStamp;				//支持录像时间戳选项; 
	private String[] photoStamp;				//支持拍照时间戳选项; 
	private String[] photoQuality;				//支持拍照质量选项; 
	private String[] videoQuality;				//支持录像质量选项; 
	private String[] shutters;					//支持快门选项;
	private String[] isos;						//支持ISO选项;
	private String[] evs;						//支持曝光值选项;
	private String[] apertures;					//支持光圈值选项;
	private String[] wbModes;					//支持白平衡模式;
	private String[] exposureModes = null;		//支持曝光模式; 	
	private boolean isTotal = true;				//区分空间为：空间总容量 或 剩余空间
	/**
	 * The shared preference store; every write below is committed to it at once.
	 */
	private SettingsPreference mSettings = null;
	
	public static SettingsHelp getInstance() {
		if (instance == null) {
			instance = new SettingsHelp();
		}
		
		return instance;
	}
	
	public SettingsHelp() {
		mSettings = SettingsPreference.getSettingsInstance();
	}
	
	/**
	 * Each getString throws JSONException when its key is absent, and values read before that
	 * point stay saved because each setter commits on its own.
	 */
	public void setDeviceInfo(JSONObject param) throws JSONException {
		//API version
		mSettings.setApiVersion(param.getString("api_ver"));
		
		//Device brand
		mSettings.setBrand(param.getString("brand"));
		
		//Device firmware version
		mSettings.setFwVersion(param.getString("fw_ver"));
		
		//media folder
		mSettings.setMediaFolder(param.getString("media_folder"));
		
		//model
		mSettings.setModel(param.getString("model"));
		
		// Reads back the media folder just committed; the camera SD state flag is true only when
		// that path contains "/tmp/fuse_d/".
		if ( mSettings.getMediaFolder().contains("/tmp/fuse_d/") ) {
			mSettings.setCamSDstate(true);
		} else {
			mSettings.setCamSDstate(false);
		}
	}
	
	/**
	 * Reads by fixed position: objects 2 to 7 must each hold the key read below, and objects 0 and
	 * 1 are never read. A shorter array or a missing key throws JSONException after the earlier
	 * values have already been saved.
	 */
	public void setAllCurrentSettings(JSONArray params) throws JSONException {
		//video resolution
		String resolution = params.getJSONObject(2).getString("video_resolution");		
		mSettings.setVideoResolution(resolution);
		
		//Video quality
		String video_quality = params.getJSONObject(3).getString("video_quality");
		mSettings.setVideoQuality(video_quality);
		
		//video stamp
		String video_stamp = params.getJSONObject(4).getString("video_stamp");
		mSettings.setVideoStamp(video_stamp);
		
		//photo size
		String size = params.getJSONObject(5).getString("photo_size");
		mSettings.setPhotoSize(size);

		//Photo quality
		String photo_quality = params.getJSONObject(6).getString("photo_quality");
		mSettings.setPhotoQuality(photo_quality);
		
		//photo stamp
		String photo_stamp = params.getJSONObject(7).getString("photo_stamp");
		mSettings.setPhotoStamp(photo_stamp);
	}
	
	/**
	 * The space replies come in pairs, total then free, so the flag alternates between them.
	 */
	public void setSdSpace(JSONObject returnMSG) throws JSONException {
		// Example: the first reply after start goes to the total and clears the flag, and the next
		// goes to free and sets it again; one missing or extra reply swaps which key every later
		// value lands in. getInt throws if "param" is absent or not a number.
		int space = returnMSG.getInt("param");
		int result = MathUtil.kByte2M(space);
		
		if ( isTotal ) {
			mSettings.setSdTotal(result);
			isTotal = false;
		} else {
			mSettings.setSdFree(result);
			isTotal = true;
		}
	}
	
	public void setPhotoSizeOptions(JSONArray params) throws JSONException {
		int len = params.length();
		// The new array is assigned before it is filled, so a JSONException on any element leaves
		// a partly filled array, with nulls from the failing index on, in place; every other
		// option setter here works the same way.
		photoSize = new String[len];
		
		for (int i = 0; i < len; i++) {
			photoSize[i] = params.getString(i);
		}
	}
	
	public String[] getPhotoSizeOptions() {
		// Returns the stored array itself, or null until the matching setter has run; a caller
		// that changes its elements changes the kept options.
		return (photoSize != null) ? photoSize : null; 
	}
	
	public void setVideoResolutionOptions(JSONArray params) throws JSONException {
		int len = params.length();
		videoResolution = new String[len];
		
		for (int i = 0; i < len; i++) {
			videoResolution[i] = params.getString(i);
		}
	}
	
	public String[] getVideoResolutionOptions() {
		return (videoResolution != null) ? videoResolution : null; 
	}
	
	public void setVideoStampOptions(JSONArray params) throws JSONException {
		int len = params.length();
		videoStamp = new String[len];
		
		for (int i = 0; i < len; i++) {
			videoStamp[i] = params.getString(i);
		}
	}
	
	public String[] getVideoStampOptions() {
		return (videoStamp != null) ? videoStamp : null; 
	}
	
	public void setPhotoStampOptions(JSONArray params) throws JSONException {
		int len = params.length();
		photoStamp = new String[len];
		
		for (int i = 0; i < len; i++) {
			photoStamp[i] = params.getString(i);
		}
	}
	
	public String[] getPhotoStampOptions() {
		return (photoStamp != null) ? photoStamp : null; 
	}
	
	public void setPhotoQualityOptions(JSONArray params) throws JSONException {
		int len = params.length();
		photoQuality = new String[len];
		
		for (int i = 0; i < len; i++) {
			photoQuality[i] = params.getString(i);
		}
	}
	
	public String[] getPhotoQualityOptions() {
		return (photoQuality != null) ? photoQuality : null; 
	}
	
	public void setVideoQualityOptions(JSONArray params) throws JSONException {
		int len = params.length();
		videoQuality = new String[len];
		
		for (int i = 0; i < len; i++) {
			videoQuality[i] = params.getString(i);
		}
	}
	
	public String[] getVideoQualityOptions() {
		return (videoQuality != null) ? videoQuality : null; 
	}
	
	public void setShutterOptions(JSONArray params) throws JSONException {
		int len = params.length();
		shutters = new String[len];
		
		for (int i = 0; i < len; i++) {
			shutters[i] = params.getString(i);
		}
	}
	
	public String[] getShutterOptions() {
		return (shutters != null) ? shutters : null; 
	}
	
	public void setIsoOptions(JSONArray params) throws JSONException {
		int len = params.length();
		isos = new String[len];
		
		for (int i = 0; i < len; i++) {
			isos[i] = params.getString(i);
		}
	}
	
	public String[] getIsoOptions() {
		return (isos != null) ? isos : null; 
	}

	public void setEvOptions(JSONArray params) throws JSONException {
		int len = params.length();
		evs = new String[len];
		
		for (int i = 0; i < len; i++) {
			evs[i] = params.getString(i);
		}
	}
	
	public String[] getEvOptions() {
		return (evs != null) ? evs : null; 
	}
	
	public void setApertureOptions(JSONArray params) throws JSONException {
		int len = params.length();
		apertures = new String[len];
		
		for (int i = 0; i < len; i++) {
			apertures[i] = params.getString(i);
		}
	}
	
	public String[] getApertureOptions() {
		return (apertures != null) ? apertures : null; 
	}
	
	public void setWBmodeOptions(JSONArray params) throws JSONException {
		int len = params.length();
		wbModes = new String[len];
		
		for (int i = 0; i < len; i++) {
			wbModes[i] = params.getString(i);
		}
	}
	
	public String[] getWBmodeOptions() {
		return (wbModes != null) ? wbModes : null; 
	}
	
	public void setExposureModeOptions(JSONArray params) throws JSONException {
		int len = params.length();
		exposureModes = new String[len];
		
		for (int i = 0; i < len; i++) {
			exposureModes[i] = params.getString(i);
		}
	}
	
	public String[] getExposureModeOptions() {
		return (exposureModes != null) ? exposureModes : null; 
	}
	
	/*
	 * Send setting changes to the camera
	 */
	public void sendPhotoSize(JsonProtocol json, String msg) {
		// Nothing is checked or stored here; msg goes to the protocol unchanged, as in the other
		// send methods.
		json.setPhotoSize(msg);
	}
	
	public void sendPhotoQuality(JsonProtocol json, String msg) {
		json.setPhotoQuality(msg);
	}
	
	public void sendPhotoStamp(JsonProtocol json, String msg) {
		json.setPhotoStamp(msg);
	}
	
	public void sendVideoResolution(JsonProtocol json, String msg) {
		json.setVideoResolution(msg);
	}
	
	public void sendVideoQuality(JsonProtocol json, String msg) {
		json.setVideoQuality(msg);
	}
	
	public void sendVideoStamp(JsonProtocol json, String msg) {
		json.setVideoStamp(msg);
	}
	
	/**
	 * Any positive pos turns the microphone off, and zero or negative turns it on: pos 1 sends
	 * off, pos 0 sends on.
	 */
	public void sendMicroPhone(JsonProtocol json, int pos) {
		if (pos > 0) {
			json.setMicroPhoneOff();
		} else {
			json.setMicroPhoneOn();
		}
	}
}

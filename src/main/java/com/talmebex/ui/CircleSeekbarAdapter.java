/*
 * Turns option arrays from the shared SettingsHelp instance into string lists for a circular
 * selector, and keeps the most recently loaded list so later index and value lookups refer to it.
 * Each get...Data call replaces that list, so getIndex and getValueByIndex answer for whichever
 * setting was loaded last. The class also records which selector, identified by one of the tag
 * constants, is showing and whether it is visible.
 */
package com.talmebex.ui;

import com.talmebex.storage.SettingsHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 封装圆形选择条的数据
 * 
 */
public class CircleSeekbarAdapter {
	// 曝光
	public static final int TAG_EV = 1;
	// 感光度
	public static final int TAG_ISO = 2;
	// 快门
	public static final int TAG_SHUTTER = 3;
	// 光圈
	public static final int TAG_APERTURE = 4;
	// 程序自动
	public static final int TAG_PROGRAM_AUTO = 5;

	/**
	 * Created on the first getInstance call and shared from then on.
	 */
	private static CircleSeekbarAdapter instance = null;

	/**
	 * Holds the list from the latest data call that found options; it is set to null when
	 * SettingsHelp returns an empty array, because the converters return null for length zero.
	 */
	private List<String> mList = null;
	private int viewTag = 0;
	private boolean isShow = false;

	public static CircleSeekbarAdapter getInstance() {
		if (instance == null) {
			instance = new CircleSeekbarAdapter();
		}
		return instance;
	}

	public List getEvData() {
		if (SettingsHelp.getInstance().getEvOptions() == null) {
			// Returning null here leaves mList unchanged, so lookups still use the previously
			// loaded list.
			return null;
		}
		mList = convertList(SettingsHelp.getInstance().getEvOptions());
		return mList;
	}

	public List getIsoData() {
		if (SettingsHelp.getInstance().getIsoOptions() == null) {
			return null;
		}
		mList = convertList(SettingsHelp.getInstance().getIsoOptions());
		return mList;
	}

	public List getShutterData() {
		if (SettingsHelp.getInstance().getShutterOptions() == null) {
			return null;
		}
		// Shutter options come out reversed: {"a","b","c"} becomes [c, b, a], so positions count
		// from the array's end.
		mList = convertListByDec(SettingsHelp.getInstance().getShutterOptions());
		return mList;
	}

	public List getApertureData() {
		if (SettingsHelp.getInstance().getApertureOptions() == null) {
			return null;
		}
		mList = convertList(SettingsHelp.getInstance().getApertureOptions());
		return mList;
	}

	/**
	 * Linear search by equals; the result is 0 both for a match at position 0 and when there is no
	 * match or no list.
	 */
	public int getIndex(String data) {
		int ret = 0;
		if (mList != null && mList.size() > 0) {
			int len = mList.size();
			for (int i = 0; i < len; i++) {
				if (mList.get(i).equals(data)) {
					ret = i;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Yields null when no list is loaded or when index is not less than the list size.
	 */
	public String getValueByIndex(int index) {
		String value = null;
		if (mList != null) {
			int len = mList.size();
			if (len > 0 && index < len) {
				value = mList.get(index);
			}
		}

		return value;
	}

	public void saveState(int tag, boolean isShow) {
		this.viewTag = tag;
		this.isShow = isShow;
	}

	public int getTag() {
		return this.viewTag;
	}

	public boolean isShow() {
		return this.isShow;
	}

	private List<String> convertList(String[] data) {
		List<String> list = null;
		if (data != null) {
			int len = data.length;
			if (len > 0) {
				list = new ArrayList<String>();
				for (int i = 0; i < len; i++) {
					list.add(data[i]);
				}
			}
		}

		return list;
	}

	private List<String> convertListByDec(String[] data) {
		List<String> list = null;
		if (data != null) {
			int len = data.length;
			if (len > 0) {
				list = new ArrayList<String>();
				for (int i = 0; i < len; i++) {
					list.add(data[len - 1 - i]);
				}
			}
		}

		return list;
	}
}

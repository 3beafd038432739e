/*
 * Fans app events out to every registered Handler. Each event is an int code from the constants
 * below plus an optional Bundle. callback posts a separate Message to each registered handler, so
 * every receiver processes the event later on its own Looper thread, not inside the caller.
 * Registration keeps insertion order and ignores duplicates.
 */
package com.talmebex.wificam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class EventManager {
	public static final int BATTERY_25 = 1;
	public static final int BATTERY_50 = 2;
	public static final int BATTERY_75 = 3;
	public static final int BATTERY_FULL = 4;
	public static final int BATTERY_LOW = 0;
	public static final int EVENT_CAM_STATE = 119;
	public static final int EVENT_CAPTURE = 116;
	public static final int EVENT_CAPTURE_DONE = 118;
	public static final int EVENT_CONNECT = 101;
	public static final int EVENT_CONNECT_FAIL = 134;
	public static final int EVENT_DEL_FILE = 114;
	public static final int EVENT_DISCONNECTED = 121;
	public static final int EVENT_DOWNLOAD_CANCEL = 130;
	public static final int EVENT_DOWNLOAD_CANCEL_FAIL = 131;
	public static final int EVENT_DOWNLOAD_FILE = 110;
	public static final int EVENT_DOWNLOAD_PROGRESS = 111;
	public static final int EVENT_DOWNLOAD_START = 129;
	public static final int EVENT_ENTER_DIRECTORY = 124;
	public static final int EVENT_FILE_LIST = 103;
	public static final int EVENT_FOCUS_DONE = 113;
	public static final int EVENT_FOCUS_FAIL = 115;
	public static final int EVENT_FORMAT = 123;
	public static final int EVENT_GET = 132;
	public static final int EVENT_INIT = 104;
	public static final int EVENT_ISCONNECTED = 120;
	public static final int EVENT_MEDIAINFO = 112;
	public static final int EVENT_NOFILE = 122;
	public static final int EVENT_SET = 105;
	public static final int EVENT_START_REC = 108;
	public static final int EVENT_STOP_REC = 109;
	public static final int EVENT_TAKE_PIC = 106;
	public static final int EVENT_THUMB = 102;
	public static final int EVENT_TIMEOUT = 117;
	public static final int EVENT_UPDATE_APP = 107;
	public static final int EVENT_VF_START = 128;
	public static final int EVENT_VF_STOP = 127;
	public static final int EVENT_WORK_DIRECTORY = 125;
	public static final int EVENT_WORK_DIRECTORY_NOT_FOUND = 126;

	private final String TAG = "EventManager";
	/**
	 * Registered receivers in the order they were added; the singleton holds them until
	 * removeHandler or removeAll, so an activity's handler stays reachable until it is removed.
	 */
	private ArrayList<Handler> mEventHandler;
	private static EventManager mInstance = null;

	private EventManager() {
		mEventHandler = new ArrayList<Handler>();
	}

	public static EventManager getInstance() {
		if (mInstance == null) {
			mInstance = new EventManager();
		}
		return mInstance;
	}

	public void addHandler(Handler handler) {
		// Adding the same Handler twice leaves a single entry, so it receives each event only
		// once.
		if (!mEventHandler.contains(handler)) {
			mEventHandler.add(handler);
		}
	}

	public void removeHandler(Handler handler) {
		 mEventHandler.remove(handler);
	}

	public void removeAll() {
		mEventHandler.clear();
	}

	public void callback(int event, Bundle bundle) {

		for (int i = 0; i < mEventHandler.size(); i++) {
			// A fresh Message is needed for each handler because a Message that is already queued
			// cannot be sent again. All the messages share the same Bundle object, so a receiver
			// that changes it affects the others. When no handler is registered, the event is
			// dropped.
			Message msg = Message.obtain();
			msg.setData(bundle);
			msg.what = event;
			mEventHandler.get(i).sendMessage(msg);
		}
	}

}

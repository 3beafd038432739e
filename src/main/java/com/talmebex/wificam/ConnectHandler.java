/*
 * Runs one camera connection attempt at a time and keeps its state, using the events that
 * EventManager delivers. tryToConnect asks JsonProtocol to connect and starts a 10 second
 * watchdog. EVENT_CONNECT with a true "state" triggers device init. EVENT_INIT with a true "state"
 * marks the link connected and broadcasts EVENT_ISCONNECTED. A failed connect or init, an
 * EVENT_TIMEOUT, or the watchdog firing clears the flags, broadcasts EVENT_DISCONNECTED and
 * releases the protocol. The three flags are read and written only on the Handler's thread and by
 * direct calls to the public methods.
 */
package com.talmebex.wificam;

import static com.talmebex.wificam.EventManager.EVENT_CONNECT;
import static com.talmebex.wificam.EventManager.EVENT_CONNECT_FAIL;
import static com.talmebex.wificam.EventManager.EVENT_DISCONNECTED;
import static com.talmebex.wificam.EventManager.EVENT_INIT;
import static com.talmebex.wificam.EventManager.EVENT_ISCONNECTED;
import static com.talmebex.wificam.EventManager.EVENT_TIMEOUT;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmebex.util.JsonProtocol;

public class ConnectHandler {

	private final String LOG_TAG = "ConnectHandler";
	private static ConnectHandler instance = null;
	private JsonProtocol mJsonProtocol;
	private boolean isConnected = false, isTimeout = false, isTryConnect = false;

	private ConnectHandler() {

		mJsonProtocol = JsonProtocol.getJsonProtocolInstance();
		// Instance field initializers run before the constructor body, so connectHandler is
		// already built here even though it is declared further down.
		EventManager.getInstance().addHandler(connectHandler);
	}

	public static ConnectHandler getInstance() {
		if (instance == null) {
			instance = new ConnectHandler();
		}
		return instance;
	}

	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * isTryConnect blocks overlapping attempts. It stays true after success and is cleared only by
	 * disconnect, a failed connect or init, or a timeout.
	 */
	public void tryToConnect() {
		if (!isTryConnect) {
			isTimeout = false;
			mJsonProtocol.connectServer();
			isTryConnect = true;
			// This is a 10 s watchdog. A successful EVENT_INIT cancels it, as does every other end
			// of the attempt, so it cannot fire during a later one.
			connectHandler.sendEmptyMessageDelayed(TRY_CONNECT_TIMEOUT, 10000);
		}
	}

	public void disconnect() {
		isTimeout = false;
		isTryConnect = false;
		isConnected = false;
		connectHandler.removeMessages(TRY_CONNECT_TIMEOUT);
		mJsonProtocol.stopCamSession();
		mJsonProtocol.release();
	}

	private final int RETRY_CONNECT = 601;
	private final int TRY_CONNECT_TIMEOUT = 602;

	public void retryConnect() {
		connectHandler.sendEmptyMessage(RETRY_CONNECT);
	}

	/**
	 * Handler(Callback) binds to the Looper of the thread that first calls getInstance, so that
	 * thread must have a Looper and every event below runs on it. Because this handler is
	 * registered with EventManager, it also receives EVENT_DISCONNECTED and EVENT_ISCONNECTED,
	 * which it sends itself; neither is a case here, so they are ignored.
	 */
	private Handler connectHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle b = msg.getData();
			boolean state = false;
			if (b != null) {
				// A message with no Bundle, or without the "state" key, counts as a failure
				// (false).
				state = b.getBoolean("state");
			}
			switch (msg.what) {
			case EVENT_CONNECT:
				if (state) {
					// When the link is already up, a repeated successful EVENT_CONNECT only logs
					// and does not init the device or start the live timer a second time.
					if (!isConnected) {
						mJsonProtocol.deviceInit();
						mJsonProtocol.startLiveTimer();
					}
					Log.d(LOG_TAG, "device init");
				} else {
					Log.d(LOG_TAG, "device connect fail");
					isTryConnect = false;
					connectHandler.removeMessages(TRY_CONNECT_TIMEOUT);
					EventManager.getInstance().callback(EVENT_DISCONNECTED,
							null);
					mJsonProtocol.release();
				}
				break;
			case EVENT_INIT:
				Log.d(LOG_TAG, "EVENT_INIT");
				// Once a timeout has set isTimeout, an EVENT_INIT that arrives late is dropped, so
				// a slow reply cannot mark the link connected. The flag is cleared again only by
				// the next tryToConnect or by disconnect.
				if (!isTimeout) {
					if (state) {
						isConnected = true;
						connectHandler.removeMessages(TRY_CONNECT_TIMEOUT);
						EventManager.getInstance().callback(EVENT_ISCONNECTED,
								null);
					} else {
						EventManager.getInstance().callback(EVENT_DISCONNECTED,
								null);
						isTryConnect = false;
						connectHandler.removeMessages(TRY_CONNECT_TIMEOUT);
						mJsonProtocol.release();
					}
				}
				break;
			case EVENT_TIMEOUT:
				isTimeout = true;
				isConnected = false;
				isTryConnect = false;
				connectHandler.removeMessages(TRY_CONNECT_TIMEOUT);
				EventManager.getInstance().callback(EVENT_DISCONNECTED, null);
				// Only a timeout reported by the protocol closes every activity; the local
				// watchdog below leaves activities open.
				MyAppManager.getInstance().finishAllActivity();
				mJsonProtocol.release();
				break;
			case EVENT_CONNECT_FAIL:
				Log.e(LOG_TAG, "EVENT_CONNECT_FAIL");
				break;
			// The watchdog has fired with no EVENT_INIT success, failure or timeout in the 10
			// seconds. It ends the attempt the same way a protocol timeout does, but does not
			// finish activities.
			case TRY_CONNECT_TIMEOUT:
				isTimeout = true;
				isConnected = false;
				isTryConnect = false;
				EventManager.getInstance().callback(EVENT_DISCONNECTED, null);
				mJsonProtocol.release();
				break;
			}
			// Returning false also lets the Handler's own handleMessage run, which is a no-op for
			// a plain Handler.
			return false;
		}
	});
}

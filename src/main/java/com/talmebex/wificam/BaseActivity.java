/*
 * Gives the app's activities one shared reaction to network events plus shared dialog and toast
 * helpers. From onCreate until onDestroy each instance listens for screen-on, Wi-Fi state and
 * network state broadcasts. It turns them into calls to the abstract wifiDisconnect and
 * wifiConnected, which each subclass must implement. The message and progress dialogs take a
 * string resource id, resolve it, and pass the text as the fragment tag when showing the dialog.
 * At most one progress dialog is tracked at a time.
 */
package com.talmebex.wificam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import com.talmebex.ui.MessageDialog;
import com.talmebex.ui.WaitDialog;

public abstract class BaseActivity extends Activity {

	private final String LOG_TAG = "BaseActivity";
	/**
	 * The one progress dialog this activity tracks, or null when none is showing;
	 * showProgressDialog and destroyProgressDialog both dismiss it and reset it to null.
	 */
	private WaitDialog waitDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroy, so each instance holds
		// exactly one registration for its whole lifetime; moving either call to a different
		// lifecycle pair would leak the receiver or unregister it twice.
		registermBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private void registermBroadcast() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(mBroadcastReceiver, mIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Turning the screen on is handled the same as losing the network, so the subclass
			// runs its disconnect handling every time the display wakes.
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				wifiDisconnect();

			} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				int wifistate = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE, 0);
				switch (wifistate) {
				case WifiManager.WIFI_STATE_DISABLED:
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					break;
				}

			} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo networkInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Only the DISCONNECTED and CONNECTED states reach the subclass; transitional
				// states such as CONNECTING fall through and are ignored.
				if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
					wifiDisconnect();

				} else if (networkInfo.getState().equals(
						NetworkInfo.State.CONNECTED)) {
					wifiConnected();
				}
			}

		}
	};

	public abstract void wifiDisconnect();

	public abstract void wifiConnected();

	public void showSingleMessDialog(int mess) {
		MessageDialog mMessageDialog = new MessageDialog();
		String reason = getResources().getString(mess);
		mMessageDialog.show(getFragmentManager(), reason);
	}

	public void showProgressDialog(int mess) {
		// Any progress dialog already shown is dismissed first, so calling this twice leaves only
		// the newer dialog on screen and held in waitDialog.
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
		waitDialog = new WaitDialog();
		String reason = getResources().getString(mess);
		waitDialog.show(getFragmentManager(), reason);
	}

	public void showErrorWifiNotOpen() {
		showSingleMessDialog(R.string.error_wifi_not_open);
	}

	public void showErrorWifiNotConnect() {
		showSingleMessDialog(R.string.error_wifi_not_connect_cam);
	}

	public void showErrorDisconnect() {
		showSingleMessDialog(R.string.error_wifi_disconnect);
	}

	public void showToastNoCard() {
		Toast.makeText(BaseActivity.this, R.string.error_no_sd,
				Toast.LENGTH_LONG).show();
	}

	public void showToastFormatFail() {
		Toast.makeText(BaseActivity.this, R.string.error_format,
				Toast.LENGTH_LONG).show();
	}

	public void showToastFormatSuccess() {
		Toast.makeText(BaseActivity.this, R.string.msg_format,
				Toast.LENGTH_LONG).show();
	}

	public void showToastNotConnect() {
		Toast.makeText(BaseActivity.this, R.string.error_wifi_not_connect_cam,
				Toast.LENGTH_LONG).show();
	}

	public void showFileBussy() {
		Toast.makeText(BaseActivity.this, R.string.msg_file_bussy,
				Toast.LENGTH_LONG).show();
	}

	public void showSysBussy() {
		Toast.makeText(BaseActivity.this, R.string.msg_sys_bussy,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Calling this when no progress dialog is shown does nothing, so it can be called repeatedly.
	 */
	public void destroyProgressDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

}

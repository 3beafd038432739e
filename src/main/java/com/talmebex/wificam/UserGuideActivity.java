/*
 * Shows the bundled user guide page from the app's assets in a WebView. It closes when the system
 * back button or the on-screen back label is pressed. The activity adds itself to MyAppManager on
 * create and calls finishActivity on itself on destroy.
 */
package com.talmebex.wificam;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Locale;

public class UserGuideActivity extends BaseActivity implements View.OnClickListener {

	private final String LOG_TAG = "UserGuideActivity";

	private WebView mWebView;
	private TextView btn_back;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_userguide);

		mWebView = (WebView) findViewById(R.id.user_guide_web);
		btn_back = (TextView) findViewById(R.id.user_guide_back);
		Locale locale;
        // API 24 (Nougat) replaced the single locale field with a list; the first entry is the
        // user's primary locale.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
		String language = locale.getLanguage() + "-" + locale.getCountry();

		mWebView.loadUrl("file:///android_asset/cn1/YN43Cam_UserGuide_cn.htm");
		// setInitialScale takes a percentage, so 200 opens the page at twice its normal size.
		mWebView.setInitialScale(200);
		btn_back.setOnClickListener(this);
		MyAppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyAppManager.getInstance().finishActivity(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_guide_back:{
			// Routes the label tap through onBackPressed so both ways of leaving run the same
			// code.
			this.onBackPressed();
			break;
		}
		default:
			break;

		}

	}

	@Override
	public void wifiConnected() {
	}

	@Override
	public void wifiDisconnect() {
	}

}

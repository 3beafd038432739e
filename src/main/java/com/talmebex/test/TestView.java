/*
 * Shows the videoplay_control layout in a bare activity that finishes itself whenever it is
 * paused, so it never resumes from the background.
 */
package com.talmebex.test;

import android.app.Activity;
import android.os.Bundle;

import com.talmebex.wificam.R;

public class TestView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplay_control);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.finish();
	}

}

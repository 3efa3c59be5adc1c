package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quicksdk.apiadapter.kuaihaiyou.ActivityAdapter;

/**
 * Stand-in for QuickSDK's splash (no registry serves QuickSDK): a plain view filled with
 * getBackgroundColor(), then onSplashStop().
 */
public abstract class QuickSdkSplashActivity extends Activity {
	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		ActivityAdapter.init(getApplicationContext());
		onSplashStop();
	}
}

package com.quicksdk.apiadapter.kuaihaiyou;

import android.content.Context;

/**
 * Stand-in for QuickSDK's channel adapter (no registry serves QuickSDK): finds the app's
 * resources by name and type through the context that the splash hands it.
 */
public class ActivityAdapter {
	private static Context context = null;

	public static void init(Context appContext) {
		context = appContext;
	}

	public static int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

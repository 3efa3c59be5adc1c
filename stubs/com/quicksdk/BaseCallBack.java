package com.quicksdk;

/**
 * Stand-in for QuickSDK's callback (no registry serves QuickSDK): only what the app calls.
 */
public interface BaseCallBack {
	void onSuccess(Object... objects);

	void onFailed(Object... objects);
}

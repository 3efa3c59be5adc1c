/*
 * Shows a white QuickSdk splash screen and, once it stops, gates entry to MainActivity on the two
 * storage permissions from Android M upward. If the permissions are missing, the SDK privacy
 * prompt comes first and its success callback triggers the permission request; the answer arrives
 * in onRequestPermissionsResult. A full grant starts the game after a 3000 ms delay. A denial
 * opens a non-cancelable dialog that either opens the app settings page, whose return is rechecked
 * in onActivityResult, or asks for the permissions again. The static s_activity, set in
 * onSplashStop, is the instance that these callbacks act on.
 */
package com.zalrilin.fytx2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;
import com.zalrilin.lib.SFPermissionHelper;
import com.zalrilin.lib.SFResourceUtils;

public class SplashActivity extends QuickSdkSplashActivity {
	private static final String TAG = SplashActivity.class.getSimpleName();
	private static int permissionRequestCode = 10000;//权限申请自定义码
	private static SplashActivity s_activity = null;
	/**
	 * Delay in milliseconds that startGame waits before entering the game; it applies only after a
	 * grant, not on the direct path at the end of onSplashStop.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000;// 延迟三秒

	/**
	 * Passed as one set to every isAllGranted and requestPermissions call in this class.
	 */
	private String[] needPermissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	private AlertDialog dialog;

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		// Stored so that the permission result and dialog callbacks reach this instance's private
		// methods.
		s_activity = this;
		// The helper is initialised with this activity before any of its check or request calls in
		// this class.
		SFPermissionHelper.getInstance().init(this);
		// 判断权限是否已经授予
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!SFPermissionHelper.getInstance().isAllGranted(needPermissions)) {
				// Permissions are requested only after the privacy prompt reports success;
				// onFailed does nothing, so the splash stays up.
				Sdk.getInstance().showPrivace(this, new BaseCallBack() {
					@Override
					public void onSuccess(Object... objects) {
						SFPermissionHelper.getInstance().requestPermissions(needPermissions);
					}

					@Override
					public void onFailed(Object... objects) {

					}
				});
				// Returning here keeps enterGame from running until the permission flow ends in
				// startGame.
				return;
			}
		}
		// Reached below Android M or when every permission is already granted, so the game is
		// entered without the splash delay.
		enterGame();
	}

	// 进入游戏
	private void enterGame() {

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so back does not return to it.
		finish();
	}

	private void startGame() {

		// Runs enterGame once after SPLASH_DISPLAY_LENGTH, which is 3000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				enterGame();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	// 退出游戏
	private void exitGame() {

		finish();
		System.exit(0);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.d(TAG, "===>>> onRequestPermissionsResult()-length:" + permissions.length);
		// Results for other request codes are ignored after the super call.
		if (requestCode == SFPermissionHelper.permissionRequestCode) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean allGranted = true;
				for (int i = 0; i < permissions.length; i++) {
					int grantResult = grantResults[i];
					Log.d(TAG, "===>>> onRequestPermissionsResult():" + permissions[i] + "：" + grantResult);
					// One denial makes the result false for good: grants {GRANTED, DENIED} give
					// true, then false. Empty arrays leave it true, which leads to startGame.
					allGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
				}
				Log.d(TAG, "===>>> onRequestPermissionsResult()-allGranted:" + allGranted);
				if (!allGranted) {
					Log.d(TAG, "===>>> onRequestPermissionsResult()-showDialogTipUserGoToAppSetting");
					s_activity.showDialogTipUserGoToAppSetting();
				} else {
					Log.d(TAG, "===>>> onRequestPermissionsResult()-sdkInit");
					s_activity.startGame();
				}
			}
		}
	}

	private void showDialogTipUserGoToAppSetting() {
		int titleId = SFResourceUtils.getStringId(this, "permission_check_missing_title");
		int messageId = SFResourceUtils.getStringId(this, "permission_check_guide_path");
		int positiveId = SFResourceUtils.getStringId(this, "text_button_setting");
		int negtiveId = SFResourceUtils.getStringId(this, "text_button_cancel");
		// Because the dialog cannot be cancelled, the user must pick one of two paths. The
		// positive button leads to the settings page and onActivityResult. The negative button
		// leads to a new request and onRequestPermissionsResult.
		dialog = new AlertDialog.Builder(this).setTitle(titleId).setMessage(messageId).setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//若用户未开启权限，则引导用户到应用设置页面开启
				dialog.dismiss();
				s_activity.goToAppSetting();
			}
		}).setNegativeButton(negtiveId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				s_activity._requestPermissions();
			}
		}).setCancelable(false).show();
	}

	private void _requestPermissions() {
		// A request is made only if some permission is still missing.
		if (!SFPermissionHelper.getInstance().isAllGranted(needPermissions)) {
			SFPermissionHelper.getInstance().requestPermissions(needPermissions);
		}
	}

	private void goToAppSetting() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		// The helper's code lets onActivityResult recognise the return from the settings page.
		startActivityForResult(intent, SFPermissionHelper.permissionRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SFPermissionHelper.permissionRequestCode) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The grant state is read again instead of using resultCode. While anything is
				// still missing, the dialog reappears, so the loop ends only with a full grant.
				boolean res = SFPermissionHelper.getInstance().isAllGranted(needPermissions);
				Log.d(TAG, "********************************* onActivityResult() res" + res);
				if (!res) {
					Log.d(TAG, "********************************* onActivityResult() showDialogTipUserGoToAppSetting" + res);
					showDialogTipUserGoToAppSetting();
				} else {
					startGame();
				}
			}
		}
	}

}

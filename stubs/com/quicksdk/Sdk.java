package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for QuickSDK's Sdk (no registry serves QuickSDK): a plain privacy prompt that can't be
 * cancelled; agree calls onSuccess(), refuse onFailed().
 */
public class Sdk {
	private static Sdk s_instance = null;

	public static Sdk getInstance() {
		if (s_instance == null)
			s_instance = new Sdk();
		return s_instance;
	}

	public void showPrivace(Activity activity, final BaseCallBack callBack) {
		new AlertDialog.Builder(activity).setTitle("隐私政策").setMessage("请阅读并同意隐私政策后进入游戏。")
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onSuccess();
					}
				}).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onFailed();
					}
				}).setCancelable(false).show();
	}
}

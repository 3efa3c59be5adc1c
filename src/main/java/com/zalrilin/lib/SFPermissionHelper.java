/*
 * Keeps one shared instance that remembers an activity, asks it whether every given permission is
 * granted, and requests them under code 10000 when not. init must run before isAllGranted or
 * requestPermissions, because both call through the stored activity.
 */
package com.zalrilin.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

public class SFPermissionHelper {
	public static int permissionRequestCode = 10000;//权限申请自定义码
	private static SFPermissionHelper s_instance = null;
	private Activity activity = null;

	public static SFPermissionHelper getInstance(){
		if(s_instance == null)
			s_instance = new SFPermissionHelper();
		return s_instance;
	}

	public void init(Activity activity){
		this.activity = activity;
	}

	/**
	 * 权限是否已全部授予
	 */
	public boolean isAllGranted(String[] permissions){
		// An empty array skips the loop and returns true.
		for(String permission:permissions){
			if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	public void requestPermissions(String[] permissions){
		activity.requestPermissions(permissions, permissionRequestCode);
	}
}

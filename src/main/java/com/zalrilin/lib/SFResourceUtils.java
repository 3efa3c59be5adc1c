/*
 * Finds a string resource id by name in the context's package, 0 if absent.
 */
package com.zalrilin.lib;

import android.content.Context;

public class SFResourceUtils {
	public static int getStringId(Context context, String name){
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}

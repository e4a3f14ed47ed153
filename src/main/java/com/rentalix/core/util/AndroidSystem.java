/*
 * Holds a process-wide Context, set through init, for static access.
 */
package com.rentalix.core.util;

import android.content.Context;

public class AndroidSystem {

	private final static String TAG = "AndroidSystem";

	public static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}
}

/*
 * Stand-in for the customer-service SDK's resource setup: it records that it ran.
 */
package com.qiyukf.unicorn.apicloud;

import android.content.Context;

public class QYResUtils {
	public static boolean initialized;

	public static void init(Context context) {
		initialized = true;
	}
}

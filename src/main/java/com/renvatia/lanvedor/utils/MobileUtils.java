/*
 * Holds four report-type codes, 0 to 3, and a user-agent getter that returns an empty string for
 * any context.
 */
package com.renvatia.lanvedor.utils;

import android.content.Context;

public class MobileUtils {

	public static final int REPORT_TYPE_GET = 0;
	public static final int REPORT_TYPE_ADS = 1;
	public static final int REPORT_TYPE_CPA = 2;
	public static final int REPORT_TYPE_CPC = 3;

	public static String getUserAgent(Context c) {

		return "";
	}
}

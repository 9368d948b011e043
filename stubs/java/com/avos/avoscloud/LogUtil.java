/* Stand-in for the AVOS Cloud SDK's LogUtil (not served by any registry):
 * LogUtil.log.d(tag, msg) writes to android.util.Log. */
package com.avos.avoscloud;

import android.util.Log;

public class LogUtil {

	public static class log {
		public static void d(String tag, String msg) {
			Log.d(tag, msg);
		}
	}
}

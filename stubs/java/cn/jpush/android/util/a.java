/* Stand-in for the JPush Android SDK's helper cn.jpush.android.util.a (not served by any registry):
 * c(context, permission) tells whether the app holds that permission. */
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a {

	public static boolean c(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}

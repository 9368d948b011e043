/* Stand-in for the JPush Android SDK's logger cn.jpush.android.util.x (not served by any registry):
 * the no-argument calls cn.jpush.android.a.b makes; they do nothing. */
package cn.jpush.android.util;

public final class x {

	public static void c() {
	}

	public static void d() {
	}

	public static void f() {
	}

	public static void j() {
	}
}

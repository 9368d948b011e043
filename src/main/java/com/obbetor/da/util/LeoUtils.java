/*
 * Static helpers shared by the screens, holding no state of their own; bandSum is the tiered-rate
 * engine behind both fee calculators.
 */
package com.obbetor.da.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.WindowManager;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class LeoUtils {

	/**
	 * 沉浸式状态栏
	 */
	public static void setTranslucentStatus(Activity activity) {
		// The translucent status flag exists only from KitKat, so older devices are left
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	/**
	 * 拨打电话
	 */
	public static void call(Context context, String phone) {
		// ACTION_DIAL opens the dialler with the number filled in; it places no call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	public static void showError(Context context) {
		ToastUtil.show(context, "网络连接失败，请检查网络");
	}

	/**
	 * 下拉刷新时显示上次更新时间
	 */
	public static void showUpdateTime(Context context, PullToRefreshBase<?> refreshView) {
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		ILoadingLayout loadingLayout = refreshView.getLoadingLayoutProxy();
		loadingLayout.setLastUpdatedLabel("上次更新时间：" + label);
	}

	/**
	 * 分段累计：第i段为limits[i]以上、limits[i+1]以下的部分，按千分之perMille[i]计
	 */
	public static double bandSum(double amount, double[] limits, int[] perMille) {
		double sum = 0;
		// The loop stops at the first limit the amount does not exceed, so an amount exactly on a
		// limit gets nothing from the next band.
		for (int i = 0; i < limits.length && amount > limits[i]; i++) {
			// The last band has no upper limit and runs to the amount itself; limits must ascend
			// and perMille must be at least as long as limits.
			double top = i + 1 < limits.length ? Math.min(amount, limits[i + 1]) : amount;
			sum += (top - limits[i]) * perMille[i] / 1000;
		}
		return sum;
	}

	public static boolean isNull(String str) {
		return str == null || str.equals("") || str.equals("null");
	}
}

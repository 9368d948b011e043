/*
 * Robolectric tests for the tools: the tools screen opening both calculators, the court fee screen
 * on both its tabs, the lawyer fee screen, the fee band functions checked against tables, the push
 * receiver, the picture banner and the sample case lists. The fee screens are driven through
 * count, which types an amount, presses the button and returns the result line. Background
 * drawables are compared by their resource ids through bg.
 */
package com.obbetor.da;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbetor.lawer.view.BannerView;
import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbetor.da.activity.Case1Activity;
import com.obbetor.da.activity.CourtPriceActivity;
import com.obbetor.da.activity.LawerPriceActivity;
import com.obbetor.da.activity.MainActivity;
import com.obbetor.da.activity.TabCase1Activity;
import com.obbetor.da.activity.ToolsActivity;
import com.obbetor.da.fragment.AcceptPriceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * Works on a single pager page or on a whole window, since it only looks views up by id inside
	 * the given view.
	 */
	static String count(View screen, String amount) {
		((TextView) screen.findViewById(R.id.et_amount)).setText(amount);
		screen.findViewById(R.id.btn_count).performClick();
		return ((TextView) screen.findViewById(R.id.tv_result)).getText().toString();
	}

	/**
	 * The resource id the view's background drawable was loaded from.
	 */
	static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void toolsOpenTheTwoCalculators() {
		Activity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		tools.findViewById(R.id.ll_tool1).performClick();
		assertEquals(LawerPriceActivity.class.getName(),
				shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		tools.findViewById(R.id.ll_tool2).performClick();
		assertEquals(CourtPriceActivity.class.getName(),
				shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void courtFeeOnBothTabs() {
		CourtPriceActivity court = Robolectric.buildActivity(CourtPriceActivity.class).setup().get();
		ViewPager pager = (ViewPager) court.findViewById(R.id.viewpager);
		TextView tab1 = (TextView) court.findViewById(R.id.tv_tab1);
		TextView tab2 = (TextView) court.findViewById(R.id.tv_tab2);
		int blue = court.getResources().getColor(R.color.blue);
		int white = court.getResources().getColor(R.color.white);
		// Clicks tab 2 first and then tab 1, so both clicks change the selection; the selected
		// tab's text is blue and the other's white.
		for (int i = 1; i >= 0; i--) {
			(i == 1 ? tab2 : tab1).performClick();
			assertEquals(i, pager.getCurrentItem());
			assertEquals(i == 1 ? blue : white, tab2.getCurrentTextColor());
			assertEquals(i == 1 ? white : blue, tab1.getCurrentTextColor());
			View page = court.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
			// Both pages agree with acceptFee for these amounts: 1000000 gives 13800 and 100000
			// gives 2300.
			assertEquals(i == 1 ? "受理费：13800.0元" : "受理费：2300.0元", count(page, i == 1 ? "1000000" : "100000"));
		}
		// An empty amount must only toast and ask for one.
		count(court.getWindow().getDecorView(), "");
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lawyerFeeScreen() {
		Activity lawyer = Robolectric.buildActivity(LawerPriceActivity.class).setup().get();
		View screen = lawyer.getWindow().getDecorView();
		// 200000 is shown as a range from 13000 to 19000.
		assertEquals("律师费：13000.0元 - 19000.0元", count(screen, "200000"));
		count(screen, "");
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void acceptFeeBands() {
		// Fee per amount: 1 and 10000 both give the minimum of 50. From 100000 to 200000 the fee
		// rises by 2000, which is 2% of the extra amount; from 200000 to 500000 it rises by 4500,
		// which is 1.5%.
		double[] amounts = { 1, 10000, 100000, 200000, 500000, 1000000, 2000000, 5000000, 10000000, 20000000,
				30000000 };
		double[] fees = { 50, 50, 2300, 4300, 8800, 13800, 22800, 46800, 81800, 141800, 191800 };
		double[] got = new double[amounts.length];
		for (int i = 0; i < amounts.length; i++) {
			got[i] = AcceptPriceFragment.acceptFee(amounts[i]);
		}
		assertArrayEquals(fees, got, 0.001);
	}

	@Test
	public void lawyerFeeBands() {
		// lawyerFee returns a low and a high bound; 20000 and 30000 share the low of 3000 but
		// their highs are 3000 and 3600.
		double[] amounts = { 20000, 30000, 100000, 1000000, 10000000, 100000000, 200000000 };
		double[] lows = { 3000, 3000, 8000, 53000, 323000, 1223000, 1723000 };
		double[] highs = { 3000, 3600, 12000, 75000, 525000, 3225000, 4225000 };
		for (int i = 0; i < amounts.length; i++) {
			assertArrayEquals(new double[] { lows[i], highs[i] }, LawerPriceActivity.lawyerFee(amounts[i]), 0.001);
		}
	}

	@Test
	public void pushOpensMainOnlyWhenTheNotificationIsOpened() {
		Application app = RuntimeEnvironment.getApplication();
		// Registration, custom messages and received notifications must start no activity.
		for (String action : new String[] { JPushInterface.ACTION_REGISTRATION_ID,
				JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.ACTION_NOTIFICATION_RECEIVED }) {
			app.sendBroadcast(new Intent(action).addCategory("com.obbetor.da"));
			ShadowLooper.idleMainLooper();
			assertNull(action, shadowOf(app).getNextStartedActivity());
		}
		// Only opening a notification starts MainActivity, and it must carry NEW_TASK because it
		// is started from outside any activity.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.obbetor.da"));
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void bannerShowsThreePicturesAndPlays() throws Exception {
		// The banner is hosted in a built activity so it has a window and runs its setup.
		Activity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		BannerView banner = new BannerView(activity, null);
		activity.setContentView(banner);
		ShadowLooper.idleMainLooper();
		final ViewPager pager = (ViewPager) banner.findViewById(R.id.viewPager1);
		ViewGroup dots = (ViewGroup) banner.findViewById(R.id.iv_image);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// The first of the three dots is blue; changing the page moves the blue dot to the new
		// page.
		assertEquals(R.drawable.law_dot_blue, bg(dots.getChildAt(0)));
		pager.setCurrentItem(1);
		assertEquals(R.drawable.law_dot_white, bg(dots.getChildAt(0)));
		assertEquals(R.drawable.law_dot_blue, bg(dots.getChildAt(1)));
		// Autoplay must advance to page 2 by itself; stopping it afterwards ends the playing.
		banner.bannerStartPlay();
		Backend.waitFor(() -> pager.getCurrentItem() == 2);
		banner.bannerStopPlay();
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void sampleCaseListsShowFourRows() {
		for (Class<? extends Activity> c : new Class[] { Case1Activity.class, TabCase1Activity.class }) {
			Activity a = Robolectric.buildActivity(c).setup().visible().get();
			ShadowLooper.idleMainLooper();
			ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
			int rows = 0;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (list.getChildAt(i).findViewById(R.id.tv_cate) != null) {
					rows++;
				}
			}
			assertEquals(c.getName(), 4, rows);
		}
	}
}

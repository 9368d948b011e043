/*
 * Tests that the app's launcher entry is the login screen with its fields, and that for an
 * approver MainActivity opens on the approvals tab, loads it, and lets the bottom bar switch to
 * the cases tab with the bar's colours and icon following.
 */
package com.obbetor.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;


import com.obbetor.da.activity.ApproveActivity;
import com.obbetor.da.activity.LoginActivity;
import com.obbetor.da.activity.MainActivity;
import com.obbetor.da.activity.MyCaseActivity;
import com.obbetor.da.util.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void launcherIsTheLoginScreenWithItsFields() throws Exception {
		// setPackage limits the lookup to this app's own launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.obbetor.da");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(login.findViewById(R.id.et_phone));
		assertNotNull(login.findViewById(R.id.et_pass));
		assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void approverSeesTheApprovalTabAndTheBarSwitchesTabs() throws Exception {
		// Approver session fields; with isQx set, the approvals tab is the one shown first.
		Constant.isQx = true;
		Constant.userCode = "U001";
		Constant.deptCode = "D01";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Activity tab = main.getCurrentActivity();
		assertTrue(tab instanceof ApproveActivity);
		// Waits until the approvals list has been built and holds more than two rows, so at least
		// one case has loaded.
		Backend.waitFor(() -> tab.findViewById(R.id.listView) != null
				&& ((com.handmark.pulltorefresh.library.PullToRefreshListView) tab.findViewById(R.id.listView))
						.getRefreshableView().getAdapter().getCount() > 2);

		// After the switch, the cases label is blue, the approvals label grey, and the cases icon
		// uses its star drawable.
		main.findViewById(R.id.ll_case).performClick();
		assertTrue(main.getCurrentActivity() instanceof MyCaseActivity);
		assertEquals(main.getResources().getColor(R.color.blue),
				((TextView) main.findViewById(R.id.tv_case)).getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.grey),
				((TextView) main.findViewById(R.id.tv_approve)).getCurrentTextColor());
		assertEquals(R.drawable.law_aj_star,
				shadowOf(((ImageView) main.findViewById(R.id.iv_case)).getDrawable()).getCreatedFromResId());
	}
}

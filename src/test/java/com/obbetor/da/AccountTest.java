/*
 * Robolectric tests for login, password change and the account pages, driven through real clicks
 * while the Backend rule answers network calls. submit fills the two text fields and waits for a
 * toast, login runs it on a new LoginActivity, and next checks and builds whichever activity was
 * started. App-wide state sits in Constant's static fields and the user SharedPreferences, which
 * the assertions read directly.
 */
package com.obbetor.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.obbetor.da.activity.EditPassActivity;
import com.obbetor.da.activity.LoginActivity;
import com.obbetor.da.activity.MainActivity;
import com.obbetor.da.activity.MyCenterActivity;
import com.obbetor.da.activity.SettingActivity;
import com.obbetor.da.activity.ToolsActivity;
import com.obbetor.da.util.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public final Backend backend = new Backend();

	/**
	 * The password-change screen uses the same et_phone, et_pass and tv_login ids for its old and
	 * new password, so one helper serves both screens.
	 */
	static void submit(Activity screen, String first, String second) throws Exception {
		((TextView) screen.findViewById(R.id.et_phone)).setText(first);
		((TextView) screen.findViewById(R.id.et_pass)).setText(second);
		// Clearing recorded toasts first makes the wait below end on this submit's toast, not an
		// earlier one.
		ShadowToast.reset();
		screen.findViewById(R.id.tv_login).performClick();
		// The answer arrives off the main thread, so waitFor runs the main looper until a toast
		// appears, failing after 10 seconds.
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	static Activity login(String name, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, name, password);
		return login;
	}

	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Passing the captured intent keeps any extras the source screen put on it.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void loginSetsTheUserAndOpensMainWithTheApprovalTabForApproversOnly() throws Exception {
		Activity login = login("zhang", "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		// This account is an approver, so both login flags are set and its codes are copied into
		// Constant.
		assertTrue(Constant.isLogin && Constant.isQx);
		assertEquals("U001", Constant.userCode);
		assertEquals("D01", Constant.deptCode);
		assertEquals("1", Constant.id);
		SharedPreferences user = login.getSharedPreferences("user", 0);
		assertTrue(user.getBoolean("isLogin", false));
		assertEquals("zhang", user.getString("name", null));
		assertNull(user.getString("password", null)); // the password is kept in memory only
		MainActivity main = next(login, MainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_approve).getVisibility());
		// Five tabs here against four for the next account shows the approval tab is added only
		// for approvers.
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());

		login = login("li", "123456");
		assertFalse(Constant.isQx);
		assertEquals("U002", Constant.userCode);
		main = next(login, MainActivity.class);
		assertEquals(View.GONE, main.findViewById(R.id.ll_approve).getVisibility());
		assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
	}

	@Test
	public void loginRefusesAWrongPasswordAndEmptyFieldsAndDialsTheHotline() throws Exception {
		Activity login = login("zhang", "654321");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login starts no activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// Empty-field checks still raise a toast, which is what submit waits on.
		submit(login, "", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		submit(login, "zhang", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.tv_cwvs).performClick();
		Intent dial = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
		login("zhang", "123456");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.ll_edit_pass).performClick();
		EditPassActivity edit = next(setting, EditPassActivity.class);
		submit(edit, "123456", "abc999");
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		// Success finishes both the edit screen and the settings screen beneath it, then opens
		// login.
		assertTrue(edit.isFinishing() && setting.isFinishing());
		next(edit, LoginActivity.class);
		// The server keeps the new password for the rest of this test, so the old one now fails.
		login("zhang", "123456");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		login("zhang", "abc999");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordRefusesAWrongOldOneAndEmptyFields() throws Exception {
		login("li", "123456");
		Activity edit = Robolectric.buildActivity(EditPassActivity.class).setup().get();
		submit(edit, "000000", "abc999");
		assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
		submit(edit, "", "abc999");
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		// A single space counts as an empty new password.
		submit(edit, "123456", " ");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void morePageShowsTheUserOpensToolsAndLogsOut() throws Exception {
		login("li", "123456");
		Activity more = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		assertEquals("li", ((TextView) more.findViewById(R.id.tv_name)).getText().toString());
		more.findViewById(R.id.ll_tools).performClick();
		next(more, ToolsActivity.class);
		more.findViewById(R.id.ll_setting).performClick();
		next(more, SettingActivity.class).findViewById(R.id.ll_clear_cache).performClick();
		// Clearing the cache toasts at once, so no wait is needed.
		assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.tv_exit).performClick();
		SharedPreferences user = more.getSharedPreferences("user", 0);
		// Defaults opposite to the expected values make these checks fail unless logout actually
		// wrote the keys.
		assertFalse(user.getBoolean("isLogin", true));
		assertEquals("", user.getString("password", null));
		assertEquals("temp", user.getString("name", null));
		assertTrue(more.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}
}

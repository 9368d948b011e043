/*
 * Drives the work-log screens under Robolectric: the day spinner with that day's entries, a
 * pull-down reload, the detail screen, the add form with its time popups and case chooser, and the
 * form's checks one field at a time. Robolectric only records the intents an activity starts, so
 * each test builds the next activity from the last started intent. Loads arrive over HTTP, so
 * counts are polled with waitFrames, which runs the main looper between polls. The tests also read
 * and write the same service directly by URL, and list counts include the header and footer rows.
 */
package com.obbetor.da;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbetor.da.activity.*;
import com.obbetor.da.util.Constant;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkLogTest {

	@Rule
	public final Backend backend = new Backend();
	/**
	 * Captured when the test object is built, so tearDown can undo the German locale that the save
	 * test switches to.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		// Static values outlive a test, so they are set before every one; U001 is also the
		// userCode in the direct URL calls below.
		Constant.name = "zhang";
		Constant.userCode = "U001";
		Constant.deptCode = "D01";
		// Robolectric's own spinner selection calls the listener with no row view; the real one lays it out
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void tearDown() throws Exception {
		// Cleared so the switch does not leak into later test classes in the same JVM; the locale
		// is restored for the same reason.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		Locale.setDefault(locale);
	}

	@Test
	public void logListsTheDaysWorkReloadsOnPullAndOpensDetail() throws Exception {
		WorkListActivity log = Robolectric.buildActivity(WorkListActivity.class).setup().get();
		Spinner days = (Spinner) log.findViewById(R.id.spinner);
		ListView list = listOf(log);
		waitFrames(() -> days.getCount() == 3 && list.getCount() == 3); // header, 2026-12-11's work, footer
		// Days are listed newest first, so position 2 is the oldest of the three, 2026-12-08.
		days.setSelection(2);
		// Four rows: the header, that day's two entries and the footer.
		waitFrames(() -> list.getCount() == 4);
		assertEquals("2026-12-08", text(days.getSelectedView(), R.id.tv_date));
		// Adds an 18:00 entry on the server directly, so the list can only show it after a reload.
		new URL("http://lawcase.example:668/LawyerCase.svc/saveWork?userCode=U001&beginTime=2026-12-08%2018:00")
				.openStream().close();
		View ptr = log.findViewById(R.id.listView);
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= 400; y += 10) { // pull down
			// All events share one down time t. Action codes 0, 2 and 1 are MotionEvent's down,
			// move and up, so 41 events go out: one down at y 100, 39 moves and one up at y 500, a
			// 400 px drag.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? 0 : y == 400 ? 1 : 2, 100, 100 + y, 0));
		}
		// Five rows means the pull reloaded the day and picked up the 18:00 entry.
		waitFrames(() -> list.getCount() == 5);
		// The header is position 0, so position 2 is the day's second entry, the 14:00 one.
		list.performItemClick(null, 2, 0);
		View d = Robolectric.buildActivity(WorkListDetailActivity.class, shadowOf(log).getNextStartedActivity())
				.setup().get().getWindow().getDecorView();
		assertEquals("2026-12-08 14:00 2026-12-08 17:00 SS-2026-052 宏达建材有限公司 整理送货单及对账单，制作证据目录",
				text(d, R.id.tv_start_time) + " " + text(d, R.id.tv_end_time) + " " + text(d, R.id.tv_choose_case)
						+ " " + text(d, R.id.tv_name) + " " + text(d, R.id.tv_content));
	}

	@Test
	public void addedWorkIsSavedWithItsHoursAndTheLogShowsItsDay() throws Exception {
		WorkListActivity log = Robolectric.buildActivity(WorkListActivity.class).setup().get();
		Spinner days = (Spinner) log.findViewById(R.id.spinner);
		ListView list = listOf(log);
		waitFrames(() -> days.getCount() == 3 && list.getCount() == 3);
		log.findViewById(R.id.tv_right).performClick();
		ActivityController<AddWorkListActivity> c = Robolectric.buildActivity(AddWorkListActivity.class,
				shadowOf(log).getNextStartedActivity()).setup();
		AddWorkListActivity add = c.get();
		// 9:00 to 10:40 is 100 minutes, which is 1.67 hours, so 1.7 to one decimal.
		pick(add, R.id.tv_start_time, 2026, 12, 20, 9, 0);
		pick(add, R.id.tv_end_time, 2026, 12, 20, 10, 40);
		chooseCase(add, c, 1);
		View form = add.getWindow().getDecorView();
		// Row 1 is the first case, MS-2026-088, and the form also fills in that case's name.
		assertEquals("MS-2026-088 陈晓燕", text(form, R.id.tv_choose_case) + " " + text(form, R.id.tv_name));
		((EditText) add.findViewById(R.id.tv_content)).setText("起草仲裁答辩意见");
		// Set only after the form is filled, so the save runs under German formatting; the check
		// at the end still expects 1.7 with a dot.
		Locale.setDefault(Locale.GERMANY); // a decimal comma
		add.findViewById(R.id.tv_right).performClick();
		// The form finishing marks the save as done; the toast is checked after it.
		Backend.waitFor(() -> add.isFinishing());
		assertEquals("保存日志成功", ShadowToast.getTextOfLatestToast());
		// the broadcast reloads the days, newest first; the chosen day stays chosen
		waitFrames(() -> days.getCount() == 4 && days.getSelectedItemPosition() == 1);
		long settled = System.currentTimeMillis() + 1000; // that day's reload lands first
		waitFrames(() -> System.currentTimeMillis() > settled);
		// Position 0 is now the added day, 2026-12-20.
		days.setSelection(0);
		// Three rows: the header, the one new entry and the footer; child 1 is that entry's row
		// view.
		waitFrames(() -> list.getCount() == 3 && text(list.getChildAt(1), R.id.tv_content).equals("起草仲裁答辩意见"));
		assertEquals("2026-12-20", text(days.getSelectedView(), R.id.tv_date));
		// Reads the stored entry back from the service to check the hours value that was sent.
		Scanner saved = new Scanner(new URL("http://lawcase.example:668/LawyerCase.svc/WorkList?userCode=U001"
				+ "&toDay=2026-12-20").openStream(), "UTF-8");
		assertTrue(saved.nextLine().contains("\"timeLong\":\"1.7\"")); // 1 h 40 min, rounded to one decimal
		saved.close();
	}

	@Test
	public void aMalformedReplyLeavesAnEmptyLogAndSaysSo() throws Exception {
		WorkListActivity log = Robolectric.buildActivity(WorkListActivity.class).setup().get();
		Spinner days = (Spinner) log.findViewById(R.id.spinner);
		ListView list = listOf(log);
		waitFrames(() -> days.getCount() == 3 && list.getCount() == 3);
		// Sets up a 200 reply whose body, {}, has no records list, for the load that the selection
		// below starts.
		backend.reply(200, "{}");
		backend.release();
		days.setSelection(1);
		// Only the header and footer remain, so the day's earlier entries are cleared.
		waitFrames(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 2);
	}

	@Test
	public void addWorkChecksEachFieldInTurn() throws Exception {
		ActivityController<AddWorkListActivity> c = Robolectric.buildActivity(AddWorkListActivity.class).setup();
		AddWorkListActivity add = c.get();
		View save = add.findViewById(R.id.tv_right);
		save.performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.tv_start_time, 2026, 12, 20, 9, 0);
		save.performClick();
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.tv_end_time, 2026, 12, 20, 8, 0);
		// 8:00 is before the 9:00 start, so the check fires on the pick itself, with no save
		// click.
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.tv_end_time, 2026, 12, 20, 10, 0);
		save.performClick();
		assertEquals("请选择案件", ShadowToast.getTextOfLatestToast());
		Constant.caseCode = "MS-2026-088"; // as MyCase2Activity sets it
		// Pausing and resuming lets the form take up the case code, the same step chooseCase takes
		// once the chooser closes.
		c.pause().resume();
		save.performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.tv_content)).setText("x");
		// Moving the start to 11:00, after the 10:00 end, shows the order check also runs on save,
		// and the form must stay open.
		pick(add, R.id.tv_start_time, 2026, 12, 20, 11, 0);
		save.performClick();
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	/** Opens a field's time popup, sets its date and time pickers (month 1..12) and confirms. */
	static void pick(Activity a, int field, int year, int month, int day, int hour, int minute) {
		a.findViewById(field).performClick();
		// Children 0, 1 and 2 are the date picker, the time picker and the confirm button, in the
		// order TimePopupWindow adds them; month - 1 turns 12 into DatePicker's 11.
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		((DatePicker) popup.getChildAt(0)).updateDate(year, month - 1, day);
		((TimePicker) popup.getChildAt(1)).setCurrentHour(hour);
		((TimePicker) popup.getChildAt(1)).setCurrentMinute(minute);
		// Confirming hands the chosen minute to the field's listener and dismisses the popup.
		popup.getChildAt(2).performClick();
	}

	/** Chooses a row of MyCase2Activity (the cases in hand: MS-2026-088, SS-2026-052, MS-2026-071) and returns. */
	static void chooseCase(Activity form, ActivityController<?> formController, int row) throws Exception {
		form.findViewById(R.id.tv_choose_case).performClick();
		MyCase2Activity cases = Robolectric.buildActivity(MyCase2Activity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		// Five rows: the header, the three cases and the footer; the null check covers the moment
		// before the list view exists.
		waitFrames(() -> cases.findViewById(R.id.listView) != null && listOf(cases).getCount() == 5);
		listOf(cases).performItemClick(null, row, 0);
		assertTrue(cases.isFinishing());
		formController.pause().resume();
	}

	static ListView listOf(Activity a) {
		// This is the pull-to-refresh wrapper's inner ListView, and its counts and positions
		// include the header and footer rows.
		return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Backend.waitFor, letting the main looper's clock run too (layout, selection, scrolling). */
	static void waitFrames(Callable<Boolean> condition) throws Exception {
		Backend.waitFor(() -> {
			// Each poll advances the main looper by 50 ms, so posted layout, selection and scroll
			// work runs before the condition is read.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return condition.call();
		});
	}
}

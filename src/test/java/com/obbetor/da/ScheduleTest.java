/*
 * Robolectric tests for the schedule: paging the month calendar across years, tapping a day to
 * list its reminders, the reminder detail, adding a reminder, the order of the add form's checks,
 * and the notification service with its minute alarm. The list, time-picking, case-choosing and
 * text helpers come from WorkLogTest. page turns a year and month into a ViewPager position,
 * taking today's month as position 500, and steps to it one page at a time. tap turns a day into a
 * cell on a seven-by-six grid and sends a touch at its centre.
 */
package com.obbetor.da;

import static com.obbetor.da.WorkLogTest.chooseCase;
import static com.obbetor.da.WorkLogTest.listOf;
import static com.obbetor.da.WorkLogTest.pick;
import static com.obbetor.da.WorkLogTest.text;
import static com.obbetor.da.WorkLogTest.waitFrames;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;
import com.example.calendar.widget.CalendarView;
import com.obbetor.da.activity.*;
import com.obbetor.da.receiver.TimeReceiver;
import com.obbetor.da.service.NotifyService;
import com.obbetor.da.util.Constant;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() throws Exception {
		// Session fields the schedule screens read when they load.
		Constant.userCode = "U001";
		Constant.deptCode = "D01";
	}

	@Test
	public void calendarPagesMonthsAcrossTheYearAndADayListsItsReminders() throws Exception {
		ScheduleActivity s = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
		Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // today's reminders came
		View title = s.findViewById(R.id.titlebar);
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// At start the title shows today's date; after paging it shows the year and month.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), text(title, R.id.tv_title));
		assertTrue(shown(s, year, now.get(Calendar.MONTH) + 1) != null);
		// Pages back to January of this year, then across the year boundary to last December, then
		// forward to the month after today's.
		page(s, year, 1);
		assertEquals(year + "年1月", text(title, R.id.tv_title));
		page(s, year - 1, 12);
		assertEquals((year - 1) + "年12月", text(title, R.id.tv_title));
		// Calendar.add rolls the year over, so from December this reaches next January.
		now.add(Calendar.MONTH, 1);
		page(s, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(title, R.id.tv_title));

		// A fixed day that the back end holds reminders for; its list must reach four entries.
		tap(s, 2026, 12, 14);
		ListView list = listOf(s);
		waitFrames(() -> list.getCount() == 4);
		// The entry at position 2 opens MemoDetailActivity with the intent it started.
		list.performItemClick(null, 2, 0);
		View d = Robolectric.buildActivity(MemoDetailActivity.class, shadowOf(s).getNextStartedActivity())
				.setup().get().getWindow().getDecorView();
		// Start, end and alert times, case code and content of that reminder, joined with spaces.
		assertEquals("2026-12-14 15:00 2026-12-14 16:00 2026-12-14 14:30 MS-2026-088 与委托人沟通仲裁裁决预期",
				text(d, R.id.tv_start_time) + " " + text(d, R.id.tv_end_time) + " " + text(d, R.id.tv_alert_time)
						+ " " + text(d, R.id.tv_choose_case) + " " + text(d, R.id.tv_content));

		// From here the back end replies with an empty JSON object, so the next day's load must
		// toast the failure and drop back to a count of 2.
		backend.reply(200, "{}");
		backend.release();
		tap(s, 2026, 12, 18);
		waitFrames(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 2);
	}

	@Test
	public void reminderAddedFromPlusIsSavedAndItsDayListsIt() throws Exception {
		// The controller lets the schedule pause while the add form is on top and resume
		// afterwards, which reloads the tapped day.
		ActivityController<ScheduleActivity> sc = Robolectric.buildActivity(ScheduleActivity.class).setup();
		ScheduleActivity s = sc.get();
		Calendar day = Calendar.getInstance();
		// Two months ahead keeps every picked time later than now, which the alert check requires.
		day.add(Calendar.MONTH, 2);
		int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1;
		tap(s, y, m, 5); // asks for y-mm-05
		// iv_right opens the add form for the day that was tapped.
		s.findViewById(R.id.iv_right).performClick();
		sc.pause();
		ActivityController<AddMemoActivity> c = Robolectric.buildActivity(AddMemoActivity.class,
				shadowOf(s).getNextStartedActivity()).setup();
		AddMemoActivity add = c.get();
		pick(add, R.id.tv_start_time, y, m, 5, 9, 0);
		pick(add, R.id.tv_end_time, y, m, 5, 10, 30);
		// The alert is the evening before the reminder.
		pick(add, R.id.tv_alert_time, y, m, 4, 20, 0);
		// Picks the third case in the chooser, which must be SS-2026-052.
		chooseCase(add, c, 2);
		assertEquals("SS-2026-052", text(add.getWindow().getDecorView(), R.id.tv_choose_case));
		((EditText) add.findViewById(R.id.tv_content)).setText("提交代理词");
		add.findViewById(R.id.tv_right).performClick();
		Backend.waitFor(() -> add.isFinishing());
		assertEquals("添加提醒成功", ShadowToast.getTextOfLatestToast());
		sc.resume();
		ListView list = listOf(s);
		// The tapped day now lists the new reminder as child 1. The month is zero-padded, so for
		// example y 2027 and m 3 give "2027-03-04 20:00".
		waitFrames(() -> list.getCount() == 3);
		assertEquals(String.format("提醒：%d-%02d-04 20:00 提交代理词", y, m),
				text(list.getChildAt(1), R.id.tv_alert_time) + " " + text(list.getChildAt(1), R.id.tv_content));
	}

	@Test
	public void addReminderChecksEachFieldInTurn() throws Exception {
		ActivityController<AddMemoActivity> c = Robolectric.buildActivity(AddMemoActivity.class).setup();
		AddMemoActivity add = c.get();
		View save = add.findViewById(R.id.tv_right);
		Calendar now = Calendar.getInstance();
		// Next year, so start, end and alert times are all in the future.
		int y = now.get(Calendar.YEAR) + 1;
		save.performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.tv_start_time, y, 3, 5, 9, 0);
		save.performClick();
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
		// An end before the start is rejected as soon as it is picked, with no save needed.
		pick(add, R.id.tv_end_time, y, 3, 5, 8, 0);
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.tv_end_time, y, 3, 5, 10, 0);
		save.performClick();
		assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast());
		// An alert time one year ago is rejected when picked and left empty, so the next save
		// still asks for an alert time.
		pick(add, R.id.tv_alert_time, y - 1, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		assertEquals("提醒时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
		save.performClick();
		assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.tv_alert_time, y, 3, 4, 9, 0);
		save.performClick();
		assertEquals("请选择案件", ShadowToast.getTextOfLatestToast());
		Constant.caseCode = "MS-2026-088"; // as MyCase2Activity sets it
		// Pause and resume make the form read Constant.caseCode again.
		c.pause().resume();
		save.performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.tv_content)).setText("x");
		// Moving the start to 11:00, after the 10:00 end, is only caught on save, which checks the
		// order again.
		pick(add, R.id.tv_start_time, y, 3, 5, 11, 0);
		save.performClick();
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		// The form stays open while any check fails.
		assertFalse(add.isFinishing());
	}

	@Test
	public void afterLoginTheServiceNotifiesAtAnAlertMinuteAndRearmsEachMinute() throws Exception {
		// Logs in, follows the login to MainActivity, and waits until it has loaded the user's
		// alert times into Constant.dateList.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("zhang");
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.tv_login).performClick();
		Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		Backend.waitFor(() -> Constant.dateList.size() == 3);
		assertEquals(new HashSet<String>(Arrays.asList("2026-12-14 08:30", "2026-12-14 14:30", "2026-12-18 09:30")),
				Constant.dateList);

		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notes = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		// The first start finds no alert in the current minute, so it posts no notification.
		ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class).create();
		service.startCommand(0, 1);
		assertEquals(0, shadowOf(notes).size());
		// If fewer than three seconds of the minute are left, sleeps into the next minute; for
		// example, a test at :58 resumes at :01, so adding the alert and starting the service
		// happen in the same minute.
		if (System.currentTimeMillis() % 60000 > 57000) {
			Thread.sleep(3000); // keep the next two lines in one minute
		}
		long start = System.currentTimeMillis();
		// Adds the current minute in the same format as dateList, so the second start must notify.
		Constant.dateList.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)));
		service.startCommand(0, 2);
		assertEquals(1, shadowOf(notes).size());
		// Tapping the notification must open MainActivity.
		Intent open = shadowOf(shadowOf(notes).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// The next alarm is the start of the next minute: for example, a start of 125000 ms gives
		// 2 whole minutes, so the trigger is 3 * 60000 = 180000.
		assertEquals((start / 60000 + 1) * 60000, alarm.triggerAtTime);
		Intent fire = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(TimeReceiver.class.getName(), fire.getComponent().getClassName());
		// Clears started services so the next one recorded comes from the alarm.
		shadowOf(app).clearStartedServices();
		// Firing the alarm broadcasts to TimeReceiver, which must start NotifyService again.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** The calendar page of that month, once laid out, or null. */
	private static CalendarView shown(Activity s, int year, int month) {
		ViewPager pager = (ViewPager) s.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			CalendarView v = (CalendarView) pager.getChildAt(i);
			// The pager also keeps the neighbouring months, and a width above zero tells a page
			// that has been laid out.
			if (v.getShowDate().year == year && v.getShowDate().month == month && v.getWidth() > 0) {
				return v;
			}
		}
		return null;
	}

	/** Pages the calendar one month at a time, as swipes do, to that month (today's month is page 500). */
	private static void page(Activity s, int year, int month) throws Exception {
		ViewPager pager = (ViewPager) s.findViewById(R.id.viewpager);
		Calendar now = Calendar.getInstance();
		// Month distance from today added to 500; for example, with today in March of a year,
		// January of that year gives 500 + 0 - 2 = 498.
		int target = 500 + year * 12 + month - 1 - now.get(Calendar.YEAR) * 12 - now.get(Calendar.MONTH);
		while (pager.getCurrentItem() != target) {
			// Moves one page per step, as a swipe would, and waits until the pager again holds the
			// current page and its two neighbours.
			pager.setCurrentItem(pager.getCurrentItem() + (target > pager.getCurrentItem() ? 1 : -1));
			waitFrames(() -> pager.getChildCount() == 3);
		}
		waitFrames(() -> shown(s, year, month) != null);
	}

	/** Pages to the month and taps the day's cell (7 columns from Sunday, 6 rows). */
	private static void tap(Activity s, int year, int month, int day) throws Exception {
		page(s, year, month);
		CalendarView v = shown(s, year, month);
		Calendar c = Calendar.getInstance();
		// Only the weekday of the 1st is used; the other fields left from now do not matter.
		c.set(year, month - 1, 1);
		// DAY_OF_WEEK counts Sunday as 1, so the 1st sits in column DAY_OF_WEEK - 1. For example,
		// 1 December 2026 is a Tuesday (3), so the 14th is cell 2 + 13 = 15: column 1, row 2.
		int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		float x = (cell % 7 + 0.5f) * v.getWidth() / 7, y = (cell / 7 + 0.5f) * v.getHeight() / 6;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}
}

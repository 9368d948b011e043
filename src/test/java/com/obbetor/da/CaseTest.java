/*
 * Robolectric tests for the case screens: the approvals list and its approve/refuse dialog, the
 * my-cases tabs and case chooser, the case detail progress and details pages, and the comment
 * adapter's row cap. Each test picks the signed-in user by writing the static session fields in
 * Constant, builds activities with Robolectric and polls with Backend.waitFor, because replies
 * from the Backend rule's server arrive on other threads. Rows are opened by clicking them and
 * then building the next activity from the intent the click started. Pages are found by their
 * pager fragment tag, and pull-to-refresh is fired by calling the screen's registered listener
 * directly. Some tests read or change the back end over HTTP with get, to set up or confirm state
 * behind the UI.
 */
package com.obbetor.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbetor.da.activity.ApproveActivity;
import com.obbetor.da.activity.CaseApproveActivity;
import com.obbetor.da.activity.CaseDetailActivity;
import com.obbetor.da.activity.MyCase2Activity;
import com.obbetor.da.activity.MyCaseActivity;
import com.obbetor.da.adapter.CaseCommentAdapter;
import com.obbetor.da.util.Constant;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaseTest {

	/**
	 * Case-list query for department D01 with the lawyer code left open; tests append a user code
	 * and a caseState to read what the back end holds after an approval.
	 */
	private static final String CASES = "http://lawcase.example:668/LawyerCase.svc/CaseList?deptCode=D01&lawyerCode=";
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() throws Exception {
		// Every test starts as approver U001; a test that needs another user calls as again before
		// building any screen, since screens read these fields when they load.
		as("zhang", "U001", true);
	}

	@Test
	public void approvalsListPendingCasesReloadAndOpenOne() throws Exception {
		ApproveActivity list = Robolectric.buildActivity(ApproveActivity.class).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.listView);
		// The approver starts with three pending cases, checked in this exact order.
		waitRows(lv, R.id.tv_title, "王某诉某物业公司物业服务合同纠纷", "孙某交通事故责任纠纷", "吴某涉嫌诈骗案辩护");
		get("http://lawcase.example:668/LawyerCase.svc/caseApprove?caseCode=MS-2026-102&Approve=2");
		pull(lv, true);
		waitRows(lv, R.id.tv_title, "王某诉某物业公司物业服务合同纠纷", "吴某涉嫌诈骗案辩护");

		// After the reload, row 0 is the first remaining case, and its approval screen must show
		// MS-2026-101 with its client, fee and opposing party.
		Activity approve = openRow(list, lv, 0, CaseApproveActivity.class);
		assertEquals("编号：MS-2026-101", text(approve, R.id.tv_num));
		assertEquals("委托人：王建国", text(approve, R.id.tv_name));
		assertEquals("85000", text(approve, R.id.tv_money));
		assertEquals("恒安物业服务有限公司", text(approve, R.id.tv_user2));
	}

	@Test
	public void approvingOrRefusingSetsTheStateAndTheCaseLeavesTheList() throws Exception {
		// The controller is kept so the list can be paused and resumed, and the resume reloads it.
		ActivityController<ApproveActivity> c = Robolectric.buildActivity(ApproveActivity.class).setup();
		PullToRefreshListView lv = (PullToRefreshListView) c.get().findViewById(R.id.listView);
		waitRows(lv, R.id.tv_title, "王某诉某物业公司物业服务合同纠纷", "孙某交通事故责任纠纷", "吴某涉嫌诈骗案辩护");
		// Parallel arrays per pass: pass 0 approves with tv_go and expects state 2 for
		// MS-2026-101; pass 1 refuses with tv_refuse and expects state -1 for MS-2026-102. Each
		// pass opens row 0 because the pass before removed that row.
		int[] buttons = { R.id.tv_go, R.id.tv_refuse };
		String[] states = { "2", "-1" };
		String[] codes = { "MS-2026-101", "MS-2026-102" };
		for (int i = 0; i < 2; i++) {
			Activity approve = openRow(c.get(), lv, 0, CaseApproveActivity.class);
			// tv_go on the approval screen only opens the dialog; the dialog's own button decides
			// approve or refuse.
			approve.findViewById(R.id.tv_go).performClick();
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			// The first click has an empty opinion, so it must only show the prompt toast and send
			// nothing.
			dialog.findViewById(buttons[i]).performClick();
			assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
			((EditText) dialog.findViewById(R.id.et_obj)).setText("同意代理");
			dialog.findViewById(buttons[i]).performClick();
			// Waits for the success toast because the request runs off the main thread.
			Backend.waitFor(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(approve.isFinishing());
			// Asks the back end for U001's cases in the expected state and checks that this case
			// is now among them.
			assertTrue(get(CASES + "U001&caseState=" + states[i]).contains(codes[i]));
			// Pause then resume makes the approvals list load again, so the approved or refused
			// case must be gone.
			c.pause().resume();
			waitRows(lv, R.id.tv_title, i == 0
					? new String[] { "孙某交通事故责任纠纷", "吴某涉嫌诈骗案辩护" } : new String[] { "吴某涉嫌诈骗案辩护" });
		}
	}

	@Test
	public void myCaseTabsListTheUsersCasesByState() throws Exception {
		// A non-approver, U002, whose cases are spread over the four state tabs.
		as("li", "U002", false);
		int[] tabs = { R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4 };
		int[] labels = { R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4 };
		// Expected rows per tab of MyCaseActivity, in tab order; each row's number text is a
		// label, a tab, then the code.
		String[][] codes = { { "编号\tMS-2026-102", "编号\tXS-2026-103" }, { "编号\tMS-2026-071" },
				{ "编号\tSS-2025-198" }, { "编号\tMS-2026-040" } };
		for (FragmentActivity my : Arrays.asList(Robolectric.buildActivity(MyCaseActivity.class).setup().get(),
				Robolectric.buildActivity(MyCase2Activity.class).setup().get())) {
			if (my instanceof MyCase2Activity) { // the case chooser starts with the cases in hand
				// Swaps the first two entries, so MyCase2Activity's tab 0 expects MS-2026-071 and
				// its tab 1 expects the two codes.
				codes = new String[][] { codes[1], codes[0], codes[2], codes[3] };
			}
			// Tabs are clicked in the order 2, 1, 3, 0, so every click changes the tab, including
			// the return to the first one.
			for (int t : new int[] { 2, 1, 3, 0 }) {
				my.findViewById(tabs[t]).performClick();
				waitRows(caseList(my), R.id.tv_num, codes[t]);
				// Only the selected tab's label is blue; the other three must be dark.
				for (int l = 0; l < 4; l++) {
					assertEquals(my.getResources().getColor(l == t ? R.color.blue : R.color.dark),
							((TextView) my.findViewById(labels[l])).getCurrentTextColor());
				}
			}
		}
	}

	@Test
	public void caseProgressShowsRecordsAndCommentsAndTakesAReply() throws Exception {
		// Opens MS-2026-088 from the second tab; page 0 of the detail screen is its progress page.
		FragmentActivity detail = openCase(1, "MS-2026-088");
		View page = page(detail, 0);
		ListView comments = (ListView) page.findViewById(R.id.lv_comment);
		waitRows(page.findViewById(R.id.lv_record), R.id.tv_content, "与委托人会见，核对工资流水及解除通知书",
				"出席劳动仲裁庭审，发表质证意见");
		waitRows(comments, R.id.tv_content, "对方提出调解意向，稍后电话与您沟通。", "好的，谢谢张律师。",
				"今天已开庭，预计一个月内出裁决，请耐心等待。");
		// A pull up lifts the adapter's three-row cap (see commentCapIsThreeUntilSetSizeZero), so
		// the fourth loaded comment shows at once with no waiting.
		pull((PullToRefreshBase<?>) page.findViewById(R.id.sv), false);
		assertEquals(4, comments.getAdapter().getCount());

		// An empty reply must only toast; a filled one is posted and the list grows to five.
		page.findViewById(R.id.tv_reply).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.tv_go).performClick();
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_obj)).setText("下周一电话沟通");
		dialog.findViewById(R.id.tv_go).performClick();
		Backend.waitFor(() -> comments.getAdapter().getCount() == 5);
		// The new comment comes first, with Constant.name as its author.
		assertEquals(Arrays.asList("下周一电话沟通", "zhang"), Arrays.asList(rows(comments, R.id.tv_content).get(0),
				rows(comments, R.id.tv_name).get(0)));

		// a pull down reloads both lists and ends; a new view of the page lists each record once
		get("http://lawcase.example:669/CustomCase.svc/SendSMS?CaseCode=MS-2026-088&infoAuthor=x&infoContext=x");
		PullToRefreshBase<?> sv = (PullToRefreshBase<?>) page.findViewById(R.id.sv);
		sv.setRefreshing(false); // as the library does at the end of a pull
		pull(sv, true);
		// Waits both for refreshing to end and for the sixth comment.
		Backend.waitFor(() -> !sv.isRefreshing() && comments.getAdapter().getCount() == 6);
		// Detaching and attaching the progress fragment rebuilds its view and reruns its loading.
		// The record list must then show each record once, not twice.
		Fragment progress = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		detail.getSupportFragmentManager().beginTransaction().detach(progress).commit();
		detail.getSupportFragmentManager().executePendingTransactions();
		detail.getSupportFragmentManager().beginTransaction().attach(progress).commit();
		detail.getSupportFragmentManager().executePendingTransactions();
		Thread.sleep(500); // the new view's requests come back
		// Runs the main-thread callbacks the finished requests posted.
		ShadowLooper.idleMainLooper();
		// Fetches the page again because the old view was thrown away on detach.
		assertEquals(Arrays.asList("与委托人会见，核对工资流水及解除通知书", "出席劳动仲裁庭审，发表质证意见"),
				rows(page(detail, 0).findViewById(R.id.lv_record), R.id.tv_content));
	}

	@Test
	public void aMalformedReplyEmptiesTheCaseListsAndSaysSo() throws Exception {
		// The chooser's first tab lists three cases; it stays built so it can be resumed after the
		// back end starts failing.
		ActivityController<MyCase2Activity> chooser = Robolectric.buildActivity(MyCase2Activity.class).setup();
		MyCaseActivity my = Robolectric.buildActivity(MyCaseActivity.class).setup().get();
		my.findViewById(R.id.ll_4).performClick();
		waitRows(caseList(my), R.id.tv_num, "编号\tSS-2026-015", "编号\tMS-2026-040");
		waitRows(caseList(chooser.get()), R.id.tv_num, "编号\tMS-2026-088", "编号\tSS-2026-052", "编号\tMS-2026-071");
		// From here the back end answers with an empty JSON object. Both lists must then toast the
		// network failure and drop their data; a count of 2 is what remains when no data rows are
		// left.
		backend.reply(200, "{}");
		backend.release();
		// The pull reloads the my-cases list, and pause/resume reloads the chooser.
		pull(caseList(my), true);
		chooser.pause().resume();
		for (ListView list : Arrays.asList(caseList(my).getRefreshableView(), caseList(chooser.get()).getRefreshableView())) {
			Backend.waitFor(() -> {
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // lays the lists out
				return "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 2;
			});
		}
	}

	@Test
	public void caseDetailsClosedBeforeTheBackEndFailsStillSayWhy() throws Exception {
		// The detail screen reads the case code and state from Constant, not from an intent.
		Constant.caseCode = "MS-2026-088";
		Constant.caseState = "2";
		// Requests get a 500 reply, held until release. The activity is fully destroyed first, yet
		// exactly three failure toasts must still appear.
		backend.reply(500, "");
		Robolectric.buildActivity(CaseDetailActivity.class).setup().pause().stop().destroy();
		backend.release();
		Backend.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())
				&& ShadowToast.shownToastCount() == 3);
	}

	@Test
	public void caseDetailsShowTheListsFieldsAndTheCash() throws Exception {
		// Opens SS-2026-052; tv_tab2 turns to page 1, the details page, and the title changes to
		// match.
		FragmentActivity detail = openCase(1, "SS-2026-052");
		detail.findViewById(R.id.tv_tab2).performClick();
		assertEquals("案件详情", text(detail, R.id.tv_title));
		View page = page(detail, 1);
		// The details come from a request, so the test waits until the money field is filled.
		Backend.waitFor(() -> text(page, R.id.tv_money).length() > 0);
		// Fields in page order: title, court, date, lawyer, status, result, summary, party, fee.
		assertEquals(Arrays.asList("某建材公司买卖合同纠纷", "丰台区人民法院", "2026-09-02", "张明", "在办", "一审审理中",
				"案情简介：对方收货后拖欠货款，经多次催收未果，委托人要求起诉追讨。", "当事人：宏达建材有限公司", "36000"),
				Arrays.asList(text(page, R.id.tv_title), text(page, R.id.tv_court), text(page, R.id.tv_date),
						text(page, R.id.tv_lawyer), text(page, R.id.tv_status), text(page, R.id.tv_result),
						text(page, R.id.tv_detail), text(page, R.id.tv_name), text(page, R.id.tv_money)));
	}

	@Test
	public void progressMarksAndStatusFollowTheState() throws Exception {
		// The case code stays fixed while the state changes the progress dots, tip colours and
		// status text.
		Constant.caseCode = "MS-2026-088";
		String[] states = { "1", "2", "6" };
		// Per state: state 1 gives two blue dots, state 2 a hollow yellow first dot and a blue
		// second, state 6 two hollow yellow dots. Each tip's text colour follows its dot.
		int[][] dots = { { R.drawable.law_blue_point, R.drawable.law_blue_point },
				{ R.drawable.law_yellow_point_unfull, R.drawable.law_blue_point },
				{ R.drawable.law_yellow_point_unfull, R.drawable.law_yellow_point_unfull } };
		// The status text is empty for state 1.
		String[] status = { "", "在办", "已结案" };
		for (int i = 0; i < 3; i++) {
			Constant.caseState = states[i];
			FragmentActivity detail = Robolectric.buildActivity(CaseDetailActivity.class).setup().get();
			View progress = page(detail, 0);
			for (int d = 0; d < 2; d++) {
				ImageView dot = (ImageView) progress.findViewById(d == 0 ? R.id.dot1 : R.id.dot2);
				// The state is the failure message, so a failing assertion names the case.
				assertEquals(states[i], dots[i][d], shadowOf(dot.getDrawable()).getCreatedFromResId());
				assertEquals(states[i], detail.getResources().getColor(dots[i][d] == R.drawable.law_blue_point
						? R.color.blue : R.color.yellow),
						((TextView) progress.findViewById(d == 0 ? R.id.tip1 : R.id.tip2)).getCurrentTextColor());
			}
			assertEquals(status[i], text(page(detail, 1), R.id.tv_status));
		}
	}

	@Test
	public void commentCapIsThreeUntilSetSizeZero() throws Exception {
		// The adapter is built over this list, so adding maps changes its count directly.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		CaseCommentAdapter adapter = new CaseCommentAdapter(Robolectric.buildActivity(Activity.class).get(), data);
		// The count follows the list up to 3 and then stays there: 0, 1, 2, 3, 3. setSize(0)
		// removes the cap, so all five maps count.
		int[] expected = { 0, 1, 2, 3, 3 };
		for (int n = 0; n < 5; n++) {
			assertEquals(expected[n], adapter.getCount());
			data.add(new HashMap<String, Object>());
		}
		adapter.setSize(0);
		assertEquals(5, adapter.getCount());
	}

	/**
	 * Sets the static session fields every screen reads: display name, user code, the fixed
	 * department D01, and the approver flag isQx.
	 */
	private static void as(String name, String userCode, boolean approver) {
		Constant.name = name;
		Constant.userCode = userCode;
		Constant.deptCode = "D01";
		Constant.isQx = approver;
	}

	/**
	 * Turns to the tab, waits until the code's row appears, then opens that row by its position in
	 * the list.
	 */
	private FragmentActivity openCase(int tab, String code) throws Exception {
		MyCaseActivity my = Robolectric.buildActivity(MyCaseActivity.class).setup().get();
		my.findViewById(new int[] { R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4 }[tab]).performClick();
		PullToRefreshListView lv = caseList(my);
		Backend.waitFor(() -> rows(lv, R.id.tv_num).contains("编号\t" + code));
		return openRow(my, lv, rows(lv, R.id.tv_num).indexOf("编号\t" + code), CaseDetailActivity.class);
	}

	/**
	 * Item positions include the list's header views, so their count is added to the data row. The
	 * started intent is checked against the expected class and then used to build that activity,
	 * so its extras reach it.
	 */
	private static <T extends Activity> T openRow(Activity from, PullToRefreshListView lv, int row, Class<T> next) {
		ListView list = lv.getRefreshableView();
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/**
	 * Pager fragments are tagged "android:switcher:<pager id>:<position>", and only pages the
	 * pager has created can be found.
	 */
	private static View page(FragmentActivity a, int i) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
	}

	/** The list of the page the tabs turned to. */
	private static PullToRefreshListView caseList(FragmentActivity a) {
		return (PullToRefreshListView) page(a, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem())
				.findViewById(R.id.listView);
	}

	/** Calls the listener the screen registered, as the library does at the end of a pull. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void pull(PullToRefreshBase<?> v, boolean down) throws Exception {
		// Reads the library's private listener field by reflection; a screen that registered no
		// OnRefreshListener2 fails here.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(v);
		// down picks the pull-down handler, otherwise the pull-up one.
		if (down) {
			l.onPullDownToRefresh(v);
		} else {
			l.onPullUpToRefresh(v);
		}
	}

	/** The text of one TextView in each shown row of a list (headers left out). */
	private static List<String> rows(View v, int id) {
		// Accepts either the library wrapper or a plain ListView.
		ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		ListAdapter a = list.getAdapter();
		List<String> out = new ArrayList<String>();
		// Each row is built fresh with getView and no view to reuse, so rows off screen are
		// included as well.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Header and footer rows report a negative view type, so they are skipped.
			if (a.getItemViewType(i) >= 0) {
				out.add(text(a.getView(i, null, list), id));
			}
		}
		return out;
	}

	private static void waitRows(View list, int id, String... expected) throws Exception {
		// Polls until the texts equal the expected ones exactly, in order and in number.
		Backend.waitFor(() -> rows(list, id).equals(Arrays.asList(expected)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String get(String url) throws Exception {
		// Opens the URL and reads the whole body, decoded as UTF-8; it is used to change or query
		// the back end outside the app.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}

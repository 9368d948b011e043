/*
 * Shows a calendar pager above a pull-to-refresh list of schedule entries for the date selected in
 * the calendar. onCreate builds the views, shows a progress dialog, binds ScheduleAdapter to the
 * shared data list and fetches. getData requests the schedule for Constant.userCode and
 * mClickDate. On success it replaces the list contents with the parsed records; on either outcome
 * it stops the refresh header and dismisses the dialog. Calendar callbacks drive the rest:
 * clickDate stores a zero-padded date and fetches again, and changeDate retitles the screen.
 * onResume fetches again on every resume except the first.
 */
package com.obbetor.da.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.http.HttpUrlConstant;
import com.obbetor.da.adapter.ScheduleAdapter;
import com.obbetor.da.util.Constant;
import com.obbetor.da.util.LeoUtils;
import com.example.calendar.doim.CalendarViewBuilder;
import com.example.calendar.doim.CustomDate;
import com.example.calendar.widget.CalendarView;
import com.example.calendar.widget.CalendarView.CallBack;
import com.example.calendar.widget.CalendarViewPagerLisenter;
import com.example.calendar.widget.CustomViewPagerAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleActivity extends Activity implements OnClickListener, CallBack{
	private ImageView iv_back;
	private ImageView	iv_right;
	private TextView tv_title;
	private PullToRefreshListView listView;
	private ScheduleAdapter adapter;
	private ProgressDialog myDialog = null;
	/**
	 * The one list shared with the adapter. getData clears it and refills it in place, so the
	 * adapter only needs notifyDataSetChanged.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Holds a date in yyyy-MM-dd form and is sent as beginTime. It starts as today and is replaced
	 * by clickDate.
	 */
	private String mClickDate;
	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	private ViewPager viewPager;
	// viewpager的数据源
	private CalendarView[] views;
	/**
	 * Reused as a field by the parsing loop, which assigns a fresh HashMap for every record, so
	 * each list entry is a separate map.
	 */
	private HashMap<String, Object> map;
	/**
	 * Stays false until the first onResume, which directly follows onCreate; skipping that call
	 * avoids a second fetch on top of the one onCreate starts.
	 */
	private boolean hasResumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_schedule);
		initView();
		// The dialog is shown before the request goes out and is dismissed in both callbacks.
		// Being cancelable lets the user close it early.
		myDialog = ProgressDialog.show(this, "", "数据加载中...", true);
		myDialog.setCancelable(true);
		// listView is only assigned inside initView, so the adapter can be attached only after
		// initView has run.
		adapter = new ScheduleAdapter(this, data);
		listView.setAdapter(adapter);
		getData();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.law_add);
		iv_right.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Same pattern that clickDate rebuilds, so both sources give mClickDate one format.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    String currentDate = df.format(new Date());
	    mClickDate = currentDate;
		tv_title.setText(currentDate);
		iv_back.setVisibility(View.INVISIBLE);
		iv_back.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// 使用CalendarViewBuilder根据已经确定View创建出CalendarView数组
		views = builder.createMassCalendarViews(this, 5,this);
		setViewPager();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Pulling down shows the last update time and starts a reload; pulling up does nothing.
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LeoUtils.showUpdateTime(ScheduleActivity.this, refreshView);
				new GetRefreshDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// the pull-to-refresh header occupies position 0
				Map<String, Object> map = data.get(position - 1);
				Intent intent = new Intent(ScheduleActivity.this, MemoDetailActivity.class);
				Bundle bundle = new Bundle();
				// All six keys are put for every record in onSuccess, so each lookup here finds a
				// value.
				bundle.putString("AlertTime", map.get("AlertTime").toString());
				bundle.putString("beginTime", map.get("beginTime").toString());
				bundle.putString("caseCode", map.get("caseCode").toString());
				bundle.putString("endTime", map.get("endTime").toString());
				bundle.putString("id", map.get("id").toString());
				bundle.putString("workContext", map.get("workContext").toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * doInBackground does no work and returns null. onPostExecute then calls getData, so a
	 * pull-down simply starts the same request again, and the callbacks end the refresh.
	 */
	private class GetRefreshDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			getData();
			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_right:
				LeoUtils.startActivity(this, AddMemoActivity.class);
				break;

			default:
				break;
		}
	}
	
	private void getData(){
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("userCode", Constant.userCode);
		// The server receives the selected day as beginTime, so the list shows entries for that
		// date.
		params.put("beginTime", mClickDate);
		fh.get(HttpUrlConstant.SCHEDULE, params, new AjaxCallBack<Object>() {
			private JSONObject json;
			private JSONArray jsonArray;

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Called in both callbacks, so the pull header collapses whether or not the
				// request succeeded. On failure the list keeps its previous rows.
				listView.onRefreshComplete();
				if (myDialog != null) {
					myDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The list is emptied before parsing. If a record fails, the rows parsed before it
				// stay; for example, three records whose second lacks workContext leave one row.
				data.clear();
				listView.onRefreshComplete();
				if (myDialog != null) {
					myDialog.dismiss();
				}
				try {
					// Expects a JSON object with a "records" array whose entries carry all six
					// string fields. A missing field makes getString throw JSONException, which is
					// handled below.
					json = new JSONObject(t.toString());
					jsonArray = json.getJSONArray("records");
					for(int i = 0; i < jsonArray.length(); i++) {
						map = new HashMap<String, Object>();
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						map.put("AlertTime", jsonObject.getString("AlertTime"));
						map.put("beginTime", jsonObject.getString("beginTime"));
						map.put("caseCode", jsonObject.getString("caseCode"));
						map.put("endTime", jsonObject.getString("endTime"));
						map.put("id", jsonObject.getString("id"));
						map.put("workContext", jsonObject.getString("workContext"));
						data.add(map);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// Notifies the adapter even on a parse error, so it matches the partly filled
					// or empty list before the error is shown.
					adapter.notifyDataSetChanged();
					LeoUtils.showError(getApplicationContext());
				}
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes after the first one, such as returning from AddMemoActivity or
		// MemoDetailActivity, reload the list and call Constant.getAllDate.
		if (hasResumed) {
			getData();
			Constant.getAllDate();
		}else{
			hasResumed = true;
		}
	}

	@Override
	public void onMesureCellHeight(int cellSpace) {

	}
	// 设置viewpager的viewpagerAdapter
	private void setViewPager() {
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(views);
		viewPager.setAdapter(viewPagerAdapter);
		// The pager opens at position 500 rather than 0.
		viewPager.setCurrentItem(500);
		viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
	}
	
	public void setShowDateViewText(int year, int month) {
		// The month is not padded, so month 3 shows as "3月".
		tv_title.setText(year + "年" + month + "月");
	}

	@Override
	public void clickDate(CustomDate date) {
		// Relies on CustomDate.toString giving year-month-day joined by "-". A month or day below
		// 10 gets a leading zero, so "Y-3-7" becomes "Y-03-07", which matches yyyy-MM-dd before
		// the fetch.
		String[] split = date.toString().split("-");
		String month = split[1];
		String day = split[2];
		Integer m = Integer.valueOf(split[1]);
		Integer d = Integer.valueOf(split[2]);
		if (m < 10) {
			month = "0" + month;
		}
		if (d < 10) {
			day = "0" + day;
		}
		mClickDate = split[0] + "-" + month + "-" + day;
		System.out.println("date=" + mClickDate);
		getData();
	}

	@Override
	public void changeDate(CustomDate date) {
		 // Invoked when the calendar changes page; it replaces the title with the year and month.
		 setShowDateViewText(date.year, date.month);
	}
}

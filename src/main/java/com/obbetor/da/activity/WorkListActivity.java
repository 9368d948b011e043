/*
 * Shows one user's work log entries for a chosen day. onCreate opens a loading dialog and calls
 * getDates, which fetches the days that have entries into the spinner. Selecting a day stores it
 * in wDate and calls getData, which fetches that day's entries into the list. A pull-down reruns
 * getData for the current wDate, a REFRESH_WORKLIST broadcast reruns getDates, and tapping a row
 * hands its five fields to WorkListDetailActivity. Both requests send Constant.userCode.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.http.HttpUrlConstant;
import com.obbetor.da.adapter.SpinnerWorkListAdapter;
import com.obbetor.da.adapter.WorkListAdapter;
import com.obbetor.da.util.Constant;
import com.obbetor.da.util.LeoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工作列表日志
 */
public class WorkListActivity extends Activity implements OnClickListener {

	private PullToRefreshListView listView;
	/**
	 * Scratch row map shared by both request callbacks and set to a fresh HashMap for each parsed
	 * record.
	 */
	private HashMap<String, Object> map;
	private WorkListAdapter adapter;
	private ProgressDialog myDialog = null;
	/**
	 * Rows of the list, shared by reference with WorkListAdapter and changed only in place before
	 * notifyDataSetChanged.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Spinner items, one map per day holding only the key wDate.
	 */
	private List<Map<String, Object>> dates = new ArrayList<Map<String, Object>>();
	private SpinnerWorkListAdapter spinnerAdapter;
	private ImageView iv_back;
	/**
	 * Day selected in the spinner; null until the first selection, and sent as toDay by getData.
	 */
	private String wDate;
	private TextView tv_right;
	private Spinner spinner;
	/**
	 * Reloads only the date list; entries reload when the spinner then reports a selection.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			getDates();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_worklist);
		initView();
		myDialog = ProgressDialog.show(this, "", "数据加载中...", true);
		myDialog.setCancelable(true);
		adapter = new WorkListAdapter(this, data);
		listView.setAdapter(adapter);
		spinnerAdapter = new SpinnerWorkListAdapter(this, dates);
		spinner.setAdapter(spinnerAdapter);
		// Both adapters are attached first because the getDates callback notifies spinnerAdapter.
		getDates();

		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that is not registered throws.
		registerBroadcast();
	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.REFRESH_WORKLIST);
		registerReceiver(myReceiver, filter);
	}

	private void initView() {
		spinner = (Spinner) findViewById(R.id.spinner);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_back.setVisibility(View.INVISIBLE);
		tv_right.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新数据
				LeoUtils.showUpdateTime(WorkListActivity.this, refreshView);
				// The task does no background work; its onPostExecute calls getData with the
				// current wDate.
				new GetRefreshDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				Map<String, Object> map = data.get(position - 1);
				Intent intent = new Intent(WorkListActivity.this, WorkListDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("beginTime", map.get("beginTime").toString());
				bundle.putString("caseCode", map.get("caseCode").toString());
				bundle.putString("customName", map.get("customName").toString());
				bundle.putString("endTime", map.get("endTime").toString());
				bundle.putString("workContext", map.get("workContext").toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The selected row's date text is recoloured white.
				TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
				tv_date.setTextColor(getResources().getColor(R.color.white));
				Map<String, Object> map = dates.get(position);
				// Example: choosing the third spinner item reads dates.get(2), stores its wDate
				// and loads that day's entries.
				wDate = map.get("wDate").toString();
				getData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right:
			LeoUtils.startActivity(WorkListActivity.this, AddWorkListActivity.class);
			break;
		}
	}

	private void getData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("userCode", Constant.userCode);
		// Carries the day chosen in the spinner.
		params.put("toDay", wDate);
		fh.get(HttpUrlConstant.USER_DAY_WORKLISTS, params, new AjaxCallBack<Object>() {
			private JSONObject json;
			private JSONArray jsonArray;

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LeoUtils.showError(getApplicationContext());
				listView.onRefreshComplete();
				if (myDialog != null) {
					myDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Cleared before parsing, so a body that fails to parse leaves an empty list, and
				// the catch still notifies the adapter to show it.
				data.clear();
				System.out.println("t===" + t.toString());
				// Closes both the pull indicator and the dialog, which may still be open from
				// onCreate.
				listView.onRefreshComplete();
				if (myDialog != null) {
					myDialog.dismiss();
				}
				try {
					json = new JSONObject(t.toString());
					jsonArray = json.getJSONArray("records");
					// Each record becomes one row; e.g. a records array of three objects gives
					// data.size() of 3.
					for (int i = 0; i < jsonArray.length(); i++) {
						map = new HashMap<String, Object>();
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						map.put("beginTime", jsonObject.getString("beginTime"));
						map.put("caseCode", jsonObject.getString("caseCode"));
						map.put("customName", jsonObject.getString("customName"));
						map.put("endTime", jsonObject.getString("endTime"));
						map.put("workContext", jsonObject.getString("workContext"));
						data.add(map);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					LeoUtils.showError(getApplicationContext());
				}
			}
		});
	}

	private void getDates() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("userCode", Constant.userCode);
		fh.get(HttpUrlConstant.USER_EXIST_WORKLIST_DATES, params, new AjaxCallBack<Object>() {
			private JSONObject json;
			private JSONArray jsonArray;

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LeoUtils.showError(getApplicationContext());
				// On failure no day gets selected, so getData never runs to close the dialog; it
				// is closed here instead.
				if (myDialog != null) {
					myDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The spinner is shown once any response arrives, even one with no dates.
				spinner.setVisibility(View.VISIBLE);
				dates.clear();
				try {
					json = new JSONObject(t.toString());
					jsonArray = json.getJSONArray("records");
					for (int i = 0; i < jsonArray.length(); i++) {
						map = new HashMap<String, Object>();
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						map.put("wDate", jsonObject.getString("wDate"));
						dates.add(map);
					}
					spinnerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					spinnerAdapter.notifyDataSetChanged();
					LeoUtils.showError(getApplicationContext());
				}
				// With at least one date the dialog stays open, and getData's callbacks close it
				// once the spinner reports a selection; with no dates nothing is selected, so it
				// closes here.
				if (dates.isEmpty() && myDialog != null) {
					myDialog.dismiss();
				}
			}
		});
	}

	private class GetRefreshDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPostExecute(String[] result) {
			getData();
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... arg0) {
			return null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcast called from onCreate.
		unregisterReceiver(myReceiver);
	}
}

/*
 * Shows a pull-to-refresh list of case entries built from fixed sample maps, with no request made.
 * onCreate wires the views, opens a loading dialog, attaches CaseAdapter to the shared data list
 * and calls getData. getData appends four rows, ends the refresh indicator, closes the dialog and
 * tells the adapter to redraw. A pull-down runs GetRefreshDataTask, whose onPostExecute clears the
 * list on the main thread before calling getData again, so the list shows the same four rows after
 * every refresh.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.adapter.CaseAdapter;
import com.obbetor.da.util.LeoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabCase1Activity extends Activity implements OnClickListener {
	private ProgressDialog myDialog = null;
	private PullToRefreshListView listView;
	/**
	 * Handed to CaseAdapter by reference and changed only in place, followed by
	 * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Scratch field set to a fresh HashMap before each row is filled, so each row in data is a
	 * separate map.
	 */
	private HashMap<String, Object> map;
	private CaseAdapter adapter;
	private LinearLayout titlebar;
	private ImageView iv_back;
	private ImageView iv_right;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_approve);

		initView();

		// Must be created before getData runs, because getData dismisses it with no null check.
		myDialog = ProgressDialog.show(this, "", "数据加载中...", true);
		myDialog.setCancelable(true);

		// The adapter is attached before getData because getData ends with
		// adapter.notifyDataSetChanged.
		adapter = new CaseAdapter(this, data);
		listView.setAdapter(adapter);
		getData();
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新数据
				LeoUtils.showUpdateTime(TabCase1Activity.this, refreshView);
				new GetRefreshDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// Taps on a row are accepted but do nothing.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	private void initView() {
		titlebar = (LinearLayout) findViewById(R.id.titlebar);
		// The title bar is hidden, yet its icons are still looked up, given listeners and the
		// title set; the back icon is also made invisible.
		titlebar.setVisibility(View.GONE);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("王律师");
		iv_back.setVisibility(View.INVISIBLE);
		iv_back.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon acts; the right icon and any other id fall to the empty default.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}

	}

	public void getData() {
		// 这里仅仅模拟加载的数据，真实应用时这里需要替换成加载动作
		map = new HashMap<String, Object>();
		map.put("caseTitle", "家庭纠纷");
		map.put("status", "已接案");
		map.put("customName", "韩律师");
		map.put("caseDate", "2014-10-12");
		map.put("caseCode", "2014-001");
		map.put("amount", "");
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("caseTitle", "家庭纠纷2");
		map.put("status", "已接案2");
		map.put("customName", "韩律师2");
		map.put("caseDate", "2014-10-12");
		map.put("caseCode", "2014-002");
		map.put("amount", "");
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("caseTitle", "家庭纠纷3");
		map.put("status", "已接案3");
		map.put("customName", "韩律师3");
		map.put("caseDate", "2014-10-12");
		map.put("caseCode", "2014-003");
		map.put("amount", "");
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("caseTitle", "家庭纠纷4");
		map.put("status", "已接案4");
		map.put("customName", "韩律师4");
		map.put("caseDate", "2014-10-12");
		map.put("caseCode", "2014-004");
		map.put("amount", "");
		data.add(map);

		// After the rows are added, ends the pull indicator and the first-load dialog, then
		// redraws the list with the new rows.
		listView.onRefreshComplete();
		myDialog.dismiss();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does no background work: doInBackground returns null, so the task only runs the reload in
	 * onPostExecute on the main thread.
	 */
	private class GetRefreshDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPostExecute(String[] result) {
			// Without this clear each pull would append four more rows, e.g. eight rows after the
			// first refresh, twelve after the second.
			data.clear();
			getData();
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... arg0) {
			return null;
		}

	}
}

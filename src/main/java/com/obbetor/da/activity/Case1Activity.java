/*
 * Shows a pull-to-refresh list filled with four fixed sample cases instead of server data. getData
 * appends the four rows to data, ends any refresh, closes the progress dialog and notifies the
 * CaseAdapter. onCreate calls it once. A pull-down runs GetRefreshDataTask, which clears the list
 * before calling getData again, so the list still holds four rows. Tapping an item does nothing.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obbetor.da.R;
import com.obbetor.da.adapter.CaseAdapter;
import com.obbetor.da.util.LeoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Case1Activity extends Activity{
	private HashMap<String,Object> map;
	private ProgressDialog myDialog=null;
	private List<Map<String, Object>> data=new ArrayList<Map<String, Object>>();
	private CaseAdapter adapter;
	private PullToRefreshListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_case);
		initView();
		myDialog=ProgressDialog.show(Case1Activity.this,"","数据加载中...",true);
        myDialog.setCancelable(true);
		adapter=new CaseAdapter(Case1Activity.this,data);
		listView.setAdapter(adapter);
		// getData runs at once, so the progress dialog shown above is closed almost as soon as it
		// opens.
		getData();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
			LeoUtils.showUpdateTime(Case1Activity.this, refreshView);
			new GetRefreshDataTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}
	

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
	}
	
	
	 /**
	  * Appends rows without clearing the list. A caller must clear data first, as the refresh task
	  * does; otherwise a second call leaves eight rows.
	  */
	 public void getData(){
		 	map=new HashMap<String,Object>();
				map.put("caseTitle","家庭纠纷");
				map.put("status","已接案");
				map.put("customName","王律师");
				map.put("caseDate","2014-10-12");
				map.put("caseCode","2014-001");
				// amount is an empty string in every sample row.
				map.put("amount","");
				data.add(map);
				map=new HashMap<String,Object>();
				map.put("caseTitle","家庭纠纷2");
				map.put("status","已接案2");
				map.put("customName","王律师2");
				map.put("caseDate","2014-10-12");
				map.put("caseCode","2014-002");
				map.put("amount","");
				data.add(map);
				map=new HashMap<String,Object>();
				map.put("caseTitle","家庭纠纷3");
				map.put("status","已接案3");
				map.put("customName","王律师3");
				map.put("caseDate","2014-10-12");
				map.put("caseCode","2014-003");
				map.put("amount","");
				data.add(map);
				map=new HashMap<String,Object>();
				map.put("caseTitle","家庭纠纷4");
				map.put("status","已接案4");
				map.put("customName","王律师4");
				map.put("caseDate","2014-10-12");
				map.put("caseCode","2014-004");
				map.put("amount","");
				data.add(map);
				listView.onRefreshComplete();
				myDialog.dismiss();
				 adapter.notifyDataSetChanged();
	    }
	 /**
		 * 刷新设置
		 *
		 */
		private class GetRefreshDataTask extends AsyncTask<Void, Void, String[]> {

			@Override
			protected void onPostExecute(String[] result) {
				// Clearing here keeps each refresh at four rows, because getData only appends.
				data.clear();
				getData();
				super.onPostExecute(result);
			}

			@Override
			protected String[] doInBackground(Void... params) {
				return null;
			}
		}
}

/*
 * Lists cases fetched from MY_CASES with caseState -1 and the user's lawyer and department codes,
 * six fields per record, and lets the user pick one. onResume and pull-down each clear the shared
 * data list and call getData, whose callback repopulates it from "records". Tapping a row copies
 * caseCode and customName into Constant and finishes the activity.
 */
package com.obbetor.da.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obbetor.da.R;
import com.obbetor.da.http.HttpUrlConstant;
import com.obbetor.da.adapter.CaseAdapter;
import com.obbetor.da.util.Constant;
import com.obbetor.da.util.LeoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TempCaseFragment4 extends Fragment{

	private PullToRefreshListView listView;
	private View view;
	private HashMap<String, Object> map; 
	private ProgressDialog myDialog = null;
	/**
	 * Because the adapter keeps this very list, it is cleared and refilled but never replaced.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();
	
	private CaseAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_case, container,false); 
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// Displayed only on view creation; the later reloads run without a dialog.
		myDialog = ProgressDialog.show(getActivity(), "", "数据加载中...", true);
		myDialog.setCancelable(true);
		adapter = new CaseAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				LeoUtils.showUpdateTime(getActivity(), refreshView);
				// With an empty doInBackground, the task just runs the clear and getData from
				// onPostExecute on the UI thread.
				new GetRefreshDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The data index is one below the click position, so position 3 reads data.get(2).
				Map<String, Object> map=data.get(position-1);
				// Written before finish() because these static fields are the only route the
				// chosen row takes.
				Constant.caseCode=map.get("caseCode").toString();
				Constant.customName=map.get("customName").toString();
				getActivity().finish();
			}
		});
		return view;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first leaves the list empty until a response arrives, or for good if the
		// request fails.
		data.clear();
		adapter.notifyDataSetChanged();
		getData();
		System.out.println("fragment4---onResume");
	}


	private void getData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("lawyerCode", Constant.userCode);
		params.put("deptCode", Constant.deptCode);
		params.put("caseState", "-1");
		System.out.println("params="+params.toString());
		fh.get(HttpUrlConstant.MY_CASES,params, new AjaxCallBack<Object>() {
			private JSONArray jsonArray; // 记录
			private JSONObject json;
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				listView.onRefreshComplete();
				if(myDialog!=null) myDialog.dismiss();
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				listView.onRefreshComplete();
				if(myDialog!=null) myDialog.dismiss();
				// Cleared on success too, so that when requests overlap the newest response sets
				// the rows instead of adding to them.
				data.clear();
				try {
					json = new JSONObject(t.toString());
					jsonArray=json.getJSONArray("records");
					for(int i=0;i<jsonArray.length();i++){
						map = new HashMap<String, Object>();
						JSONObject jsonObject=(JSONObject)jsonArray.opt(i);
						// Any missing key throws and stops the loop, keeping only the rows built
						// before that record.
						map.put("amount", jsonObject.getString("amount"));
						map.put("customName", jsonObject.getString("customName"));
						map.put("caseDate", jsonObject.getString("caseDate"));
						// Kept as an Integer; the remaining five fields are Strings.
						map.put("caseState", jsonObject.getInt("caseState"));
						map.put("caseCode", jsonObject.getString("caseCode"));
						map.put("caseTitle", jsonObject.getString("caseTitle"));
						data.add(map);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// Notifies even on error so the partial list shows with the message.
					adapter.notifyDataSetChanged();
					LeoUtils.showError(view.getContext());
				}
			}
		});
	}
	
	//定义异步任务
	private class GetRefreshDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			data.clear();
			adapter.notifyDataSetChanged();
			getData();
			super.onPostExecute(result);
		}
	}
}

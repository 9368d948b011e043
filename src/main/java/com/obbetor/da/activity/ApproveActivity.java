/*
 * Shows a pull-to-refresh list of cases loaded from the server, and opens CaseApproveActivity for
 * the case the user taps. onCreate builds the list, shows a cancelable progress dialog and sets
 * the listeners. onResume calls getData, so the list reloads each time the screen comes back to
 * the front. A pull-down runs GetRefreshDataTask, whose background step is empty and only hands
 * control back to getData on the UI thread. getData refills the data list that the adapter reads,
 * and each row map holds the keys that the item click copies into the intent extras.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.http.HttpUrlConstant;
import com.obbetor.da.adapter.ApproveAdapter;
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

/**
 * 总部审批列表
 */
public class ApproveActivity extends Activity implements View.OnClickListener{
	private ImageView iv_back,iv_right;
	private TextView tv_title;
	/**
	 * Holds the row being built in onSuccess; a new HashMap is made for each record, so every
	 * entry in data is a separate map.
	 */
	private HashMap<String,Object> map;
	/**
	 * Shown once in onCreate; both request callbacks dismiss it after the null check.
	 */
	private ProgressDialog myDialog=null;
	/**
	 * Rows behind the adapter; getData changes it in place with clear and add, then notifies the
	 * adapter.
	 */
	private List<Map<String, Object>> data=new ArrayList<Map<String, Object>>();
	private ApproveAdapter adapter;
	private PullToRefreshListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_approve);
		
		initView();
		// The first request is not sent here; onResume, which runs after onCreate, calls getData,
		// and its callbacks close this dialog.
		myDialog=ProgressDialog.show(ApproveActivity.this,"","数据加载中...",true);
        myDialog.setCancelable(true);
		adapter=new ApproveAdapter(ApproveActivity.this,data);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				LeoUtils.showUpdateTime(ApproveActivity.this, refreshView);
				// The refresh header stays visible until getData's success or failure callback
				// calls onRefreshComplete.
				new GetRefreshDataTask().execute();
				
			}

			// Pull-up loading is not used; the handler is left empty.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				  // 列表带下拉刷新头部，位置需减一
				  Map<String, Object> map=data.get(position-1);
				 // onSuccess puts every key read below with getString, so each value is a string
				 // and toString does not hit null.
				 Intent intent=new Intent(ApproveActivity.this,CaseApproveActivity.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("Lawyer", map.get("Lawyer").toString());
				 bundle.putString("memo", map.get("memo").toString());
				 bundle.putString("target",map.get("target").toString() );
				 bundle.putString("otherSide", map.get("otherSide").toString());
				 bundle.putString("amount", map.get("amount").toString());
				 bundle.putString("customName",map.get("customName").toString() );
				 bundle.putString("caseDate", map.get("caseDate").toString());
				 bundle.putString("caseCode", map.get("caseCode").toString());
				 bundle.putString("caseTitle", map.get("caseTitle").toString());
				intent.putExtras(bundle);
				 ApproveActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again after returning from CaseApproveActivity, so a case
		// approved there is reloaded here.
		getData();
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(Constant.name);
		// The back button is hidden, but its click handler is kept; iv_right's clicks fall through
		// to the default branch and do nothing.
		iv_back.setVisibility(View.INVISIBLE);
		iv_back.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		listView=(PullToRefreshListView) findViewById(R.id.listView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	
	/**
	 * 刷新设置
	 *
	 */
	private class GetRefreshDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPostExecute(String[] result) {
			// onPostExecute runs on the UI thread; getData starts the real request asynchronously
			// and returns at once.
			getData();
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}
	}
	
	/**
	 * 获取我的案件
	 */
	private void getData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
        // The request sends the user code and department code from Constant, with caseState fixed
        // at "1" for this list.
        params.put("lawyerCode", Constant.userCode);
        params.put("deptCode",Constant.deptCode);
        params.put("caseState", "1");    
        System.out.println("params="+params.toString());
        fh.get(HttpUrlConstant.MY_CASES,params, new AjaxCallBack<Object>() {
        	private JSONObject json;
        	private JSONArray jsonArray;
        	 @Override
        	 public void onFailure(Throwable t, int errorNo, String strMsg) {
        	    	super.onFailure(t, errorNo, strMsg);
        	    	// On failure the old rows are kept and the list is not notified; only the
        	    	// refresh header and the dialog are closed.
        	    	listView.onRefreshComplete();
        	    	if(myDialog!=null)
        				myDialog.dismiss();
        	    	
			}
        	 @Override
        	 public void onSuccess(Object t) {
        	    	super.onSuccess(t);
        	    	// Rows are cleared only after a response arrives. If parsing throws part-way,
        	    	// the records already added stay in the list, and the catch block notifies the
        	    	// adapter to show them.
        	    	data.clear();
        	    	listView.onRefreshComplete();
        	    	if(myDialog!=null)
        				myDialog.dismiss();
        	    	try {
        	    		json=new JSONObject(t.toString());
        	    		jsonArray=json.getJSONArray("records");
						 for(int i=0;i<jsonArray.length();i++){
							 map=new HashMap<String,Object>();
							 JSONObject jsonObject=(JSONObject)jsonArray.opt(i);
							 map.put("Lawyer", jsonObject.getString("Lawyer"));
							 map.put("memo", jsonObject.getString("memo"));
							 map.put("target", jsonObject.getString("target"));
							 map.put("otherSide", jsonObject.getString("otherSide"));
							 map.put("amount", jsonObject.getString("amount"));
							 map.put("customName",jsonObject.getString("customName") );
							 map.put("caseDate", jsonObject.getString("caseDate"));
							 // caseState is the only value stored as an int; the item click does
							 // not copy it into the extras.
							 map.put("caseState", jsonObject.getInt("caseState"));
							 map.put("caseCode",jsonObject.getString("caseCode") );
							 map.put("caseTitle",jsonObject.getString("caseTitle") );
							 data.add(map);
						 }
						 // The adapter is notified once, after every record has been added.
						 adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						adapter.notifyDataSetChanged();
						LeoUtils.showError(getApplicationContext());
					}
        	    	
        	    }
			});
	}
	
}

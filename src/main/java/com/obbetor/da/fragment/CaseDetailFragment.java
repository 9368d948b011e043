/*
 * Shows one case's details. Most fields come from the static Constant values that a list fragment
 * sets before opening the detail screen, and the party name and amount are then fetched separately
 * by case code. onCreateView stores the inflated root in view, and onViewCreated runs initView
 * before getData so the TextViews exist before the network callback writes to them.
 */
package com.obbetor.da.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.http.HttpUrlConstant;
import com.obbetor.da.util.Constant;
import com.obbetor.da.util.LeoUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseDetailFragment extends Fragment {

	/**
	 * Root from onCreateView; initView and the failure callback both read it, so they depend on
	 * onCreateView having run first.
	 */
	private View view;
	private TextView tv_title,tv_name,tv_money,tv_detail,tv_court,tv_date,
	tv_lawyer,tv_status,tv_result;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_case_datail, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		getData();
	}
    //初始化view
	private void initView() {
		tv_title=(TextView) view.findViewById(R.id.tv_title);
		tv_name=(TextView) view.findViewById(R.id.tv_name);
		tv_money=(TextView) view.findViewById(R.id.tv_money);
		tv_detail=(TextView) view.findViewById(R.id.tv_detail);
		tv_court=(TextView) view.findViewById(R.id.tv_court);
		tv_date=(TextView) view.findViewById(R.id.tv_date);
		tv_lawyer=(TextView) view.findViewById(R.id.tv_lawyer);
		tv_status=(TextView) view.findViewById(R.id.tv_status);
		tv_result=(TextView) view.findViewById(R.id.tv_result);
		
		tv_title.setText(Constant.caseTitle);
		tv_court.setText(Constant.Court);
		tv_date.setText(Constant.caseDate);
		tv_detail.setText("案情简介："+Constant.memo);
		tv_lawyer.setText(Constant.Lawyer);
		// caseState arrives as a number string: "3" or higher shows closed (已结案), "2" shows in
		// progress (在办), and any other value leaves the status text as the layout set it.
		if (Integer.valueOf(Constant.caseState)>2) {
			tv_status.setText("已结案");
		} else if (Integer.valueOf(Constant.caseState)==2) {
			tv_status.setText("在办");
		} 
		tv_result.setText(Constant.ProcResult);
	}
   //获取数据,当事人，标的
	private void getData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// The query is keyed only by the case code copied from the tapped list row.
		params.put("CaseCode", Constant.caseCode);
		fh.get(HttpUrlConstant.CASE_CASH,
				params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						LeoUtils.showError(view.getContext().getApplicationContext());
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
							try {
								JSONObject json=new JSONObject(t.toString());
								JSONArray jsonArray=json.getJSONArray("records");
								// Only the last record is used; with an empty records array,
								// opt(-1) yields null, getString then throws, and the catch below
								// blanks both fields.
								JSONObject object=(JSONObject)jsonArray.opt(jsonArray.length()-1);
								    String customName=object.getString("customName");
									String amount=object.getString("amount");	
									tv_money.setText(amount);
									tv_name.setText("当事人："+customName);
							} catch (Exception e) {
								e.printStackTrace();
								tv_money.setText("");
								tv_name.setText("当事人："+"");
							}
							

					}

				});

	}

}

/*
 * Keeps app-wide mutable state in static fields, shared by every caller without synchronization:
 * the login flag, the signed-in user's name, code and department, and the details of the selected
 * case. getAllDate fills dateList asynchronously from the schedule endpoint. It needs userCode set
 * first, and dateList stays empty or stale until the response arrives.
 */
package com.obbetor.da.util;

import java.util.HashSet;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obbetor.da.http.HttpUrlConstant;

public class Constant {
	
	public static boolean isLogin = false;
	
	public static Set<String> dateList = new HashSet<String>();
	
	public static String REFRESH_WORKLIST = "com.obbetor.da.REFRESH_WORKLIST";

	public static String name = "";

	public static String id;

	public static String password = "";
	
	public static boolean isQx = false;
	
	public static String Lawyer;

	public static String userCode;

	public static String deptCode;

	public static String deptName;

	public static String customName;

	public static String caseCode;

	public static String caseTitle;

	public static String caseCategory;

	public static String Court;

	public static String caseDate;

	public static String caseState;

	public static String memo;

	public static String ProcResult;
	
	/**
	 * Sends a GET for the current user's schedule. On success it replaces dateList with each
	 * record's AlertTime; on failure it leaves the set unchanged.
	 */
	public static void getAllDate(){
		FinalHttp fh=new FinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("userCode", Constant.userCode);
		fh.get(HttpUrlConstant.SCHEDULE, params,new AjaxCallBack<Object>(){
			
			private JSONArray jsonArray;
			
			private JSONObject json;
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				
				// The set is cleared before parsing, so an empty records array or a malformed
				// reply leaves it empty. Because it is a set, repeated AlertTime values collapse
				// to one entry.
				Constant.dateList.clear();
				try {
					json = new JSONObject(t.toString());
					jsonArray =json.getJSONArray("records");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject=(JSONObject) jsonArray.opt(i);
						Constant.dateList.add(jsonObject.getString("AlertTime"));
					}
					System.out.println("dateList="+Constant.dateList.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			
		});
	}
}

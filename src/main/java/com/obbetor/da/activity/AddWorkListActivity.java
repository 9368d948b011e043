/*
 * Logs work done on a case. The user picks a case on another screen, chooses start and end times
 * from one shared time picker, and types content. Confirm validates the form, works out the
 * duration in hours and sends everything with a GET request. The case code and customer name come
 * back through static fields in Constant, cleared in onCreate and read in onResume. Each picked
 * time is kept as display text, as a yyyyMMddHHmm number for ordering, and as a minute-precision
 * Date for the duration. A true msg reply sends a refresh broadcast and closes the screen.
 */
package com.obbetor.da.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.obbetor.da.R;
import com.obbetor.da.http.HttpUrlConstant;
import com.obbetor.da.util.Constant;
import com.obbetor.da.util.LeoUtils;
import com.obbetor.da.util.ToastUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 添加日志界面
 * */
@SuppressLint("SimpleDateFormat")
public class AddWorkListActivity extends Activity implements OnClickListener {

	public ImageView iv_back;
	public TextView tv_start_time, tv_end_time, tv_right, tv_title,
			tv_choose_case, tv_name;
	public EditText tv_content;
	private TimePopupWindow pwTime;
	/**
	 * Numeric yyyyMMddHHmm forms of the picked times, used for before/after checks; null until
	 * picked.
	 */
	private Long d_end;// 结束时间
	private Long d_start;
	private boolean hasResumed;
	/**
	 * Dates rebuilt from the displayed text, so seconds and milliseconds are dropped and the
	 * duration is a whole number of minutes.
	 */
	private Date start_date, end_date;
	/**
	 * Duration in hours with at most one decimal, computed on confirm and sent as timeLong.
	 */
	private double hours;

	@SuppressLint("SimpleDateFormat")
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_add_work_list);
		/**时间选择器**/
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
		initView();
		// Clears the shared case selection left over from an earlier form.
		Constant.caseCode = "";
		Constant.customName = "";
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_choose_case = (TextView) findViewById(R.id.tv_choose_case);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (EditText) findViewById(R.id.tv_content);

		iv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_choose_case.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasResumed) {
			//从其他界面返回该界面时更新控件的值
			tv_choose_case
					.setText(TextUtils.isEmpty(Constant.caseCode) ? "请选择案件"
							: Constant.caseCode);
			tv_name.setText(Constant.customName);
		} else {
			//跳转此界面时，置hasResumed为true
			hasResumed = true;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/*返回键*/
		case R.id.iv_back:
			finish();
			break;
		/*确定*/
		case R.id.tv_right:
			//判断开始时间是否为空
			if (tv_start_time.getText().toString().equals("请选择开始时间")) {
				ToastUtil.show(getApplicationContext(), "请选择开始时间");
				return;
			}
			//判断结束时间是否为空
			if (tv_end_time.getText().toString().equals("请选择结束时间")) {
				ToastUtil.show(getApplicationContext(), "请选择结束时间");
				return;
			}
			//判断案件编号是否为空
			if (tv_choose_case.getText().toString().equals("请选择案件")) {
				ToastUtil.show(getApplicationContext(), "请选择案件");
				return;
			}
			//判断内容是否为空
			if (TextUtils.isEmpty(tv_content.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请填写内容");
				return;
			}
			//获取时间差以及时间差保留一位小数的格式
			double diff = ((end_date.getTime() - start_date.getTime()) / (1000.0 * 3600));
			// Locale.US fixes the decimal separator to a dot; with a comma separator the formatted
			// text would not parse as a double.
			DecimalFormat fnum = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
			hours = Double.parseDouble(fnum.format(diff));
			//判断开始时间是否早于结束时间
			if (d_end <= d_start) {
				ToastUtil.show(getApplicationContext(), "结束时间不能早于开始时间");
				return;
			}
			getData();//保存日志
			break;
			/*案件编号*/
		case R.id.tv_choose_case:
			LeoUtils.startActivity(this, MyCase2Activity.class);
			break;
			/*开始时间*/
		case R.id.tv_start_time:
			setStartTime();
			break;
			/*结束时间*/
		case R.id.tv_end_time:
			//判断开始时间是否为空
			if (tv_start_time.getText().toString().equals("请选择开始时间")) {
				ToastUtil.show(getApplicationContext(), "请选择开始时间");
				return;
			}
			setEndTime();
			break;

		default:
			break;
		}

	}
	
	/* 设置结束时间 */
	private void setEndTime() {
		// Both pickers share one popup; the listener set after showing it decides which field the
		// next selection updates.
		pwTime.showAtLocation(tv_start_time, Gravity.BOTTOM, 0, 0, new Date());
		pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// On the same day an end at 10:20 ends in 1020 and beats a start at 09:00 ending
				// in 0900; equal minutes are rejected.
				d_end = Long.valueOf(getStringTime(date));
				if (d_end <= d_start) {
					ToastUtil.show(getApplicationContext(), "结束时间不能早于开始时间");
				} else {
					try {
						// The parse input comes from getTime with the same pattern as df, so it
						// round-trips to the picked minute.
						end_date = df.parse(getTime(date));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					tv_end_time.setText(getTime(date));
				}

			}
		});
	}

	/* 设置开始时间 */
	private void setStartTime() {
		pwTime.showAtLocation(tv_start_time, Gravity.BOTTOM, 0, 0, new Date());
		pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				d_start = Long.valueOf(getStringTime(date));
				try {
					start_date = df.parse(getTime(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tv_start_time.setText(getTime(date));
			}
		});
	}

	/**
	 * 将Date日期类型转换成yyyyMMddHHmm格式的字符串
	 */
	public static String getStringTime(Date date) {
		// Fixed-width fields from year down to minute, so numeric order of the digits matches time
		// order.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		return format.format(date);
	}

	/**
	 * 将Date日期类型转换成String
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}

	/* 保存日志 */
	private void getData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Sends display strings for the times, account and department values from Constant, and
		// the rounded hours as text such as "1.3".
		params.put("userName", Constant.name);
		params.put("userCode", Constant.userCode);
		params.put("beginTime", tv_start_time.getText().toString());
		params.put("endTime", tv_end_time.getText().toString());
		params.put("context", tv_content.getText().toString());
		params.put("deptCode", Constant.deptCode);
		params.put("caseCode", Constant.caseCode);
		params.put("customName", Constant.customName);
		params.put("timeLong", hours + "");
		fh.get(HttpUrlConstant.ADD_WORK, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LeoUtils.showError(getApplicationContext());
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// A false msg, a non-JSON body or a missing msg all end in the same generic
					// error.
					JSONObject json = new JSONObject(t.toString());
					boolean msg = json.getBoolean("msg");
					if (msg) {
						//保存日志成功
						ToastUtil.show(getApplicationContext(), "保存日志成功");
						// Sent only on success, right before finishing, so any receiver registered
						// for this action learns of the new entry.
						Intent intent = new Intent(Constant.REFRESH_WORKLIST);//刷新日志通知
						sendBroadcast(intent);
						finish();
					} else {
						//保存日志失败
						LeoUtils.showError(getApplicationContext());
					}
				} catch (Exception e) {
					e.printStackTrace();
					LeoUtils.showError(getApplicationContext());
				}
			}
		});
	}
}

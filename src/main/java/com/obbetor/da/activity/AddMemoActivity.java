/*
 * Creates a reminder. The user picks a case on another screen, chooses start, end and alert times
 * from one shared time picker, and types content. Confirm then validates everything and sends it
 * with a GET request. The case code and customer name travel through static fields in Constant,
 * which onCreate clears and onResume reads back. Each time is kept as display text, which is what
 * gets validated and sent, and start and end are also kept as yyyyMMddHHmm numbers for ordering
 * checks.
 */
package com.obbetor.da.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 添加备忘录页面
 * */
@SuppressLint("SimpleDateFormat")
public class AddMemoActivity extends Activity implements OnClickListener {

	private ImageView iv_back;
	private TextView tv_right, tv_choose_case, tv_name,
			tv_start_time, tv_end_time, tv_alert_time;
	private EditText tv_content;
	private TimePopupWindow pwTime;
	/**
	 * d_end and d_start hold the picked times as yyyyMMddHHmm numbers so ordering is a plain
	 * numeric comparison; both stay null until the matching picker fires.
	 */
	private Long d_end;// 结束时间
	private Long d_start;
	/**
	 * False until the first onResume, so the case fields are refreshed only when coming back from
	 * another screen, not on first display.
	 */
	private boolean hasResumed;

	@SuppressLint("SimpleDateFormat")
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_add_memo);
		/** 时间选择器 **/
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
		initView();
		// Clears the shared case selection so a value picked for an earlier form does not show up
		// here.
		Constant.caseCode = "";
		Constant.customName = "";
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_choose_case = (TextView) findViewById(R.id.tv_choose_case);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (EditText) findViewById(R.id.tv_content);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_alert_time = (TextView) findViewById(R.id.tv_alert_time);

		iv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_choose_case.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_alert_time.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasResumed) {
			// 从其他界面返回该界面时更新控件的值
			tv_choose_case
					.setText(TextUtils.isEmpty(Constant.caseCode) ? "请选择案件"
							: Constant.caseCode);
			tv_name.setText(Constant.customName);
		} else {
			// 跳转此界面时，置hasResumed为true
			hasResumed = true;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/* 返回键 */
		case R.id.iv_back:
			finish();
			break;
		/* 确定 */
		case R.id.tv_right:
			// 判断开始时间是否为空
			if (tv_start_time.getText().toString().equals("请选择开始时间")) {
				ToastUtil.show(getApplicationContext(), "请选择开始时间");
				return;
			}
			// 判断结束时间是否为空
			if (tv_end_time.getText().toString().equals("请选择结束时间")) {
				ToastUtil.show(getApplicationContext(), "请选择结束时间");
				return;
			}
			if (tv_alert_time.getText().toString().equals("请选择提醒时间")) {
				ToastUtil.show(getApplicationContext(), "请选择提醒时间");
				return;
			}
			// 判断案件编号是否为空
			if (tv_choose_case.getText().toString().equals("请选择案件")) {
				ToastUtil.show(getApplicationContext(), "请选择案件");
				return;
			}
			// 判断内容是否为空
			if (TextUtils.isEmpty(tv_content.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请填写内容");
				return;
			}
			// 判断开始时间是否早于结束时间
			if (d_end <= d_start) {
				ToastUtil.show(getApplicationContext(), "结束时间不能早于开始时间");
				return;
			}
			getData();// 请求网络数据
			break;
		/* 案件编号 */
		case R.id.tv_choose_case:
			LeoUtils.startActivity(this, MyCase2Activity.class);
			break;
		/* 开始时间 */
		case R.id.tv_start_time:
			setStartTime();
			break;
		/* 结束时间 */
		case R.id.tv_end_time:
			// 判断开始时间是否为空
			if (tv_start_time.getText().toString().equals("请选择开始时间")) {
				ToastUtil.show(getApplicationContext(), "请选择开始时间");
				return;
			}
			setEndTime();
			break;
		/* 提示时间 */
		case R.id.tv_alert_time:
			setAlertTime();
			break;
		}

	}

	/* 设置提醒时间 */
	private void setAlertTime() {
		// All three pickers share one popup; showing it and then replacing its listener means the
		// next selection goes only to the field whose button was tapped last.
		pwTime.showAtLocation(tv_start_time, Gravity.BOTTOM, 0, 0, new Date());
		pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Times are compared as yyyyMMddHHmm numbers, e.g. on the same day an alert at
				// 10:05 ends in 1005 and beats the current 09:30 ending in 0930; an alert within
				// the current minute is rejected because the test is <=.
				Long alert = Long.valueOf(getStringTime(date));
				double now = Long.valueOf(getStringTime(new Date()));
				if (alert <= now) {
					ToastUtil.show(getApplicationContext(), "提醒时间不能早于当前时间");
				} else {
					tv_alert_time.setText(getTime(date));
				}
			}
		});
	}

	/* 设置结束时间 */
	private void setEndTime() {
		pwTime.showAtLocation(tv_start_time, Gravity.BOTTOM, 0, 0, new Date());
		pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				d_end = Long.valueOf(getStringTime(date));
				// An end in the same minute as the start is rejected too, since both are
				// minute-precision numbers.
				if (d_end <= d_start) {
					ToastUtil.show(getApplicationContext(), "结束时间不能早于开始时间");
				} else {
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
				tv_start_time.setText(getTime(date));
			}
		});
	}

	/**
	 * 将Date日期类型转换成yyyyMMddHHmm格式的字符串
	 */
	public static String getStringTime(Date date) {
		// Fixed-width fields run from year down to minute, so the digits read as a number order
		// the same way as the times, and twelve digits fit in a Long.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		return format.format(date);
	}

	/**
	 * 将Date日期类型转换成String
	 */
	public static String getTime(Date date) {
		// Same pattern as shown to the user and sent to the server as beginTime, endTime and
		// AlertTime.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}

	/* 保存备忘录 */
	private void getData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// The server receives the displayed yyyy-MM-dd HH:mm strings, not the numeric forms, plus
		// the case code from the shared Constant field.
		params.put("userCode", Constant.userCode);
		params.put("beginTime", tv_start_time.getText().toString());
		params.put("endTime", tv_end_time.getText().toString());
		params.put("context", tv_content.getText().toString());
		params.put("caseCode", Constant.caseCode);
		params.put("AlertTime", tv_alert_time.getText().toString());
		fh.get(HttpUrlConstant.ADD_ALERT, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LeoUtils.showError(getApplicationContext());
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// The reply is parsed as a JSON object whose boolean msg reports success; a
					// non-JSON body or a missing or non-boolean msg throws and ends in the same
					// error as a false reply.
					JSONObject json = new JSONObject(t.toString());
					boolean msg = json.getBoolean("msg");
					if (msg) {
						// 保存成功
						ToastUtil.show(getApplicationContext(), "添加提醒成功");
						finish();
					} else {
						// 保存失败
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

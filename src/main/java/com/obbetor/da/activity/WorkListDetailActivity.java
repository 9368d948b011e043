/*
 * Shows one work log entry. initView reads beginTime, endTime, caseCode, customName and
 * workContext from the launching intent's extras into five text views, and the back icon finishes
 * the screen. These keys must match the ones WorkListActivity puts in its bundle when a row is
 * tapped.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.util.LeoUtils;

/**
 * 工作列表详情
 */
public class WorkListDetailActivity extends Activity implements OnClickListener{

	public ImageView iv_back;
	public TextView tv_start_time;
	public TextView tv_end_time;
	public TextView tv_choose_case;
	public TextView tv_name;
	public TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_work_list_detail);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_choose_case = (TextView) findViewById(R.id.tv_choose_case);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_back.setOnClickListener(this);
		// A key missing from the extras makes getString return null, and setText with null leaves
		// that view empty.
		Bundle bundle = getIntent().getExtras();
		tv_start_time.setText(bundle.getString("beginTime"));
		tv_end_time.setText(bundle.getString("endTime"));
		tv_choose_case.setText(bundle.getString("caseCode"));
		tv_name.setText(bundle.getString("customName"));
		tv_content.setText(bundle.getString("workContext"));
	}

	@Override
	public void onClick(View v) {

		// Only the back icon is given this listener, so it is the only id that reaches this
		// switch.
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		}
	}

}

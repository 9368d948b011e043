/*
 * Shows one memo's details taken from the starting Intent's extras: case code, content text, and
 * start, end and alert times, plus a back button that closes the screen. All values are set once
 * in initView, and nothing is edited or sent.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.util.LeoUtils;

@SuppressWarnings("deprecation")
public class MemoDetailActivity extends Activity implements View.OnClickListener
{
	private ImageView iv_back;
	private TextView tv_choose_case;
	private TextView tv_content;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private TextView tv_alert_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_memo_detail);
		
		initView();
	}
	
	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_choose_case = (TextView) findViewById(R.id.tv_choose_case);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_alert_time = (TextView) findViewById(R.id.tv_alert_time);
		
		iv_back.setOnClickListener(this);
		
		// getExtras returns null when the Intent carries no extras, so callers must supply them; a
		// missing key gives null, which the TextView shows as empty text.
		Bundle bundle = getIntent().getExtras();
		tv_start_time.setText(bundle.getString("beginTime"));
		
		tv_end_time.setText(bundle.getString("endTime"));
		
		// Keys are case-sensitive: the alert time is read from AlertTime with a capital A, unlike
		// the other keys.
		tv_alert_time.setText(bundle.getString("AlertTime"));
		tv_end_time.setText(bundle.getString("endTime"));
		tv_choose_case.setText(bundle.getString("caseCode"));
		tv_content.setText(bundle.getString("workContext"));
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			
			default:
				break;
		}
	}
}

/*
 * Presents a menu of tool tiles. Each click maps the tapped view's id to an activity class and
 * starts it through LeoUtils.startActivity, while the back icon closes the screen.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.util.LeoUtils;

public class ToolsActivity extends Activity implements OnClickListener{
	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout ll_tool1;
	private LinearLayout ll_tool2;
	private LinearLayout ll_tool3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_tools);
		initView();
	}

	private void initView() {
		ll_tool1 = (LinearLayout) findViewById(R.id.ll_tool1);
		ll_tool2 = (LinearLayout) findViewById(R.id.ll_tool2);
		ll_tool3 = (LinearLayout) findViewById(R.id.ll_tool3);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("小工具");
		iv_back.setOnClickListener(this);
		ll_tool1.setOnClickListener(this);
		ll_tool2.setOnClickListener(this);
		ll_tool3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for the back icon and for any id without a case below, so those clicks start
		// nothing.
		Class destinationClass = null;
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_tool1:
			destinationClass = LawerPriceActivity.class;
			break;
		case R.id.ll_tool2:
			destinationClass = CourtPriceActivity.class;
			break;
		}
		// This check keeps the back branch to finish alone, without also launching a screen.
		if(destinationClass != null){
			LeoUtils.startActivity(this, destinationClass);
		}
	}
}

/*
 * Hosts the main screen as a TabActivity. Each of up to five tabs embeds another activity through
 * an Intent, and a custom bottom bar of LinearLayouts switches between them. onCreate builds the
 * intents, binds the bar in initView, then calls setupIntent to add the tabs; the views must exist
 * first so the approval entry can be hidden. Each bar click resets every icon and label to its
 * dark, grey state through resetStyle, then highlights the chosen entry and selects its tab by
 * tag. NotifyService is started when the activity is created and again when it finishes.
 */
package com.obbetor.da.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.service.NotifyService;
import com.obbetor.da.util.Constant;
import com.obbetor.da.util.ExitUtil;
import com.obbetor.da.util.LeoUtils;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener
{
	
	private Intent approveIntent, caseIntent, recordIntent, alarmIntent, moreIntent;
	/**
	 * Public and static, so other classes can reach the tab host directly; it is assigned in
	 * setupIntent and replaced each time a MainActivity is created.
	 */
	public static TabHost mTabHost;
	private LinearLayout ll_approve, ll_case, ll_record, ll_alarm, ll_more;
	private ImageView iv_approve, iv_case, iv_record, iv_alarm, iv_more;
	private TextView tv_approve, tv_case, tv_record, tv_alarm, tv_more;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_main);
		ExitUtil.getInstance().addActivity(this);
		
		approveIntent = new Intent(this, ApproveActivity.class);
		caseIntent = new Intent(this, MyCaseActivity.class);
		recordIntent = new Intent(this, WorkListActivity.class);
		alarmIntent = new Intent(this, ScheduleActivity.class);
		moreIntent = new Intent(this, MyCenterActivity.class);
		
		initView();
		setupIntent();
		
		// Called after the tabs are set up and before the service starts.
		Constant.getAllDate();
		
		Intent intent = new Intent(this, NotifyService.class);
		startService(intent);
		
	}
	
	private void initView()
	{
		ll_approve = (LinearLayout) findViewById(R.id.ll_approve);
		iv_approve = (ImageView) findViewById(R.id.iv_approve);
		tv_approve = (TextView) findViewById(R.id.tv_approve);
		
		ll_case = (LinearLayout) findViewById(R.id.ll_case);
		iv_case = (ImageView) findViewById(R.id.iv_case);
		tv_case = (TextView) findViewById(R.id.tv_case);
		
		ll_record = (LinearLayout) findViewById(R.id.ll_record);
		iv_record = (ImageView) findViewById(R.id.iv_record);
		tv_record = (TextView) findViewById(R.id.tv_record);
		
		ll_alarm = (LinearLayout) findViewById(R.id.ll_alarm);
		iv_alarm = (ImageView) findViewById(R.id.iv_alarm);
		tv_alarm = (TextView) findViewById(R.id.tv_alarm);
		
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		tv_more = (TextView) findViewById(R.id.tv_more);
		
		ll_approve.setOnClickListener(this);
		ll_case.setOnClickListener(this);
		ll_record.setOnClickListener(this);
		ll_alarm.setOnClickListener(this);
		ll_more.setOnClickListener(this);
	}
	
	/**
	 * The first tab added becomes the current one, so users with isQx start on the approval tab
	 * and other users on the case tab.
	 */
	private void setupIntent()
	{
		mTabHost = getTabHost();
		
		// 仅有审批权限的用户显示审批标签
		if (Constant.isQx)
		{
			// Every tab passes the same label string and icon; tabs are told apart only by their
			// tags, which the bar clicks use.
			mTabHost.addTab(buildTabSpec("TAB1", R.string.abc_action_bar_home_description, R.drawable.law_1, approveIntent));
		}
		else
		{
			// Without isQx no TAB1 exists, and hiding ll_approve means its click can never ask for
			// that tag.
			ll_approve.setVisibility(View.GONE);
		}
		
		mTabHost.addTab(buildTabSpec("TAB2", R.string.abc_action_bar_home_description, R.drawable.law_1, caseIntent));
		mTabHost.addTab(buildTabSpec("TAB3", R.string.abc_action_bar_home_description, R.drawable.law_1, recordIntent));
		mTabHost.addTab(buildTabSpec("TAB4", R.string.abc_action_bar_home_description, R.drawable.law_1, alarmIntent));
		mTabHost.addTab(buildTabSpec("TAB5", R.string.abc_action_bar_home_description, R.drawable.law_1, moreIntent));
	}
	
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, Intent content)
	{
		// setContent with an Intent makes the TabHost start that activity inside the tab when the
		// tab is shown.
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_approve:
				// resetStyle must run first so that only the chosen entry stays highlighted after
				// the switch.
				resetStyle();
				iv_approve.setImageResource(R.drawable.law_sp_star);
				tv_approve.setTextColor(getResources().getColor(R.color.blue));
				mTabHost.setCurrentTabByTag("TAB1");
				break;
			case R.id.ll_case:
				resetStyle();
				iv_case.setImageResource(R.drawable.law_aj_star);
				tv_case.setTextColor(getResources().getColor(R.color.blue));
				mTabHost.setCurrentTabByTag("TAB2");
				break;
			case R.id.ll_record:
				resetStyle();
				iv_record.setImageResource(R.drawable.law_rz_star);
				tv_record.setTextColor(getResources().getColor(R.color.blue));
				mTabHost.setCurrentTabByTag("TAB3");
				break;
			case R.id.ll_alarm:
				resetStyle();
				iv_alarm.setImageResource(R.drawable.law_rc_star);
				tv_alarm.setTextColor(getResources().getColor(R.color.blue));
				mTabHost.setCurrentTabByTag("TAB4");
				break;
			case R.id.ll_more:
				resetStyle();
				iv_more.setImageResource(R.drawable.law_more_star);
				tv_more.setTextColor(getResources().getColor(R.color.blue));
				mTabHost.setCurrentTabByTag("TAB5");
				break;
			
			default:
				break;
		}
	}
	
	private void resetStyle()
	{
		iv_approve.setImageResource(R.drawable.law_sp_dark);
		iv_case.setImageResource(R.drawable.law_aj_dark);
		iv_record.setImageResource(R.drawable.law_rz_dark);
		iv_alarm.setImageResource(R.drawable.law_rc_dark);
		iv_more.setImageResource(R.drawable.law_more_dark);
		
		tv_approve.setTextColor(getResources().getColor(R.color.grey));
		tv_case.setTextColor(getResources().getColor(R.color.grey));
		tv_record.setTextColor(getResources().getColor(R.color.grey));
		tv_alarm.setTextColor(getResources().getColor(R.color.grey));
		tv_more.setTextColor(getResources().getColor(R.color.grey));
	}
	
	/**
	 * Overrides finish so the notification service is started again whenever this screen is closed
	 * through finish.
	 */
	@Override
	public void finish()
	{
		super.finish();
		
		Intent intent = new Intent(this, NotifyService.class);
		startService(intent);
	}
}

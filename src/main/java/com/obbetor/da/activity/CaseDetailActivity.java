/*
 * Holds two fragments in a MyViewPager: case progress at index 0 and case detail at index 1. Two
 * tab labels switch between the pages when tapped. setTab recolors the tab labels and underline
 * views and changes the title, and onClick pairs each setTab call with setCurrentItem for the
 * matching index. No page-change listener is registered here, so the tab styling changes only on
 * taps.
 */
package com.obbetor.da.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbetor.lawer.view.MyViewPager;

import com.obbetor.da.R;
import com.obbetor.da.fragment.CaseDetailFragment;
import com.obbetor.da.fragment.CaseProcessFragment;
import com.obbetor.da.util.LeoUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailActivity extends FragmentActivity implements View.OnClickListener{
	private ImageView iv_back;
	private TextView tv_title, tv_tab1, tv_tab2;
	private View line1,line2;
	private MyViewPager mViewPager;
	private List<Fragment> mDatas;
	private FragmentPagerAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(CaseDetailActivity.this);
		setContentView(R.layout.activity_case_detail);
		initView();
	}
	private void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("案件进展");
		line1=findViewById(R.id.line1);
		line2=findViewById(R.id.line2);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_tab1=(TextView) findViewById(R.id.tv_tab1);
		tv_tab2=(TextView) findViewById(R.id.tv_tab2);
		iv_back.setOnClickListener(this);
		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);
		// This must come after tv_title, both tabs, line1 and line2 are found, because setTab
		// writes to all of them.
		setTab(true);
		mViewPager = (MyViewPager)findViewById(R.id.viewpager);
		//构建数据源
		mDatas = new ArrayList<Fragment>();
		CaseProcessFragment caseProcessFragment=new CaseProcessFragment();
		CaseDetailFragment caseDetailFragment=new CaseDetailFragment();
		// The order in which fragments are added fixes the page indexes, and onClick relies on
		// that order: tab1 goes to 0 (progress) and tab2 goes to 1 (detail).
		mDatas.add(caseProcessFragment);
		mDatas.add(caseDetailFragment);
		// The adapter returns the two instances built above; it does not create new fragments for
		// each position.
		mAdapter= new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return mDatas.size();
			}
			
			@Override
			public Fragment getItem(int position) {
				return mDatas.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_tab1:
			setTab(true);
			//点击切换到第一个选项卡
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_tab2:
			setTab(false);
			//点击切换到第二个选项卡
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * When true, tab1 and line1 turn blue and tab2 and line2 turn grey, and the title matches the
	 * first page. When false, the colors swap and the title matches the second page.
	 */
	private void setTab(boolean isFirst) {
		if (isFirst) {
			tv_title.setText("案件进展");
			tv_tab1.setTextColor(getResources().getColor(R.color.blue));
			line1.setBackgroundColor(getResources().getColor(R.color.blue));
			tv_tab2.setTextColor(getResources().getColor(R.color.grey));
			line2.setBackgroundColor(getResources().getColor(R.color.grey));
		} else {
			tv_title.setText("案件详情");
			tv_tab2.setTextColor(getResources().getColor(R.color.blue));
			line2.setBackgroundColor(getResources().getColor(R.color.blue));
			tv_tab1.setTextColor(getResources().getColor(R.color.grey));
			line1.setBackgroundColor(getResources().getColor(R.color.grey));
		}
	}
}

/*
 * Shows two pages of AcceptPriceFragment in a MyViewPager under a two-tab header, with a back
 * button that closes the screen. onCreate removes the title bar, applies the translucent status
 * bar and inflates the layout before initView looks up views, so the content view must be set
 * first. Tapping a tab restyles both headers through setTab and moves the pager to page 0 or 1.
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
import com.obbetor.da.fragment.AcceptPriceFragment;
import com.obbetor.da.util.LeoUtils;

import java.util.ArrayList;
import java.util.List;

public class CourtPriceActivity extends FragmentActivity implements View.OnClickListener
{
	private MyViewPager mViewPager;
	/**
	 * Backing list for the adapter; its order fixes the page index, so index 0 belongs to tv_tab1
	 * and index 1 to tv_tab2.
	 */
	private List<Fragment> mDatas;
	private FragmentPagerAdapter mAdapter;
	private ImageView iv_back;
	private TextView tv_tab1, tv_tab2;
	private View view1, view2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_court_price);
		
		initView();
	}
	
	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		
		iv_back.setOnClickListener(this);
		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);
		
		// Styles the header before any page is chosen, so it matches the pager's default first
		// page.
		setTab(true);
		
		mViewPager = (MyViewPager) findViewById(R.id.viewpager);
		mDatas = new ArrayList<Fragment>();
		// Two separate instances of the same fragment type fill the two pages.
		mDatas.add(new AcceptPriceFragment());
		mDatas.add(new AcceptPriceFragment());
		
		// FragmentPagerAdapter keeps the fragments it has created in the FragmentManager, so
		// getItem just hands back the prebuilt instances by position.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{
			
			@Override
			public int getCount()
			{
				return mDatas.size();
			}
			
			@Override
			public Fragment getItem(int position)
			{
				return mDatas.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_tab1:
				setTab(true);
				mViewPager.setCurrentItem(0);
				break;
			case R.id.tv_tab2:
				setTab(false);
				mViewPager.setCurrentItem(1);
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * When isFirst is true, tab1 gets blue text on a filled white shape and a white underline
	 * view, while tab2 gets white text, an outlined shape and a blue view; false mirrors the same
	 * six settings onto the other tab.
	 */
	private void setTab(boolean isFirst)
	{
		if (isFirst)
		{
			tv_tab1.setTextColor(getResources().getColor(R.color.blue));
			tv_tab1.setBackgroundResource(R.drawable.round_all_white);
			view1.setBackgroundColor(getResources().getColor(R.color.white));
			tv_tab2.setTextColor(getResources().getColor(R.color.white));
			tv_tab2.setBackgroundResource(R.drawable.round_white_line);
			view2.setBackgroundColor(getResources().getColor(R.color.blue));
		}
		else
		{
			tv_tab2.setTextColor(getResources().getColor(R.color.blue));
			tv_tab2.setBackgroundResource(R.drawable.round_all_white);
			view2.setBackgroundColor(getResources().getColor(R.color.white));
			tv_tab1.setTextColor(getResources().getColor(R.color.white));
			tv_tab1.setBackgroundResource(R.drawable.round_white_line);
			view1.setBackgroundColor(getResources().getColor(R.color.blue));
		}
	}
}

/*
 * Shows a "my case" screen whose four rows switch a custom view pager between four case fragments
 * and highlight the matching row label in blue. onCreate removes the title bar, inflates a
 * separate tab layout and calls initView. initView hides the back image, builds the four fragments
 * in a fixed order into mDatas and binds them through an anonymous FragmentPagerAdapter. onClick
 * turns a row click into a page index after resetting every label to dark.
 */
package com.obbetor.da.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbetor.lawer.view.MyViewPager;

import com.obbetor.da.R;
import com.obbetor.da.fragment.CaseFragment;
import com.obbetor.da.fragment.CaseFragment2;
import com.obbetor.da.fragment.CaseFragment3;
import com.obbetor.da.fragment.CaseFragment4;

import java.util.ArrayList;
import java.util.List;

public class MyCaseActivity extends FragmentActivity implements OnClickListener{
	private ImageView iv_back;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_title;
	private MyViewPager mViewPager;
	private LinearLayout ll_1;
	private LinearLayout ll_2;
	private LinearLayout ll_3;
	private LinearLayout ll_4;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab_order2);
		initView();
	}
	
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// The back image is made invisible, so its listener below does not receive taps while it
		// stays hidden.
		iv_back.setVisibility(View.INVISIBLE);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的案件");
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_4 = (LinearLayout) findViewById(R.id.ll_4);
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);
		ll_3.setOnClickListener(this);
		ll_4.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Page 0 is shown first, so its label starts in the selected color.
		tv_1.setTextColor(getResources().getColor(R.color.blue));
		mViewPager = (MyViewPager) findViewById(R.id.viewpager);
		mDatas = new ArrayList<Fragment>();
		// The local names give each fragment's role; what counts for the pager is only the
		// insertion order below, which becomes the page index.
		CaseFragment pendingFragment = new CaseFragment();
		CaseFragment2 transactFragment = new CaseFragment2();
		CaseFragment3 completedFragment = new CaseFragment3();
		CaseFragment4 refusedFragment = new CaseFragment4();
		// The order of these four adds fixes the mapping from ll_1 to ll_4 to pages 0 to 3.
		mDatas.add(pendingFragment);
		mDatas.add(transactFragment);
		mDatas.add(completedFragment);
		mDatas.add(refusedFragment);
		// Backed by mDatas: getCount is 4 and getItem returns the stored instance for each
		// position.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
			case R.id.ll_1:
				// Resetting first keeps a single highlighted label. For example, moving from row 1
				// to row 3 turns tv_1 dark before tv_3 turns blue.
				resetTextView();
				tv_1.setTextColor(getResources().getColor(R.color.blue));
				// Selects page 0, which holds the CaseFragment instance.
				mViewPager.setCurrentItem(0);
				break;
			case R.id.ll_2:
				resetTextView();
				tv_2.setTextColor(getResources().getColor(R.color.blue));
				mViewPager.setCurrentItem(1);
				break;
			case R.id.ll_3:
				resetTextView();
				tv_3.setTextColor(getResources().getColor(R.color.blue));
				mViewPager.setCurrentItem(2);
				break;
			case R.id.ll_4:
				resetTextView();
				tv_4.setTextColor(getResources().getColor(R.color.blue));
				mViewPager.setCurrentItem(3);
				break;

			default:
				break;
		}
	}
	
	/**
	 * Paints all four labels dark. Each row click calls it before marking its own label.
	 */
	private void resetTextView(){
		tv_1.setTextColor(getResources().getColor(R.color.dark));
		tv_2.setTextColor(getResources().getColor(R.color.dark));
		tv_3.setTextColor(getResources().getColor(R.color.dark));
		tv_4.setTextColor(getResources().getColor(R.color.dark));
	}
}

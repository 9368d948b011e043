/*
 * Stand-in for the outside calendar widget (com.example.calendar) that no registry serves:
 * on a page change, tells the CallBack the year and month of the new page.
 */
package com.example.calendar.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class CalendarViewPagerLisenter implements OnPageChangeListener {
	private CalendarView[] views;

	public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> viewPagerAdapter) {
		views = viewPagerAdapter.getAllItems();
	}

	@Override
	public void onPageSelected(int position) {
		CalendarView view = views[position % views.length];
		view.getCallBack().changeDate(CalendarView.monthOfPage(position));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Stand-in for the outside calendar widget (com.example.calendar) that no registry serves:
 * a pager adapter of many pages over a small pool of views, page p using views[p % views.length].
 * A CalendarView is set to the month of its page.
 */
package com.example.calendar.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {
	private V[] views;

	public CustomViewPagerAdapter(V[] views) {
		this.views = views;
	}

	public V[] getAllItems() {
		return views;
	}

	@Override
	public int getCount() {
		return CalendarView.TODAY_PAGE * 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views[position % views.length];
		if (view instanceof CalendarView) {
			((CalendarView) view).setPage(position);
		}
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

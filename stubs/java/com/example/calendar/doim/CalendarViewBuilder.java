/*
 * Stand-in for the outside calendar widget (com.example.calendar) that no registry serves:
 * makes the pool of CalendarViews the pager turns through.
 */
package com.example.calendar.doim;

import android.content.Context;

import com.example.calendar.widget.CalendarView;
import com.example.calendar.widget.CalendarView.CallBack;

public class CalendarViewBuilder {

	public CalendarView[] createMassCalendarViews(Context context, int count, CallBack callBack) {
		CalendarView[] views = new CalendarView[count];
		for (int i = 0; i < count; i++) {
			views[i] = new CalendarView(context, callBack);
		}
		return views;
	}
}

/*
 * Stand-in for the outside calendar widget (com.example.calendar) that no registry serves:
 * one month as a grid of 7 columns (weeks start on Sunday), today in a blue circle;
 * a tap on a day calls CallBack.clickDate.
 */
package com.example.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.example.calendar.doim.CustomDate;

import java.util.Calendar;

public class CalendarView extends View {
	// the pager page that shows the current month
	public static final int TODAY_PAGE = 500;
	private static final int ROWS = 6;

	private CallBack callBack;
	private CustomDate showDate;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cellWidth;
	private float cellHeight;

	public interface CallBack {
		void clickDate(CustomDate date);

		void changeDate(CustomDate date);

		void onMesureCellHeight(int cellSpace);
	}

	public CalendarView(Context context, CallBack callBack) {
		super(context);
		this.callBack = callBack;
		paint.setTextAlign(Paint.Align.CENTER);
		setPage(TODAY_PAGE);
	}

	// the month (day 1) that the pager page shows: this month + (position - 500)
	public static CustomDate monthOfPage(int position) {
		return CustomDate.today().plusMonths(position - TODAY_PAGE);
	}

	public void setPage(int position) {
		showDate = monthOfPage(position);
		invalidate();
	}

	public CustomDate getShowDate() {
		return showDate;
	}

	public CallBack getCallBack() {
		return callBack;
	}

	private Calendar firstDay() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(showDate.year, showDate.month - 1, 1);
		return c;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (7 * 44 * density);
		}
		int cell = Math.min(width / 7, (int) (44 * density));
		setMeasuredDimension(width, resolveSize(ROWS * cell, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cellWidth = w / 7f;
		cellHeight = h / (float) ROWS;
		paint.setTextSize(Math.min(cellWidth, cellHeight) * 0.4f);
		callBack.onMesureCellHeight((int) cellHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Calendar c = firstDay();
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		CustomDate today = CustomDate.today();
		for (int day = 1; day <= days; day++) {
			int cell = first + day - 1;
			float cx = (cell % 7 + 0.5f) * cellWidth;
			float cy = (cell / 7 + 0.5f) * cellHeight;
			if (today.year == showDate.year && today.month == showDate.month && today.day == day) {
				paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
				canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.42f, paint);
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.DKGRAY);
			}
			canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && cellWidth > 0 && cellHeight > 0) {
			int col = (int) (event.getX() / cellWidth);
			int row = (int) (event.getY() / cellHeight);
			Calendar c = firstDay();
			int day = row * 7 + col - (c.get(Calendar.DAY_OF_WEEK) - 1) + 1;
			if (col >= 0 && col < 7 && row >= 0 && row < ROWS
					&& day >= 1 && day <= c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				callBack.clickDate(new CustomDate(showDate.year, showDate.month, day));
			}
		}
		return true;
	}
}

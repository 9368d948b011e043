/* Stand-in for Android-PickerView 2.x's TimePopupWindow (not served by any registry):
 * a popup with a date picker, a 24-hour time picker and a confirm button that hands
 * the chosen minute to the OnTimeSelectListener. */
package com.bigkoo.pickerview;

import java.util.Calendar;
import java.util.Date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

public class TimePopupWindow extends PopupWindow {

	public enum Type {
		ALL
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnTimeSelectListener timeSelectListener;

	/**
	 * The type argument is ignored here, and Type has only ALL. In Android-PickerView the type
	 * chooses which time wheels the popup shows, and the popup is built from wheels rather than a
	 * DatePicker and a TimePicker.
	 */
	public TimePopupWindow(Context context, Type type) {
		super(context);
		// the Holo theme gives both pickers their compact spinner form
		Context themed = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
		LinearLayout layout = new LinearLayout(themed);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		datePicker = new DatePicker(themed);
		datePicker.setCalendarViewShown(false);
		timePicker = new TimePicker(themed);
		timePicker.setIs24HourView(true);
		Button confirm = new Button(themed);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timeSelectListener != null) {
					Calendar c = Calendar.getInstance();
					c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
							timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
					c.set(Calendar.MILLISECOND, 0);
					timeSelectListener.onTimeSelect(c.getTime());
				}
				dismiss();
			}
		});
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(confirm);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		showAtLocation(parent, gravity, x, y);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}
}

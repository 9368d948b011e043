/*
 * Stand-in for the outside calendar widget (com.example.calendar) that no registry serves:
 * a plain date (month 1..12) and the month arithmetic of the calendar pages.
 */
package com.example.calendar.doim;

import java.util.Calendar;

public class CustomDate {
	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public static CustomDate today() {
		Calendar c = Calendar.getInstance();
		return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	// the first day of the month n months after this one (n < 0: before it)
	public CustomDate plusMonths(int n) {
		int months = year * 12 + (month - 1) + n;
		return new CustomDate(months / 12, months % 12 + 1, 1);
	}

	@Override
	public String toString() {
		return year + "-" + month + "-" + day;
	}
}

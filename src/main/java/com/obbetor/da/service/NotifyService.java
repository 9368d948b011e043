/*
 * Each start compares the current minute with every entry in Constant.dateList, posts a
 * notification that opens MainActivity for each match, then sets an alarm that broadcasts to
 * TimeReceiver at the start of the next minute. Matching is plain text equality, so entries must
 * use the yyyy-MM-dd HH:mm form exactly.
 */
package com.obbetor.da.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obbetor.da.R;
import com.obbetor.da.activity.MainActivity;
import com.obbetor.da.receiver.TimeReceiver;
import com.obbetor.da.util.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日程提醒：提醒时间到了发通知，并定下一分钟的闹钟
 */
public class NotifyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String now = df.format(new Date());
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Ids restart at 0 on every start, so a later match posted with the same id replaces the
		// earlier notification.
		int id = 0;
		for (String date : Constant.dateList) {
			if (now.equals(date)) {
				PendingIntent pi = PendingIntent.getActivity(this, 0,
						new Intent(this, MainActivity.class), 0);
				Notification notification = new Notification.Builder(this)
						.setSmallIcon(R.drawable.law_1)
						.setContentTitle("日程提醒")
						.setContentText("您有一条日程提醒：" + date)
						.setContentIntent(pi)
						.setAutoCancel(true)
						.build();
				manager.notify(id++, notification);
			}
		}

		// 下一分钟再检查
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// For example 10:15:42.300 becomes 10:15:00.000 and then 10:16:00.000.
		calendar.add(Calendar.MINUTE, 1);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0,
				new Intent(this, TimeReceiver.class), 0);
		// The PendingIntent is the same each time, so a new set replaces any alarm still pending
		// rather than adding another.
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		return super.onStartCommand(intent, flags, startId);
	}
}

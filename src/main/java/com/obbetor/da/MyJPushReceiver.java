/*
 * Receives push broadcasts and logs each action. It prints a line when a notification arrives and
 * opens the main screen when the user taps a notification, while registration and custom-message
 * actions are left alone.
 */
package com.obbetor.da;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obbetor.da.activity.MainActivity;

/**
 * 自定义接收器接收极光推送
 */
public class MyJPushReceiver extends BroadcastReceiver {
	
	private static String TAG = "pushreceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());
		
		// Actions are matched in order against the push library's constants, and anything
		// unmatched falls through to the final debug log.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册事件不做处理
		}else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 自定义消息不做处理
		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			System.out.println("用户点击打开了通知");
			
			// 用户点击通知后打开主界面
			Intent i = new Intent(context, MainActivity.class); // 自定义打开的界面
			// The context given to a receiver is not an activity, so starting one from it needs
			// the new-task flag.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

}

/*
 * Receives a broadcast, logs it under the ALARM tag and starts NotifyService with an explicit
 * intent, without reading anything from the received intent.
 */
package com.obbetor.da.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.LogUtil;
import com.obbetor.da.service.NotifyService;

public class TimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.log.d("ALARM", "onReceive and NotifyService start!");
		Intent service = new Intent(context, NotifyService.class);
		context.startService(service);

	}

}

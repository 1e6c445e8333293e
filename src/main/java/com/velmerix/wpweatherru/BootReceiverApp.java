package com.velmerix.wpweatherru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiverApp extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent mServiceIntent = new Intent();
		mServiceIntent.setAction("com.velmerix.wpweatherru.BootService");
		mServiceIntent.setPackage(context.getPackageName());
		context.startService(mServiceIntent);
	}
}

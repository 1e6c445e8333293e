/*
 * Starts BootService by its action name on any broadcast it receives; setPackage limits the intent
 * to this app, which newer Android versions require when startService gets an action-only intent.
 */
package com.velmerix.wpweatherru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiverApp extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent serviceIntent = new Intent();
		serviceIntent.setAction("com.velmerix.wpweatherru.BootService");
		serviceIntent.setPackage(context.getPackageName());
		context.startService(serviceIntent);
	}
}

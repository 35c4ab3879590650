/*
 * Broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.evvaria.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MuteSwitchListenerReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}

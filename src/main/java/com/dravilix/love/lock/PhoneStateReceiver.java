/*
 * Handles phone-state broadcasts. When the phone is ringing and the lock flag is set, it starts
 * LockActivity in a new task with status CALL_STATE, which makes the lock screen close.
 */
package com.dravilix.love.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dravilix.love.lock.ui.LockActivity;

public class PhoneStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the extra is missing, state is null, and calling equals on the constant keeps that
		// from throwing.
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
				&& PreferencesManager.isLock(context)) {
			context.startActivity(new Intent(context, LockActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("status", "CALL_STATE"));
		}
	}
}

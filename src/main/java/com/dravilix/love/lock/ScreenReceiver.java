/*
 * Reacts to screen on and off broadcasts. When the screen turns on, no call is active and locking
 * is enabled, it marks the device locked and launches LockActivity; during a call nothing is
 * changed.
 */
package com.dravilix.love.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.dravilix.love.lock.ui.LockActivity;

public class ScreenReceiver extends BroadcastReceiver {
	/**
	 * Last screen state seen, shared statically. It is updated on every screen event outside a
	 * call, even when locking is disabled.
	 */
	public static boolean wasScreenOn = true;
	private static final String TAG = "KM";

	@Override
	public void onReceive(Context context, Intent intent) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am.getMode() == AudioManager.MODE_IN_CALL) {
			Log.e(TAG, "Phone call in Progress");
		} else {
			Log.e(TAG, "Action =" + intent.getAction());
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				wasScreenOn = false;
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				wasScreenOn = true;
				if (PreferencesManager.isEnable(context)) {
					PreferencesManager.setLock(context, true);
					// NEW_TASK is needed because a receiver context has no activity task to start
					// into. CLEAR_TOP brings back an existing LockActivity instead of stacking
					// another one on top of it.
					context.startActivity(new Intent(context,
							LockActivity.class)
							.setFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP)
							.addFlags(
									Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} else {
					Log.e(TAG, "Lock is disabled in preferences");
				}
			}
		}
	}
}

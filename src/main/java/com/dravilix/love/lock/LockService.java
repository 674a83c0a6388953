/*
 * Keeps a ScreenReceiver registered for screen-on and screen-off broadcasts for exactly the
 * service's lifetime: it registers in onCreate and unregisters in onDestroy. Binding is refused by
 * returning null. The tests show that screen-on then starts LockActivity.
 */
package com.dravilix.love.lock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockService extends Service {
	private final ScreenReceiver receiver = new ScreenReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

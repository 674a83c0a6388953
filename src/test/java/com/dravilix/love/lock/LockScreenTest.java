/*
 * Runs the lock flow end to end. Launching requests LockService, its receiver turns screen-on into
 * a started LockActivity, and the tests then check that screen's slider, background, date and
 * time, and phone-ring handling. PreferencesManager holds the enable flag, the lock flag and the
 * background index that connect these parts, and each test starts with fresh preferences.
 */
package com.dravilix.love.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravilix.love.lock.ui.GalleryActivity;
import com.dravilix.love.lock.ui.LockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the app, then runs the service it starts, as Android would. */
	@Before
	public void arm() throws Exception {
		// Launching only records the service request; building and creating it from that intent
		// registers the screen receiver, as Android would.
		AppLauncher.launch();
		Robolectric.buildService(LockService.class, shadowOf(app).getNextStartedService()).create();
	}

	private Intent broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so it is idled first. A null result means
		// nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private ActivityController<LockActivity> screenOn() {
		Intent lock = broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
		return Robolectric.buildActivity(LockActivity.class, lock).setup();
	}

	private static void touch(Slider slider, int action, int x) {
		int[] at = new int[2];
		slider.getLocationInWindow(at);
		// Adding the slider's window position makes x, and the fixed 20, offsets from its top-left
		// corner.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + 20, 0));
	}

	private static Slider drawnSlider(LockActivity lock) {
		Slider slider = lock.findViewById(R.id.view);
		// Runs the slider's drawing code once on a bare Canvas before any touch; the tests read
		// mImagePosition after this.
		slider.onDraw(new Canvas());
		return slider;
	}

	@Test
	public void screenOnOpensTheLockScreenAndSetsTheLockFlag() {
		screenOn();
		assertTrue(PreferencesManager.isLock(app));
	}

	@Test
	public void screenOnOpensNothingWhenDisabledOrInACall() {
		PreferencesManager.setEnable(app, false);
		assertNull(broadcast(new Intent(Intent.ACTION_SCREEN_ON)));

		PreferencesManager.setEnable(app, true);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
		assertNull(broadcast(new Intent(Intent.ACTION_SCREEN_ON)));
		assertFalse(PreferencesManager.isLock(app));
	}

	@Test
	public void lockScreenShowsBackgroundDateTimeAndHint() {
		// One past the last index, so the lock screen must fall back to imageIds[0].
		PreferencesManager.setBackground(app, GalleryActivity.imageIds.length);
		LockActivity lock = screenOn().get();

		assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(GalleryActivity.imageIds[0],
				shadowOf(lock.findViewById(R.id.lock).getBackground()).getCreatedFromResId());
		// getCurrentDate joins date and time with '=', and the date part is shown unchanged.
		String[] dateTime = DateUtils.getCurrentDate().split("=");
		assertEquals(dateTime[0], ((TextView) lock.findViewById(R.id.txt_lock_screen_date)).getText().toString());
		assertTrue(((TextView) lock.findViewById(R.id.txt_lock_screen_time)).getText().toString()
				.matches("\\d\\d:\\d\\d "));

		View hint = lock.findViewById(R.id.activity_lock_imgview_text_animation);
		assertTrue(((AnimationDrawable) hint.getBackground()).isRunning());
		// Touching the slider hides the running hint animation.
		touch(drawnSlider(lock), MotionEvent.ACTION_DOWN, 20);
		assertEquals(View.INVISIBLE, hint.getVisibility());

		// Back is swallowed, so the lock screen cannot be left that way.
		lock.onBackPressed();
		assertFalse(lock.isFinishing());
	}

	@Test
	public void draggingTheArrowToTheRightEdgeUnlocks() {
		LockActivity lock = screenOn().get();
		Slider slider = drawnSlider(lock);
		touch(slider, MotionEvent.ACTION_DOWN, 20);
		// Dragging to x equal to the slider's width finishes the lock screen and clears the lock
		// flag.
		touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth());
		assertTrue(lock.isFinishing());
		assertFalse(PreferencesManager.isLock(app));
	}

	@Test
	public void lettingGoHalfWayPutsTheArrowBack() {
		LockActivity lock = screenOn().get();
		Slider slider = drawnSlider(lock);
		Rect start = new Rect(slider.mImagePosition);
		touch(slider, MotionEvent.ACTION_DOWN, 20);
		touch(slider, MotionEvent.ACTION_MOVE, 100);
		// The finger went down at 20 and moved to 100, so the arrow's left edge moved by the 80 px
		// difference.
		assertEquals(start.left + 80, slider.mImagePosition.left);
		// Releasing short of the edge snaps the arrow back to where it was drawn.
		touch(slider, MotionEvent.ACTION_UP, 100);
		assertEquals(start, slider.mImagePosition);
		assertFalse(lock.isFinishing());
		assertTrue(PreferencesManager.isLock(app));
	}

	@Test
	public void ringingPhoneClosesTheLockScreen() {
		ActivityController<LockActivity> lock = screenOn();
		Intent call = broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));

		// A plain intent without the CALL_STATE status leaves the lock screen up; only the one
		// from PhoneStateReceiver closes it.
		lock.newIntent(new Intent(app, LockActivity.class));
		assertFalse(lock.get().isFinishing());
		lock.newIntent(call);
		assertTrue(lock.get().isFinishing());
		assertFalse(PreferencesManager.isLock(app));
	}

	@Test
	public void ringingPhoneOpensNothingWhenUnlocked() {
		// With no screen-on first the lock flag is false, so PhoneStateReceiver starts nothing.
		assertNull(broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)));
	}
}

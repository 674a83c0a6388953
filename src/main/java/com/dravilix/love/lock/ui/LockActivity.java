/*
 * Full-screen replacement lock screen. It dismisses the system keyguard and shows the saved
 * background, the date and time, a hint animation and a Slider. It finishes when the slider
 * reports unlocking or when a new intent carries status CALL_STATE. The lock flag is set true on
 * creation and cleared on both exit paths. While resumed, a Timer refreshes the date and time
 * every 10 seconds on the UI thread and is cancelled in onPause, and Back is ignored, so only
 * those two paths close the screen.
 */
package com.dravilix.love.lock.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilix.love.lock.DateUtils;
import com.dravilix.love.lock.LockListeners;
import com.dravilix.love.lock.PreferencesManager;
import com.dravilix.love.lock.R;
import com.dravilix.love.lock.Slider;

import java.util.Timer;
import java.util.TimerTask;

public class LockActivity extends Activity {


	LockListeners mLockListener = new LockListeners() {

		@Override
		public void unLocked() {
			// Clears the stored lock flag before finishing, so the next read reports unlocked.
			PreferencesManager.setLock(getApplicationContext(), false);
			finish();
		}

		@Override
		public void locked() {

		}

	};
	Slider slider;
	TextView txt_time, txt_date;
	ImageView lock_animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		noLockScreen();
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock_screen);
		LinearLayout rootlayout = findViewById(R.id.lock);
		int recId = PreferencesManager.getBackground(getApplicationContext());
		// A stored index past the end of imageIds falls back to the first image.
		if (recId < GalleryActivity.imageIds.length)
			rootlayout.setBackgroundResource(GalleryActivity.imageIds[recId]);
		else
			rootlayout.setBackgroundResource(GalleryActivity.imageIds[0]);
		txt_time = findViewById(R.id.txt_lock_screen_time);
		txt_date = findViewById(R.id.txt_lock_screen_date);
		String dateTime = DateUtils.getCurrentDate();
		// A value with one '=' splits into two parts: the left part goes to txt_date and the right
		// part to txt_time. If the value is null or has no '=', the layout's texts are left as
		// they are.
		if (dateTime != null && dateTime.split("=").length > 1) {
			txt_date.setText(dateTime.split("=")[0]);
			txt_time.setText(dateTime.split("=")[1]);

		}

		slider = findViewById(R.id.view);
		slider.setOnLockListener(mLockListener);
		lock_animation = findViewById(R.id.activity_lock_imgview_text_animation);

		PreferencesManager.setLock(getApplicationContext(), true);

		// Hides the hint animation on touch. Returning false lets Slider's own onTouchEvent still
		// handle the gesture.
		slider.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lock_animation.setVisibility(View.INVISIBLE);
				return false;
			}
		});
		animate();
	}

	/**
	 * Uses both the window flag and a KeyguardLock so the system lock screen is not shown over
	 * this one.
	 */
	private void noLockScreen() {
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		final KeyguardManager.KeyguardLock kl = km
				.newKeyguardLock("keyguard");
		kl.disableKeyguard();
	}

	/**
	 * Replaced on each onResume and cancelled in onPause, so ticks stop while the screen is not in
	 * front.
	 */
	protected static Timer updateTimer;

	private void updateTimer() {
		updateTimer = new Timer();
		// The first run is immediate, then it repeats every 10000 ms.
		updateTimer.schedule(new UpdateTask(), 0, 10000);

	}

	private class UpdateTask extends TimerTask {

		@Override
		public void run() {
			updateTime();
		}

		private void updateTime() {
			// TimerTask runs on the timer's own thread, while the TextViews may only be touched on
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					String dateTime = DateUtils.getCurrentDate();
					if (dateTime != null && dateTime.split("=").length > 1) {
						txt_date.setText(dateTime.split("=")[0]);
						txt_time.setText(dateTime.split("=")[1]);

					}

				}
			});
		}

	}

	private void animate() {
		ImageView splashImageView = findViewById(R.id.activity_lock_imgview_text_animation);
		splashImageView.setBackgroundResource(R.drawable.lock_anim_drawable);

		final AnimationDrawable frameAnimation = (AnimationDrawable) splashImageView
				.getBackground();
		// Start the animation

		splashImageView.post(new Runnable() {
			// Posted so the frame animation starts once the view is attached; started directly in
			// onCreate it may not play.
			@Override
			public void run() {
				frameAnimation.start();
			}
		});
	}

	/**
	 * Recursively detaches drawable callbacks and removes children, so backgrounds stop
	 * referencing the destroyed views.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.lock));
	}

	@Override
	public void onBackPressed() {
		// back press is disabled on the lock screen
		return;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();

		slider = null;
		if (updateTimer != null) {
			updateTimer.cancel();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		setIntent(intent);

		finishactivity();

	}

	private void finishactivity() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			if ("CALL_STATE".equals(extras.getString("status"))) {
				PreferencesManager.setLock(getApplicationContext(), false);
				finish();

			}
		}
	}

}

/*
 * Settings screen. It starts LockService, binds a checkbox to the enable preference that
 * ScreenReceiver reads, and opens the gallery, more-apps and wallpaper screens from clicks. Back
 * opens AppsScreen and finishes this activity rather than returning to the screen below.
 */
package com.dravilix.love.lock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rennero.adclient.Rennero;
import com.dravilix.love.lock.LockService;
import com.dravilix.love.lock.PreferencesManager;
import com.dravilix.love.lock.R;

public class SettingsActivity extends Activity implements View.OnClickListener {
	CheckBox enabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Rennero.initialize(this);
		startService(new Intent(this, LockService.class));
		enabled = findViewById(R.id.chkbx_showlock);
		// The checkbox is only ever set checked here; when the preference is false it keeps the
		// state given by the layout.
		if (PreferencesManager.isEnable(getApplicationContext()))
			enabled.setChecked(true);
		enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each toggle is written straight to storage and takes effect on the next
				// screen-on.
				PreferencesManager.setEnable(getApplicationContext(),
						isChecked);
			}
		});	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back replaces this screen with AppsScreen; all other keys get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startActivity(new Intent(SettingsActivity.this, AppsScreen.class));
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * A click on the background row opens GalleryActivity, where the lock background is chosen.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tableRow_background:
			startActivity(new Intent().setClass(this, GalleryActivity.class));
			break;
		default:
			break;
		}
	}

	public void onMoreApps(View view) {
		startActivity(new Intent(SettingsActivity.this, MoreApps.class));
	}

	public void onWallPapers(View view) {
		startActivity(new Intent(SettingsActivity.this, MoreWallpapers.class));
	}

}

/*
 * Checks the settings screen that the launcher opens. It must request LockService, its checkbox
 * must show and save the enable flag, and the background row must lead through GalleryActivity to
 * the image the lock screen shows.
 */
package com.dravilix.love.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dravilix.love.lock.ui.GalleryActivity;
import com.dravilix.love.lock.ui.LockActivity;
import com.dravilix.love.lock.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherOpensSettingsAndStartsTheLockService() throws Exception {
		assertTrue(AppLauncher.launch().get() instanceof SettingsActivity);
		assertEquals(LockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void checkboxShowsTheSavedFlagAndSavesEachChange() throws Exception {
		CheckBox box = AppLauncher.launch().get().findViewById(R.id.chkbx_showlock);
		// With fresh preferences, locking is enabled by default.
		assertTrue(box.isChecked());
		// The toggle must be saved immediately, not when the screen is left.
		box.performClick();
		assertFalse(PreferencesManager.isEnable(app));
	}

	@Test
	public void savedOffShowsTheCheckboxUnchecked() throws Exception {
		// Saved before launch, so the checkbox must read it when the screen is created.
		PreferencesManager.setEnable(app, false);
		CheckBox box = AppLauncher.launch().get().findViewById(R.id.chkbx_showlock);
		assertFalse(box.isChecked());
	}

	@Test
	public void pickedBackgroundIsSavedAndShownOnTheLockScreen() throws Exception {
		AppLauncher.launch().get().findViewById(R.id.tableRow_background).performClick();
		Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

		Activity picker = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
		((ViewGroup) picker.findViewById(R.id.gallery)).getChildAt(1).performClick();
		assertEquals(1, PreferencesManager.getBackground(app));
		assertTrue(picker.isFinishing());

		// Set up directly without a screen-on broadcast, so the background comes from the saved
		// index alone.
		Activity lock = Robolectric.setupActivity(LockActivity.class);
		assertEquals(GalleryActivity.imageIds[1],
				shadowOf(lock.findViewById(R.id.lock).getBackground()).getCreatedFromResId());
	}
}

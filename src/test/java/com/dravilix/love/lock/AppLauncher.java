/*
 * launch() resolves and starts the entry activity under Robolectric, and the other test classes
 * use it to reach the settings screen. start() prints that screen's view tree depth-first, one
 * line per view.
 */
package com.dravilix.love.lock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does at launch: the manifest's MAIN/LAUNCHER activity, resolved
 * through the PackageManager, then prints what its screen shows. Run by the README's start
 * command alone (its name keeps it out of the plain test run); the tests launch through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/**
	 * Builds a MAIN/LAUNCHER intent limited to this package and takes the first activity the
	 * PackageManager returns; an empty result throws IndexOutOfBoundsException. It loads that
	 * class by name and runs it through setup(), which creates, starts, resumes and shows it.
	 */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
		// setClassName makes the intent explicit, so the started activity's getIntent() names its
		// own component.
		return Robolectric.buildActivity(type, main.setClassName(info.packageName, info.name)).setup();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		System.out.println("Started " + activity.getClass().getName() + ": " + activity.getTitle());
		print(activity.findViewById(android.R.id.content), "  ");
	}

	/**
	 * Each nesting level adds two spaces of indent. A line holds the simple class name, then the
	 * id's entry name, a check mark and the quoted text, as each applies.
	 */
	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID && view.getId() != android.R.id.content)
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		// CompoundButton extends TextView, so a checkbox line gets both the mark and its quoted
		// label, e.g. CheckBox #chkbx_showlock [x] "…".
		if (view instanceof CompoundButton)
			line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
		if (view instanceof TextView)
			line.append(" \"").append(((TextView) view).getText()).append('"');
		System.out.println(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}

/*
 * Reads and writes three values in the private preference file "pref": whether the lock screen is
 * enabled, whether it is currently locked, and the chosen background index. Each setter commits
 * synchronously, so a value written by ScreenReceiver, SettingsActivity or LockActivity is visible
 * to the next read from any of them.
 */
package com.dravilix.love.lock;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

	private static final String PREF_NAME = "pref";
	public static void setLock(Context context, boolean  enable){
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("lock", enable);
		editor.commit();
	}
	public static void setEnable(Context context, boolean  enable){
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("enable", enable);
		editor.commit();
	}
	public static boolean isEnable(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
         // Defaults to true, so the lock screen runs until the user unchecks it in settings.
         return settings.getBoolean("enable",true);
	}
	public static void setBackground(Context context, int index){
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("background", index);
		editor.commit();
	}
	public static int getBackground(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
         // Index into GalleryActivity.imageIds; LockActivity falls back to index 0 when the stored
         // value is not below the array length.
         return settings.getInt("background",0);
	}
	public static boolean isLock(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
         return settings.getBoolean("lock",false);
	}
}

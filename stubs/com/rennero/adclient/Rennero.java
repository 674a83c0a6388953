/*
 * Stand-in for the Rennero ad network's SDK, which can't be had here and is
 * not rebuilt: initialize() only lets the app's code run, and shows no ads.
 */
package com.rennero.adclient;

import android.app.Activity;

public class Rennero {
	public static void initialize(Activity activity) {
	}
}

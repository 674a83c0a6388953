/*
 * Formats the current time as a weekday-and-date part and a clock part joined by '=', and returns
 * null if formatting throws.
 */
package com.dravilix.love.lock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	private static final SimpleDateFormat formatter = new SimpleDateFormat(
			"EEEE, dd MMMM=hh:mm ");

	public static String getCurrentDate() {
		String currentDateTimeString = null;
		try {
			Date date = new Date();
			currentDateTimeString = formatter.format(date);
		} catch (Exception e) { /* ignore */
		}
		return currentDateTimeString;
	}
}

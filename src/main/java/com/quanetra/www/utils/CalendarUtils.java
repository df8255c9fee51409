/*
 * Converts dates among epoch milliseconds, pattern text and picked wheel values. Each call builds
 * its own SimpleDateFormat, so no parse state is shared between threads.
 */
package com.quanetra.www.utils;

import android.content.Context;
import android.widget.TextView;

import com.quanetra.www.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date conversions between epoch milliseconds, text and the year/month/day picked in the date
 * wheels. All in the device's time zone.
 */
public final class CalendarUtils {

	private CalendarUtils() {
	}

	/**
	 * Formats epoch milliseconds with the given SimpleDateFormat pattern, e.g. 1714521600000 with
	 * "yyyy.MM.dd" gives "2024.05.01" in UTC+8.
	 */
	public static String longToDatestring(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time));
	}

	/**
	 * Parses text with the given pattern into epoch milliseconds: "2024-3-5" with "yyyy-MM-dd" is
	 * 00:00 of 5 March 2024.
	 */
	public static long stringToLong(String date, String format) throws ParseException {
		// Throws ParseException on text that doesn't fit the pattern; numeric fields accept fewer
		// digits than the pattern letters, which is why a single-digit "3" still reads for MM.
		return new SimpleDateFormat(format).parse(date).getTime();
	}

	/**
	 * A picked date (month 1-12) as the date fields show it, in the same R.string.yyyy_M_dd form
	 * the fields are first filled with, so that two such strings compare as their dates do.
	 */
	public static String getDateString(Context context, int year, int month, int day) {
		// Month goes in unchanged as 1-12, so a caller holding a zero-based Calendar month must
		// add 1 first.
		return context.getString(R.string.yyyy_M_dd, year, month, day);
	}

	/**
	 * Shows a picked date (month 1-12) in a date field.
	 */
	public static void setDate(Context context, TextView textView, int year, int month, int day) {
		textView.setText(getDateString(context, year, month, day));
	}
}

package com.dalraro.control;

import android.graphics.Bitmap;

/**
 * Glyphs of the digital clock, loaded once by MainActivity.initDateStaticBitmap: month names,
 * digits, weekday names and the year/day/hour/minute/second units. LedClock sends them to the
 * card, which composes the running date and time from them.
 */
public class Draw_Time {
	public static Bitmap[] static_bit_Month;
	public static Bitmap[] static_bit_Number;
	public static Bitmap[] static_bit_Week;
	public static Bitmap static_dayUnit;
	public static Bitmap static_hourUnit;
	public static Bitmap static_minuteUnit;
	public static Bitmap static_secondUnit;
	public static Bitmap static_yearUnit;
}

/*
 * Renders a date, day-of-week and clock panel as Android bitmaps and turns its image sets into
 * byte lists through LedControl.getBitmapByte. The style fields mDate (0 to 13), mWeek (0 to 5)
 * and mTimeStyle (0 to 4) choose how each part looks, with 0 hiding that part, and mType chooses
 * side-by-side (0) or stacked (1) placement inside a width × height area. drawSubarea and
 * finalBitmap paint a live preview from the current Calendar time. drawDateBackground paints a
 * static template holding only separator and unit images, and as a side effect fills the public
 * X/Y fields and minWidth with where each number cell sits. Coordinates, sizes, minWidth and byte
 * lists are all recomputed from the current style fields on each call, so the styles must be set
 * before any of them are read.
 */
package com.dalraro.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.example.zh_android.R;
import com.dalraro.control.comm.LedControl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the styles and size of one date/time area; each instance keeps its own settings but shares
 * the static mActivity context with every other instance.
 */
public class DrawDate {

	/**
	 * Static, so each constructor call replaces the Context for all instances; drawBitmap and
	 * getEdgeDataByIndex decode every image through it, so no image can be loaded before the first
	 * DrawDate has been constructed.
	 */
	static Context mActivity;
	/**
	 * Layout switch: 0 places the visible parts side by side on one row, 1 stacks them vertically.
	 * For any other value drawSubarea returns its plain black canvas and drawDateBackground draws
	 * nothing and assigns no coordinates beyond the final clamping.
	 */
	private int mType = 1;
	/**
	 * Date style: 1 to 13 each pick a text order, a separator or unit image and one of the month
	 * image arrays (see drawDate); 0 hides the date. drawDate gives a 1×1 bitmap and drawDateBack
	 * gives null for values outside 0 to 13.
	 */
	private int mDate = 1;
	/**
	 * Week style: 1 to 5 pick one of the five day-name image arrays, mapped in drawWeek; 0 hides
	 * the day name.
	 */
	private int mWeek = 1;
	/**
	 * Time style: 1 shows hour and minute, 2 adds seconds, 3 and 4 show hour, minute and second
	 * each followed by a unit image; 0 hides the time.
	 */
	private int mTimeStyle = 1;
	/**
	 * Area size in pixels; setWidth and setHeight round and keep both at 8 or more, so these
	 * defaults of 3 only hold until a setter runs.
	 */
	private float width = 3;
	private float height = 3;
	/**
	 * Copies of the three style fields, taken at the start of drawDate, drawWeek and drawTime;
	 * each switch below branches on its copy.
	 */
	private int mDateType = 0;
	private int mWeekType = 0;
	private int mTimeType = 0;
	/**
	 * Border choice passed to getEdgeDataByIndex, where 1 to 13 select an image; any nonzero value
	 * also makes drawDateBackground shrink its canvas by 2 pixels in each direction.
	 */
	private int mEdgeStyle = 0;
	/**
	 * Copied as one byte into index 6 of the list built by getborderParmeter; no other method here
	 * reads it.
	 */
	private int mEdgeMode = 1;
	/**
	 * Position of the area; setX and setY round to whole pixels and replace negatives with 0. None
	 * of the drawing methods here read these two fields.
	 */
	private float X = 0;
	private float Y = 0;

	// 计算分区内的东西XY
	public int yearX = 0;
	public int monthX = 0;
	public int dayX = 0;
	public int weekX = 0;
	public int hourX = 0;
	public int minuterX = 0;
	public int secondX = 0;

	/**
	 * The X fields above and these Y fields hold the top-left pixel of each year, month, day,
	 * week, hour, minute and second cell within the bitmap from drawDateBackground, which rewrites
	 * them on each call. A field that the taken branch does not assign keeps its value from an
	 * earlier call.
	 */
	public int yearY = 0;
	public int monthY = 0;
	public int dayY = 0;
	public int hourY = 0;
	public int minuterY = 0;
	public int secondY = 0;
	public int weekY = 0;

	/**
	 * 数字
	 */
	private int[] numberInt = {
			R.drawable.number00, R.drawable.number01, R.drawable.number02,
			R.drawable.number03, R.drawable.number04, R.drawable.number05,
			R.drawable.number06, R.drawable.number07, R.drawable.number08,
			R.drawable.number09, };

	/**
	 * 英文月
	 */
	private int[] month1Int = { R.drawable.bit_month_e00,
			R.drawable.bit_month_e01, R.drawable.bit_month_e02,
			R.drawable.bit_month_e03, R.drawable.bit_month_e04,
			R.drawable.bit_month_e05, R.drawable.bit_month_e06,
			R.drawable.bit_month_e07, R.drawable.bit_month_e08,
			R.drawable.bit_month_e09, R.drawable.bit_month_e10,
			R.drawable.bit_month_e11 };

	/**
	 * 韩文月
	 */
	private int[] month2Int = { R.drawable.bit_month_g00,
			R.drawable.bit_month_g01, R.drawable.bit_month_g02,
			R.drawable.bit_month_g03, R.drawable.bit_month_g04,
			R.drawable.bit_month_g05, R.drawable.bit_month_g06,
			R.drawable.bit_month_g07, R.drawable.bit_month_g08,
			R.drawable.bit_month_g09, R.drawable.bit_month_g10,
			R.drawable.bit_month_g11 };

	/**
	 * 日文月
	 */

	private int[] month3Int = { R.drawable.bit_month_n00,
			R.drawable.bit_month_n01, R.drawable.bit_month_n02,
			R.drawable.bit_month_n03, R.drawable.bit_month_n04,
			R.drawable.bit_month_n05, R.drawable.bit_month_n06,
			R.drawable.bit_month_n07, R.drawable.bit_month_n08,
			R.drawable.bit_month_n09, R.drawable.bit_month_n10,
			R.drawable.bit_month_n11 };
	/**
	 * 无后缀月
	 */
	private int[] month4Int = { R.drawable.bit_month_none00,
			R.drawable.bit_month_none01, R.drawable.bit_month_none02,
			R.drawable.bit_month_none03, R.drawable.bit_month_none04,
			R.drawable.bit_month_none05, R.drawable.bit_month_none06,
			R.drawable.bit_month_none07, R.drawable.bit_month_none08,
			R.drawable.bit_month_none09, R.drawable.bit_month_none10,
			R.drawable.bit_month_none11 };

	/**
	 * 汉文月
	 */
	private int[] month6Int = { R.drawable.month00, R.drawable.month01,
			R.drawable.month02, R.drawable.month03, R.drawable.month04,
			R.drawable.month05, R.drawable.month06, R.drawable.month07,
			R.drawable.month08, R.drawable.month09, R.drawable.month10,
			R.drawable.month11 };

	/**
	 * 英文月3
	 */
	private int[] month5Int = { R.drawable.month_en00, R.drawable.month_en01,
			R.drawable.month_en02, R.drawable.month_en03, R.drawable.month_en04,
			R.drawable.month_en05, R.drawable.month_en06, R.drawable.month_en07,
			R.drawable.month_en08, R.drawable.month_en09, R.drawable.month_en10,
			R.drawable.month_en11 };

	/**
	 * 星期数组1
	 */
	private int[] week1Int = { R.drawable.week_en_abb00,
			R.drawable.week_en_abb01, R.drawable.week_en_abb02,
			R.drawable.week_en_abb03, R.drawable.week_en_abb04,
			R.drawable.week_en_abb05, R.drawable.week_en_abb06 };

	/**
	 * 星期数组2 英文全名
	 */
	private int[] week2Int = { R.drawable.week_en_full00,
			R.drawable.week_en_full01, R.drawable.week_en_full02,
			R.drawable.week_en_full03, R.drawable.week_en_full04,
			R.drawable.week_en_full05, R.drawable.week_en_full06 };

	/**
	 * 星期数组3
	 */
	private int[] week3Int = { R.drawable.week00, R.drawable.week01,
			R.drawable.week02, R.drawable.week03, R.drawable.week04,
			R.drawable.week05, R.drawable.week06 };

	/**
	 * 星期数组4
	 */
	private int[] week4Int = { R.drawable.bit_weektra00,
			R.drawable.bit_weektra01, R.drawable.bit_weektra02,
			R.drawable.bit_weektra03, R.drawable.bit_weektra04,
			R.drawable.bit_weektra05, R.drawable.bit_weektra06 };

	/**
	 * 星期数组5
	 */
	private int[] week5Int = { R.drawable.week_7, R.drawable.week_8,
			R.drawable.week_9, R.drawable.week_10, R.drawable.week_11,
			R.drawable.week_12, R.drawable.week_13 };

	/**
	 * 日期-年 月 日
	 */
	private int[] dateInt = { R.drawable.unit_year, R.drawable.unit_month,
			R.drawable.unit_day };
	/**
	 * 时间数组-时 分 秒
	 */
	private int[] timeSInt = { R.drawable.unit_hour, R.drawable.unit_minute,
			R.drawable.unit_second };

	/**
	 * 时间数组-时 分 秒
	 */
	private int[] timeCInt = { R.drawable.bit_weektra07, R.drawable.unit_minute,
			R.drawable.unit_second };

	/**
	 * 用作绑定数据用的Tag不做其他用
	 */
	private int time;
	/**
	 * Images decoded from unit_gang, unit_xie and unit_mao. drawDate, drawTime and the three *Back
	 * methods decode them again on each call, and drawDateBackground reads their widths only after
	 * its *Back calls have loaded them.
	 */
	private Bitmap gang;
	private Bitmap xie;
	private Bitmap mao;

	/**
	 * Only stored and returned by its getter and setter; no drawing code reads it.
	 */
	private int mBorder;

	public int getmEdgeStyle() {
		return mEdgeStyle;
	}

	public void setmEdgeStyle(int mEdgeStyle) {
		this.mEdgeStyle = mEdgeStyle;
	}

	public int getmEdgeMode() {
		return mEdgeMode;
	}

	public void setmEdgeMode(int mEdgeMode) {
		this.mEdgeMode = mEdgeMode;
	}

	public float getX() {
		return X;
	}

	public void setX(float x) {
		// Math.round gives an int that widens back to float, so 3.6f is stored as 4.0; a rounded
		// value below 0, such as -2, is stored as 0.
		x = Math.round(x);
		X = x < 0 ? 0 : x;
	}

	public float getY() {
		return Y;
	}

	public void setY(float y) {
		// Same rounding and clamping as setX: 12.4f is stored as 12.0 and -5f as 0.
		y = Math.round(y);
		Y = y < 0 ? 0 : y;
	}

	/**
	 * Returns the stamp fixed in the constructor; it has no link to the time that the bitmaps
	 * show.
	 */
	public int getTag() {
		return time;
	}

	public DrawDate(Context context) {

		// Overwrites the static context shared by all instances; every later decode in any
		// DrawDate goes through this one.
		mActivity = context;
		// The int cast keeps only the low 32 bits of the millisecond clock, so the tag can be
		// negative, and two instances constructed in the same millisecond get the same tag.
		this.time = (int) System.currentTimeMillis();

	}

	/**
	 * 获取日期data
	 */
	private Bitmap drawDate() {
		// Reloads the shared gang, xie and mao images; the cases below copy them before drawing.
		gang = drawBitmap(R.drawable.unit_gang);
		xie = drawBitmap(R.drawable.unit_xie);
		mao = drawBitmap(R.drawable.unit_mao);

		mDateType = getmDate();

		gang = drawBitmap(R.drawable.unit_gang);
		// One timestamp feeds year, month and day, so all three come from the same instant.
		long currentTime = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(currentTime);
		int year = mCalendar.get(Calendar.YEAR);

		// Fallback for mDate 0 or any value outside 1 to 13: no case replaces this 1×1 black
		// bitmap, so it is returned as is.
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Every bitmap in this method starts black; red text and the decoded images are then
		// painted over it.
		canvas.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(12);
		// 加字体粗体
		paint.setFakeBoldText(true);
		// Each case builds its own bitmap 13 pixels high with a width that fits that style, draws
		// numbers with a 12 px bold red paint at baseline 11 and places images at fixed x offsets.
		// Month images are indexed by Calendar.MONTH, which runs 0 to 11 and so fits the 12-entry
		// arrays; March, for example, is index 2.
		switch (mDateType) {

		case 1:
			// Style 1 in 93 pixels: four-digit year text at 0, year unit at 28, month6Int image at
			// 41, two-digit day at 68 and day unit at 81. drawDateBack style 1 puts its two unit
			// images at the same 28 and 81.
			bitmap = Bitmap.createBitmap(93, 13, Config.ARGB_8888);
			Canvas mCanvas = new Canvas(bitmap);
			mCanvas.drawColor(Color.BLACK);
			Paint mPaint = new Paint();
			mPaint.setColor(Color.RED);
			mPaint.setTextSize(12);
			mPaint.setFakeBoldText(true);
			// A baseline of 11 with 12 px text keeps the digits inside the 13-pixel height; every
			// drawText call in this method uses that baseline.
			mCanvas.drawText(year + "", 0, 11, mPaint);

			Bitmap yearB = drawBitmap(dateInt[0]);
			// The Matrix is never changed, so each createBitmap copy below keeps the size of its
			// source image.
			Matrix myMatrix = new Matrix();
			Bitmap year2 = Bitmap.createBitmap(yearB, 0, 0, yearB.getWidth(),
					yearB.getHeight(), myMatrix, true);
			mCanvas.drawBitmap(year2, 28, 0, paint);

			int month = mCalendar.get(Calendar.MONTH);
			Bitmap monthB = drawBitmap(month6Int[month]);
			Bitmap month2 = Bitmap.createBitmap(monthB, 0, 0,
					monthB.getWidth(), monthB.getHeight(), myMatrix, true);
			mCanvas.drawBitmap(month2, 41, 0, paint);

			// Calendar.DATE is the day of the month, 1 to 31.
			int day = mCalendar.get(Calendar.DATE);
			// Single-digit days are zero-padded so the day text is always two characters; day 7 is
			// drawn as 07.
			if (day < 10) {
				String number1 = "0" + day + "";
				mCanvas.drawText(number1 + "", 68, 11, paint);
			} else {
				mCanvas.drawText(day + "", 68, 11, paint);
			}

			Bitmap dayB = drawBitmap(dateInt[2]);
			Bitmap dayUnit = Bitmap.createBitmap(dayB, 0, 0, dayB.getWidth(),
					dayB.getHeight(), myMatrix, true);
			mCanvas.drawBitmap(dayUnit, 81, 0, paint);

			break;
		case 2:
			// Style 2 in 78 pixels: year at 0, xie image at 27, month3Int image at 33 and day at
			// 54, with no day unit.
			bitmap = Bitmap.createBitmap(78, 13, Config.ARGB_8888);
			Canvas mCanvas1 = new Canvas(bitmap);
			mCanvas1.drawColor(Color.BLACK);
			Paint mPaint1 = new Paint();
			mPaint1.setColor(Color.RED);
			mPaint1.setTextSize(12);
			mPaint1.setFakeBoldText(true);
			mCanvas1.drawText(year + "", 0, 11, mPaint1);

			myMatrix = new Matrix();

			Bitmap xie2 = Bitmap.createBitmap(xie, 0, 0, xie.getWidth(),
					xie.getHeight(), myMatrix, true);
			mCanvas1.drawBitmap(xie2, 27, 0, mPaint1);

			month = mCalendar.get(Calendar.MONTH);
			Bitmap monthI = drawBitmap(month3Int[month]);
			Bitmap month3 = Bitmap.createBitmap(monthI, 0, 0,
					monthI.getWidth(), monthI.getHeight(), myMatrix, true);
			mCanvas1.drawBitmap(month3, 33, 0, mPaint1);

			int day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas1.drawText(number1 + "", 54, 11, mPaint1);
			} else {
				mCanvas1.drawText(day2 + "", 54, 11, mPaint1);
			}

			break;

		case 3:

			// Style 3 in 55 pixels: year minus 2000 as text (2024 gives 24) at 0, xie at 14,
			// month3Int image at 20 and day at 40.
			bitmap = Bitmap.createBitmap(55, 13, Config.ARGB_8888);
			Canvas mCanvas3 = new Canvas(bitmap);
			mCanvas3.drawColor(Color.BLACK);
			Paint mPaint3 = new Paint();
			mPaint3.setColor(Color.RED);
			mPaint3.setTextSize(12);
			mPaint3.setFakeBoldText(true);
			int year2_I = year - 2000;
			mCanvas3.drawText(year2_I + "", 0, 11, mPaint3);

			myMatrix = new Matrix();

			Bitmap xie3 = Bitmap.createBitmap(xie, 0, 0, xie.getWidth(),
					xie.getHeight(), myMatrix, true);
			mCanvas3.drawBitmap(xie3, 14, 0, mPaint3);

			month = mCalendar.get(Calendar.MONTH);
			Bitmap monthI2 = drawBitmap(month3Int[month]);
			Bitmap month3_I = Bitmap.createBitmap(monthI2, 0, 0,
					monthI2.getWidth(), monthI2.getHeight(), myMatrix, true);
			mCanvas3.drawBitmap(month3_I, 20, 0, mPaint3);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas3.drawText(number1 + "", 40, 11, mPaint3);
			} else {
				mCanvas3.drawText(day2 + "", 40, 11, mPaint3);
			}
			break;
		case 4:
			// Style 4 in 71 pixels, month first: month3Int image at 0, day at 21, xie at 36 and
			// four-digit year at 43.
			bitmap = Bitmap.createBitmap(71, 13, Config.ARGB_8888);
			Canvas mCanvas14 = new Canvas(bitmap);
			mCanvas14.drawColor(Color.BLACK);
			Paint mPaint14 = new Paint();
			mPaint14.setColor(Color.RED);
			mPaint14.setTextSize(12);
			mPaint14.setFakeBoldText(true);
			myMatrix = new Matrix();

			month = mCalendar.get(Calendar.MONTH);
			monthI2 = drawBitmap(month3Int[month]);
			month3_I = Bitmap.createBitmap(monthI2, 0, 0, monthI2.getWidth(),
					monthI2.getHeight(), myMatrix, true);
			mCanvas14.drawBitmap(month3_I, 0, 0, mPaint14);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas14.drawText(number1 + "", 21, 11, mPaint14);
			} else {
				mCanvas14.drawText(day2 + "", 21, 11, mPaint14);
			}

			xie3 = Bitmap.createBitmap(xie, 0, 0, xie.getWidth(),
					xie.getHeight(), myMatrix, true);
			mCanvas14.drawBitmap(xie3, 36, 0, mPaint14);
			mCanvas14.drawText(year + "", 43, 11, mPaint14);

			break;

		case 5:
			// Style 5 in 74 pixels: year at 0, gang image at 29, month2Int image at 35 and day at
			// 56.
			bitmap = Bitmap.createBitmap(74, 13, Config.ARGB_8888);
			Canvas canvas5 = new Canvas(bitmap);
			canvas5.drawColor(Color.BLACK);
			Paint mPaint5 = new Paint();
			mPaint5.setColor(Color.RED);
			mPaint5.setTextSize(12);
			mPaint5.setFakeBoldText(true);
			canvas5.drawText(year + "", 0, 11, mPaint5);

			Matrix myMatrix_5 = new Matrix();
			Bitmap gang2 = Bitmap.createBitmap(gang, 0, 0, gang.getWidth(),
					gang.getHeight(), myMatrix_5, true);
			canvas5.drawBitmap(gang2, 29, 0, mPaint5);

			month = mCalendar.get(Calendar.MONTH);
			Bitmap monthG = drawBitmap(month2Int[month]);
			Bitmap month2_5 = Bitmap.createBitmap(monthG, 0, 0,
					monthG.getWidth(), monthG.getHeight(), myMatrix_5, true);
			canvas5.drawBitmap(month2_5, 35, 0, mPaint5);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				canvas5.drawText(number1 + "", 56, 11, mPaint5);
			} else {
				canvas5.drawText(day2 + "", 56, 11, mPaint5);
			}

			break;

		case 6:
			// Style 6 in 70 pixels, month first: month2Int image at 0, day at 21, gang at 36 and
			// four-digit year at 42.
			bitmap = Bitmap.createBitmap(70, 13, Config.ARGB_8888);
			Canvas mCanvas6 = new Canvas(bitmap);
			mCanvas6.drawColor(Color.BLACK);
			Paint mPaint6 = new Paint();
			mPaint6.setColor(Color.RED);
			mPaint6.setTextSize(12);
			mPaint6.setFakeBoldText(true);

			month = mCalendar.get(Calendar.MONTH);
			monthG = drawBitmap(month2Int[month]);

			Matrix matrix6 = new Matrix();
			Bitmap month6 = Bitmap.createBitmap(monthG, 0, 0,
					monthG.getWidth(), monthG.getHeight(), matrix6, true);
			mCanvas6.drawBitmap(month6, 0, 0, mPaint6);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas6.drawText(number1 + "", 21, 11, mPaint6);
			} else {
				mCanvas6.drawText(day2 + "", 21, 11, mPaint6);
			}

			gang2 = Bitmap.createBitmap(gang, 0, 0, gang.getWidth(),
					gang.getHeight(), matrix6, true);
			mCanvas6.drawBitmap(gang2, 36, 0, mPaint6);

			mCanvas6.drawText(year + "", 42, 11, mPaint6);

			break;
		case 7:
			// Style 7 in 60 pixels: year minus 2000 at 0, gang at 15, month2Int image at 23 and
			// day at 45; the gang is drawn before the year text.
			bitmap = Bitmap.createBitmap(60, 13, Config.ARGB_8888);
			Canvas mCanvas7 = new Canvas(bitmap);
			mCanvas7.drawColor(Color.BLACK);
			Paint mPaint7 = new Paint();
			mPaint7.setColor(Color.RED);
			mPaint7.setTextSize(12);
			mPaint7.setFakeBoldText(true);

			Matrix matrix7 = new Matrix();
			Bitmap gang7 = Bitmap.createBitmap(gang, 0, 0, gang.getWidth(),
					gang.getHeight(), matrix7, true);
			mCanvas7.drawBitmap(gang7, 15, 0, mPaint7);

			int year2_7 = year - 2000;
			mCanvas7.drawText(year2_7 + "", 0, 11, mPaint7);

			month = mCalendar.get(Calendar.MONTH);
			monthG = drawBitmap(month2Int[month]);

			Bitmap month3_7 = Bitmap.createBitmap(monthG, 0, 0,
					monthG.getWidth(), monthG.getHeight(), matrix7, true);
			mCanvas7.drawBitmap(month3_7, 23, 0, mPaint7);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas7.drawText(number1 + "", 45, 11, mPaint7);
			} else {
				mCanvas7.drawText(day2 + "", 45, 11, mPaint7);
			}

			break;

		case 8:
			// Style 8 in 56 pixels with no separator image: year at 0, month4Int image at 28 and
			// day at 43.
			bitmap = Bitmap.createBitmap(56, 13, Config.ARGB_8888);

			Canvas mCanvas8 = new Canvas(bitmap);
			mCanvas8.drawColor(Color.BLACK);
			Paint paint8 = new Paint();
			paint8.setColor(Color.RED);
			paint8.setTextSize(12);
			paint8.setFakeBoldText(true);
			mCanvas8.drawText(year + "", 0, 11, paint8);

			myMatrix = new Matrix();

			month = mCalendar.get(Calendar.MONTH);
			monthI = drawBitmap(month4Int[month]);
			month3 = Bitmap.createBitmap(monthI, 0, 0, monthI.getWidth(),
					monthI.getHeight(), myMatrix, true);
			mCanvas8.drawBitmap(month3, 28, 0, paint8);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas8.drawText(number1 + "", 43, 11, paint8);
			} else {
				mCanvas8.drawText(day2 + "", 43, 11, paint8);
			}
			break;

		case 9:
			// Style 9 in 43 pixels: year minus 2000 at 0, month4Int image at 15 and day at 30.
			bitmap = Bitmap.createBitmap(43, 13, Config.ARGB_8888);
			Canvas mCanvas9 = new Canvas(bitmap);
			mCanvas9.drawColor(Color.BLACK);
			Paint mPaint9 = new Paint();
			mPaint9.setColor(Color.RED);
			mPaint9.setTextSize(12);
			mPaint9.setFakeBoldText(true);
			int year2I = year - 2000;
			mCanvas9.drawText(year2I + "", 0, 11, mPaint9);

			myMatrix = new Matrix();

			month = mCalendar.get(Calendar.MONTH);
			monthI = drawBitmap(month4Int[month]);
			month3 = Bitmap.createBitmap(monthI, 0, 0, monthI.getWidth(),
					monthI.getHeight(), myMatrix, true);
			mCanvas9.drawBitmap(month3, 15, 0, mPaint9);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas9.drawText(number1 + "", 30, 11, mPaint9);
			} else {
				mCanvas9.drawText(day2 + "", 30, 11, mPaint9);
			}

			break;

		case 10:
			// Style 10 in 57 pixels: month4Int image at 0, day at 15 and four-digit year at 29.
			Matrix matrix10 = new Matrix();
			bitmap = Bitmap.createBitmap(57, 13, Config.ARGB_8888);
			Canvas mCanvas10 = new Canvas(bitmap);
			mCanvas10.drawColor(Color.BLACK);
			Paint mPaint10 = new Paint();
			mPaint10.setColor(Color.RED);
			mPaint10.setTextSize(12);
			mPaint10.setFakeBoldText(true);

			month = mCalendar.get(Calendar.MONTH);
			monthI = drawBitmap(month4Int[month]);
			month3 = Bitmap.createBitmap(monthI, 0, 0, monthI.getWidth(),
					monthI.getHeight(), matrix10, true);
			mCanvas10.drawBitmap(month3, 0, 0, mPaint10);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas10.drawText(number1 + "", 15, 11, mPaint10);
			} else {
				mCanvas10.drawText(day2 + "", 15, 11, mPaint10);
			}

			mCanvas10.drawText(year + "", 29, 11, mPaint10);

			break;

		case 11:
			// Style 11 in 70 pixels: month1Int image at 0, day at 25 and four-digit year at 43.
			Matrix matrix11 = new Matrix();
			bitmap = Bitmap.createBitmap(70, 13, Config.ARGB_8888);
			Canvas mCanvas11 = new Canvas(bitmap);
			mCanvas11.drawColor(Color.BLACK);
			Paint mPaint11 = new Paint();
			mPaint11.setColor(Color.RED);
			mPaint11.setTextSize(12);

			mPaint11.setFakeBoldText(true);

			month = mCalendar.get(Calendar.MONTH);
			Bitmap monthE = drawBitmap(month1Int[month]);
			Bitmap month5 = Bitmap.createBitmap(monthE, 0, 0,
					monthE.getWidth(), monthE.getHeight(), matrix11, true);
			mCanvas11.drawBitmap(month5, 0, 0, mPaint11);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas11.drawText(number1 + "", 25, 11, mPaint11);
			} else {
				mCanvas11.drawText(day2 + "", 25, 11, mPaint11);
			}

			mCanvas11.drawText(year + "", 43, 11, mPaint11);
			break;
		case 12:
			// Style 12 uses the same positions as style 11 in a 57-pixel bitmap, with the year
			// reduced by 2000 to two digits.
			bitmap = Bitmap.createBitmap(57, 13, Config.ARGB_8888);
			Canvas mCanvas12 = new Canvas(bitmap);
			mCanvas12.drawColor(Color.BLACK);

			Paint mPaint12 = new Paint();
			mPaint12.setColor(Color.RED);
			mPaint12.setTextSize(12);
			mPaint12.setFakeBoldText(true);

			Matrix matrix12 = new Matrix();

			month = mCalendar.get(Calendar.MONTH);
			monthE = drawBitmap(month1Int[month]);
			Bitmap month12 = Bitmap.createBitmap(monthE, 0, 0,
					monthE.getWidth(), monthE.getHeight(), matrix12, true);
			mCanvas12.drawBitmap(month12, 0, 0, mPaint12);

			day2 = mCalendar.get(Calendar.DATE);
			if (day2 < 10) {
				String number1 = "0" + day2 + "";
				mCanvas12.drawText(number1 + "", 25, 11, mPaint12);
			} else {
				mCanvas12.drawText(day2 + "", 25, 11, mPaint12);
			}

			int year12_7 = year - 2000;
			mCanvas12.drawText(year12_7 + "", 43, 11, mPaint12);

			break;
		case 13:
			// Style 13 in 76 pixels, day first: day text at 0, month1Int image at 20 and
			// four-digit year at 45.
			bitmap = Bitmap.createBitmap(76, 13, Config.ARGB_8888);
			Canvas mCanvas13 = new Canvas(bitmap);
			mCanvas13.drawColor(Color.BLACK);
			Paint paint13 = new Paint();
			paint13.setColor(Color.RED);
			paint13.setTextSize(12);
			paint13.setFakeBoldText(true);

			Matrix matrix13 = new Matrix();

			int day1 = mCalendar.get(Calendar.DATE);
			if (day1 < 10) {
				String dayText = "0" + day1;
				mCanvas13.drawText(dayText + "", 0, 11, paint13);
			} else {
				mCanvas13.drawText(day1 + "", 0, 11, paint13);
			}
			month = mCalendar.get(Calendar.MONTH);
			monthE = drawBitmap(month1Int[month]);
			month2 = Bitmap.createBitmap(monthE, 0, 0, monthE.getWidth(),
					monthE.getHeight(), matrix13, true);
			mCanvas13.drawBitmap(month2, 20, 0, paint13);

			mCanvas13.drawText(year + "", 45, 11, paint13);
			break;
		}
		return bitmap;

	}

	private Bitmap drawWeek() {
		mWeekType = getmWeek();
		// 获取系统当前时间的毫秒数
		long currentTime = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(currentTime);
		mCalendar.get(Calendar.DAY_OF_WEEK);
		// Returned unchanged when mWeek is 0 or outside 1 to 5.
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each case maps it to
		// array index week - 1; Wednesday, 4, picks index 3. The chosen image is returned as
		// decoded, with no canvas or recolouring.
		int week = mCalendar.get(Calendar.DAY_OF_WEEK);
		// Style to array: 1 uses week3Int, 2 week5Int, 3 week4Int, 4 week2Int and 5 week1Int;
		// getWeekSize and getWeekElementByte use the same mapping.
		switch (mWeekType) {
		case 1:
			if (week == 2) {
				bitmap = drawBitmap(week3Int[1]);
			}
			if (week == 3) {
				bitmap = drawBitmap(week3Int[2]);
			}
			if (week == 4) {
				bitmap = drawBitmap(week3Int[3]);
			}
			if (week == 5) {
				bitmap = drawBitmap(week3Int[4]);
			}
			if (week == 6) {
				bitmap = drawBitmap(week3Int[5]);
			}
			if (week == 7) {
				bitmap = drawBitmap(week3Int[6]);
			}
			if (week == 1) {
				bitmap = drawBitmap(week3Int[0]);
			}

			break;
		case 2:
			if (week == 2) {
				bitmap = drawBitmap(week5Int[1]);
			}
			if (week == 3) {
				bitmap = drawBitmap(week5Int[2]);
			}
			if (week == 4) {
				bitmap = drawBitmap(week5Int[3]);
			}
			if (week == 5) {
				bitmap = drawBitmap(week5Int[4]);
			}
			if (week == 6) {
				bitmap = drawBitmap(week5Int[5]);
			}
			if (week == 7) {
				bitmap = drawBitmap(week5Int[6]);
			}
			if (week == 1) {
				bitmap = drawBitmap(week5Int[0]);
			}

			break;

		case 3:
			if (week == 2) {
				bitmap = drawBitmap(week4Int[1]);
			}
			if (week == 3) {
				bitmap = drawBitmap(week4Int[2]);
			}
			if (week == 4) {
				bitmap = drawBitmap(week4Int[3]);
			}
			if (week == 5) {
				bitmap = drawBitmap(week4Int[4]);
			}
			if (week == 6) {
				bitmap = drawBitmap(week4Int[5]);
			}
			if (week == 7) {
				bitmap = drawBitmap(week4Int[6]);
			}
			if (week == 1) {
				bitmap = drawBitmap(week4Int[0]);
			}

			break;
		case 4:
			if (week == 2) {
				bitmap = drawBitmap(week2Int[1]);
			}
			if (week == 3) {
				bitmap = drawBitmap(week2Int[2]);
			}
			if (week == 4) {
				bitmap = drawBitmap(week2Int[3]);
			}
			if (week == 5) {
				bitmap = drawBitmap(week2Int[4]);
			}
			if (week == 6) {
				bitmap = drawBitmap(week2Int[5]);
			}
			if (week == 7) {
				bitmap = drawBitmap(week2Int[6]);
			}
			if (week == 1) {
				bitmap = drawBitmap(week2Int[0]);
			}

			break;
		case 5:
			if (week == 2) {
				bitmap = drawBitmap(week1Int[1]);
			}
			if (week == 3) {
				bitmap = drawBitmap(week1Int[2]);
			}
			if (week == 4) {
				bitmap = drawBitmap(week1Int[3]);
			}
			if (week == 5) {
				bitmap = drawBitmap(week1Int[4]);
			}
			if (week == 6) {
				bitmap = drawBitmap(week1Int[5]);
			}
			if (week == 7) {
				bitmap = drawBitmap(week1Int[6]);
			}
			if (week == 1) {
				bitmap = drawBitmap(week1Int[0]);
			}

			break;
		}

		return bitmap;
	}

	private Bitmap drawTime() {
		gang = drawBitmap(R.drawable.unit_gang);
		xie = drawBitmap(R.drawable.unit_xie);
		mao = drawBitmap(R.drawable.unit_mao);

		this.mTimeType = getmTimeStyle();
		// 获取系统当前时间的毫秒数
		long currentTime = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(currentTime);

		// HOUR_OF_DAY runs 0 to 23, so the clock is 24-hour: 21:07:03 is drawn as 21, 07 and 03.
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = mCalendar.get(Calendar.MINUTE);
		int second = mCalendar.get(Calendar.SECOND);

		// Returned as this 1×1 black bitmap when mTimeStyle is 0 or outside 1 to 4.
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
		Canvas mCanvas = new Canvas(bitmap);
		mCanvas.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(12);
		Matrix matrix = new Matrix();
		switch (mTimeType) {
		case 1:
			mao = drawBitmap(R.drawable.unit_mao);
			// Each case reads the clock again, so its digits come from this second timestamp, not
			// from the values read above the switch.
			currentTime = System.currentTimeMillis();
			mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(currentTime);

			hour = mCalendar.get(Calendar.HOUR_OF_DAY);
			minute = mCalendar.get(Calendar.MINUTE);

			// Style 1 in 35 pixels: hour at 0, mao image at 15 and minute at 22.
			bitmap = Bitmap.createBitmap(35, 13, Config.ARGB_8888);
			Canvas mCanvas4 = new Canvas(bitmap);
			mCanvas4.drawColor(Color.BLACK);
			Paint mPaint4 = new Paint();
			mPaint4.setColor(Color.RED);
			mPaint4.setTextSize(12);
			mPaint4.setFakeBoldText(true);
			Matrix matrix1 = new Matrix();
			Bitmap maoo = Bitmap.createBitmap(mao, 0, 0, mao.getWidth(),
					mao.getHeight(), matrix1, true);

			// Hours below 10 are zero-padded so the hour text is always two characters; 7 becomes
			// 07. Minutes and seconds below are padded the same way.
			if (hour < 10) {
				mCanvas4.drawText("0" + hour + "", 0, 11, mPaint4);
			} else {
				mCanvas4.drawText(hour + "", 0, 11, mPaint4);
			}

			mCanvas4.drawBitmap(maoo, 15, 0, mPaint4);

			if (minute < 10) {
				mCanvas4.drawText("0" + minute + "", 22, 11, mPaint4);
			} else {
				mCanvas4.drawText(minute + "", 22, 11, mPaint4);
			}

			break;

		case 2:
			mao = drawBitmap(R.drawable.unit_mao);

			currentTime = System.currentTimeMillis();
			mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(currentTime);

			hour = mCalendar.get(Calendar.HOUR_OF_DAY);
			minute = mCalendar.get(Calendar.MINUTE);
			second = mCalendar.get(Calendar.SECOND);

			// Style 2 in 56 pixels adds a second mao at 36 and seconds at 43 to the style 1
			// layout.
			bitmap = Bitmap.createBitmap(56, 13, Config.ARGB_8888);
			Canvas mCanvas5 = new Canvas(bitmap);
			mCanvas5.drawColor(Color.BLACK);
			Paint mPaint5 = new Paint();
			mPaint5.setColor(Color.RED);
			mPaint5.setTextSize(12);
			mPaint5.setFakeBoldText(true);
			Matrix matrix2 = new Matrix();

			Bitmap mao2 = Bitmap.createBitmap(mao, 0, 0, mao.getWidth(),
					mao.getHeight(), matrix2, true);

			if (hour < 10) {
				mCanvas5.drawText("0" + hour + "", 0, 11, mPaint5);
			} else {
				mCanvas5.drawText(hour + "", 0, 11, mPaint5);
			}

			mCanvas5.drawBitmap(mao2, 15, 0, mPaint5);

			if (minute < 10) {
				mCanvas5.drawText("0" + minute + "", 22, 11, mPaint5);
			} else {
				mCanvas5.drawText(minute + "", 22, 11, mPaint5);
			}

			mCanvas5.drawBitmap(mao2, 36, 0, mPaint5);

			if (second < 10) {
				mCanvas5.drawText("0" + second + "", 43, 11, mPaint5);
			} else {
				mCanvas5.drawText(second + "", 43, 11, mPaint5);
			}

			break;

		case 3:

			mao = drawBitmap(R.drawable.unit_mao);

			currentTime = System.currentTimeMillis();
			mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(currentTime);

			hour = mCalendar.get(Calendar.HOUR_OF_DAY);
			minute = mCalendar.get(Calendar.MINUTE);
			second = mCalendar.get(Calendar.SECOND);

			// Style 3 in 87 pixels: hour at 0, hour unit at 16, minute at 30, minute unit at 44,
			// second at 58 and second unit at 73, with the three unit images taken from timeSInt.
			bitmap = Bitmap.createBitmap(87, 13, Config.ARGB_8888);
			Canvas mCanvas6 = new Canvas(bitmap);
			mCanvas6.drawColor(Color.BLACK);
			Paint mPaint6 = new Paint();
			mPaint6.setColor(Color.RED);
			mPaint6.setTextSize(12);
			mPaint6.setFakeBoldText(true);
			Matrix matrix3 = new Matrix();

			Bitmap bitmap3 = drawBitmap(timeSInt[0]);
			Bitmap time_h = Bitmap.createBitmap(bitmap3, 0, 0,
					bitmap3.getWidth(), bitmap3.getHeight(), matrix3, true);

			bitmap3 = drawBitmap(timeSInt[1]);
			Bitmap time_m = Bitmap.createBitmap(bitmap3, 0, 0,
					bitmap3.getWidth(), bitmap3.getHeight(), matrix3, true);

			bitmap3 = drawBitmap(timeSInt[2]);
			Bitmap time_s = Bitmap.createBitmap(bitmap3, 0, 0,
					bitmap3.getWidth(), bitmap3.getHeight(), matrix3, true);
			if (hour < 10) {
				mCanvas6.drawText("0" + hour + "", 0, 11, mPaint6);
			} else {
				mCanvas6.drawText(hour + "", 0, 11, mPaint6);
			}

			mCanvas6.drawBitmap(time_h, 16, 0, mPaint6);

			if (minute < 10) {
				mCanvas6.drawText("0" + minute + "", 30, 11, mPaint6);
			} else {
				mCanvas6.drawText(minute + "", 30, 11, mPaint6);
			}

			mCanvas6.drawBitmap(time_m, 44, 0, mPaint6);

			if (second < 10) {
				mCanvas6.drawText("0" + second + "", 58, 11, mPaint6);
			} else {
				mCanvas6.drawText(second + "", 58, 11, mPaint6);
			}

			mCanvas6.drawBitmap(time_s, 73, 0, mPaint6);

			break;
		case 4:

			mao = drawBitmap(R.drawable.unit_mao);

			currentTime = System.currentTimeMillis();
			mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(currentTime);

			hour = mCalendar.get(Calendar.HOUR_OF_DAY);
			minute = mCalendar.get(Calendar.MINUTE);
			second = mCalendar.get(Calendar.SECOND);

			// Style 4 uses the style 3 layout but draws seconds at 57 and takes its three images
			// from timeCInt, whose first entry differs from timeSInt's.
			bitmap = Bitmap.createBitmap(87, 13, Config.ARGB_8888);
			Canvas mCanvas8 = new Canvas(bitmap);
			mCanvas8.drawColor(Color.BLACK);
			Paint mpaint8 = new Paint();
			mpaint8.setColor(Color.RED);
			mpaint8.setTextSize(12);
			mpaint8.setFakeBoldText(true);
			Matrix matrix5 = new Matrix();

			Bitmap bitmap5 = drawBitmap(timeCInt[0]);
			Bitmap h = Bitmap.createBitmap(bitmap5, 0, 0, bitmap5.getWidth(),
					bitmap5.getHeight(), matrix5, true);

			bitmap5 = drawBitmap(timeCInt[1]);
			Bitmap mm = Bitmap.createBitmap(bitmap5, 0, 0, bitmap5.getWidth(),
					bitmap5.getHeight(), matrix5, true);

			bitmap5 = drawBitmap(timeCInt[2]);
			Bitmap ss = Bitmap.createBitmap(bitmap5, 0, 0, bitmap5.getWidth(),
					bitmap5.getHeight(), matrix5, true);
			if (hour < 10) {
				mCanvas8.drawText("0" + hour + "", 0, 11, mpaint8);
			} else {
				mCanvas8.drawText(hour + "", 0, 11, mpaint8);
			}

			mCanvas8.drawBitmap(h, 16, 0, mpaint8);

			if (minute < 10) {
				mCanvas8.drawText("0" + minute + "", 30, 11, mpaint8);
			} else {
				mCanvas8.drawText(minute + "", 30, 11, mpaint8);
			}

			mCanvas8.drawBitmap(mm, 44, 0, mpaint8);

			if (second < 10) {
				mCanvas8.drawText("0" + second + "", 57, 11, mpaint8);
			} else {
				mCanvas8.drawText(second + "", 57, 11, mpaint8);
			}

			mCanvas8.drawBitmap(ss, 73, 0, mpaint8);

			break;
		}

		return bitmap;
	}

	/**
	 * 设置分区的内容
	 */
	private Bitmap drawSubarea() {
		// Black canvas of the full area, returned as is when mType is neither 0 nor 1.
		Bitmap bit = Bitmap.createBitmap((int) getWidth(),
				(int) getHeight(), Config.ARGB_8888);
		Canvas converCanvas = new Canvas(bit);
		converCanvas.drawColor(Color.BLACK);

		Paint paint = new Paint();
		paint.setColor(Color.RED);

		// All three parts are rendered before the layout switch, including hidden ones; a style of
		// 0 makes each of these methods return a 1×1 bitmap.
		Bitmap dateBitmap = drawDate();
		Bitmap weekBitmap = drawWeek();
		Bitmap timeBitmap = drawTime();

		int mType = getmType();
		switch (mType) {
		case 1:
			int width1 = (int) getWidth();
			int height1 = (int) getHeight();

			// Negative sizes fall back to 2 pixels; the setters already keep width and height at 8
			// or more.
			width1 = width1 < 0 ? 2 : width1;
			height1 = height1 < 0 ? 2 : height1;

			Bitmap dateBitmap0 = dateBitmap;
			Bitmap weekBitmap0 = weekBitmap;
			Bitmap timeBitmap0 = timeBitmap;

			// Replaces the canvas made at the top with a fresh black one for the stacked layout.
			bit = Bitmap.createBitmap(width1, height1, Config.ARGB_8888);

			Canvas converCanvas0 = new Canvas(bit);
			converCanvas0.drawColor(Color.BLACK);
			Paint paint0 = new Paint();
			if (getmDate() == 0 && getmWeek() == 0) {
				getmTimeStyle();
			}

			// Stacked layout with one visible part centres it both ways; a 93×13 date in a 128×32
			// area goes to (64 - 46, 16 - 6) = (18, 10).
			if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() == 0) {
				converCanvas0.drawBitmap(dateBitmap0, bit.getWidth()
						/ 2 - dateBitmap0.getWidth() / 2,
						bit.getHeight() / 2
								- dateBitmap0.getHeight() / 2, paint0);
			}

			if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() == 0) {
				converCanvas0.drawBitmap(weekBitmap0, bit.getWidth()
						/ 2 - weekBitmap0.getWidth() / 2,
						bit.getHeight() / 2
								- weekBitmap0.getHeight() / 2, paint0);
			}

			if (getmDate() == 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
				converCanvas0.drawBitmap(timeBitmap0, bit.getWidth()
						/ 2 - timeBitmap0.getWidth() / 2,
						bit.getHeight() / 2
								- timeBitmap0.getHeight() / 2, paint0);
			}

			// Two visible parts are centred on the lines at H/4 and H/4 + H/2; for H = 32 and
			// 13-pixel-high bitmaps their tops are 8 - 6 = 2 and 24 - 6 = 18.
			if (getmDate() != 0 && getmWeek() != 0 && getmTimeStyle() == 0) {
				converCanvas0.drawBitmap(dateBitmap0, bit.getWidth()
						/ 2 - dateBitmap0.getWidth() / 2,
						bit.getHeight() / 4
								- dateBitmap0.getHeight() / 2, paint0);

				converCanvas0.drawBitmap(weekBitmap0, bit.getWidth()
						/ 2 - weekBitmap0.getWidth() / 2,
						bit.getHeight() / 4 + bit.getHeight() / 2
								- weekBitmap0.getHeight() / 2, paint0);

			}

			if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
				converCanvas0.drawBitmap(dateBitmap0, bit.getWidth()
						/ 2 - dateBitmap0.getWidth() / 2,
						bit.getHeight() / 4
								- dateBitmap0.getHeight() / 2, paint0);

				converCanvas0.drawBitmap(timeBitmap0, bit.getWidth()
						/ 2 - timeBitmap0.getWidth() / 2,
						bit.getHeight() / 4 + bit.getHeight() / 2
								- timeBitmap0.getHeight() / 2, paint0);
			}

			if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() != 0) {

				converCanvas0.drawBitmap(weekBitmap0, bit.getWidth()
						/ 2 - weekBitmap0.getWidth() / 2,
						bit.getHeight() / 4
								- weekBitmap0.getHeight() / 2, paint0);

				converCanvas0.drawBitmap(timeBitmap0, bit.getWidth()
						/ 2 - timeBitmap0.getWidth() / 2,
						bit.getHeight() / 4 + bit.getHeight() / 2
								- timeBitmap0.getHeight() / 2, paint0);
			}

			// Three parts are centred on H/6, H/2 and H/2 + H/3; for H = 48 and 13-pixel heights
			// the tops are 8 - 6 = 2, 24 - 6 = 18 and 40 - 6 = 34.
			if (getmDate() != 0 && getmWeek() != 0 && getmTimeStyle() != 0) {

				converCanvas0.drawBitmap(dateBitmap0, bit.getWidth()
						/ 2 - dateBitmap0.getWidth() / 2,
						bit.getHeight() / 3 / 2
								- dateBitmap0.getHeight() / 2, paint0);

				converCanvas0.drawBitmap(weekBitmap0, bit.getWidth()
						/ 2 - weekBitmap0.getWidth() / 2,
						bit.getHeight() / 2
								- weekBitmap0.getHeight() / 2, paint0);

				converCanvas0.drawBitmap(timeBitmap0, bit.getWidth()
						/ 2 - timeBitmap0.getWidth() / 2,
						bit.getHeight() / 2 + bit.getHeight() / 3
								- timeBitmap0.getHeight() / 2, paint0);
			}

			break;
		case 0:
			// 居中
			int width2 = (int) getWidth();
			int height2 = (int) getHeight();
			// The single-row layout uses a 2-pixel floor, so any width or height of 2 or less
			// becomes 2.
			width2 = width2 <= 2 ? 2 : width2;
			height2 = height2 <= 2 ? 2 : height2;

			bit = Bitmap.createBitmap(width2, height2, Config.ARGB_8888);

			Canvas converCanvas1 = new Canvas(bit);
			converCanvas1.drawColor(Color.BLACK);
			Paint paint1 = new Paint();
			if (getmDate() == 0 && getmWeek() == 0) {
				getmTimeStyle();
			}

			// A single visible part is centred in both directions, as in the stacked layout.
			if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() == 0) {
				converCanvas1.drawBitmap(dateBitmap, bit.getWidth() / 2
						- dateBitmap.getWidth() / 2,
						bit.getHeight() / 2
								- dateBitmap.getHeight() / 2, paint1);

			}

			if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() == 0) {
				converCanvas1.drawBitmap(weekBitmap, bit.getWidth() / 2
						- weekBitmap.getWidth() / 2,
						bit.getHeight() / 2
								- weekBitmap.getHeight() / 2, paint1);
			}

			if (getmDate() == 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
				converCanvas1.drawBitmap(timeBitmap, bit.getWidth()
						/ 2 - timeBitmap.getWidth() / 2,
						bit.getHeight() / 2
								- timeBitmap.getHeight() / 2, paint1);
			}

			// Two parts share one row with a 2-pixel gap: the left one starts at (W - w1 - w2 - 2)
			// / 2 and the right one 2 pixels after it ends. For W = 160 with a 93-pixel date and a
			// 35-pixel time, (160 - 93 - 35 - 2) / 2 = 15, so the right part starts at 15 + 93 + 2
			// = 110.
			if (getmDate() != 0 && getmWeek() != 0 && getmTimeStyle() == 0) {
				converCanvas1
						.drawBitmap(
								dateBitmap,
								(bit.getWidth() - dateBitmap
										.getWidth() - weekBitmap.getWidth() - 2) / 2,
								bit.getHeight() / 2
										- dateBitmap.getHeight() / 2, paint1);
				converCanvas1.drawBitmap(weekBitmap, (bit.getWidth()
						- dateBitmap.getWidth() - weekBitmap.getWidth() - 2)
						/ 2 + dateBitmap.getWidth() + 2, bit
						.getHeight() / 2 - weekBitmap.getHeight() / 2, paint1);

			}

			// Date and time share the row by the same gap rule as date and week.
			if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
				converCanvas1.drawBitmap(
						dateBitmap,
						(bit.getWidth() - dateBitmap.getWidth()
								- timeBitmap.getWidth() - 2) / 2,
						bit.getHeight() / 2 - dateBitmap.getHeight()
								/ 2, paint1);

				converCanvas1.drawBitmap(timeBitmap, (bit.getWidth()
						- dateBitmap.getWidth() - timeBitmap.getWidth() - 2)
						/ 2 + dateBitmap.getWidth() + 2, bit
						.getHeight() / 2 - timeBitmap.getHeight() / 2, paint1);
			}

			// Week and time share the row by the same gap rule, week on the left.
			if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() != 0) {
				converCanvas1.drawBitmap(
						weekBitmap,
						(bit.getWidth() - weekBitmap.getWidth()
								- timeBitmap.getWidth() - 2) / 2,
						bit.getHeight() / 2 - weekBitmap.getHeight()
								/ 2, paint1);

				converCanvas1.drawBitmap(timeBitmap, (bit.getWidth()
						- weekBitmap.getWidth() - timeBitmap.getWidth() - 2)
						/ 2 + weekBitmap.getWidth() + 2, bit
						.getHeight() / 2 - timeBitmap.getHeight() / 2, paint1);
			}

			// Three parts are packed edge to edge with no gap, starting at (W - total width) / 2;
			// a total wider than W gives a negative start, so the left part is clipped at the
			// canvas edge.
			if (getmDate() != 0 && getmWeek() != 0 && getmTimeStyle() != 0) {

				converCanvas1.drawBitmap(
						dateBitmap,
						(bit.getWidth() - (dateBitmap.getWidth()
								+ timeBitmap.getWidth() + weekBitmap.getWidth())) / 2,
						bit.getHeight() / 2 - dateBitmap.getHeight()
								/ 2, paint1);

				converCanvas1
						.drawBitmap(
								weekBitmap,
								(bit.getWidth() - (dateBitmap
										.getWidth()
										+ timeBitmap.getWidth() + weekBitmap
										.getWidth())) / 2 + dateBitmap.getWidth(),
								bit.getHeight() / 2 - weekBitmap.getHeight()
										/ 2, paint1);

				converCanvas1
						.drawBitmap(
								timeBitmap,
								(bit.getWidth() - (dateBitmap
										.getWidth()
										+ timeBitmap.getWidth() + weekBitmap
										.getWidth())) / 2 + dateBitmap.getWidth()
										+ weekBitmap.getWidth(),
								bit.getHeight() / 2 - timeBitmap.getHeight()
										/ 2, paint1);
			}
			break;
		}

		return bit;

	}

	/**
	 * Decodes a drawable through the shared static context; every call returns a newly decoded
	 * Bitmap, with no caching.
	 */
	private Bitmap drawBitmap(int id) {
		return BitmapFactory.decodeResource(mActivity.getResources(), id);
	}

	/**
	 * Scale factor stored by setMultiple and returned by getMultiple; no drawing method here
	 * applies it.
	 */
	private float multiple = 1;

	public float getMultiple() {
		// A stored 0 is replaced by 1 and kept, so getMultiple never returns 0; negative values
		// pass through unchanged.
		if (multiple == 0) {
			multiple = 1;
		}
		return multiple;
	}

	private Bitmap drawDateBack() {

		gang = drawBitmap(R.drawable.unit_gang);
		xie = drawBitmap(R.drawable.unit_xie);
		mao = drawBitmap(R.drawable.unit_mao);

		// Stays null for a date style outside 0 to 13; drawDateBackground then throws a
		// NullPointerException when it reads this bitmap's size.
		Bitmap bitmap = null;
		// Builds a 14-pixel-high template for each date style holding only the fixed images; the
		// digit and month cells stay black. These widths are what drawDateBackground measures, and
		// they differ from drawDate's, such as 95 against 93 for style 1 and 61 against 55 for
		// style 3.
		switch (getmDate()) {
		case 0:
			bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
			break;
		case 1:

			// Style 1 puts the year unit at 28 and the day unit at 81, the same x offsets drawDate
			// uses.
			bitmap = Bitmap.createBitmap(95, 14, Config.ARGB_8888);

			Canvas bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			Paint bpaint = new Paint();

			bpaint.setTextSize(12);
			// 设置前景色
			bpaint.setColor(Color.RED);

			Bitmap bitmapDate = drawBitmap(dateInt[0]);
			bcanvas.drawBitmap(bitmapDate, 28, 0, bpaint);

			Bitmap bitmapDateTime2 = drawBitmap(dateInt[2]);

			bcanvas.drawBitmap(bitmapDateTime2, 81, 0, bpaint);
			break;
		case 2:

			bitmap = Bitmap.createBitmap(75, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			bpaint = new Paint();

			bpaint.setTextSize(12);
			// 设置前景色
			bpaint.setColor(Color.RED);

			// Style 2 has only the xie image fixed, at x 28.
			bcanvas.drawBitmap(xie, 28, 0, bpaint);

			break;
		case 3:

			bitmap = Bitmap.createBitmap(61, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			bpaint = new Paint();

			bpaint.setTextSize(12);
			// 设置前景色
			bpaint.setColor(Color.RED);

			// Style 3 places the xie at 14, after a two-digit year cell.
			bcanvas.drawBitmap(xie, 14, 0, bpaint);

			break;
		case 4:
			bitmap = Bitmap.createBitmap(75, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			bpaint = new Paint();

			bpaint.setTextSize(12);
			// 设置前景色
			bpaint.setColor(Color.RED);

			// Style 4 puts the xie at 35, after the month and day cells.
			bcanvas.drawBitmap(xie, 35, 0, bpaint);

			break;
		case 5:

			bitmap = Bitmap.createBitmap(75, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			bpaint = new Paint();

			bpaint.setTextSize(12);
			// 设置前景色
			bpaint.setColor(Color.RED);

			// Styles 5 to 7 place the gang image at 28, 35 and 14, in the same orders as styles 2
			// to 4 place the xie.
			bcanvas.drawBitmap(gang, 28, 0, bpaint);

			break;
		case 6:
			bitmap = Bitmap.createBitmap(75, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			bpaint = new Paint();

			bpaint.setTextSize(12);
			// 设置前景色
			bpaint.setColor(Color.RED);

			bcanvas.drawBitmap(gang, 35, 0, bpaint);

			break;
		case 7:
			bitmap = Bitmap.createBitmap(61, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			bpaint = new Paint();

			bpaint.setTextSize(12);
			// 设置前景色
			bpaint.setColor(Color.RED);

			bcanvas.drawBitmap(gang, 14, 0, bpaint);

			break;
		// Styles 8 to 13 have no separator image, so their templates are plain black boxes of the
		// given width.
		case 8:
			bitmap = Bitmap.createBitmap(61, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			break;

		case 9:
			bitmap = Bitmap.createBitmap(47, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			break;
		case 10:
			bitmap = Bitmap.createBitmap(61, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			break;
		case 11:
			bitmap = Bitmap.createBitmap(77, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			break;

		case 12:
			bitmap = Bitmap.createBitmap(63, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			break;
		case 13:
			bitmap = Bitmap.createBitmap(77, 14, Config.ARGB_8888);

			bcanvas = new Canvas(bitmap);
			bcanvas.drawColor(Color.BLACK);
			break;
		}
		return bitmap;
	}

	private Bitmap[] drawWeekStyle() {
		// Decodes all seven week5Int images in Sunday-first order; getWeekSize and
		// getWeekElementByte use it for week style 2.
		Bitmap[] bitmaps = new Bitmap[week5Int.length];

		for (int i = 0; i < week5Int.length; i++) {
			bitmaps[i] = drawBitmap(week5Int[i]);
		}
		return bitmaps;
	}

	private Bitmap drawWeekBack() {

		gang = drawBitmap(R.drawable.unit_gang);
		xie = drawBitmap(R.drawable.unit_xie);
		mao = drawBitmap(R.drawable.unit_mao);

		Bitmap bitmap = null;
		// Each style gets a blank 14-pixel-high box whose width depends on the style; style 0
		// gives 1×1, and values outside 0 to 5 leave null. The boxes are never filled, so their
		// pixels stay transparent, and drawn onto the opaque black background they leave it black.
		switch (getmWeek()) {
		case 0:

			bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
			break;

		case 1:
			bitmap = Bitmap.createBitmap(
					39, 14, Config.ARGB_8888);
			break;
		case 2:
			bitmap = Bitmap.createBitmap(
					26, 14, Config.ARGB_8888);
			break;
		case 3:
			bitmap = Bitmap.createBitmap(
					26, 14, Config.ARGB_8888);
			break;
		case 4:
			bitmap = Bitmap.createBitmap(
					63, 14, Config.ARGB_8888);
			break;
		case 5:
			bitmap = Bitmap.createBitmap(
					28, 14, Config.ARGB_8888);
			break;
		}
		return bitmap;
	}

	public Bitmap drawTimeBack() {
		gang = drawBitmap(R.drawable.unit_gang);
		xie = drawBitmap(R.drawable.unit_xie);
		mao = drawBitmap(R.drawable.unit_mao);

		Bitmap bitmap = null;
		// A 14-pixel-high time template: style 1 draws the mao image at 14, style 2 at 14 and 35,
		// and styles 3 and 4 draw their three unit images one pixel down at 14, 41 and 68. Style 0
		// gives 1×1, and values outside 0 to 4 leave null.
		switch (getmTimeStyle()) {
		case 0:// 不显示时间

			bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);

			break;
		case 1:
			bitmap = Bitmap.createBitmap(35, 14, Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			canvas.drawColor(Color.BLACK);

			canvas.drawBitmap(mao, 14, 0, paint);
			break;
		case 2:
			bitmap = Bitmap.createBitmap(56, 14, Config.ARGB_8888);

			canvas = new Canvas(bitmap);
			paint = new Paint();
			canvas.drawColor(Color.BLACK);

			canvas.drawBitmap(mao, 14, 0, paint);
			canvas.drawBitmap(mao, 35, 0, paint);
			break;
		case 3:
			bitmap = Bitmap.createBitmap(81, 14, Config.ARGB_8888);

			canvas = new Canvas(bitmap);
			paint = new Paint();
			canvas.drawColor(Color.BLACK);

			canvas.drawBitmap(drawBitmap(timeSInt[0]), 14, 1, paint);
			canvas.drawBitmap(drawBitmap(timeSInt[1]), 41, 1, paint);
			canvas.drawBitmap(drawBitmap(timeSInt[2]), 68, 1, paint);
			break;
		case 4:
			bitmap = Bitmap.createBitmap(81, 14, Config.ARGB_8888);

			canvas = new Canvas(bitmap);
			paint = new Paint();
			canvas.drawColor(Color.BLACK);

			canvas.drawBitmap(drawBitmap(timeCInt[0]), 14, 1, paint);
			canvas.drawBitmap(drawBitmap(timeCInt[1]), 41, 1, paint);
			canvas.drawBitmap(drawBitmap(timeCInt[2]), 68, 1, paint);
			break;

		}
		return bitmap;
	}

	/**
	 * 获得最小的宽度
	 */
	private int minWidth = 0;

	/**
	 * Runs the whole background layout only for its effect on minWidth, which also rewrites every
	 * public coordinate, then adds a 6-pixel margin. Date style 1 (95), week style 1 (39) and time
	 * style 1 (35) give 95 + 2 + 39 + 2 + 35 = 173, returned as 179. The stacked layout never
	 * assigns minWidth, so it returns whatever an earlier single-row call left, or 6 if there was
	 * none.
	 */
	public int getMinWidth() {
		drawDateBackground();
		return minWidth + 6;
	}

	/**
	 * 设置背景
	 * 
	 * @return
	 */
	public Bitmap drawDateBackground() {
		// Renders the three templates first; their sizes drive every position below, and a hidden
		// part's template is 1×1.
		Bitmap timeMaomao = drawTimeBack();
		Bitmap weekMaomao = drawWeekBack();
		Bitmap dateBitmap = drawDateBack();

		int width2 = 0;
		int height2 = 0;
		// With any nonzero border style the canvas loses 2 pixels each way, so a 64×32 area
		// becomes 62×30; every position below is relative to this reduced canvas.
		if (getmEdgeStyle() == 0) {

			width2 = (int) getWidth();
			height2 = (int) getHeight();
		}

		if (getmEdgeStyle() != 0) {

			width2 = (int) getWidth() - 2;
			height2 = (int) getHeight() - 2;
		}

		// RGB_565 has no alpha channel, so the black fill is opaque and any transparent template
		// pixels end up black.
		Bitmap bit = Bitmap.createBitmap(width2, height2, Config.RGB_565);

		Canvas converCanvas0 = new Canvas(bit);
		converCanvas0.drawColor(Color.BLACK);
		Paint paint0 = new Paint();
		// Single-row layout. Every Y is set here, each part centred vertically by its own template
		// height whether or not it is visible; height2 = 30 with a 14-pixel date template gives
		// yearY = 15 - 7 = 8.
		if (getmType() == 0) {
			Bitmap dateBitmap0 = dateBitmap;
			Bitmap weekBitmap0 = weekMaomao;
			Bitmap timeBitmap0 = timeMaomao;

			yearY = height2 / 2 - dateBitmap.getHeight() / 2;
			monthY = height2 / 2 - dateBitmap.getHeight() / 2;
			dayY = height2 / 2 - dateBitmap.getHeight() / 2;
			hourY = height2 / 2 - timeMaomao.getHeight() / 2;
			minuterY = height2 / 2 - timeMaomao.getHeight() / 2;
			secondY = height2 / 2 - timeMaomao.getHeight() / 2;
			weekY = height2 / 2 - weekMaomao.getHeight() / 2;

			// All three visible: date, week and time in that order, each later one 2 pixels after
			// the previous, starting at width2/2 - (sum of the three widths)/2. With widths 95, 39
			// and 35 and width2 = 200, the start is 100 - 84 = 16, the week starts at 16 + 95 + 2
			// = 113 and the time at 113 + 39 + 2 = 154.
			if (getmDate() != 0 && getmWeek() != 0
					&& getmTimeStyle() != 0) {

				converCanvas0.drawBitmap(
						dateBitmap0,
						width2 / 2 - (dateBitmap0.getWidth()
								+ weekBitmap0.getWidth() + timeBitmap0
									.getWidth()) / 2, height2 / 2
								- dateBitmap0.getHeight() / 2, paint0);

				converCanvas0
						.drawBitmap(
								weekBitmap0,
								width2 / 2 - (dateBitmap0.getWidth()
										+ weekBitmap0.getWidth() + timeBitmap0
											.getWidth()) / 2
										+ dateBitmap0.getWidth() + 2, height2
										/ 2 - weekBitmap0.getHeight() / 2, paint0);

				converCanvas0
						.drawBitmap(
								timeBitmap0,
								width2 / 2 - (dateBitmap0.getWidth()
										+ weekBitmap0.getWidth() + timeBitmap0
											.getWidth()) / 2
										+ dateBitmap0.getWidth() + 2
										+ weekBitmap0.getWidth() + 2, height2
										/ 2 - timeBitmap0.getHeight() / 2, paint0);

				// The minimum width counts both 2-pixel gaps: 95 + 2 + 39 + 2 + 35 = 173.
				minWidth = dateBitmap0.getWidth() + 2 + weekBitmap0.getWidth()
						+ 2 + timeBitmap0.getWidth();

				// Per date style, the year, month and day X add the template's fixed offsets to
				// the group start: a separator or unit sits at 14 or 28, the next cell begins
				// after that image's width, and the cell after adds the width of image 0 of that
				// style's month array, used for every month.
				switch (getmDate()) {
				case 1:
					// Style 1: year at the start, month after the unit_year image at 28, day after
					// the first month6Int image.
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2
							+ 28
							+ drawBitmap(dateInt[0]).getWidth()
							+ drawBitmap(month6Int[0]).getWidth();

					// Week and hour X match where the week and time templates were drawn just
					// above.
					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;
				case 2:
					// Style 2: year at the start, month after the xie at 28, day after the first
					// month3Int image.
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 28
							+ xie.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2
							+ 28
							+ xie.getWidth()
							+ drawBitmap(month3Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;
					break;
				case 3:
					// Style 3 is style 2 with the xie at 14, after the two-digit year.
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14
							+ xie.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2
							+ 14
							+ xie.getWidth()
							+ drawBitmap(month3Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;
					break;
				case 4:

					// Style 4, month first: monthX at the start, dayX after the xie at 14, yearX
					// after the first month3Int image.
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14
							+ xie.getWidth();
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2
							+ 14
							+ xie.getWidth()
							+ drawBitmap(month3Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;
				case 5:

					// Style 5 follows style 2 with the gang in place of the xie and month2Int
					// widths.
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 28
							+ gang.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 28
							+ gang.getWidth()
							+ drawBitmap(month2Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;
				case 6:

					// Style 6 follows style 4 with the gang and month2Int widths.
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14
							+ gang.getWidth();
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14
							+ gang.getWidth()
							+ drawBitmap(month2Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;
				case 7:

					// Style 7 follows style 3 with the gang and month2Int widths.
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14
							+ gang.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14
							+ gang.getWidth()
							+ drawBitmap(month2Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;

				// Style 8 has no separator: month starts at 28 and day after the first month4Int
				// image.
				case 8:

					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 28;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 28
							+ drawBitmap(month4Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;
				case 9:

					// Style 9 starts the month at 14, after the two-digit year.
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14
							+ drawBitmap(month4Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;
					break;
				case 10:

					// Style 10: dayX takes the start, monthX start + 14, and yearX adds the first
					// month4Int image's width.
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2
							+ 14
							+ drawBitmap(month4Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;
				case 11:

					// Style 11: month at the start, day after the first month1Int image, year 16
					// pixels beyond that.
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth()
							+ 14
							+ 2;

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;

				case 12:

					// Style 12 uses the same offsets as style 11.
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth()
							+ 14
							+ 2;

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;
				case 13:

					// Style 13: day at the start, month 16 pixels later, year after the first
					// month1Int image.
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14
							+ 2;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + 14
							+ 2
							+ drawBitmap(month1Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2;

					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2;

					break;
				}

				// Minute and second X step past a two-digit cell: 14 pixels plus the width of the
				// image after it, repeated once more for seconds; with a 5-pixel mao image,
				// minutes start 19 and seconds 38 pixels after hourX. Style 1 assigns only
				// minuterX here.
				if (getmTimeStyle() == 1) {
					minuterX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2 + 14 + mao.getWidth();

				} else if (getmTimeStyle() == 2) {
					minuterX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2 + 14 + mao.getWidth();
					secondX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2 + 14 + mao.getWidth() + 14 + mao.getWidth();

				} else if (getmTimeStyle() == 3) {
					// Styles 3 and 4 step by their own unit image widths, timeSInt for 3 and
					// timeCInt for 4.
					minuterX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2 + 14 + drawBitmap(timeSInt[0]).getWidth();
					secondX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2 + 14 + drawBitmap(timeSInt[0]).getWidth()
							+ 14 + drawBitmap(timeSInt[1]).getWidth();
				} else if (getmTimeStyle() == 4) {
					minuterX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2 + 14 + drawBitmap(timeCInt[0]).getWidth();
					secondX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth() + timeBitmap0
							.getWidth()) / 2 + dateBitmap0.getWidth()
							+ 2 + weekBitmap0.getWidth()
							+ 2 + 14 + drawBitmap(timeCInt[0]).getWidth()
							+ 14 + drawBitmap(timeCInt[1]).getWidth();
				}

			}

			// Date and week only: the same row rule with two widths; the hour, minute and second X
			// keep earlier values.
			if (getmDate() != 0 && getmWeek() != 0 && getmTimeStyle() == 0) {

				converCanvas0.drawBitmap(dateBitmap0, width2 / 2
						- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2,
						height2 / 2 - dateBitmap0.getHeight() / 2,
						paint0);

				converCanvas0.drawBitmap(weekBitmap0, width2 / 2
						- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
						+ dateBitmap0.getWidth() + 2, height2 / 2
						- weekBitmap0.getHeight() / 2, paint0);

				// Minimum width is the two templates plus one 2-pixel gap.
				minWidth = dateBitmap0.getWidth() + 2 + weekBitmap0.getWidth();
				switch (getmDate()) {
				case 1:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 28
							+ drawBitmap(dateInt[0]).getWidth()
							+ drawBitmap(month6Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;

					break;
				case 2:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					// Built from yearX, which gives the same value as the longer form used in the
					// other branches.
					monthX = yearX + 28 + xie.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 28
							+ xie.getWidth()
							+ drawBitmap(month3Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;

					break;
				case 3:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14 + xie.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14
							+ xie.getWidth()
							+ drawBitmap(month3Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 4:
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14 + xie.getWidth();
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14
							+ xie.getWidth()
							+ drawBitmap(month3Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 5:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 28 + gang.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 28
							+ gang.getWidth()
							+ drawBitmap(month2Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 6:
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14 + gang.getWidth();
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14
							+ gang.getWidth()
							+ drawBitmap(month2Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 7:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14 + gang.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14
							+ gang.getWidth()
							+ drawBitmap(month2Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 8:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 28;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 28
							+ drawBitmap(month4Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 9:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14
							+ drawBitmap(month4Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 10:
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14
							+ drawBitmap(month4Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 11:
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 12:
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 13:
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14 + 2;
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ 14
							+ 2
							+ drawBitmap(month1Int[0]).getWidth();

					weekX = width2
							/ 2
							- (dateBitmap0.getWidth() + weekBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				}

			}

			// Date and time only: the time starts 2 pixels after the date, and hourX marks that
			// start; weekX keeps its earlier value.
			if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
				converCanvas0
						.drawBitmap(
								dateBitmap0,
								width2
										/ 2
										- (dateBitmap0.getWidth() + timeBitmap0
												.getWidth()) / 2,
								height2 / 2 - dateBitmap0.getHeight() / 2,
								paint0);

				converCanvas0.drawBitmap(timeBitmap0, width2 / 2
						- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
						+ dateBitmap0.getWidth() + 2, height2 / 2
						- timeBitmap0.getHeight() / 2, paint0);

				// Minimum width is date plus time plus one 2-pixel gap.
				minWidth = dateBitmap0.getWidth() + 2 + timeBitmap0.getWidth();
				switch (getmDate()) {
				case 1:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 28 + drawBitmap(dateInt[0]).getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 28
							+ drawBitmap(dateInt[0]).getWidth()
							+ drawBitmap(month6Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 2:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 28 + xie.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 28
							+ xie.getWidth()
							+ drawBitmap(month3Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 3:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14 + xie.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14
							+ xie.getWidth()
							+ drawBitmap(month3Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 4:
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14 + xie.getWidth();
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14
							+ xie.getWidth()
							+ drawBitmap(month3Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 5:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 28 + gang.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 28
							+ gang.getWidth()
							+ drawBitmap(month2Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 6:
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14 + gang.getWidth();
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14
							+ gang.getWidth()
							+ drawBitmap(month2Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 7:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14 + gang.getWidth();
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14
							+ gang.getWidth()
							+ drawBitmap(month2Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 8:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 28;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 28
							+ drawBitmap(month4Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 9:
					yearX = width2 / 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14
							+ drawBitmap(month4Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 10:
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14
							+ drawBitmap(month4Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 11:
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth()
							+ 14
							+ 2;
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				case 12:
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ drawBitmap(month1Int[0]).getWidth()
							+ 14
							+ 2;
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;

					break;
				case 13:
					dayX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
					monthX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14 + 2;
					yearX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ 14
							+ 2
							+ drawBitmap(month1Int[0]).getWidth();
					hourX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2;
					break;
				}

				// Styles 1 and 2 share one formula, so secondX is set for style 1 as well.
				if (getmTimeStyle() == 1 || getmTimeStyle() == 2) {
					minuterX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2 + 14 + mao.getWidth();
					secondX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2 + 14 + mao.getWidth()
							+ 14 + mao.getWidth();
				} else if (getmTimeStyle() == 3) {
					minuterX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth();
					secondX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth() + 14
							+ drawBitmap(timeSInt[1]).getWidth();

				} else if (getmTimeStyle() == 4) {
					minuterX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2 + 14
							+ drawBitmap(timeCInt[0]).getWidth();
					secondX = width2
							/ 2
							- (dateBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ dateBitmap0.getWidth() + 2 + 14
							+ drawBitmap(timeCInt[0]).getWidth() + 14
							+ drawBitmap(timeCInt[1]).getWidth();

				}

			}

			// Week and time only: weekX is the group start and hourX follows 2 pixels after the
			// week box; the year, month and day X keep earlier values.
			if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() != 0) {

				converCanvas0.drawBitmap(weekBitmap0, width2 / 2
						- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2, height2 / 2
						- weekBitmap0.getHeight() / 2, paint0);

				converCanvas0.drawBitmap(timeBitmap0, width2 / 2
						- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2 + weekBitmap0.getWidth()
						+ 2, height2 / 2 - timeBitmap0.getHeight() / 2, paint0);


				// Minimum width is week plus time plus one 2-pixel gap.
				minWidth = weekBitmap0.getWidth() + 2 + timeBitmap0.getWidth();

				weekX = width2 / 2
						- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2;
				hourX = width2
						/ 2
						- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
						+ weekBitmap0.getWidth() + 2;

				if (getmTimeStyle() == 1 || getmTimeStyle() == 2) {
					minuterX = width2
							/ 2
							- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ weekBitmap0.getWidth() + 2 + 14 + mao.getWidth();
					secondX = width2
							/ 2
							- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ weekBitmap0.getWidth() + 2 + 14 + mao.getWidth()
							+ 14 + mao.getWidth();

				} else if (getmTimeStyle() == 3) {
					minuterX = width2
							/ 2
							- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ weekBitmap0.getWidth() + 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth();
					secondX = width2
							/ 2
							- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ weekBitmap0.getWidth() + 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth() + 14
							+ drawBitmap(timeSInt[1]).getWidth();

				} else if (getmTimeStyle() == 4) {
					minuterX = width2
							/ 2
							- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ weekBitmap0.getWidth() + 2 + 14
							+ drawBitmap(timeCInt[0]).getWidth();
					secondX = width2
							/ 2
							- (weekBitmap0.getWidth() + timeBitmap0.getWidth()) / 2
							+ weekBitmap0.getWidth() + 2 + 14
							+ drawBitmap(timeCInt[0]).getWidth() + 14
							+ drawBitmap(timeCInt[1]).getWidth();
				}
			}

			// Date alone, centred; minWidth is just the date template's width.
			if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() == 0) {

				converCanvas0.drawBitmap(dateBitmap0,
						width2 / 2 - dateBitmap0.getWidth() / 2,
						height2 / 2 - dateBitmap0.getHeight() / 2,
						paint0);

				minWidth = dateBitmap0.getWidth();

				switch (getmDate()) {
				case 1:
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth();
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth()
							+ drawBitmap(month6Int[0]).getWidth();
					break;
				case 2:
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2 + 28
							+ xie.getWidth();
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2 + 28
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 3:
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ xie.getWidth();
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 4:
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ xie.getWidth();
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2;
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 5:
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2 + 28
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2 + 28
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 6:
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ gang.getWidth();
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2;
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 7:
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 8:
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2 + 28;
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2 + 28
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 9:
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14;
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 10:
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14;
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 11:
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;
					break;

				case 12:
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;

					break;
				case 13:
					dayX = width2 / 2 - dateBitmap0.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14 + 2;
					yearX = width2 / 2 - dateBitmap0.getWidth() / 2 + 14 + 2
							+ drawBitmap(month1Int[0]).getWidth();
					break;
				}
			}

			if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() == 0) {

				// weekMaomao and weekBitmap0 are the same object, so this centres the week box.
				converCanvas0.drawBitmap(weekBitmap0,
						width2 / 2 - weekMaomao.getWidth() / 2,
						height2 / 2 - weekBitmap0.getHeight() / 2, paint0);
				minWidth = weekBitmap0.getWidth();

				weekX = width2 / 2 - weekBitmap0.getWidth() / 2;
			}

			// Time alone, centred; minute and second X step from hourX by the same rule as above.
			if (getmDate() == 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
				converCanvas0.drawBitmap(timeBitmap0,
						width2 / 2 - timeBitmap0.getWidth() / 2, height2 / 2
								- timeBitmap0.getHeight() / 2, paint0);

				minWidth = timeBitmap0.getWidth();
				hourX = width2 / 2 - timeBitmap0.getWidth() / 2;
				if (getmTimeStyle() == 1 || getmTimeStyle() == 2) {
					minuterX = width2 / 2 - timeBitmap0.getWidth() / 2 + 14
							+ mao.getWidth();
					secondX = width2 / 2 - timeBitmap0.getWidth() / 2 + 14
							+ mao.getWidth() + 14 + mao.getWidth();
				} else if (getmTimeStyle() == 3) {
					minuterX = width2 / 2 - timeBitmap0.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth();
					secondX = width2 / 2 - timeBitmap0.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth() + 14
							+ drawBitmap(timeSInt[1]).getWidth();
				} else if (getmTimeStyle() == 4) {
					minuterX = width2 / 2 - timeBitmap0.getWidth() / 2 + 14
							+ drawBitmap(timeCInt[0]).getWidth();
					secondX = width2 / 2 - timeBitmap0.getWidth() / 2 + 14
							+ drawBitmap(timeCInt[0]).getWidth() + 14
							+ drawBitmap(timeCInt[1]).getWidth();
				}
			}
		}

		// Stacked layout: each visible part is centred horizontally on its own template width, and
		// Y uses the same thirds and quarters as drawSubarea. Y fields are assigned only for
		// visible parts, and minWidth is not updated in this branch.
		if (getmType() == 1) {

			if (getmDate() != 0 && getmWeek() != 0 && getmTimeStyle() != 0) {

				// With height2 = 46 and 14-pixel templates the tops are 46/3/2 - 7 = 0 for the
				// date, 23 - 7 = 16 for the week and 15 + 23 - 7 = 31 for the time.
				converCanvas0.drawBitmap(dateBitmap,
						width2 / 2 - dateBitmap.getWidth() / 2,
						height2 / 3 / 2 - dateBitmap.getHeight() / 2,
						paint0);

				converCanvas0.drawBitmap(weekMaomao,
						width2 / 2 - weekMaomao.getWidth() / 2,
						height2 / 2 - weekMaomao.getHeight() / 2, paint0);

				converCanvas0.drawBitmap(timeMaomao, width2 / 2
						- timeMaomao.getWidth() / 2, height2 / 3 + height2 / 2
						- timeMaomao.getHeight() / 2, paint0);

				yearY = height2 / 3 / 2 - dateBitmap.getHeight() / 2;
				monthY = height2 / 3 / 2 - dateBitmap.getHeight() / 2;
				dayY = height2 / 3 / 2 - dateBitmap.getHeight() / 2;
				weekY = height2 / 2 - weekMaomao.getHeight() / 2;
				hourY = height2 / 3 + height2 / 2 - timeMaomao.getHeight() / 2;
				minuterY = height2 / 3 + height2 / 2 - timeMaomao.getHeight() / 2;
				secondY = height2 / 3 + height2 / 2 - timeMaomao.getHeight() / 2;

				switch (getmDate()) {
				case 1:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth()
							+ drawBitmap(month6Int[0]).getWidth();
					break;
				case 2:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ xie.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 3:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ xie.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 4:
					// Style 4 in this layout: month at the start, day after the first month3Int
					// image, year 14 pixels plus the xie width beyond that.
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month3Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month3Int[0]).getWidth() + 14
							+ xie.getWidth();
					break;
				case 5:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 6:
					// Style 6 in this layout: month at the start, day after the first month2Int
					// image, year after the gang width and 14 more.
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month2Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month2Int[0]).getWidth() + gang.getWidth()
							+ 14;
					break;
				case 7:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 8:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 9:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 10:
					// Style 10 in this layout: month at the start, day after the first month4Int
					// image, year 14 pixels further.
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month4Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month4Int[0]).getWidth() + 14;
					break;
				case 11:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;
					break;

				case 12:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;

					break;
				case 13:
					dayX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14 + 2;
					yearX = width2 / 2 - dateBitmap.getWidth() / 2 + 14 + 2
							+ drawBitmap(month1Int[0]).getWidth();
					break;
				}

				// Each row is centred on its own width, so the week and time X do not depend on
				// the date width.
				weekX = width2 / 2 - weekMaomao.getWidth() / 2;

				hourX = width2 / 2 - timeMaomao.getWidth() / 2;
				if (getmTimeStyle() == 1 || getmTimeStyle() == 2) {
					minuterX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ mao.getWidth();
					secondX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ mao.getWidth() + 14 + mao.getWidth();
				}
				// Styles 3 and 4 both step by the timeSInt image widths here.
				if (getmTimeStyle() == 3 || getmTimeStyle() == 4) {
					minuterX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth();
					secondX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth() + 14
							+ drawBitmap(timeSInt[1]).getWidth();
				}

			}

			// Week above and time below, centred on height2/4 and height2/2 + height2/4; height2 =
			// 30 gives tops 7 - 7 = 0 and 22 - 7 = 15 for 14-pixel templates.
			if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() != 0) {
				converCanvas0.drawBitmap(weekMaomao,
						width2 / 2 - weekMaomao.getWidth() / 2,
						height2 / 2 / 2 - weekMaomao.getHeight() / 2,
						paint0);

				converCanvas0.drawBitmap(timeMaomao, width2 / 2
						- timeMaomao.getWidth() / 2, height2 / 2 + height2 / 2 / 2
						- timeMaomao.getHeight() / 2, paint0);


				weekY = height2 / 2 / 2 - weekMaomao.getHeight() / 2;
				hourY = height2 / 2 + height2 / 2 / 2 - timeMaomao.getHeight() / 2;
				minuterY = height2 / 2 + height2 / 2 / 2 - timeMaomao.getHeight()
						/ 2;
				secondY = height2 / 2 + height2 / 2 / 2 - timeMaomao.getHeight() / 2;
				weekX = width2 / 2 - weekMaomao.getWidth() / 2;
				hourX = width2 / 2 - timeMaomao.getWidth() / 2;
				if (getmTimeStyle() == 1 || getmTimeStyle() == 2) {
					minuterX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ mao.getWidth();
					secondX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ mao.getWidth() + 14 + mao.getWidth();
				}
				if (getmTimeStyle() == 4 || getmTimeStyle() == 3) {
					minuterX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth();
					secondX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth() + 14
							+ drawBitmap(timeSInt[1]).getWidth();
				}

			}

			// Date above and time below on the same quarter lines as the week-and-time case.
			if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() != 0) {

				converCanvas0.drawBitmap(dateBitmap,
						width2 / 2 - dateBitmap.getWidth() / 2,
						height2 / 2 / 2 - dateBitmap.getHeight() / 2,
						paint0);

				converCanvas0.drawBitmap(timeMaomao, width2 / 2
						- timeMaomao.getWidth() / 2, height2 / 2 + height2 / 2 / 2
						- timeMaomao.getHeight() / 2, paint0);

				yearY = height2 / 2 / 2 - dateBitmap.getHeight() / 2;
				monthY = height2 / 2 / 2 - dateBitmap.getHeight() / 2;
				dayY = height2 / 2 / 2 - dateBitmap.getHeight() / 2;
				hourY = height2 / 2 + height2 / 2 / 2 - timeMaomao.getHeight() / 2;
				minuterY = height2 / 2 + height2 / 2 / 2 - timeMaomao.getHeight()
						/ 2;
				secondY = height2 / 2 + height2 / 2 / 2 - timeMaomao.getHeight() / 2;

				switch (getmDate()) {
				case 1:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth()
							+ drawBitmap(month6Int[0]).getWidth();
					break;
				case 2:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ xie.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 3:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ xie.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 4:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month3Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month3Int[0]).getWidth() + 14
							+ xie.getWidth();
					break;
				case 5:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 6:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month2Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month2Int[0]).getWidth() + gang.getWidth()
							+ 14;
					break;
				case 7:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 8:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 9:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 10:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month4Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month4Int[0]).getWidth() + 14;
					break;
				case 11:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;
					break;

				case 12:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;

					break;
				case 13:
					dayX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14 + 2;
					yearX = width2 / 2 - dateBitmap.getWidth() / 2 + 14 + 2
							+ drawBitmap(month1Int[0]).getWidth();
					break;
				}

				// The time row is centred on its own width, so hourX does not depend on the date.
				hourX = width2 / 2 - timeMaomao.getWidth() / 2;
				if (getmTimeStyle() == 1 || getmTimeStyle() == 2) {
					minuterX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ mao.getWidth();
					secondX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ mao.getWidth() + 14 + mao.getWidth();
				}
				if (getmTimeStyle() == 4 || getmTimeStyle() == 3) {
					minuterX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth();
					secondX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth() + 14
							+ drawBitmap(timeSInt[1]).getWidth();
				}

			}

			// Date above and week below on the quarter lines; the time fields keep earlier values.
			if (getmDate() != 0 && getmWeek() != 0 && getmTimeStyle() == 0) {

				converCanvas0.drawBitmap(dateBitmap,
						width2 / 2 - dateBitmap.getWidth() / 2,
						height2 / 2 / 2 - dateBitmap.getHeight() / 2,
						paint0);

				converCanvas0.drawBitmap(weekMaomao,
						width2 / 2 - weekMaomao.getWidth() / 2,
						height2 / 2 + height2 / 2 / 2 - weekMaomao.getHeight()
								/ 2, paint0);

				yearY = height2 / 2 / 2 - dateBitmap.getHeight() / 2;
				monthY = height2 / 2 / 2 - dateBitmap.getHeight() / 2;
				dayY = height2 / 2 / 2 - dateBitmap.getHeight() / 2;
				weekY = height2 / 2 + height2 / 2 / 2 - weekMaomao.getHeight() / 2;
				switch (getmDate()) {
				case 1:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth()
							+ drawBitmap(month6Int[0]).getWidth();
					break;
				case 2:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ xie.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 3:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ xie.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 4:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month3Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month3Int[0]).getWidth() + 14
							+ xie.getWidth();
					break;
				case 5:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 6:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month2Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month2Int[0]).getWidth() + gang.getWidth()
							+ 14;
					break;
				case 7:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 8:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 9:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 10:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month4Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month4Int[0]).getWidth() + 14;
					break;
				case 11:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;
					break;

				case 12:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;

					break;
				case 13:
					dayX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14 + 2;
					yearX = width2 / 2 - dateBitmap.getWidth() / 2 + 14 + 2
							+ drawBitmap(month1Int[0]).getWidth();
					break;
				}

				weekX = width2 / 2 - weekMaomao.getWidth() / 2;
			}

			// Date alone, centred in both directions.
			if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() == 0) {
				converCanvas0.drawBitmap(dateBitmap,
						width2 / 2 - dateBitmap.getWidth() / 2,
						height2 / 2 - dateBitmap.getHeight() / 2, paint0);

				yearY = height2 / 2 - dateBitmap.getHeight() / 2;
				monthY = height2 / 2 - dateBitmap.getHeight() / 2;
				dayY = height2 / 2 - dateBitmap.getHeight() / 2;

				switch (getmDate()) {
				case 1:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(dateInt[0]).getWidth()
							+ drawBitmap(month6Int[0]).getWidth();
					break;
				case 2:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ xie.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ xie.getWidth() + drawBitmap(month3Int[0]).getWidth();
					break;
				case 3:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ xie.getWidth();
					// Written relative to monthX, which gives the same value as the long form used
					// in the other branches.
					dayX = monthX + drawBitmap(month3Int[0]).getWidth();
					break;
				case 4:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month3Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month3Int[0]).getWidth() + 14
							+ xie.getWidth();
					break;
				case 5:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 6:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month2Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month2Int[0]).getWidth() + gang.getWidth()
							+ 14;
					break;
				case 7:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ gang.getWidth();
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ gang.getWidth() + drawBitmap(month2Int[0]).getWidth();
					break;
				case 8:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 28;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 28
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 9:
					yearX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2 + 14
							+ drawBitmap(month4Int[0]).getWidth();
					break;
				case 10:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month4Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month4Int[0]).getWidth() + 14;
					break;
				case 11:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;
					break;

				case 12:
					monthX = width2 / 2 - dateBitmap.getWidth() / 2;
					dayX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth();
					yearX = width2 / 2 - dateBitmap.getWidth() / 2
							+ drawBitmap(month1Int[0]).getWidth() + 14 + 2;

					break;
				case 13:
					dayX = width2 / 2 - dateBitmap.getWidth() / 2;
					monthX = width2 / 2 - dateBitmap.getWidth() / 2 + 14 + 2;
					yearX = width2 / 2 - dateBitmap.getWidth() / 2 + 14 + 2
							+ drawBitmap(month1Int[0]).getWidth();
					break;
				}

			}

			// Week alone, centred in both directions.
			if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() == 0) {

				converCanvas0.drawBitmap(weekMaomao,
						width2 / 2 - weekMaomao.getWidth() / 2,
						height2 / 2 - weekMaomao.getHeight() / 2, paint0);

				weekY = height2 / 2 - weekMaomao.getHeight() / 2;
				weekX = width2 / 2 - weekMaomao.getWidth() / 2;
			}

			// Time alone, centred; minute and second X step from hourX as in the other stacked
			// cases.
			if (getmDate() == 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
				converCanvas0.drawBitmap(timeMaomao,
						width2 / 2 - timeMaomao.getWidth() / 2,
						height2 / 2 - timeMaomao.getHeight() / 2, paint0);

				hourY = height2 / 2 - timeMaomao.getHeight() / 2;
				minuterY = height2 / 2 - timeMaomao.getHeight() / 2;
				secondY = height2 / 2 - timeMaomao.getHeight() / 2;

				hourX = width2 / 2 - timeMaomao.getWidth() / 2;
				if (getmTimeStyle() == 1 || getmTimeStyle() == 2) {
					minuterX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ mao.getWidth();
					secondX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ mao.getWidth() + 14 + mao.getWidth();
				}
				if (getmTimeStyle() == 4 || getmTimeStyle() == 3) {
					minuterX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth();
					secondX = width2 / 2 - timeMaomao.getWidth() / 2 + 14
							+ drawBitmap(timeSInt[0]).getWidth() + 14
							+ drawBitmap(timeSInt[1]).getWidth();
				}

			}

		}
		// 小于零的坐标置为零
		if (yearY < 0) {
			// Only Y values are clamped at 0; an X from a group wider than the canvas stays
			// negative.
			yearY = 0;
		}
		if (monthY < 0) {
			monthY = 0;
		}
		if (dayY < 0) {
			dayY = 0;
		}
		if (hourY < 0) {
			hourY = 0;
		}
		if (minuterY < 0) {
			minuterY = 0;
		}
		if (secondY < 0) {
			secondY = 0;
		}
		if (weekY < 0) {
			weekY = 0;
		}
		// Returns the template; callers read the public coordinate fields after this call to know
		// where each number goes.
		return bit;

	}

	public List<Integer> getNumberSize() {
		List<Integer> integers = new ArrayList<Integer>();
		// Reports [width, height] of numberInt[0] and uses that one image to size every digit.
		Bitmap drawBitmap = drawBitmap(numberInt[0]);
		integers.add(drawBitmap.getWidth());
		integers.add(drawBitmap.getHeight());

		return integers;
	}

	public List<Integer> getMonthSize() {
		List<Integer> integers = new ArrayList<Integer>();
		Bitmap drawBitmap = null;
		// Month array per date style, matching drawDate: 1 uses month6Int, 2 to 4 month3Int, 5 to
		// 7 month2Int, 8 to 10 month4Int and 11 to 13 month1Int. For mDate 0 or any value outside
		// 1 to 13 drawBitmap stays null, and getWidth below throws a NullPointerException.
		switch (getmDate()) {
		case 1:
			drawBitmap = drawBitmap(month6Int[0]);
			break;
		case 2:
			drawBitmap = drawBitmap(month3Int[0]);
			break;
		case 3:
			drawBitmap = drawBitmap(month3Int[0]);
			break;
		case 4:
			drawBitmap = drawBitmap(month3Int[0]);
			break;
		case 5:
			drawBitmap = drawBitmap(month2Int[0]);
			break;
		case 6:
			drawBitmap = drawBitmap(month2Int[0]);
			break;
		case 7:
			drawBitmap = drawBitmap(month2Int[0]);
			break;
		case 8:
			drawBitmap = drawBitmap(month4Int[0]);
			break;
		case 9:
			drawBitmap = drawBitmap(month4Int[0]);
			break;
		case 10:
			drawBitmap = drawBitmap(month4Int[0]);
			break;
		case 11:
			drawBitmap = drawBitmap(month1Int[0]);
			break;
		case 12:
			drawBitmap = drawBitmap(month1Int[0]);
			break;
		case 13:
			drawBitmap = drawBitmap(month1Int[0]);
			break;
		}

		integers.add(drawBitmap.getWidth());
		integers.add(drawBitmap.getHeight());

		return integers;
	}

	public List<Integer> getWeekSize() {
		List<Integer> integers = new ArrayList<Integer>();
		Bitmap drawBitmap = null;
		// Week array per style, matching drawWeek; for mWeek 0 or outside 1 to 5 drawBitmap stays
		// null and getWidth below throws a NullPointerException.
		switch (getmWeek()) {
		case 1:
			drawBitmap = drawBitmap(week3Int[0]);
			break;
		case 2:
			drawBitmap = drawWeekStyle()[0];
			break;
		case 3:
			drawBitmap = drawBitmap(week4Int[0]);
			break;
		case 4:
			drawBitmap = drawBitmap(week2Int[0]);
			break;
		case 5:
			drawBitmap = drawBitmap(week1Int[0]);
			break;
		}

		integers.add(drawBitmap.getWidth());
		integers.add(drawBitmap.getHeight());

		return integers;
	}

	public List<Byte> getNumberElementByte() {
		// Ten slots, one per numberInt digit image, in 0-to-9 order.
		Bitmap[] bitmaps = new Bitmap[10];
		for (int i = 0; i < numberInt.length; i++) {
			bitmaps[i] = drawBitmap(numberInt[i]);
		}
		List<Byte> list = LedControl.getInstance().getBitmapByte(bitmaps);
		// Appends one 0x00 byte after the bytes from getBitmapByte; getWeekElementByte does the
		// same, getMonthElementByte does not.
		list.add((byte) 0x00);
		return list;
	}

	public List<Byte> getMonthElementByte() {
		// Twelve slots in January-first order, filled from the same array choice as getMonthSize;
		// for mDate outside 1 to 13 all twelve stay null when passed on.
		Bitmap[] bitmaps = new Bitmap[12];
		switch (getmDate()) {
		case 1:
			for (int i = 0; i < month6Int.length; i++) {
				bitmaps[i] = drawBitmap(month6Int[i]);
			}
			break;
		case 2:
			for (int i = 0; i < month3Int.length; i++) {
				bitmaps[i] = drawBitmap(month3Int[i]);
			}
			break;
		case 3:
			for (int i = 0; i < month3Int.length; i++) {
				bitmaps[i] = drawBitmap(month3Int[i]);
			}
			break;
		case 4:
			for (int i = 0; i < month3Int.length; i++) {
				bitmaps[i] = drawBitmap(month3Int[i]);
			}
			break;
		case 5:
			for (int i = 0; i < month2Int.length; i++) {
				bitmaps[i] = drawBitmap(month2Int[i]);
			}
			break;
		case 6:
			for (int i = 0; i < month2Int.length; i++) {
				bitmaps[i] = drawBitmap(month2Int[i]);
			}
			break;
		case 7:
			for (int i = 0; i < month2Int.length; i++) {
				bitmaps[i] = drawBitmap(month2Int[i]);
			}
			break;
		case 8:
			for (int i = 0; i < month4Int.length; i++) {
				bitmaps[i] = drawBitmap(month4Int[i]);
			}
			break;
		case 9:
			for (int i = 0; i < month4Int.length; i++) {
				bitmaps[i] = drawBitmap(month4Int[i]);
			}
			break;
		case 10:
			for (int i = 0; i < month4Int.length; i++) {
				bitmaps[i] = drawBitmap(month4Int[i]);
			}
			break;
		case 11:
			for (int i = 0; i < month1Int.length; i++) {
				bitmaps[i] = drawBitmap(month1Int[i]);
			}
			break;
		case 12:
			for (int i = 0; i < month1Int.length; i++) {
				bitmaps[i] = drawBitmap(month1Int[i]);
			}
			break;
		case 13:
			for (int i = 0; i < month1Int.length; i++) {
				bitmaps[i] = drawBitmap(month1Int[i]);
			}
			break;
		}
		List<Byte> list = LedControl.getInstance().getBitmapByte(bitmaps);
		return list;
	}

	public List<Byte> getWeekElementByte() {
		// Seven slots in Sunday-first order, filled from the same array choice as drawWeek; for
		// mWeek outside 1 to 5 all stay null.
		Bitmap[] bitmaps = new Bitmap[7];
		switch (getmWeek()) {
		case 1:
			for (int i = 0; i < week3Int.length; i++) {
				bitmaps[i] = drawBitmap(week3Int[i]);
			}

			break;
		case 2:
			for (int i = 0; i < week5Int.length; i++) {
				// drawWeekStyle decodes all seven week5Int images on each call, and only the i-th
				// one is kept each time.
				bitmaps[i] = drawWeekStyle()[i];
			}

			break;
		case 3:
			for (int i = 0; i < week4Int.length; i++) {
				bitmaps[i] = drawBitmap(week4Int[i]);
			}
			break;
		case 4:
			for (int i = 0; i < week2Int.length; i++) {
				bitmaps[i] = drawBitmap(week2Int[i]);
			}
			break;
		case 5:
			for (int i = 0; i < week1Int.length; i++) {
				bitmaps[i] = drawBitmap(week1Int[i]);
			}
			break;
		}
		List<Byte> list = LedControl.getInstance().getBitmapByte(bitmaps);
		list.add((byte) 0x00);
		return list;
	}

	public List<Byte> getBackground() {
		// Rebuilds the background, which also refreshes the public coordinates and minWidth, then
		// converts that bitmap through getBitmapByte.
		Bitmap bitmaps = drawDateBackground();
		return LedControl.getInstance().getBitmapByte(bitmaps);
	}

	/**
	 * 边框
	 * 
	 * @return
	 */
	public List<Byte> drawEdge() {
		List<Byte> rgb = new ArrayList<Byte>();

		// getEdgeDataByIndex returns null for any edge style outside 1 to 13, including 0, which
		// leaves the strip blank.
		Bitmap bitmap2 = getEdgeDataByIndex(getmEdgeStyle());
		// A 32×1 strip; pixels the border image does not cover keep the all-zero value of a new
		// ARGB_8888 bitmap, so they pack as 0 bits.
		Bitmap bitmap = Bitmap.createBitmap(32, 1, Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint = null;
		if (bitmap2 != null)
			canvas.drawBitmap(bitmap2, 0, 0, paint);

		// One character per pixel for each channel, either 1 or 0, joined into binary strings
		// below.
		String[] red = new String[32];
		String[] green = new String[32];
		String[] blue = new String[32];

		String[] redSb = new String[4];
		String[] greenSb = new String[4];
		String[] blueSb = new String[4];

		for (int i = 0; i < bitmap.getWidth(); i++) {

			int pixel = bitmap.getPixel(i, 0);

			// byte值范围 127~-128
			// 颜色R值在color颜色值中占bit16~bit23;
			int R = Color.red(pixel);
			// 颜色G值在color颜色值中占bit8~bit15;
			int G = Color.green(pixel);
			// 颜色B值在color颜色值中占bit0~bit7;
			int B = Color.blue(pixel);
			// Each channel is reduced to one bit at the 0x80 midpoint: 200 gives 1 and 127 gives
			// 0.
			if (R >= 0x80) {
				red[i] = "1";
			}
			if (R < 0x80) {
				red[i] = "0";
			}
			if (G >= 0x80) {
				green[i] = "1";
			}
			if (G < 0x80) {
				green[i] = "0";
			}
			if (B >= 0x80) {
				blue[i] = "1";
			}
			if (B < 0x80) {
				blue[i] = "0";
			}

			// After every eighth pixel, the last eight bits of each channel are joined into one
			// string with the leftmost pixel first; pixels 0 to 7 where only pixel 0 is red give
			// the red string 10000000.
			if (i == 7 || i == 15 || i == 23 || i == 31) {
				if (i == 7) {
					String r = "";
					String g = "";
					String b = "";
					for (int j = 0; j < 8; j++) {
						r = r + red[j];
						g = g + green[j];
						b = b + blue[j];
					}

					redSb[0] = r;
					greenSb[0] = g;
					blueSb[0] = b;

				} else if (i == 15) {

					String r = "";
					String g = "";
					String b = "";
					for (int j = 8; j < 16; j++) {
						r = r + red[j];
						g = g + green[j];
						b = b + blue[j];
					}

					redSb[1] = r;
					greenSb[1] = g;
					blueSb[1] = b;
				} else if (i == 23) {

					String r = "";
					String g = "";
					String b = "";
					for (int j = 16; j < 24; j++) {
						r = r + red[j];
						g = g + green[j];
						b = b + blue[j];
					}

					redSb[2] = r;
					greenSb[2] = g;
					blueSb[2] = b;
				} else {

					String r = "";
					String g = "";
					String b = "";
					for (int j = 24; j < 32; j++) {
						r = r + red[j];
						g = g + green[j];
						b = b + blue[j];
					}

					redSb[3] = r;
					greenSb[3] = g;
					blueSb[3] = b;
				}
			}

		}

		// Each 8-character string is parsed as binary and narrowed to a byte, so 10000000 is 128
		// and is stored as -128. The list ends up holding 12 bytes: four red, then four green,
		// then four blue, each group running left to right across the 32 pixels.
		for (int i = 0; i < redSb.length; i++) {
			int value = Integer.parseInt(redSb[i], 2);
			rgb.add((byte) value);
		}

		for (int i = 0; i < greenSb.length; i++) {
			int value = Integer.parseInt(greenSb[i], 2);
			rgb.add((byte) value);
		}

		for (int i = 0; i < blueSb.length; i++) {
			int value = Integer.parseInt(blueSb[i], 2);
			rgb.add((byte) value);
		}

		return rgb;

	}

	public Bitmap getEdgeDataByIndex(int mEdgeStyle) {
		// Maps style n in 1 to 13 to runborder(n - 1), so 1 gives runborder0 and 13 gives
		// runborder12; any other value returns null.
		Bitmap border = null;
		if (mEdgeStyle == 1) {
			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder0);
		} else if (mEdgeStyle == 2) {

			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder1);
		} else if (mEdgeStyle == 3) {

			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder2);
		} else if (mEdgeStyle == 4) {

			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder3);
		} else if (mEdgeStyle == 5) {

			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder4);
		} else if (mEdgeStyle == 6) {

			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder5);
		} else if (mEdgeStyle == 7) {
			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder6);
		} else if (mEdgeStyle == 8) {

			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder7);
		} else if (mEdgeStyle == 9) {

			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder8);
		} else if (mEdgeStyle == 10) {

			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder9);
		} else if (mEdgeStyle == 11) {

			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder10);
		} else if (mEdgeStyle == 12) {
			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder11);
		} else if (mEdgeStyle == 13) {
			border = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.runborder12);
		}
		return border;
	}

	/**
	 * 设置倍数
	 */

	public void setMultiple(float multiple) {
		// Stored as given; a 0 is turned into 1 only when getMultiple reads it.
		this.multiple = multiple;
	}

	public int getElementCount() {
		// Count per visibility combination, where a part is visible when its style is nonzero: all
		// three 8, date and time 7, date and week 5, week and time 5, date alone 4, time alone 4,
		// week alone 2, none 0.
		int count = 0;
		if (getmDate() != 0 && getmWeek() != 0 && getmTimeStyle() != 0) {
			count = 8;
		} else if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() != 0) {
			count = 5;
		} else if (getmDate() == 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
			count = 4;
		} else if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
			count = 7;

		} else if (getmDate() != 0 && getmWeek() != 0 && getmTimeStyle() == 0) {
			count = 5;
		} else if (getmDate() != 0 && getmWeek() == 0 && getmTimeStyle() == 0) {
			count = 4;
		} else if (getmDate() == 0 && getmWeek() != 0 && getmTimeStyle() == 0) {
			count = 2;
		} else if (getmDate() == 0 && getmWeek() == 0 && getmTimeStyle() != 0) {
			count = 4;
			// 都不存在
		} else if (getmDate() == 0 && getmWeek() == 0 && getmTimeStyle() == 0) {
			count = 0;
		}
		return count;
	}

	public List<Byte> getborderParmeter() {
		// A fixed 12-byte list in which only the seventh byte, index 6, varies; it takes the low 8
		// bits of mEdgeMode, so a mode of 256 is sent as 0.
		List<Byte> list = new ArrayList<Byte>();
		list.add((byte) 0x0c);
		list.add((byte) 0x01);
		list.add((byte) 0x01);
		list.add((byte) 0x20);
		list.add((byte) 0x00);
		list.add((byte) 0x01);
		list.add((byte) getmEdgeMode());
		list.add((byte) 0x05);
		list.add((byte) 0x00);
		list.add((byte) 0x00);
		list.add((byte) 0x00);
		list.add((byte) 0x00);

		return list;
	}

	public Bitmap finalBitmap() {
		Matrix matrix = new Matrix();
		// A scale of 1 on both axes leaves the size unchanged, so the result has the same
		// dimensions as drawSubarea's bitmap.
		matrix.setScale(1, 1);
		Bitmap subarea = drawSubarea();
		Bitmap bitmap = Bitmap.createBitmap(subarea, 0, 0, subarea.getWidth(),
				subarea.getHeight(), matrix, true);
		return bitmap;
	}

	public static int dip2px(Context context, float dpValue) {
		// Multiplies by the display density and adds 0.5 before truncating, which rounds halves up
		// for positive values: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px, and 10 dp at 1.33 gives
		// 13.8, truncated to 13.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// ----------------- get/set区域--------------------------

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		// Rounds, then floors at 8: 7.4f is stored as 8 and 100.6f as 101.
		width = Math.round(width);
		this.width = width <= 8 ? 8 : width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		height = Math.round(height);
		// Same result as setWidth: its < 8 test and setWidth's <= 8 both leave 8 as 8, so 5.2f is
		// stored as 8 and 31.5f as 32.
		this.height = height < 8 ? 8 : height;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		// No range check; values other than 0 and 1 make both layout methods skip all placement.
		this.mType = mType;
	}

	public int getmDate() {
		return mDate;
	}

	public void setmDate(int mDate) {
		// No range check; values outside 0 to 13 reach drawDate, drawDateBack and getMonthSize
		// with the results described at those methods.
		this.mDate = mDate;
	}

	public int getmWeek() {
		return mWeek;
	}

	public void setmWeek(int mWeek) {
		// No range check; drawWeek returns 1×1 and drawWeekBack returns null for values outside 0
		// to 5.
		this.mWeek = mWeek;
	}

	public int getmTimeStyle() {
		return mTimeStyle;
	}

	public void setmTimeStyle(int mTimeStyle) {
		// No range check; drawTime returns 1×1 and drawTimeBack returns null for values outside 0
		// to 4.
		this.mTimeStyle = mTimeStyle;
	}

	public int getmBorder() {
		return mBorder;
	}

	public void setmBorder(int mBorder) {
		this.mBorder = mBorder;
	}

}

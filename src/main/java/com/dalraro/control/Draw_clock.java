/*
 * Renders an analog clock in red on black onto Android canvases and bitmaps, and writes bitmaps
 * out as PNG files. drawClockPandle paints the dial in one of three layouts, picked by the shared
 * LedProject panel's dateDialStyle: rotated red square ticks plus eight fixed squares, or one of
 * two sets of drawable images placed at computed positions. For the hands, each create*Pix method
 * reads the current time, makes a black w×h bitmap and hands its canvas to the matching draw
 * method, which rotates about the centre and draws a vertical line. The dial and the hands are
 * separate calls that the caller combines.
 */
package com.dalraro.control;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.example.zh_android.R;
import com.example.zh_android.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Holds sizes and flags that callers set, but the drawing methods take their dimensions as
 * parameters and do not read these fields.
 */
public class Draw_clock {

	private boolean hasCreated;
	private String basePath;
	private int clockWidth;
	private int clockHeight;
	private int hourHandLength;
	private int minuteHandLength;
	private int secondHandLength;

	private int hourHandWidth;
	private int minuteHandWidth;
	private int secondHandWidth;
	private int pixId;
	private boolean beginPix;

	public int getClockWidth(){
		return clockWidth;
	}

	public void setClockWidth(int width){
		clockWidth=width;
	}

	public int getClockHeight(){
		return clockHeight;
	}

	public void setClockHeight(int height){
		clockHeight=height;
	}


	public void setHasCreated(boolean created){
		hasCreated=created;
	}
	public void setBeginPix(boolean begin){
		beginPix=begin;
	}

	public void setPixId(int id){
		pixId=id;
	}


	/**
	 * Draws dial marks onto a canvas the caller owns; the three branches share one save() at the
	 * start and each ends with its own restore(), so the canvas state is balanced whichever branch
	 * runs.
	 */
	void drawClockPandle(Canvas canvas,Paint paint,float width,float height){
		paint.setStyle(Paint.Style.FILL);
		// Element sizes scale with width: for width 64, the dial square is 64/30 = 2 px, the big
		// one 64/16 = 4 px and the small one 2/2 = 1 px.
		int dialElementWidth=(int)(width/30);
		Bitmap dialElementPix=createScalePix(dialElementWidth);
		Bitmap bigElementPix=createScalePix((int)(width/16));
		int smallElementWidth=dialElementWidth/2;
		Bitmap smallElementPix=createScalePix(smallElementWidth);
		canvas.save();

		// Any style value other than 0 or 1 falls through to the last branch.
		if(LedProject.getInstance().getPanel().dateDialStyle==0) {
			float degrees=0;
			// Sixty steps of 6 degrees cover the full circle; degrees stays an exact float (0, 6,
			// …, 354), so the equality tests below match.
			for(int i=0;i<60;i++) {
				float cX=width/2;//整个时钟界面中心点坐标
				float cY=height/2;
				// The canvas is turned by -degrees about the centre, a mark is drawn at the top,
				// and the rotation is undone at the end of the step, so each mark lands at its
				// angle without the turns adding up.
				canvas.rotate(-degrees, cX, cY);
				// Big squares mark the four quarter positions, the other multiples of 30 get
				// nothing, and every remaining step gets a small square.
				if(degrees==0 || degrees==90 || degrees==180 || degrees==270) {
					// The x value centres the square on the vertical axis; the y offset of half
					// its height keeps it just inside the top edge.
					canvas.drawBitmap(bigElementPix, cX-bigElementPix.getWidth()/2, bigElementPix.getHeight()/2, paint);
				}  else if (degrees==30 || degrees==60 || degrees==120 || degrees==150 ||
						degrees==210 || degrees==240 || degrees==300 || degrees==330) {
				} else {
					// Small ticks appear only when both sides are at least 64 px, so 1 px marks
					// are not packed onto tiny canvases.
					if(height>=64 && width>=64) {
						canvas.drawBitmap(smallElementPix, cX-smallElementPix.getWidth()/2, bigElementPix.getHeight()/2, paint);
					}
				}
				canvas.rotate(degrees, cX, cY);
				degrees+=6;
			}

			int bmpWidth=dialElementPix.getWidth();
			int bmpHeight=dialElementPix.getHeight();

			double deg=Math.cos(30.0);
			float verticalWidth=(float) (deg*width/2);

			float halfWidth=width/2;
			float quarterWidth=width/4;
			float margins=halfWidth-quarterWidth+smallElementWidth;
			float rightX=width-verticalWidth;
			float bottomY=margins+halfWidth+smallElementWidth;
			float leftX=quarterWidth+bmpWidth/2;
			float topY=verticalWidth+smallElementWidth;
			float lowerY=(halfWidth-topY)*2+topY-smallElementWidth;
			float rightInnerX=(halfWidth-leftX)*2+leftX;

			// These eight squares are placed without rotation at coordinates built from the width
			// alone.
			canvas.drawBitmap(dialElementPix, bmpWidth/2+verticalWidth, margins-bmpHeight/2, paint);
			canvas.drawBitmap(dialElementPix, rightX-bmpWidth,  margins-bmpHeight/2, paint);
			canvas.drawBitmap(dialElementPix, rightX-bmpWidth,  bottomY-bmpHeight*2, paint);
			canvas.drawBitmap(dialElementPix, leftX, topY, paint);
			canvas.drawBitmap(dialElementPix, leftX, lowerY, paint);
			canvas.drawBitmap(dialElementPix, rightInnerX-bmpWidth/2, lowerY, paint);
			canvas.drawBitmap(dialElementPix, rightInnerX-bmpWidth/2, topY, paint);
			canvas.drawBitmap(dialElementPix, verticalWidth, bottomY-bmpHeight*2, paint);

			canvas.restore();
		} else if(LedProject.getInstance().getPanel().dateDialStyle==1) {
			float margins=height/2-2;
			// bigElementPix is used only for its size; the helper decodes and draws the named
			// drawable. The bracketed terms use integer division, e.g. a 4 px element gives
			// (9-4)/2 = 2.
			drawBitmap(canvas,bigElementPix,-1,margins-(9-bigElementPix.getHeight())/2,paint,R.drawable.bit_dial_arb08);
			float halfWidth=width/2;
			float centerX=halfWidth-1;
			drawBitmap(canvas,bigElementPix,centerX-(14-bigElementPix.getWidth())/2,1,paint,R.drawable.bit_dial_arb11);
			drawBitmap(canvas,bigElementPix,width-6,margins-(9-bigElementPix.getHeight())/2,paint,R.drawable.bit_dial_arb02);
			drawBitmap(canvas,bigElementPix,centerX-(7-bigElementPix.getWidth())/2,height-height/16-(9-bigElementPix.getHeight()),paint,R.drawable.bit_dial_arb05);
			int bmpWidth=dialElementPix.getWidth();
			int bmpHeight=dialElementPix.getHeight();

			double deg=Math.cos(30.0);
			float verticalWidth=(float) (deg*width/2);

			float quarterWidth=width/4;
			float innerWidth=halfWidth-quarterWidth;
			float tenTwoRowY=innerWidth+smallElementWidth;
			float elevenOneRowY=verticalWidth+smallElementWidth+1;
			float eightFourRowY=tenTwoRowY+halfWidth+smallElementWidth;
			float sevenFiveRowY=(halfWidth-elevenOneRowY)*2+elevenOneRowY-smallElementWidth;
			float rightInnerX=innerWidth*2+quarterWidth;

			float upperY=tenTwoRowY-(9-bmpHeight)/2;
			// Draws like the helper but decodes the resource inline.
			canvas.drawBitmap(BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.bit_dial_arb09), verticalWidth-(14-bmpWidth)/2, upperY,paint);
			float rightX=width-verticalWidth-(14-bmpWidth)/2;
			drawBitmap(canvas,dialElementPix,rightX,upperY,paint,R.drawable.bit_dial_arb01);
			drawBitmap(canvas,dialElementPix,rightX,eightFourRowY-(9-bmpHeight)/2-4,paint,R.drawable.bit_dial_arb03);
			float topY=elevenOneRowY-(9-bmpHeight)/2;
			drawBitmap(canvas,dialElementPix,quarterWidth-(14-bmpWidth)/2,topY,paint,R.drawable.bit_dial_arb10);
			float lowerY=sevenFiveRowY-(9-bmpHeight)/2;
			drawBitmap(canvas,dialElementPix,quarterWidth-(7-bmpWidth)/2,lowerY,paint,R.drawable.bit_dial_arb06);
			float rightInnerLeft=rightInnerX-(14-bmpWidth)/2+2;
			drawBitmap(canvas,dialElementPix,rightInnerLeft,lowerY,paint,R.drawable.bit_dial_arb04);
			drawBitmap(canvas,dialElementPix,rightInnerLeft,topY,paint,R.drawable.bit_dial_arb00);
			drawBitmap(canvas,dialElementPix,verticalWidth-(7-bmpWidth)/2,eightFourRowY-(9-bmpHeight)/2-4,paint,R.drawable.bit_dial_arb07);

			canvas.restore();
		} else {
			// Same placement as style 1 but with the rome drawables; the right-hand image at 162
			// sits at width-12 rather than width-6.
			float margins=height/2-2;
			drawBitmap(canvas,bigElementPix,-1,margins-(9-bigElementPix.getHeight())/2,paint,R.drawable.bit_dial_rome08);
			float halfWidth=width/2;
			float centerX=halfWidth-1;
			drawBitmap(canvas,bigElementPix,centerX-(14-bigElementPix.getWidth())/2,1,paint,R.drawable.bit_dial_rome11);
			drawBitmap(canvas,bigElementPix,width-12,margins-(9-bigElementPix.getHeight())/2,paint,R.drawable.bit_dial_rome02);
			drawBitmap(canvas,bigElementPix,centerX-(7-bigElementPix.getWidth())/2,height-height/16-(9-bigElementPix.getHeight()),paint,R.drawable.bit_dial_rome05);
			int bmpWidth=dialElementPix.getWidth();
			int bmpHeight=dialElementPix.getHeight();

			double deg=Math.cos(30.0);
			float verticalWidth=(float) (deg*width/2);

			float quarterWidth=width/4;
			float innerWidth=halfWidth-quarterWidth;
			float tenTwoRowY=innerWidth+smallElementWidth;
			float elevenOneRowY=verticalWidth+smallElementWidth+1;
			float eightFourRowY=tenTwoRowY+halfWidth+smallElementWidth;
			float sevenFiveRowY=(halfWidth-elevenOneRowY)*2+elevenOneRowY-smallElementWidth;
			float rightInnerX=innerWidth*2+quarterWidth;

			float upperY=tenTwoRowY-(9-bmpHeight)/2;
			canvas.drawBitmap(BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.bit_dial_rome09), verticalWidth-(14-bmpWidth)/2, upperY,paint);
			float rightX=width-verticalWidth-(14-bmpWidth)/2;
			drawBitmap(canvas,dialElementPix,rightX,upperY,paint,R.drawable.bit_dial_rome01);
			drawBitmap(canvas,dialElementPix,rightX,eightFourRowY-(9-bmpHeight)/2-4,paint,R.drawable.bit_dial_rome03);
			float topY=elevenOneRowY-(9-bmpHeight)/2;
			drawBitmap(canvas,dialElementPix,quarterWidth-(14-bmpWidth)/2,topY,paint,R.drawable.bit_dial_rome10);
			float lowerY=sevenFiveRowY-(9-bmpHeight)/2;
			drawBitmap(canvas,dialElementPix,quarterWidth-(7-bmpWidth)/2,lowerY,paint,R.drawable.bit_dial_rome06);
			float rightInnerLeft=rightInnerX-(14-bmpWidth)/2+2;
			drawBitmap(canvas,dialElementPix,rightInnerLeft,lowerY,paint,R.drawable.bit_dial_rome04);
			drawBitmap(canvas,dialElementPix,rightInnerLeft,topY,paint,R.drawable.bit_dial_rome00);
			drawBitmap(canvas,dialElementPix,verticalWidth-(7-bmpWidth)/2,eightFourRowY-(9-bmpHeight)/2-4,paint,R.drawable.bit_dial_rome07);

			canvas.restore();
		}
	}

	/**
	 * Ignores pixEle and decodes pic_id again on every call through MainActivity.getInstance(), so
	 * that activity instance must exist when the dial is drawn.
	 */
	private void drawBitmap(Canvas canvas,Bitmap pixEle,float value_x,float value_y,Paint paint,int pic_id) {
		canvas.drawBitmap(BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), pic_id), value_x,value_y,paint);
	}

	/**
	 * Returns a solid red square bitmap of the given side, used as a dial mark.
	 */
	Bitmap createScalePix(int dialElementWidth){
		// Sizes below 1 are raised to 1 because Bitmap.createBitmap rejects a zero width; for
		// width 20, 20/30 = 0 becomes 1.
		if(dialElementWidth<1) {
			dialElementWidth=1;
		}
		Bitmap output_bitmap=Bitmap.createBitmap(dialElementWidth, dialElementWidth,Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(output_bitmap);
		int color=Color.BLACK;
		canvas.drawColor(color);
		final Paint paint =new Paint();
		paint.setAntiAlias(true);
		color=Color.RED;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		RectF rect=new RectF(0, 0, dialElementWidth, dialElementWidth);
		// The red rectangle spans the whole bitmap, so none of the black fill remains.
		canvas.drawRect(rect, paint);
		return output_bitmap;
	}

	/**
	 * Overwrites the paint's colour, style and stroke width, so settings the caller made
	 * beforehand do not carry into the line.
	 */
	void drawHourHander(Canvas canvas,Paint paint,int hour,int current_min,int w,int h){
		final int color=Color.RED;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(3);
		canvas.save();
		int center_x=w/2,center_y=h/2;
		// The 12-hour value plus the minute fraction times 30 degrees; 3:30 gives (3 + 0.5) * 30 =
		// 105 degrees, clockwise from 12.
		float hourDegree=(hour+current_min/60.0f)*(360/12);
		canvas.rotate(hourDegree, center_x, center_y);
		// Before rotation the line runs from 5% of h below the centre up to y = h/4, so the hand
		// points to 12 and has a short tail.
		canvas.drawLine(center_x, (h*0.05f)+center_y,center_x,h/4, paint);
		canvas.restore();
	}

	void drawMinuteHander(Canvas canvas,Paint paint,int current_min,int w,int h){
		float min=current_min;
		paint.setStyle(Paint.Style.FILL);
		final int color=Color.RED;
		paint.setColor(color);
		paint.setStrokeWidth(2);
		canvas.save();
		int center_x=w/2,center_y=h/2;
		// Each minute is 6 degrees. For min 30 this gives 30 * 6 = 180 degrees.
		float minuteDegree=min*(360/60);
		canvas.rotate(minuteDegree, center_x, center_y);
		// The minute hand reaches higher than the hour hand, up to y = h/6.
		canvas.drawLine(center_x, (h*0.05f)+center_y, center_x,h/6, paint);
		canvas.restore();	}

	void drawSecondHander(Canvas canvas,Paint paint,int sec,int w,int h){
		paint.setStyle(Paint.Style.FILL);
		final int  color=Color.RED;
		paint.setColor(color);
		paint.setStrokeWidth(1);
		canvas.save();
		int center_x=w/2,center_y=h/2;
		// 360/60 is integer 6; second 15 gives 90 degrees, pointing to 3.
		float secDegree=(float)(sec)*(360/60);
		canvas.rotate(secDegree, center_x, center_y);
		// The thinnest hand, with the longest tail (10% of h) and reaching up to y = h/12.
		canvas.drawLine(center_x, (h*0.1f)+center_y, center_x,h/12, paint);
		canvas.restore();
	}

	/**
	 * Samples the clock on each call, so hand bitmaps built by separate calls may reflect slightly
	 * different instants.
	 */
	Bitmap createHourHanderPix(int w,int h){
		long currentTime=System.currentTimeMillis();
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime);
		// Calendar.HOUR is 0–11, so 12 o'clock yields 0 and a 0 degree hour hand.
		int current_hour=c.get(Calendar.HOUR);
		int current_min=c.get(Calendar.MINUTE);
		Bitmap	output_bitmap=Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(output_bitmap);
		canvas.drawColor(Color.BLACK);
		final Paint paint =new Paint();
		paint.setAntiAlias(true);
		final int color=Color.RED;
		paint.setColor(color);
		// This STROKE style and width are replaced by drawHourHander, which sets FILL and width 3
		// itself.
		paint.setStyle(Paint.Style.STROKE	);
		paint.setStrokeWidth(2);
		drawHourHander(canvas, paint, current_hour, current_min, w, h);
		return output_bitmap;
	}

	/**
	 * Builds a black w×h bitmap holding only the minute hand for the current minute.
	 */
	Bitmap createMinuteHanderPix(int w,int h){
		long currentTime=System.currentTimeMillis();
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime);
		int current_hour=c.get(Calendar.HOUR);
		int current_min=c.get(Calendar.MINUTE);
		Bitmap	output_bitmap=Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(output_bitmap);
		canvas.drawColor(Color.BLACK);
		final Paint paint =new Paint();
		paint.setAntiAlias(true);
		final int color=Color.RED;
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE	);
		paint.setStrokeWidth(2);
		drawMinuteHander(canvas, paint, current_min, w, h);
		return output_bitmap;
	}

	/**
	 * Builds a black w×h bitmap holding only the second hand for the current second.
	 */
	Bitmap createSecondHanderPix(int w,int h){
		long currentTime=System.currentTimeMillis();
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime);
		int current_hour=c.get(Calendar.HOUR);
		int sec=c.get(Calendar.SECOND);
		Bitmap	output_bitmap=Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(output_bitmap);
		canvas.drawColor(Color.BLACK);
		final Paint paint =new Paint();
		paint.setAntiAlias(true);
		final int color=Color.RED;
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE	);
		paint.setStrokeWidth(2);
		drawSecondHander(canvas, paint, sec, w, h);
		return output_bitmap;
	}

	@SuppressLint("SdCardPath")
	public static void saveMyBitmap(String bitName,Bitmap mBitmap) throws IOException{
		File f = new File("/storage/extSdCard/youku//" + bitName + ".png");
		// If the file already exists, createNewFile returns false and FileOutputStream then
		// truncates and overwrites it.
		f.createNewFile();
		FileOutputStream fOut = new FileOutputStream(f);
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		// Flush and close sit in separate try blocks, so a failing flush is only logged and close
		// is still attempted.
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setBasePath(String path_){
		basePath=path_;
	}
}

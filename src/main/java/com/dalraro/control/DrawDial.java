/*
 * Renders a clock face and its hands as Android bitmaps at a configurable pixel size, and packs
 * those images and a border description into byte lists. The width, height, edge style and dial
 * style set on an instance drive the drawing. A nonzero edge style shrinks the background and hand
 * frames by two pixels in each dimension and picks one of thirteen border strip images; the dial
 * style picks ticks, Arabic numerals or Roman numerals. The hand methods pre-render 31 frames
 * each, from -90 to +90 degrees in 6 degree steps, and pass them and the background to LedControl
 * for byte conversion. A separate path reads the current time and stacks the hour, minute and
 * second hands over a fresh dial, returned by finalBitmap.
 */
package com.dalraro.control;

import android.content.Context;
import android.graphics.Bitmap;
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
 * An instance is configured through setters and then asked for bitmaps or byte lists; nothing
 * rendered is cached, so each getter call draws again from the current settings.
 */
public class DrawDial {
	/**
	 * Holds the creation time in milliseconds narrowed to int, returned unchanged by getTag; the
	 * narrowing keeps only the low 32 bits, so the value can be negative.
	 */
	private int time;
	/**
	 * Drawing size in pixels, read through getWidth and getHeight by every drawing method;
	 * setWidth and setHeight round and enforce an 8-pixel minimum.
	 */
	private float mWidth = 3;
	private float mHeight = 0;
	private float X = 0;
	private float Y = 0;
	/**
	 * 0 means images use the full size; any other value makes the background and hand frames two
	 * pixels smaller per dimension, and values 1 to 13 also select a border strip image in
	 * getEdgeDataByIndex.
	 */
	private int mEdgeStyle = 0;
	/**
	 * Sent as the seventh byte of getborderParmeter after a cast to byte, which keeps only its low
	 * 8 bits.
	 */
	private int mEdgeMode = 1;
	/**
	 * drawDial paints ticks for 1, Arabic numerals for 2 and Roman numerals for 3; any other value
	 * leaves the dial bitmap undrawn.
	 */
	private int mDialStyle =1;
	/**
	 * Static, so the Context given to the most recent constructor is the one every instance uses
	 * for resources and display density.
	 */
	static Context mActivity;
	
	/**
	 * Read through getMultiple, which turns a stored 0 into 1.
	 */
	private float multiple = 1.0f;
	public int getTag() {
		return time;	
	}
	public DrawDial(Context activity) {
		super();
		mActivity=activity;
		// The cast from long to int wraps: a millisecond count of 2^32 + 5 becomes 5.
		time=(int) System.currentTimeMillis();
	}
	public float getX() {
		return X;
	}
	public void setX(float x) {
		// Math.round gives the nearest whole pixel, then negatives clamp to 0: 3.6 becomes 4, and
		// -2.2 becomes -2 and then 0.
		x=Math.round(x);
		x = x < 0 ? 0 : x;
		X = x;
	}
	public float getY() {
		return Y;
	}
	public void setY(float y) {
		// Same rounding and zero clamp as setX.
		y=Math.round(y);
		y = y < 0 ? 0 : y;
		Y = y;
	}

	public void setWidth(float mWidth) {
		// Rounds first, then enforces the 8-pixel minimum: 7.4 becomes 7 and then 8, while 8.5
		// becomes 9.
		mWidth=Math.round(mWidth);
		mWidth = mWidth <= 8 ? 8 : mWidth;
		this.mWidth = mWidth;
	}
	public float getWidth(){
		return mWidth;
	}
	public void setHeight(float height) {
		// Same rule as setWidth, so a set height is always at least 8.
		height=Math.round(height);
		height = height <= 8 ? 8 : height;
		mHeight = height;
	}

	public float getHeight() {
		return mHeight;
	}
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

	
/**
 * 生成时针图片 31张带递增角度图
 * @return
 */
	public Bitmap[] drawHourPointerArray() {
		// Frame i is rotated by -90 + 6*i degrees, so frame 0 points left, frame 15 points
		// straight up and frame 30 points right.
		Bitmap[] bitmap = new Bitmap[31];
		int bitWidth = 0, bitHeight = 0;
		int angle = -90;
		// A nonzero edge style makes every frame two pixels narrower and shorter, the same size
		// drawDial(1) gives the background.
		if (getmEdgeStyle() == 0) {
			bitWidth = (int) getWidth();
			bitHeight = (int) getHeight();
		}
		if (getmEdgeStyle() != 0) {
			bitWidth = (int) (getWidth() - 2);
			bitHeight = (int) (getHeight() - 2);
		}
		for(int i = 0; i < 31 ; i++){
			
		
		// Each frame gets its own bitmap, canvas and paint, so the rotation below starts from zero
		// each time instead of adding up across frames.
		Bitmap bitmaps =Bitmap.createBitmap(bitWidth, bitHeight,Bitmap.Config.ARGB_8888 );
		
		Canvas canvas= new Canvas(bitmaps);
		Paint paint=new Paint();
		
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
	
		// The pivot is half the configured size, not half the frame bitmap, so with an edge style
		// set the pivot sits one pixel right of and below the frame's own center.
		canvas.rotate(angle,getWidth()/2,getHeight()/2);
		// Stroke is one twentieth and length one quarter of the smaller side. Example: 64 by 32
		// gives a 1.6 pixel stroke from (32,16) up to (32,8) before rotation.
		if(getWidth()>getHeight()){
			paint.setStrokeWidth(getHeight()/20);
			canvas.drawLine(getWidth()/2	,getHeight()/2, getWidth()/2, getHeight()/2-getHeight()/2/2, paint);
		}else{
			paint.setStrokeWidth(getWidth()/20);
			canvas.drawLine(getWidth()/2	,getHeight()/2, getWidth()/2, getHeight()/2-getWidth()/2/2, paint);
		}
		// Six degrees per frame spans 180 degrees over the 31 frames.
		angle+=6;
		bitmap[i] =  bitmaps ;
		}
		
		return bitmap;
	}
/**
 * 生成分针图片 31张带递增角度图
 * @return
 */
	public Bitmap[] drawMinutePointerArray() {
		// Same frame layout as the hour hand, -90 to +90 degrees in 6 degree steps with a
		// quarter-side length, but with a thinner stroke of one twenty-fifth of the smaller side.
		Bitmap[] bitmap = new Bitmap[31];
		
		int bitWidth = 0, bitHeight = 0;
		int angle = -90;
		
		if (getmEdgeStyle() == 0) {
			bitWidth = (int) getWidth();
			bitHeight = (int) getHeight();
		}
		if (getmEdgeStyle() != 0) {
			bitWidth = (int) (getWidth() - 2);
			bitHeight = (int) (getHeight() - 2);
		}	
		for(int i = 0; i < 31 ; i++){
		
		Bitmap bitmaps =Bitmap.createBitmap(bitWidth, bitHeight,Bitmap.Config.ARGB_8888 );
		Canvas canvas= new Canvas(bitmaps);
		Paint paint=new Paint();
		
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		
		canvas.rotate(angle,getWidth()/2,getHeight()/2);
		if(getWidth()>getHeight()){
			paint.setStrokeWidth(getHeight()/25);
			canvas.drawLine(getWidth()/2	,getHeight()/2, getWidth()/2, getHeight()/2-getHeight()/2/2, paint);
		}else{
			paint.setStrokeWidth(getWidth()/25);
			canvas.drawLine(getWidth()/2	,getHeight()/2, getWidth()/2, getHeight()/2-getWidth()/2/2, paint);
		}
		angle+=6;
		bitmap[i] =  bitmaps ;
		}
		
		return bitmap;
	}
/**
 * 生成秒针图片 31张带递增角度图
 * @return
 */
	public Bitmap[] drawSecondsPointerArray() {
		// Same 31-frame layout; the stroke is one thirtieth and the length one third of the
		// smaller side, so for 64 by 32 the line runs from (32,16) to about (32,5.3).
		Bitmap[] bitmap = new Bitmap[31];
		
		int bitWidth = 0, bitHeight = 0;
		int angle = -90;
		if (getmEdgeStyle() == 0) {
			bitWidth = (int) getWidth();
			bitHeight = (int) getHeight();
		}
		if (getmEdgeStyle() != 0) {
			bitWidth = (int) (getWidth() - 2);
			bitHeight = (int) (getHeight() - 2);
		}	
		for(int i = 0; i < 31 ; i++){
		
		Bitmap bitmaps =Bitmap.createBitmap(bitWidth, bitHeight,Bitmap.Config.ARGB_8888 );
		Canvas canvas= new Canvas(bitmaps);
		Paint paint=new Paint();
		
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		
		canvas.rotate(angle,getWidth()/2,getHeight()/2);
		if(getWidth()>getHeight()){
			paint.setStrokeWidth(getHeight()/30);
			canvas.drawLine(getWidth()/2	,getHeight()/2, getWidth()/2, getHeight()/2-getHeight()/3, paint);
		}else{
			paint.setStrokeWidth(getWidth()/30);
			canvas.drawLine(getWidth()/2	,getHeight()/2, getWidth()/2, getHeight()/2-getWidth()/3, paint);
		}
		angle+=6;
		bitmap[i] =  bitmaps ;
		}
		
		return bitmap;
	}	
	/**
	 * 获取时钟背景图数据
	 * @return
	 */
	public List<Byte> getBackgroundInfo(){
		// Type 1 makes the background follow the edge style, so it matches the size of the hand
		// frames.
		Bitmap backgrondBitmap =drawDial(1);
		// Turning the bitmap into bytes is left to the LedControl singleton.
		List<Byte> backgrondBytes=LedControl.getInstance().getBitmapByte(backgrondBitmap);
		
		return backgrondBytes;		
	}
	/**
	 * 获取时针图片数据
	 * @return
	 */
	public List<Byte> getHourPointer(){
		Bitmap[] bitmap = drawHourPointerArray();
		// The whole 31-frame array goes to getBitmapByte in a single call.
		List<Byte> hourPointerBytes = LedControl.getInstance().getBitmapByte(bitmap);	
		return hourPointerBytes;
	}
	/**
	 * 获取分针图片数据
	 * @return
	 */
	public List<Byte> getMinutePointer(){
		// Same path as getHourPointer, using the minute frames.
		Bitmap[] bitmap = drawMinutePointerArray();
		List<Byte> minutePointerBytes = LedControl.getInstance().getBitmapByte(bitmap);		
		return minutePointerBytes;
	}
	/**
	 * 获取秒针图片数据
	 * @return
	 */
	public List<Byte> getSecondPointer(){
		// Same path as getHourPointer, using the second frames.
		Bitmap[] bitmap = drawSecondsPointerArray();
		List<Byte> secondPointerBytes = LedControl.getInstance().getBitmapByte(bitmap);
		
		return secondPointerBytes;
	}
	/**
	 * 边框参数
	 * @return
	 */
	public List<Byte> getborderParmeter() {		

		    // Always 12 bytes, all fixed except the seventh, which carries the edge mode. Example:
		    // edge mode 3 gives 0C 01 01 20 00 01 03 05 00 00 00 00.
		    List<Byte> borderBytes = new ArrayList<Byte>();
			byte first = 0x0C;
			borderBytes.add(first);
	
			byte one = 0x01;
			borderBytes.add(one);
			borderBytes.add(one);
			
			byte totalLength = 0x20;
			borderBytes.add(totalLength);
			
			byte zero = 0x00;
			borderBytes.add(zero);
			
			borderBytes.add(one);

			//边框风格
			byte content = (byte)getmEdgeMode();
			borderBytes.add(content);
			
			byte direction = 0x05;
			borderBytes.add(direction);
		
			borderBytes.add(zero);
			borderBytes.add(zero);
			borderBytes.add(zero);
			borderBytes.add(zero);
			
		return borderBytes;
	}
/**
 * 获取边框颜色数据
 * @return
 */
	public List<Byte> drawEdge() {
		List<Byte> edgeBytes = new ArrayList<Byte>();
		// Only edge styles 1 to 13 decode an image. getEdgeDataByIndex returns null for any other
		// value, which leaves the strip blank.
		Bitmap edgeBitmap= getEdgeDataByIndex(getmEdgeStyle());
        // The strip is fixed at 32 by 1 pixels whatever the dial size. The border image is drawn
        // unscaled at the origin, so only its first 32 pixels of row 0 are sampled.
        Bitmap bit=Bitmap.createBitmap(32, 1,Bitmap.Config.ARGB_8888 );
	    Canvas canvas = new Canvas(bit);
	    if(edgeBitmap!=null)
	    	canvas.drawBitmap(edgeBitmap, 0, 0, null);
	    // Per-pixel bit strings for each channel, and four 8-character strings per channel, one
	    // for each group of 8 pixels.
	    String[] backgroundR = new String[32];
	    String[] backgroundG = new String[32];
	    String[] backgroundB = new String[32];
	    String[] backgroundR_ = new String[4];
	    String[] backgroundG_ = new String[4];
	    String[] backgroundB_ = new String[4];
	    for(int x=0;x<bit.getWidth();x++){
	    	int y=bit.getPixel(x, 0);
	    	// Each channel is thresholded at 128: values 128 to 255 give "1" and 0 to 127 give
	    	// "0".
	    	if(Color.red(y)>=128){
    		backgroundR[x]="1";
	    	}
    		if(Color.red(y)<128){
    		backgroundR[x]="0";
    		}
    		if(Color.green(y)>=128){
    		backgroundG[x]="1";
	    	}
    		if(Color.green(y)<128){
    		backgroundG[x]="0";
    		}
    		if(Color.blue(y)>=128){
    		backgroundB[x]="1";
	    	}
    		if(Color.blue(y)<128){
    		backgroundB[x]="0";
    		}
	    		//每8个像素拼成一个字节的二进制串
	    		if(x==7||x==15||x==23||x==31){
	    			// Pixel 7 closes the first group, so the bits of pixels 0 to 7 are joined with
	    			// pixel 0 as the most significant bit. Example: red values 255,0,0,0,0,0,0,200
	    			// give "10000001".
	    			if(x==7){
	    			String r="";
	    			String g="";
		    		String b="";
	    			for(int i=0;i<8;i++){
	    				r+=backgroundR[i];
		    			g+=backgroundG[i];
		    			b+=backgroundB[i];
		    		}
	    			backgroundR_[0]=r;
		    		backgroundG_[0]=g;
		    		backgroundB_[0]=b;
	    			
	    		
	    		}else{
	    			if(x==15){
	    				String r="";
	    				String g="";
		    			String b="";
	    				for(int i=8;i<16;i++){
	    					r+=backgroundR[i];
			    			g+=backgroundG[i];
			    			b+=backgroundB[i];	
	    				}
	        			backgroundR_[1]=r;
	        			backgroundG_[1]=g;
	        			backgroundB_[1]=b;
	    			
	    			}else{
	    				if(x==23){
	    					String r="";
		    				String g="";
			    			String b="";
		    				for(int i=16;i<24;i++){
	    					r+=backgroundR[i];
			    			g+=backgroundG[i];
			    			b+=backgroundB[i];	
	    				}
		    			backgroundR_[2]=r;
		    			backgroundG_[2]=g;
		    			backgroundB_[2]=b;
	    				
	    				}else{
	    					// Reached only for x equal to 31, since the enclosing test admits just
	    					// 7, 15, 23 and 31; it closes pixels 24 to 31.
	    					String r="";
		    				String g="";
			    			String b="";
		    				for(int i=24;i<32;i++){
		    					
	    					    r+=backgroundR[i];
			    			    g+=backgroundG[i];
			    			    b+=backgroundB[i];	
	    				            }
		    				backgroundR_[3]=r;
		    				backgroundG_[3]=g;
		    				backgroundB_[3]=b;
	    		
	    				}
	    			}
	    		}
	    		
	    	}
	    	}

		// Output is the four red bytes, then the four green, then the four blue, 12 in all. For
		// example "10000001" parses to 129 and is stored as the signed byte -127.
		for (int i = 0; i < backgroundR_.length; i++) {
			int s = Integer.parseInt(backgroundR_[i], 2);
			edgeBytes.add((byte) (s & 0xff));
		}
		for (int i = 0; i < backgroundG_.length; i++) {

			int s = Integer.parseInt(backgroundG_[i], 2);
			edgeBytes.add((byte) (s & 0xff));

		}
		for (int i = 0; i < backgroundB_.length; i++) {

			int s = Integer.parseInt(backgroundB_[i], 2);
			edgeBytes.add((byte) (s & 0xff));

		}
		return edgeBytes; 
	}
/**
 * 根据边框风格，切换边框显示图片
 * @param edgestyle
 * @return
 */
public Bitmap getEdgeDataByIndex(int edgestyle) {
	// Styles 1 to 13 map to the runborder images numbered one lower, so style 1 gives runborder0
	// and style 13 gives runborder12. Decoding uses the Context held in the static field.
	Bitmap bitmap = null;
	if (edgestyle == 1) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder0);
	} else if (edgestyle == 2) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder1);
	} else if (edgestyle == 3) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder2);
	} else if (edgestyle == 4) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder3);
	} else if (edgestyle == 5) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder4);
	} else if (edgestyle == 6) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder5);
	} else if (edgestyle == 7) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder6);
	} else if (edgestyle == 8) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder7);
	} else if (edgestyle == 9) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder8);
	} else if (edgestyle == 10) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder9);
	} else if (edgestyle == 11) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder10);
	} else if (edgestyle == 12) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder11);
	} else if (edgestyle == 13) {
		bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.runborder12);
	} 
	return bitmap;
	
	}
/**
 * 刻度盘绘制
 * @param type==0 按整个区域尺寸绘制, type==1 按边框风格扣除边框后的尺寸绘制
 * @return
 */
	public Bitmap drawDial(int type) {
		
		int bitWidth = 0, bitHeight = 0;
		// type 0 uses the full configured size. type 1 subtracts two pixels per dimension only
		// when an edge style is set. Any other type leaves both at 0, which the clamp below turns
		// into a 2 by 2 bitmap.
		if (type == 0) {
			bitWidth = (int) getWidth();
			bitHeight = (int) getHeight();

		}
		if (type == 1) {
			if (getmEdgeStyle() == 0) {
				bitWidth = (int) getWidth();
				bitHeight = (int) getHeight();

			} else {
				bitWidth = (int) (getWidth() - 2);
				bitHeight = (int) (getHeight() - 2);
			}
		}
		// The clamp keeps both dimensions at least 2, so createBitmap always gets positive sizes.
		if (bitWidth <= 2 ) {
			bitWidth = 2;
		}
		if (bitHeight <= 2) {
			bitHeight = 2;
		}
		Bitmap dialBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
		int dialStyle = getmDialStyle();

		// Styles other than 1, 2 and 3 match no case, so the bitmap comes back exactly as created.
		switch (dialStyle) {
		case 1: {
			Canvas canvas = new Canvas(dialBitmap);

			canvas.drawColor(Color.BLACK);
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setFakeBoldText(true);// 设置字体加粗
			paint.setAntiAlias(true);// 设置抗锯齿
			// bitHeight / 100 is integer division, so sides under 100 pixels give 0, dip2px
			// returns 0 and Paint draws a hairline. A 250 pixel side gives 2 dp, which at density
			// 2 is a 4 pixel stroke.
			if (bitWidth > bitHeight) {
				paint.setStrokeWidth(dip2px(mActivity, bitHeight / 100));
			} else {
				paint.setStrokeWidth(dip2px(mActivity, bitWidth / 100));
			}
			paint.setAntiAlias(true);

			// The same canvas is rotated 30 degrees before every tick, so rotations add up: the
			// first tick lands at 30 degrees and the twelfth at 360, the top position.
			for (int i = 0; i < 12; i++) {
				// On a wide bitmap ticks start at the top edge and are a tenth of the height long.
				// Example: 64 by 32 gives ticks from y 0 to y 3 at x 32 before rotation.
				if (bitWidth > bitHeight) {
					canvas.rotate(30,bitWidth / 2, bitHeight / 2);
					canvas.drawLine(bitWidth / 2, 0, bitWidth / 2, bitHeight / 2 / 5, paint);
				} else {
					// On a tall or square bitmap ticks start at the top of the centered square
					// whose side is the width. Example: 40 by 60 gives ticks from y 10 to y 14.
					canvas.rotate(30, bitWidth / 2, bitHeight / 2);
					canvas.drawLine(bitWidth / 2, bitHeight / 2 - bitWidth / 2,
							bitWidth / 2,
							bitHeight / 2 - bitWidth / 2 + bitWidth / 2 / 5, paint);
				}

			}
		}
			break;
		case 2: {
			Canvas canvas = new Canvas(dialBitmap);
			canvas.drawColor(Color.BLACK);
			Paint paint = new Paint();
			paint.setFakeBoldText(true);
			paint.setTextSize(12);
			paint.setColor(Color.RED);
			paint.setStrokeWidth(dip2px(mActivity, bitWidth / 200));

			Matrix matrix = new Matrix();
			matrix.setScale(0.5f, 0.5f);
			// Text positions are fixed offsets from the center, sized for 12-pixel text. drawText
			// places each string by its left edge and baseline, so every y value here is a
			// baseline. The wide layout is spaced by the height alone.
			if (bitWidth > bitHeight) {

				canvas.drawText("12", bitWidth / 2 -7, 11, paint);
				canvas.drawText("1", bitWidth / 2 + bitHeight / 2 / 3, 11 + bitHeight / 6 -6, paint);
				canvas.drawText("2", bitWidth / 2 + 2 * (bitHeight / 2 / 3)+3,(11 + bitHeight / 6) + bitHeight / 6-6, paint);
				canvas.drawText("3", bitWidth / 2 + bitHeight / 2 -6,bitHeight / 2 + 11 - 6, paint);
				canvas.drawText("4", bitWidth / 2 + 2 * (bitHeight / 2 / 3) +3,11 + bitHeight / 6 +bitHeight / 2 -3,paint);
				canvas.drawText("5", bitWidth / 2 + bitHeight / 2 / 3 +3, (11 + bitHeight / 6 +bitHeight / 2 -3) + bitHeight / 6, paint);
				canvas.drawText("6", bitWidth / 2 -6, bitHeight, paint);
				canvas.drawText("7", bitWidth / 2 - 2 * (bitHeight / 2 / 3),(11 + bitHeight / 6 + bitHeight / 2 -3) + bitHeight / 6, paint);
				canvas.drawText("8",bitWidth / 2 - 2 * (bitHeight / 2 / 3)-12,11 + bitHeight / 6 + bitHeight / 2 -3, paint);
				canvas.drawText("9",bitWidth / 2 - bitHeight / 2 - 3, bitHeight / 2 +11 -6, paint);
				canvas.drawText("10",bitWidth / 2 - 2 * (bitHeight / 2 / 3) -12, (11 + bitHeight / 6) + bitHeight / 6-6, paint);
				canvas.drawText("11",bitWidth / 2 - 2 * (bitHeight / 2 / 3), 11 + bitHeight / 6 -6, paint);

			} else {
				// 表盘顶部偏移与刻度间隔
				int top = bitHeight / 2 - bitWidth / 2;
				// step is a third of the gap between the center and a point 12 pixels from the
				// right edge. Example: width 48, height 64 gives top 8 and step 4, so "12" sits at
				// x 17 with baseline 19 and "3" at x 42 with baseline 37.
				int step = (bitWidth - 12 - bitWidth / 2) / 3;
				canvas.drawText("12", bitWidth / 2 - 7, top + 11, paint);
				canvas.drawText("1", step + bitWidth / 2 + 9,
						top + step + 11 - 3, paint);
                canvas.drawText("2", 2 * step + bitWidth / 2 + 9,
						(top + step + 11) + step, paint);
				canvas.drawText("3", bitWidth - 6, bitHeight / 2 + 11 - 6, paint);
				canvas.drawText("4", 2 * step + bitWidth / 2 + 9, bitHeight / 2 + step + 11,paint);
	            canvas.drawText("5", step + bitWidth / 2 + 9,
						bitHeight / 2 + step + step + 11 + 6, paint);
				canvas.drawText("6", bitWidth / 2 - 6, bitHeight / 2 + bitWidth / 2, paint);
				canvas.drawText("7", 2 * step - 6,
						bitHeight / 2 + step + step + 11 + 6, paint);
				canvas.drawText("8", step - 6, bitHeight / 2 + step + 11,
						paint);
				canvas.drawText("9", 0, bitHeight / 2 + 11 - 6, paint);
                canvas.drawText("10", step - 6, (top + step + 11) + step, paint);
				canvas.drawText("11", 2 * step - 6,
						top + step + 11 - 3, paint);

			}
			
		}	
			break;
		case 3: {
			Canvas canvas = new Canvas(dialBitmap);
			canvas.drawColor(Color.BLACK);
			Paint paint = new Paint();
			paint.setColor(Color.RED);

			paint.setStrokeWidth(dip2px(mActivity, bitWidth / 200));
			paint.setTextSize(12);// 字体大小
			Matrix matrix = new Matrix();
			matrix.setScale(0.5f, 0.5f);
			if (bitWidth > bitHeight) {
				// Wide bitmaps use the same positions as style 2 with Roman numerals; "IX" is
				// written as two Latin letters rather than one numeral character.
				canvas.drawText("Ⅻ", bitWidth / 2 - 7, 11, paint);
				canvas.drawText("Ⅰ", bitWidth / 2 + bitHeight / 2 / 3, 11 + bitHeight / 6 -6, paint);
				canvas.drawText("Ⅱ", bitWidth / 2 + 2 * (bitHeight / 2 / 3) + 3,( 11 + bitHeight / 6) + bitHeight / 6-6, paint);
				canvas.drawText("Ⅲ", bitWidth / 2 + bitHeight / 2 -6,
						bitHeight / 2 + 11 - 6, paint);
				canvas.drawText("Ⅳ", bitWidth / 2 + 2 * (bitHeight / 2 / 3) +3, 11 + bitHeight / 6 +bitHeight / 2 -3,paint);
				canvas.drawText("Ⅴ", bitWidth / 2 + bitHeight / 2 / 3 +3,( 11 + bitHeight / 6 +bitHeight / 2 -3) + bitHeight / 6, paint);
				canvas.drawText("Ⅵ", bitWidth / 2 -6, bitHeight, paint);
				canvas.drawText("Ⅶ", bitWidth / 2 - 2 * (bitHeight / 2 / 3),( 11 + bitHeight / 6 + bitHeight / 2 -3) + bitHeight / 6, paint);
						canvas.drawText("Ⅷ",bitWidth / 2 - 2 * (bitHeight / 2 / 3)-12, 11 + bitHeight / 6 + bitHeight / 2 -3, paint);
								canvas.drawText("IX",bitWidth / 2 - bitHeight / 2 - 3, bitHeight / 2 + 11 - 6, paint);
										canvas.drawText("Ⅹ",bitWidth / 2 - 2 * (bitHeight / 2 / 3) -12,( 11 + bitHeight / 6) + bitHeight / 6-6, paint);
												canvas.drawText("Ⅺ",bitWidth / 2 - 2 * (bitHeight / 2 / 3),
														11 + bitHeight / 6 -6, paint);

			} else {
				// 表盘顶部偏移与刻度间隔
				int top = bitHeight / 2 - bitWidth / 2;
				int step = (bitWidth - 12 - bitWidth / 2) / 3;
				canvas.drawText("Ⅻ", bitWidth / 2 - 7,
						top + 11, paint);
				canvas.drawText("Ⅰ", step + bitWidth / 2 + 9,
						top + step + 11 - 3, paint);
				canvas.drawText("Ⅱ", 2 * step + bitWidth / 2 + 9,
						( top + step + 11) + step, paint);
				// Unlike style 2, III sits 12 pixels in from the right edge rather than 6, and X
				// in this branch is the Latin letter.
				canvas.drawText("Ⅲ", bitWidth - 12, bitHeight / 2 + 11 - 6, paint);
				canvas.drawText("Ⅳ", 2 * step + bitWidth / 2 + 9,
						bitHeight / 2 + step + 11, paint);
				canvas.drawText("Ⅴ", step + bitWidth / 2 + 9,
						bitHeight / 2 + step + step + 11 + 6, paint);
				canvas.drawText("Ⅵ", bitWidth / 2 - 6, bitHeight / 2 + bitWidth / 2, paint);
				canvas.drawText("Ⅶ", 2 * step - 6,
						bitHeight / 2 + step + step + 11 + 6, paint);
				canvas.drawText("Ⅷ", step - 6,
						bitHeight / 2 + step + 11, paint);
				canvas.drawText("IX", 0,
						bitHeight / 2 + 11 - 6, paint);
				canvas.drawText("X", step - 6,
						( top + step + 11) + step, paint);
				canvas.drawText("Ⅺ", 2 * step - 6,
						top + step + 11 - 3, paint);

			}
		}
			break;

		}
		return dialBitmap;
	}

	/**
	 * Stored as given; drawDial reads it again on every call.
	 */
	public void setDialStyle(int mDialStyle) {
		this.mDialStyle = mDialStyle;
	}
	public int getmDialStyle(){
		return mDialStyle;
	}
	/**
	 * Draws the hour hand for the current local time onto a fresh full-size dial from drawDial(0),
	 * which ignores the edge style, and returns the combined image.
	 */
	private Bitmap getCurrentTimeHour() {
		Bitmap bitmaps = null;
		long currentTimemillis = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(currentTimemillis);
		// Calendar.HOUR runs 0 to 11 in the default time zone; the minutes feed scale for the
		// angle between hour marks.
		int hour = calendar.get(Calendar.HOUR);
		int minutes=calendar.get(Calendar.MINUTE);
		// drawDial(0) runs three times here, twice for the size and once for the pixels; each run
		// renders a new dial of the same size.
		bitmaps = Bitmap.createBitmap(drawDial(0).getWidth(), drawDial(0).getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmaps);
		Paint paint = new Paint();
		paint.setFakeBoldText(true);//设置字体加粗
		canvas.drawBitmap(drawDial(0), 0, 0, paint);

		paint.setColor(Color.RED);
		// Canvas sizes are ints, so this is integer division: a 32 pixel short side gives a stroke
		// of 1.
		if(canvas.getWidth()>canvas.getHeight()){
			paint.setStrokeWidth(canvas.getHeight() / 30);
		}else{
			paint.setStrokeWidth(canvas.getWidth()/30);
		}
		// The angle is 30 degrees per hour plus half a degree per minute. Example: 3:20 gives 90 +
		// 10 = 100 degrees clockwise from the top, since the hand is drawn pointing up before
		// rotation.
		switch (hour) {
		case 1:
			canvas.rotate(30+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 2:
			canvas.rotate(60+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 3:
			canvas.rotate(90+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 4:
			canvas.rotate(120+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 5:
			canvas.rotate(150+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 6:
			canvas.rotate(180+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 7:
			canvas.rotate(210+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 8:
			canvas.rotate(240+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 9:
			canvas.rotate(270+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 10:
			canvas.rotate(300+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 11:
			canvas.rotate(330+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		// Calendar.HOUR 返回 0-11，0 即 12 点
		case 0:
		case 12:
			canvas.rotate(0+scale(minutes),canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		}
		paint.setAntiAlias(true);
		
		// The hour hand is a quarter of the smaller side long.
		if(getWidth()<getHeight()){
			canvas.drawLine(canvas.getWidth()/2	,canvas.getHeight()/2, canvas.getWidth()/2, 
					canvas.getHeight()/2-canvas.getWidth()/2/2, paint);
		}else{
			canvas.drawLine(canvas.getWidth()/2	,canvas.getHeight()/2, canvas.getWidth()/2,
					canvas.getHeight()/2-canvas.getHeight()/2/2, paint);
		}
		return bitmaps;
	}
	/**
	 * Draws the minute hand over the hour image. getCurrentTimeHour is called three times here,
	 * and each call reads the clock again and redraws the dial and hour hand.
	 */
	private Bitmap getCurrentTimeMinutes() {
		Bitmap bitmaps = null;
		long currentTimemillis = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(currentTimemillis);
		int minutes = calendar.get(Calendar.MINUTE);
		bitmaps = Bitmap.createBitmap(getCurrentTimeHour().getWidth(),
				getCurrentTimeHour().getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmaps);
		Paint paint = new Paint();
		paint.setFakeBoldText(true);//设置字体加粗
		canvas.drawBitmap(getCurrentTimeHour(), 0, 0, paint);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		// Stroke is the smaller side divided by 35 in integer arithmetic, so sides under 35 pixels
		// give 0, a hairline.
		if(canvas.getWidth()>canvas.getHeight()){
			paint.setStrokeWidth(canvas.getHeight() / 35);
		}else{
			paint.setStrokeWidth(canvas.getWidth()/35);
		}
		// Each minute adds 6 degrees. Minute 0 has no case and leaves the hand pointing up.
		// Example: minute 45 rotates 270 degrees, so the hand points left.
		switch (minutes) {
		case 1:
			canvas.rotate(6,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 2:
			canvas.rotate(12,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 3:
			canvas.rotate(18,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 4:
			canvas.rotate(24,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 5:
			canvas.rotate(30,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 6:
			canvas.rotate(36,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 7:
			canvas.rotate(42,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 8:
			canvas.rotate(48,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 9:
			canvas.rotate(54,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 10:
			canvas.rotate(60,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 11:
			canvas.rotate(66,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 12:
			canvas.rotate(72,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 13:
			canvas.rotate(78,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 14:
			canvas.rotate(84,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 15:
			canvas.rotate(90,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 16:
			canvas.rotate(96,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 17:
			canvas.rotate(102,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 18:
			canvas.rotate(108,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 19:
			canvas.rotate(114,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 20:
			canvas.rotate(120,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 21:
			canvas.rotate(126,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 22:
			canvas.rotate(132,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 23:
			canvas.rotate(138,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 24:
			canvas.rotate(144,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 25:
			canvas.rotate(150,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 26:
			canvas.rotate(156,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 27:
			canvas.rotate(162,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 28:
			canvas.rotate(168,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 29:
			canvas.rotate(174,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 30:
			canvas.rotate(180,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 31:
			canvas.rotate(186,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 32:
			canvas.rotate(192,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 33:
			canvas.rotate(198,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 34:
			canvas.rotate(204,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 35:
			canvas.rotate(210,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 36:
			canvas.rotate(216,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 37:
			canvas.rotate(222,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 38:
			canvas.rotate(228,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 39:
			canvas.rotate(234,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 40:
			canvas.rotate(240,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 41:
			canvas.rotate(246,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 42:
			canvas.rotate(252,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 43:
			canvas.rotate(258,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 44:
			canvas.rotate(264,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 45:
			canvas.rotate(270,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 46:
			canvas.rotate(276,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 47:
			canvas.rotate(282,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 48:
			canvas.rotate(288,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 49:
			canvas.rotate(294,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 50:
			canvas.rotate(300,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 51:
			canvas.rotate(306,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 52:
			canvas.rotate(312,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 53:
			canvas.rotate(318,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 54:
			canvas.rotate(324,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 55:
			canvas.rotate(330,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 56:
			canvas.rotate(336,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 57:
			canvas.rotate(342,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 58:
			canvas.rotate(348,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 59:
			canvas.rotate(354,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		}
		paint.setAntiAlias(true);
		// The minute hand is a third of the smaller side long.
		if(getWidth()<getHeight()){
			canvas.drawLine(canvas.getWidth()/2	,canvas.getHeight()/2, canvas.getWidth()/2, 
					canvas.getHeight()/2-canvas.getWidth()/3, paint);
		}else{
			canvas.drawLine(canvas.getWidth()/2	,canvas.getHeight()/2, canvas.getWidth()/2,
					canvas.getHeight()/2-canvas.getHeight()/3, paint);
		}
		return bitmaps;
	}
	/**
	 * Draws the second hand over getCurrentTimeMinutes, which itself stacks the hour and minute
	 * hands over a fresh dial.
	 */
	public Bitmap getCurrentTimeSecond(){
		Bitmap bitmaps = null;
		long currentTimemillis = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(currentTimemillis);
		int second = calendar.get(Calendar.SECOND);
		// The width comes from the minute image and the height from the hour image; both have the
		// drawDial(0) size, so they match.
		bitmaps = Bitmap.createBitmap(getCurrentTimeMinutes().getWidth(),
				getCurrentTimeHour().getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmaps);
		Paint paint = new Paint();
		paint.setFakeBoldText(true);//设置字体加粗
		canvas.drawBitmap(getCurrentTimeMinutes(), 0, 0, paint);
		paint.setColor(Color.RED);
		// Integer division by 100 means any side under 100 pixels gives a 0 stroke, drawn as a
		// hairline; a 250 pixel side gives 2.
		if(canvas.getWidth()>canvas.getHeight()){
			paint.setStrokeWidth(canvas.getHeight() / 100);
		}else{
			paint.setStrokeWidth(canvas.getWidth() / 100);
		}
		// Each second adds 6 degrees. Second 0 has no case and leaves the hand at the top.
		switch (second) {
		case 1:
			canvas.rotate(6,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 2:
			canvas.rotate(12,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 3:
			canvas.rotate(18,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 4:
			canvas.rotate(24,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 5:
			canvas.rotate(30,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 6:
			canvas.rotate(36,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 7:
			canvas.rotate(42,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 8:
			canvas.rotate(48,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 9:
			canvas.rotate(54,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 10:
			canvas.rotate(60,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 11:
			canvas.rotate(66,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 12:
			canvas.rotate(72,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 13:
			canvas.rotate(78,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 14:
			canvas.rotate(84,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 15:
			canvas.rotate(90,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 16:
			canvas.rotate(96,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 17:
			canvas.rotate(102,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 18:
			canvas.rotate(108,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 19:
			canvas.rotate(114,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 20:
			canvas.rotate(120,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 21:
			canvas.rotate(126,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 22:
			canvas.rotate(132,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 23:
			canvas.rotate(138,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 24:
			canvas.rotate(144,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 25:
			canvas.rotate(150,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 26:
			canvas.rotate(156,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 27:
			canvas.rotate(162,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 28:
			canvas.rotate(168,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 29:
			canvas.rotate(174,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 30:
			canvas.rotate(180,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 31:
			canvas.rotate(186,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 32:
			canvas.rotate(192,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 33:
			canvas.rotate(198,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 34:
			canvas.rotate(204,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 35:
			canvas.rotate(210,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 36:
			canvas.rotate(216,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 37:
			canvas.rotate(222,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 38:
			canvas.rotate(228,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 39:
			canvas.rotate(234,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 40:
			canvas.rotate(240,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 41:
			canvas.rotate(246,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 42:
			canvas.rotate(252,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 43:
			canvas.rotate(258,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 44:
			canvas.rotate(264,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 45:
			canvas.rotate(270,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 46:
			canvas.rotate(276,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 47:
			canvas.rotate(282,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 48:
			canvas.rotate(288,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 49:
			canvas.rotate(294,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 50:
			canvas.rotate(300,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 51:
			canvas.rotate(306,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 52:
			canvas.rotate(312,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 53:
			canvas.rotate(318,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 54:
			canvas.rotate(324,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 55:
			canvas.rotate(330,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 56:
			canvas.rotate(336,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 57:
			canvas.rotate(342,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 58:
			canvas.rotate(348,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		case 59:
			canvas.rotate(354,canvas.getWidth()/2, canvas.getHeight()/2);
			break;
		}
		paint.setAntiAlias(true);
		// The second hand is a third of the smaller side long, the same length as the minute hand.
		if(getWidth()<getHeight()){
			canvas.drawLine(canvas.getWidth()/2	,canvas.getHeight()/2, canvas.getWidth()/2, 
					canvas.getHeight()/2-canvas.getWidth()/3, paint);
		}else{
			canvas.drawLine(canvas.getWidth()/2	,canvas.getHeight()/2, canvas.getWidth()/2, 
					canvas.getHeight()/2-canvas.getHeight()/3, paint);
		}
		return bitmaps;
	}
	/**
	 * A stored 0 is replaced with 1 and written back, so later reads also see 1; any other value,
	 * negatives included, is returned unchanged.
	 */
	public float getMultiple() {
		if(multiple==0){
			multiple = 1;
		}
		return multiple;
	}
	public void setMultiple(float multiple) {
		this.multiple = multiple;
	}

	
	/**
	 * 生成带当前时间指针的表盘图
	 */
	
	public Bitmap finalBitmap(){
		Bitmap bitmaps=null;
		Matrix matrix = new Matrix();
		matrix.setScale(1.0f, 1.0f);
		bitmaps=getCurrentTimeSecond();
		// With the identity scale, the bitmap built here has the same pixel size as the image from
		// getCurrentTimeSecond.
		bitmaps=Bitmap.createBitmap(bitmaps, 0, 0, bitmaps.getWidth(), bitmaps.getHeight(), matrix, true);	
		
		return bitmaps;	
	}
	private Bitmap drawBitmap(int resource,int type,Float width, float height) {
		Bitmap bitmap=null;
		if(type==0){
			bitmap=BitmapFactory.decodeResource(mActivity.getResources(), resource);
			Matrix matrix = new Matrix();
			matrix.postScale(dip2px(mActivity, 1.0f), dip2px(mActivity, 1.0f));// 长和宽放大缩小的比例
			bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}else if(type==1){
			bitmap=BitmapFactory.decodeResource(mActivity.getResources(), resource);
			Matrix matrix = new Matrix();
			matrix.postScale(dip2px(mActivity, width / 200), dip2px(mActivity, height / 200));// 长和宽放大缩小的比例
			bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}else{
			bitmap=BitmapFactory.decodeResource(mActivity.getResources(), resource);
			Matrix matrix = new Matrix();
			matrix.postScale(dip2px(mActivity, width / 200), dip2px(mActivity, height / 200));// 长和宽放大缩小的比例
			bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		
		return bitmap;	
	}
	/**
	 * Converts dp to pixels by the screen density, adding 0.5 before truncating so non-negative
	 * results round to nearest. Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5, and 1 dp at
	 * density 0.75 gives 1.25, truncated to 1.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Gives the extra hour-hand angle for the minutes past the hour: half a degree per minute,
	 * since the hour hand covers 30 degrees in 60 minutes. Values 1 to 59 give mins * 0.5, so 45
	 * gives 22.5; 0 and any value outside 1 to 59 give 0.
	 */
	public float scale(int mins) {
		float scale = 0;
		 switch (mins) { 
       	case 1: 
        	scale=0.5f; 
           	break; 
        case 2: 
        	scale=1.0f; 
            break; 
        case 3: 
        	scale=1.5f; 
            break; 
        case 4: 
        	scale=2f; 
           break; 
        case 5: 
      	  scale=2.5f;
       	break; 
        case 6: 
     		scale=3f;
        	break; 
        case 7: 
        	scale=3.5f; 
            break; 
        case 8: 
        	scale=4f; 
            break; 
        case 9:   	 
        	scale=4.5f; 
            break; 
        case 10: 
      	  scale=5f;
       	break; 
        case 11: 
     		scale=5.5f; 
     		break;
        case 12: 
         	  scale=6f; 
       	 break;
        case 13:   	   
       		 scale=6.5f;
       	 break; 
        case 14: 
      	  scale=7f;
       	break; 
        case 15: 
     		scale=7.5f; 
     		break;
        case 16: 
         	  scale=8f; 
       	 break;
        case 17: 
       	  scale=8.5f;
       	break;
        case 18: 
     		scale=9f; 
     		break;
        case 19: 
         	  scale=9.5f; 
       	 break;
        case 20: 
         	  scale=10f; 
       	 break;
        case 21: 
       	  scale=10.5f;
       	break; 
        case 22: 
     		scale=11f; 
     		break;
        case 23: 
        	scale=11.5f;
            break; 
        case 24: 
    	 scale=12f;   
          break; 
        case 25: 
        	scale=12.5f; 
            break; 
        case 26: 
       	  scale=13f;
       break; 
        case 27: 
       	 scale=13.5f;
       		break; 
        case 28: 
       	 scale=14f;
      	break; 
        case 29: 
        	scale=14.5f; 
            break; case 30:
      	  scale=15f;
       	break; 
        case 31: 
     		scale=15.5f; 
     		break;
        case 32: 
         	  scale=16f; 
       	 break;
        case 33: 
       	  scale=16.5f;
       	break;
        case 34: 
     		scale=17f; 
     		break;
        case 35: 
         	  scale=17.5f; 
       	 break;
        case 36: 
         	  scale=18f; 
       	 break;
        case 37: 
          	scale=18.5f;
           break; 
        case 38: 
        	scale=19f; 
            break; 
        case 39: 
       	  scale=19.5f;
       break; 
        case 40: 
        	scale=20f; 
           break; 
        case 41: 
        	scale=20.5f; 
           break; 
        case 42: 
      	  scale=21f;
       break; 
        case 43: 
          	scale=21.5f;
           break; 
        case 44: 
      	  scale=22f;
       	break; 
        case 45: 
        	scale=22.5f; 
            break; case 46:
        		scale=23f; 
            break; 
        case 47: 
      		scale=23.5f; 
            break; 
        case 48: 
        	scale=24f; 
            break; case 49:
     	  scale=24.5f;
       	break; 
        case 50: 
     		scale=25f; 
     		break;
        case 51: 
      	  scale=25.5f;
       	break;
        case 52: 
      	  scale=26f;
      	break;
        case 53: 
       		 scale=26.5f;
       	 break; 
        case 54: 
         	  scale=27f; 
       	 break;
        case 55: 
          		scale=27.5f; 
           		break; 
        case 56: 
           	 scale=28f;
           break; 
        case 57: 
           	 scale=28.5f;
           		break; 
        case 58: 
            scale=29f; 
           		break; 
        case 59: 
          		scale=29.5f; 
          		break; 
       }	
		return scale;
	}

}

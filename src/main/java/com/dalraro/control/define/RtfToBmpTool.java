/*
 * Renders the text of a StringToBmpSetting into ARGB_8888 bitmaps sized for a display and stores
 * them as raw pixel frames, appended one after another to a file named StoragePath + item ID +
 * ExtetionName; some methods write to a path with "temp" before the item ID. Each layout method
 * deletes its target files, copies font size, colour, typeface and bold from the setting into the
 * shared mImgPaint, and splits the content into screen-wide pieces, wrapped lines or single
 * characters. It draws them and hands each frame to WriteImage, which turns it 90° and appends its
 * bytes; ReadImage reads a frame back by index and turns it 270°. The static AllWidth and
 * tempAllWidth carry measured sizes from one call to the next: getTextImage and getTextImage2 set
 * tempAllWidth, ToBmps adds it up, and several layout methods total AllWidth to derive a frame
 * count. Paint settings and the statics persist between calls, so whatever one call leaves there,
 * such as mImgPaint's text alignment, is seen by the next.
 */
package com.dalraro.control.define;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 将字符串内容生成图片Bitmap
 */
public class RtfToBmpTool {

	private Bitmap mImage;
	private Paint mPaint;
	private Paint mTimePaint;
	/**
	 * The paint every layout method reconfigures from the setting before drawing. Its text
	 * alignment is not reset per call: getTextImage sets LEFT, drawText and several methods set
	 * CENTER, and getTextImage2 draws with whichever was set last.
	 */
	private Paint mImgPaint;
	private Paint mCleanPaint;
	private int mTolerance;
	/**
	 * Running total written by ToBmps, getLedScreenBmpList_WidthSpace56,
	 * getLedScreenBmpList_WidthSpace78 and getLedScreenBmpListTurn90_56. It holds widths in most
	 * of them, but in getLedScreenBmpList_WidthSpace78 it holds the stacked height in pixels.
	 */
	public static int AllWidth;
	/**
	 * Width of the last bitmap made by getTextImage or getTextImage2; ToBmps reads it right after
	 * each getTextImage2 call to sum the chunk widths.
	 */
	public static int tempAllWidth;
	/**
	 * Prefix joined directly to the item ID with no separator added, so a directory prefix needs
	 * its own trailing separator.
	 */
	public static String StoragePath="";
	/**
	 * Suffix for every output path. ReadImage and ReadImage_no test for the literal ".zhd" rather
	 * than this field when deciding whether to expand a bare item ID.
	 */
	public static String ExtetionName=".zhd";
	public static String fullChar[]  = {"！","@","#","￥","%","……","&","*","（","）","——","+",""};
	public static String harfChar[]  = {",",".","/",";","'","!","#","$","%","^","&","*","1"};
	public RtfToBmpTool() {
		mPaint = new Paint();
		mPaint.setColor(Color.GREEN);
		mPaint.setTextSize(10);
		mPaint.setAntiAlias(true);

		mImgPaint = new Paint();
		mTimePaint = new Paint();
		mCleanPaint = new Paint();
		// CLEAR transfer mode makes anything drawn with this paint erase the pixels under it to
		// transparent.
		mCleanPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mTolerance = 0;

	}

	/**
	 * Draws the whole content on one line into a bitmap as wide as the text's measured bounds and
	 * as high as the setting. Null or empty content becomes a single space, so the length test
	 * below always passes and the getImage fallback is not reached.
	 */
	public Bitmap getTextImage(StringToBmpSetting setting) {
		String content = setting.getContent();

		if(content ==null || "".equals(content) || content.length()==0){
			content=" ";
		}

		Rect bounds = new Rect();
		mImgPaint.setTextSize(setting.getFontSize());
		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());


		if (content.length() > 0) {
			mImgPaint.getTextBounds(content, 0, content.length(), bounds);
			int width = setting.getWidth();
			int height = setting.getHeight();

			Rect charBounds=new Rect();
			mImgPaint.getTextBounds("国", 0, 1, charBounds);//显示的是完整字的有效元素

			int charwidth=bounds.width();
			if(charwidth==0){
				charwidth=width;
			}
			tempAllWidth=charwidth;
			int jgjs=(charwidth/width);
			int ys=charwidth % width;
			int chuzhi = bounds.height();
			// Baseline placement: centre the text height in the bitmap, lift it by a fifth of that
			// height, then add the setting offset. Example: height 32 and text height 20 give
			// (32+20)/2 = 26, moveYTo = 4, so y2 = 22 plus the offset.
			int y2 = (height + chuzhi) / 2; // 在Y值轴上的坐标
			int moveYTo = (int) (chuzhi * 0.2F);


			Bitmap bm = Bitmap.createBitmap(tempAllWidth, height, Bitmap.Config.ARGB_8888);
			Canvas cas = new Canvas(bm);



			y2 = y2 - moveYTo + setting.getOffset();
			// Alignment is forced to LEFT just before being read back, so of the three branches
			// only the LEFT one runs and text starts at x 0.
			mImgPaint.setTextAlign(Paint.Align.LEFT);
			Paint.Align align=mImgPaint.getTextAlign();

			if(align==Paint.Align.LEFT){
				cas.drawText(content, 0 , y2, mImgPaint);
			}
			else if(align==Paint.Align.CENTER){
				cas.drawText(content, bm.getWidth() / 2, y2, mImgPaint);
			}
			else if(align==Paint.Align.RIGHT){
				cas.drawText(content, bm.getWidth() , y2, mImgPaint);
			}

			return bm;
		}

		return getImage();
	}

	/**
	 * Advance width of st at the given size and typeface, truncated to int. Unlike getTextBounds,
	 * this counts the advance of spaces and other blank characters.
	 */
	public int getCharWidth(int size,String st,Typeface typec){
		int width=0;
		Paint p = new Paint();
		p.setTextSize(size);
		p.setColor(Color.RED);
		p.setTypeface(typec);
		p.setAntiAlias(true);// 抗锯脂
		char[] cs = st.toCharArray();
		width = (int) p.measureText(cs, 0, cs.length);

		return width;
	}



	/**
	 * Line height from the font metrics: ascent is negative, so descent minus ascent is the full
	 * span, rounded up. Example: ascent -18.5 and descent 4.2 give ceil(22.7) = 23.
	 */
	public int getFontHeight(int fontSize,Typeface typec)
	{    int height=0;
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		paint.setColor(Color.RED);
		paint.setTypeface(typec);
		paint.setAntiAlias(true);// 抗锯脂
		Paint.FontMetrics fm = paint.getFontMetrics();
		height=(int) (Math.ceil(fm.descent - fm.ascent));
		return  height;
	}
	/**
	 * Variant of getTextImage that sizes the bitmap from the advance width and the font-metric
	 * height rather than the ink bounds, so leading and trailing spaces keep their room. ToBmps
	 * calls it once per chunk and reads tempAllWidth afterwards.
	 */
	public Bitmap getTextImage2(StringToBmpSetting setting) {
		String content = setting.getContent();

		if(content ==null || "".equals(content) || content.length()==0){
			content=" ";
		}

		mImgPaint.setTextSize(setting.getFontSize());
		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());
		int width = setting.getWidth();
		int height = setting.getHeight();
		Rect charBounds=new Rect();
		mImgPaint.getTextBounds("国", 0, 1, charBounds);//显示的是完整字的有效元素

		int charwidth=getCharWidth((int)setting.getFontSize(),content,setting.getTypec());
		// A zero measured width falls back to the setting width so the bitmap is never 0 wide.
		charwidth=charwidth==0?width:charwidth;

		tempAllWidth=charwidth;
		Bitmap bm = Bitmap.createBitmap(charwidth,height, Bitmap.Config.ARGB_8888);
		Canvas cas = new Canvas(bm);
		int charheight=getFontHeight((int)setting.getFontSize(),setting.getTypec());

		// Same centring rule as getTextImage, with font-metric height. Example: height 32 and
		// charheight 23 give 55/2 = 27, minus (int)4.6 = 4, so the baseline is 23 plus the offset.
		int y2 = (bm.getHeight() + charheight)/2-(int)(charheight*0.20F)+setting.getOffset();
		cas.drawText(content, 0 , y2, mImgPaint);

		return bm;

	}

	public Bitmap getImage() {
		return mImage;
	}

	/**
	 * Wraps the content into lines that fit the setting width, breaking at each "\n", works out
	 * how many lines fit the height, then draws each group of lines centred on a width × height
	 * frame and appends every frame to the output file. Returns the number of frames written.
	 */
	public int getLedScreenBmpList_WidthSpace(StringToBmpSetting setting) {
		String content = setting.getContent();

		if(content ==null || "".equals(content) || content.length()==0){
			content=" ";
		}
		String filepath = StoragePath +  setting.getItemID()+ExtetionName;
		String s_filepath = StoragePath +  setting.getItemID()+ExtetionName;
		// WriteImage appends, so output left by an earlier call for this item is deleted first;
		// both paths here name the same file.
		File cfile = new File(filepath);
		if (cfile.exists()) {
			cfile.delete();
		}
		File s_FILE=new File(s_filepath);
		if (s_FILE.exists()) {
			s_FILE.delete();
		}

		Rect bounds = new Rect();

		mImgPaint.setTextSize(setting.getFontSize());
		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());

		List<String> strlist = new ArrayList<String>();
		List<List<Integer>> widthlist = new ArrayList<List<Integer>>();
		List<List<Integer>> gapwidthlist = new ArrayList<List<Integer>>();
		List<Integer> gapwidth = new ArrayList<Integer>();
		int[] fontwidths=new int[content.length()];
		List<Integer> onelist = new ArrayList<Integer>();
		int charwidthtotal = 0;

		// num1 counts characters on the line being built and kaishi is that line's start index in
		// content; each closed line is content.substring(kaishi, kaishi + num1).
		int num1 = 0;  //一行字的字节数
		int kaishi = 0;

		Rect charBounds=new Rect();
		mImgPaint.getTextBounds("国", 0, 1, charBounds);//显示的是完整字的有效元素

		int charheight=charBounds.height();
		// Line height is the reference glyph's ink height plus 18%. Example: charheight 20 gives
		// (int)3.6 = 3, so lineHeight 23.
		int lineHeight=(int)(charheight*0.18)+charheight; // 行高

		// Breaks the text into lines. strlist holds each line's text and widthlist the width of each
		// of its characters, index for index. A line is full once its widths plus (count - 1)
		// character spaces exceed the screen width.
		for (int i = 0; i < content.length(); i++) {
			String str = content.substring(i, i + 1);
			mImgPaint.getTextBounds(str, 0, 1, bounds);
			// Measured with a default-typeface paint at the font size rather than with mImgPaint,
			// so the setting's typeface and bold flag do not enter the width.
			int charwidth = getCharWidth(setting.getFontSize(), str);
			if (charwidth == 0) {
				// Characters with zero advance get half the reference glyph's width so they still
				// occupy space.
				charwidth = charBounds.width()/2;
			}
			if("\n".equals(str))  {
				// A newline with nothing before it records a blank line: a " " placeholder with
				// width 10. kaishi steps past the newline in both branches, so newlines never
				// appear in the stored lines.
				if(num1==0){
					onelist.add(10);
					gapwidth.add(0);
					strlist.add(" ");
					widthlist.add(onelist);
					gapwidthlist.add(gapwidth);
					kaishi++;
				}else{
					strlist.add(content.substring(kaishi, kaishi + num1));//开始字节位置，一行有多少个字节
					widthlist.add(onelist);
					gapwidthlist.add(gapwidth);
					kaishi =kaishi+ num1+1;
				}
				num1 = 0;  //开始下一行
				charwidthtotal=0;
				gapwidth=new ArrayList<Integer>() ;
				onelist=new ArrayList<Integer>() ;
				continue;
			}
			fontwidths[i]=charwidth;
			num1 = num1 + 1;
			charwidthtotal = charwidthtotal + charwidth;
			// A line overflows once its widths plus (count - 1) character spaces exceed the screen
			// width. Example: width 64, spacing 2, 16-pixel characters: three give 48 + 4 = 52,
			// four give 64 + 6 = 70, so the fourth character starts the next line.
			if (charwidthtotal+((num1-1)*setting.getCharacterspace())  > setting.getWidth()) {

				// A single character wider than the screen is still kept, as a line of its own.
				if(num1<=1) {
					onelist.add(charwidth); //一个字都显示不下时单独成行
					gapwidth.add(0);
					strlist.add(content.substring(kaishi, kaishi + num1));//开始字节位置，一行有多少个字节
					widthlist.add(onelist);
					gapwidthlist.add(gapwidth);
					gapwidth = new ArrayList<Integer>();
					onelist = new ArrayList<Integer>();
					kaishi = kaishi + num1;
					num1 = 0;  //开始下一行
					charwidthtotal = 0;
				}else{
					// Otherwise the line closes without the current character, which becomes the
					// first character of the next line.
					num1=num1-1;
					strlist.add(content.substring(kaishi, kaishi + num1));//开始字节位置，一行有多少个字节
					widthlist.add(onelist);
					gapwidthlist.add(gapwidth);
					gapwidth = new ArrayList<Integer>();
					onelist = new ArrayList<Integer>();
					kaishi = kaishi + num1;
					onelist.add(charwidth);
					gapwidth.add(0);
					num1 = 1;  //另外开始计算下一行
					charwidthtotal = charwidth;
				}
			} else {
				onelist.add(charwidth);
				gapwidth.add(0);
			}
			// The last character flushes the pending line. If that character had just been flushed
			// on its own as an oversize line, num1 is 0 here and an empty line is added.
			if(i==content.length() - 1) {
				strlist.add(content.substring(kaishi, kaishi + num1));//开始字节位置，一行有多少个字节
				widthlist.add(onelist);
				gapwidthlist.add(gapwidth);
			}
		}

		int out = 0;
		int num=0;
		// Finds the largest count n with (n-1)·rowspace + n·lineHeight ≤ height, minimum 1.
		// Example: height 64, lineHeight 23, rowspace 2: n = 1 gives 23, n = 2 gives 48, n = 3
		// gives 73, so 2 lines per frame.
		do{
			num++;
			out =(num-1) * setting.getRowspace() + num * lineHeight;
		}while (out <= setting.getHeight() );
		num=num-1;
		if(num==0) num=1;

		int imgs = num;

		int z=1;
		// i is advanced inside the inner loop, once per line drawn; the last frame takes only the
		// lines that remain.
		for (int i = 0; i < strlist.size();) {
			if(strlist.size() - i <imgs){
				imgs = strlist.size() - i;
			}
			z++;
			Bitmap bm = Bitmap.createBitmap(setting.getWidth(), setting.getHeight(), Bitmap.Config.ARGB_8888);
			// Top margin that centres the block vertically, plus the offset. Example: height 64,
			// two lines of 23, rowspace 2: (64 - 46 - 4)/2 = 7.
			out = (setting.getHeight() - imgs * lineHeight- imgs * setting.getRowspace()) / 2;//上下居中的处理
			out=out+setting.getOffset();
			for (int ss = 0; ss < imgs; ss++) {
				Canvas cas = new Canvas(bm);

				float lineWidth=-setting.getCharacterspace();
				String ls = strlist.get(i);
				List<Integer> ol = widthlist.get(i);
				List<Integer> gp = gapwidthlist.get(i);
				i++;

				for (int ff = 0; ff < ol.size(); ff++) {
					lineWidth = lineWidth+ol.get(ff)+setting.getCharacterspace();//加上字之间的间隔
				}
				lineWidth=lineWidth-setting.getCharacterspace(); //去除最后个字的间隔
				if(ls.length()==1){
					lineWidth = 0;
				}
				float x =(setting.getWidth()- lineWidth)/2.0F;// 在x坐标轴上的坐标


				for (int ff = 0; ff < ls.length(); ff++) {
					// Each character is drawn centred into its own bitmap of its measured width ×
					// lineHeight and then copied onto the frame at x, so spacing is controlled per
					// character rather than by the font's advance.
					Bitmap bm2 = Bitmap.createBitmap(ol.get(ff),lineHeight, Bitmap.Config.ARGB_8888);
					Canvas cas2 = new Canvas(bm2);

					drawText(cas2,ol.get(ff),lineHeight,ls.substring(ff, ff + 1),0,0,mImgPaint);

					if(ls.length()==1){
						// A one-character line is placed by font size instead of by its measured
						// width.
						x = setting.getWidth() / 2 - setting.getFontSize() / 2.0F;
					}
					cas.drawBitmap(bm2, x, out, null);
					bm2.recycle();
					x = x + ol.get(ff)+setting.getCharacterspace();

				}
				out =out+  lineHeight + setting.getRowspace();

			}
			WriteImage(s_filepath,bm, 0);

			bm.recycle();
		}

		// z starts at 1 and is incremented once per frame, so z - 1 is the frame count.
		return  z-1;
	}

	/**
	 * Draws s centred in a width × height box. The baseline is the box's vertical centre moved so
	 * the metric span from top to bottom is centred; offx is added to that baseline (a vertical
	 * shift) and offy to the horizontal centre. Example: height 30, top -22, bottom 6 give (30 - 6
	 * - 22)/2 = 1, baseline 23, so glyphs span rows 1 to 29. The paint's alignment is left at
	 * CENTER afterwards.
	 */
	public void drawText(Canvas cas, int width, int height, String s, int offx, int offy, Paint paint) {
		Rect rect = new Rect(0, 0,  width,  height);

		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		int baseline = rect.top + (rect.bottom - rect.top - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
		paint.setTextAlign(Paint.Align.CENTER);
		cas.drawText(s, rect.centerX()+offy, baseline+ offx, paint);


	}


	/**
	 * Draws a fixed sample: fills the box cyan, then draws a fixed red label at size 80, centred
	 * horizontally and 50 pixels below the centred baseline.
	 */
	public void drawText(Canvas cas, int width, int height) {
		Rect rect = new Rect(0, 0,  width,  height);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(3);
		paint.setTextSize(80);

		paint.setColor(Color.CYAN);
		cas.drawRect(rect,paint);
		paint.setColor(Color.RED);
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		int baseline = rect.top + (rect.bottom - rect.top - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
		paint.setTextAlign(Paint.Align.CENTER);
		cas.drawText("A:"+"1234", rect.centerX(), baseline+50, paint);


	}

	/**
	 * Splits the content into pieces whose ink width fits the screen and returns them as centred
	 * width × height bitmaps, without writing them to a file. Text narrower than the screen comes
	 * back as the single bitmap from getTextImage.
	 */
	public List<Bitmap> getLedScreenBmpList(StringToBmpSetting setting) {
		String filepath = StoragePath +  setting.getItemID()+ExtetionName;
		String s_filepath = StoragePath +"temp"+  setting.getItemID()+ExtetionName;

		File cfile = new File(filepath);
		if (cfile.exists()) {
			cfile.delete();
		}
		File s_FILE=new File(s_filepath);
		if (s_FILE.exists()) {
			s_FILE.delete();
		}

		List<Bitmap> listbmp=new  ArrayList<Bitmap>();
		String content = setting.getContent();
		Rect bounds = new Rect();


		mImgPaint.setTextSize(setting.getFontSize());
		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());



		if (content.length() > 0) {

			mImgPaint.getTextBounds(content, 0, content.length(), bounds);
			int width = setting.getWidth();
			int height = setting.getHeight();
			int textWidth=bounds.width();
			mImgPaint.getTextBounds(content, 0, content.length(), bounds);

			// Estimated piece count is the width ratio rounded up. Example: textWidth 150 and
			// width 64 give 2, plus 1 for the remainder 22, so 3.
			if(textWidth>=width){
				int jgjs=(textWidth/width);
				if(textWidth % width!=0){
					jgjs=jgjs+1;
				}

				int start=0;
				boolean iffor=true;


				int allfor=content.length();
				while(iffor){


					// First guess for a piece: an equal share of the characters, for example 30
					// characters over 3 pieces gives 10, corrected below by measuring.
					int strcount=allfor/jgjs;// 把总共的字节数按照预计除以总的段数，得到单段数量
					int j1=start +strcount;
					int end=j1>allfor?allfor:j1;

					String jietiao=content.substring(start,end);
					mImgPaint.getTextBounds(jietiao, 0, jietiao.length(), bounds);

					// Only pieces that stop short of the end are corrected; a piece reaching the
					// end of the content is the last one and ends the outer loop.
					if(end!=allfor){  //判断是否是最后几个字节
						int pieceWidth=bounds.width();
						if(pieceWidth<width){  // 小于当前屏幕宽度，逐字增加，直到刚好不超过屏幕宽度
							// Adds one character at a time while the piece is narrower than the
							// screen; it steps back one character on overshoot, stops on an exact
							// fit, and takes the rest of the content if it runs out of characters.
							while(pieceWidth<width){
								strcount++;
								int tdj1=start +strcount;
								if(tdj1>allfor)
								{
									jietiao=content.substring(start,allfor);
									start=allfor;
									break;
								}

								jietiao=content.substring(start,tdj1);
								mImgPaint.getTextBounds(jietiao, 0, jietiao.length(), bounds);

								int nextWidth=bounds.width();

								if(nextWidth>width) // 超出屏幕宽度，退回一个字
								{
									strcount--;
									int tdj2=start +strcount;
									jietiao=content.substring(start,tdj2);
									start=tdj2;
									break;
								}
								if(nextWidth==width){
									jietiao=content.substring(start,tdj1);
									start=tdj1;
									break;
								}
								pieceWidth=nextWidth;
							}

						}
						else if(pieceWidth>width){  // 大于屏幕宽度，逐字减少
							// Drops one character at a time until the piece's ink width fits;
							// start then moves to the new end.
							while(pieceWidth>width){
								strcount--;
								int tdj1=start +strcount;
								String jietiaotemp=content.substring(start,tdj1>allfor?allfor:tdj1);
								mImgPaint.getTextBounds(jietiaotemp, 0, jietiaotemp.length(), bounds);
								int nextWidth=bounds.width();
								if(nextWidth<=width)
								{
									start=tdj1;
									jietiao=jietiaotemp;
									break;
								}
								pieceWidth=nextWidth;
							}

						}else{
							start=j1;

						}
					}else{	iffor=false;}


					Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Canvas cas = new Canvas(bm);
					// The vertical position uses the height of the bounds measured last, which
					// come from the final trial string of the fitting loops.
					int chuzhi = bounds.height();
					int y2 = (bm.getHeight() + chuzhi)/2-(int)(chuzhi*0.20F)+setting.getOffset();
					mImgPaint.setTextAlign(Paint.Align.CENTER);
					cas.drawText(jietiao, bm.getWidth() / 2, y2, mImgPaint);
					listbmp.add(bm);

				}
			}else{
				listbmp.add(getTextImage(setting));
			}
		}
		else{
			listbmp.add(getTextImage(setting));
		}


		return listbmp;
	}

	/**
	 * Cuts the content into screen-wide pieces by advance width and, only when the screen is at
	 * least two text lines tall, draws each piece into a width × textHeight strip appended to the
	 * "temp" file at increasing positions. Always returns 0 from its single return.
	 */
	public int getLedScreenBmpList56(StringToBmpSetting setting) throws IOException {
		int position = 0;

		// Limits the offset to half the height, keeping its sign. Example: height 32 and offset
		// -20 give |-20| > 16, sign -1, so the offset becomes -16.
		if(Math.abs(setting.getOffset())>setting.getHeight()/2){
			int offsetSign=setting.getOffset()/Math.abs(setting.getOffset());
			setting.setOffset((setting.getHeight()/2)*offsetSign) ;
		}

		String filepath = StoragePath +  setting.getItemID()+ExtetionName;
		String s_filepath = StoragePath +"temp"+  setting.getItemID()+ExtetionName;

		File cfile = new File(filepath);
		if (cfile.exists()) {
			cfile.delete();
		}
		File s_FILE=new File(s_filepath);
		if (s_FILE.exists()) {
			s_FILE.delete();
		}

		String content = setting.getContent();

		// The added trailing space serves as a last character, since cutting below stops as soon
		// as a trial end reaches the content length.
		content=content+" ";
		if(content ==null || "".equals(content) || content.length()==0){
			content=" ";
		}

		mImgPaint.setTextSize(setting.getFontSize());
		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());

		if (content.length() > 0) {

			int width = setting.getWidth();
			int height = setting.getHeight();
			int textWidth=(int) mImgPaint.measureText(content,0,content.length());
			Paint.FontMetrics fmTitle =  mImgPaint.getFontMetrics();
			int textHeight=(int) Math.ceil(fmTitle.descent - fmTitle.ascent);
			if(textWidth>=width){
				int jgjs=(textWidth/width);
				int ys=textWidth % width;

				boolean iffor=true;

				int allfor=content.length();
				String jietiao="";
				int used=0;   // 已截取的字符数
				int start=0;

				while(iffor){
					// Grows the piece one character at a time while it is narrower than the
					// screen. Past the screen it steps back one character, unless the piece is a
					// single character; an exact fit is kept. Example: width 64 and 16-pixel
					// characters give an exact fit at four characters, and start moves on by 4.
					int strcount=1;

					while(true){
						int pieceEnd=start +strcount;

						if(pieceEnd!=allfor){// 没有到达最后一个
							jietiao=content.substring(start,pieceEnd);
							int pieceWidth=(int) mImgPaint.measureText(jietiao,0,jietiao.length());

							if(pieceWidth<width){  // 小于屏幕宽度，继续加字
								strcount++;
								continue;
							}
							if(pieceWidth>width){   // 大于屏幕宽度，退回一个字
								if(strcount>=2){
									strcount--;
									jietiao=content.substring(start,start+strcount);
								}
								used=used+strcount;
								start = start + strcount;
								if(used!=allfor) break;
							}else{
								used=used+strcount;
								start=pieceEnd;
								if(used!=allfor) break;
							}
						}
						iffor=false;
						break;
					}

					if(height>=textHeight*2)
					{
						Bitmap bm = Bitmap.createBitmap(width, textHeight, Bitmap.Config.ARGB_8888);
						Canvas cas = new Canvas(bm);
						mImgPaint.setTextAlign(Paint.Align.CENTER);

						Paint.FontMetrics fmTitle2 =  mImgPaint.getFontMetrics();
						// The baseline textHeight + top - ascent sits near the strip's bottom,
						// because top is at or above ascent. Example: textHeight 23, top -21,
						// ascent -18.5 give 20.5.
						cas.drawText(jietiao, bm.getWidth() / 2, textHeight + fmTitle2.top - fmTitle2.ascent, mImgPaint);
						WriteImage(s_filepath, bm, position);
						position = position + 1;
					}
				}
			}
		}

		return  0;
	}
	/**
	 * Writes the content as frames to the main file and returns how many were written. Text
	 * narrower than the screen gives one centred frame; wider text is cut into screen-wide pieces
	 * as in getLedScreenBmpList56. On a screen at least two text lines tall the pieces are stacked
	 * several to a frame; otherwise each piece gets its own centred frame.
	 */
	public int getLedScreenBmpList2(StringToBmpSetting setting) throws IOException {

		if(Math.abs(setting.getOffset())>setting.getHeight()/2){
			int offsetSign=setting.getOffset()/Math.abs(setting.getOffset());
			setting.setOffset((setting.getHeight()/2)*offsetSign) ;
		}

		String filepath = StoragePath +  setting.getItemID()+ExtetionName;
		String s_filepath = StoragePath +"temp"+  setting.getItemID()+ExtetionName;

		File cfile = new File(filepath);
		if (cfile.exists()) {
			cfile.delete();
		}
		File s_FILE=new File(s_filepath);
		if (s_FILE.exists()) {
			s_FILE.delete();
		}
		String content = setting.getContent();

		content=content+" ";
		if(content ==null || "".equals(content) || content.length()==0){
			content=" ";
		}

		mImgPaint.setTextSize(setting.getFontSize());
		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());

		List<String> strlist=new ArrayList<String>();  // 多行显示时每行的内容
		int position;
		int t;   // 是否按多行显示
		int textHeight;

		if (content.length() > 0) {

			int width = setting.getWidth();
			int height = setting.getHeight();
			int textWidth=(int) mImgPaint.measureText(content,0,content.length());//获取当前所有字长度
			Paint.FontMetrics fmTitle = mImgPaint.getFontMetrics();
			textHeight=(int) Math.ceil(fmTitle.descent - fmTitle.ascent);

			// Fast path: the whole text fits, so one frame is written and 1 returned before any
			// cutting.
			if(textWidth<width){   // 一张图片即可显示
				Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas cas = new Canvas(bm);
				int yy2 = (bm.getHeight() + textHeight)/2-(int)(textHeight*0.2F)+setting.getOffset();
				mImgPaint.setTextAlign(Paint.Align.CENTER);
				cas.drawText(content, bm.getWidth() / 2, yy2, mImgPaint);
				WriteImage(filepath, bm, 0);
				return 1;
			}

			int jgjs=(textWidth/width);
			int ys=textWidth % width;

			int allfor=content.length();
			String jietiao="";
			boolean iffor=true;
			int used=0;   // 已截取的字符数
			int start=0;
			position=0;
			t=0;
			int fileIndex=0;

			while(iffor){
				int strcount=1;

				while(true){
					int pieceEnd=start +strcount;

					if(pieceEnd!=allfor){// 没有到达最后一个
						jietiao=content.substring(start,pieceEnd);
						int pieceWidth=(int) mImgPaint.measureText(jietiao,0,jietiao.length());

						if(pieceWidth<width){  // 小于屏幕宽度，继续加字
							strcount++;
							continue;
						}
						if(pieceWidth>width){   // 大于屏幕宽度，退回一个字
							if(strcount>=2){
								strcount--;
								jietiao=content.substring(start,start+strcount);
							}
							used=used+strcount;
							start = start + strcount;
							if(used!=allfor) break;
						}else{
							used=used+strcount;
							start=pieceEnd;
							if(used!=allfor) break;
						}
					}
					iffor=false;
					break;
				}

				// t = 1 marks the stacked layout, handled after the loop once all pieces are
				// known.
				if(height>=textHeight*2)
				{
					strlist.add(jietiao);
					t=1;
				}
				else{

					Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Canvas cas = new Canvas(bm);
					int yy2 = (bm.getHeight() + textHeight) / 2 - (int) (textHeight * 0.2F) + setting.getOffset();
					mImgPaint.setTextAlign(Paint.Align.CENTER);
					cas.drawText(jietiao, bm.getWidth() / 2, yy2, mImgPaint);
					position = position + 1;

					WriteImage(filepath, bm, fileIndex);
					fileIndex++;
				}


			}
		}
		else{
			WriteImage(filepath, Bitmap.createBitmap(setting.getWidth(), setting.getHeight(), Bitmap.Config.ARGB_8888), 0);
			textHeight=0;
			position=1;
			t=0;
		}


		if(t==0) return position;
		//处理一张图片显示多行的情况
		int imgs=setting.getHeight()/textHeight;  // 每张图片的行数
		int space=(setting.getHeight()-imgs*textHeight)/imgs;

		int ii = 0;
		while (ii < strlist.size()) {
			int rows;
			if(strlist.size() - ii <imgs){
				rows = strlist.size() -ii;
			}else{
				rows = imgs;
			}

			Bitmap bm = Bitmap.createBitmap(setting.getWidth(), setting.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cas = new Canvas(bm);
			// Vertical shift of the first line from the frame's centred baseline, so the block of
			// rows lines is centred; each later line moves down by textHeight. Example: rows 2 and
			// textHeight 23 give (-23)/2 = -11 and then 12.
			float out = -textHeight * (rows - 1) / 2;  // 上下居中的处理
			for (int i = 0; i < rows; i++) {
				String ls = strlist.get(ii);
				drawText(cas,setting.getWidth(),setting.getHeight(),ls,(int)out,0,mImgPaint);
				out = out + textHeight;
				ii++;
			}
			position = position + 1;
			WriteImage(filepath,bm, 0);
			bm.recycle();
		}

        // position counts every frame written, whether on the single-line or the stacked path.
        return position;
	}

	/**
	 * Cuts the content into about ten equal chunks, renders each with getTextImage2 at the setting
	 * height and appends it to the main file, then returns how many screen widths the total
	 * covers. Each chunk bitmap is as wide as its own text, so the file holds frames of differing
	 * widths.
	 */
	public int ToBmps(StringToBmpSetting setting)
	{
		String content = setting.getContent();

		if(content ==null || "".equals(content) || content.length()==0){
			content=" ";
		}
		String filepath = StoragePath +  setting.getItemID()+ExtetionName;
		String s_filepath = StoragePath +"temp"+  setting.getItemID()+ExtetionName;

		File cfile = new File(filepath);
		if (cfile.exists()) {
			cfile.delete();
		}
		File s_FILE=new File(s_filepath);
		if (s_FILE.exists()) {
			s_FILE.delete();
		}
		int steplen=0;
		// A tenth of the length, at least 1. Example: 25 characters give steplen 2, so 13 chunks,
		// the last holding one character.
		steplen=content.length()/10;//每次截图长度
		steplen=steplen>1?steplen:1;
		StringToBmpSetting bsetting=null;
		int begin=0;
		int end=0;
		// Reset here because the loop below adds each chunk's tempAllWidth to it.
		AllWidth=0;
		bsetting=setting.Clone();
		bsetting.setWidth(setting.getWidth());
		bsetting.setHeight(setting.getHeight());
		while(begin<content.length())
		{
			end=begin+steplen;
			end=end>=content.length()?content.length():end;
			String bsub=content.substring(begin,end);
			bsetting.setContent(bsub);
			Bitmap map=getTextImage2(bsetting);
			WriteImage(filepath,map,0);
			map.recycle();

			AllWidth=AllWidth+tempAllWidth;

			begin=end;
		}

		// Ceiling division. Example: AllWidth 300 and width 64 give (300 + 63)/64 = 5.
		int listnum = (AllWidth + setting.getWidth()-1) / setting.getWidth();

		return  listnum;

	}
	/**
	 * 增加保存方法
	 */
	public static void WriteImage(String path, Bitmap bmp, int postion) {
		byte[] data;
		data = getBytesFromBitmap(bmp);
		File file = new File(path);
		try (FileOutputStream outImage = new FileOutputStream(file, true)) {
			outImage.write(data);
			outImage.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}



	}
	/**
	 * Same as WriteImage but stores the pixels unturned, for reading back with ReadImage_no; bmp
	 * is recycled too.
	 */
	public static void WriteImage_noroate(String path, Bitmap bmp, int postion) {
		byte[] data;
		data = getBytesFromBitmap_no(bmp);
		File file = new File(path);
		try (FileOutputStream outImage = new FileOutputStream(file, true)) {
			outImage.write(data);
			outImage.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}



	}
    /**
     * Does the same as WriteImage, including the 90° turn and recycling bmp.
     */
    public static void WriteImage_no(String path, Bitmap bmp, int postion) {
        byte[] data;
        data = getBytesFromBitmap(bmp);
        File file = new File(path);
        try (FileOutputStream outImage = new FileOutputStream(file, true)) {
            outImage.write(data);
            outImage.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }



    }

	/**
	 * 增加读取方法
	 */
	public static Bitmap ReadImage(String path,int index,int split_width,int split_height) throws IOException {
		// Reverse of WriteImage: frame index starts index*split_width*split_height*4 bytes in. The
		// bytes fill a split_height-wide, split_width-high bitmap, which is the stored rotated
		// layout, and the 270° turn restores a split_width × split_height image. Example:
		// split_width 64 and split_height 32 give 8192 bytes per frame, so index 2 starts at byte
		// 16384.
		Bitmap bp1=Bitmap.createBitmap(split_height, split_width, Bitmap.Config.ARGB_8888);
		String s=".zhd";
		// A path without the ".zhd" suffix is taken as an item ID and expanded to the full storage
		// path.
		if(!path.endsWith(s))
			path = StoragePath + path+ExtetionName;

		int len=split_width*split_height*4;
		FileInputStream fis = new FileInputStream(path);

		if(index>0){
			fis.skip((index)*split_width*split_height*4);
		}
		byte[] bytes = new byte[len];
		fis.read(bytes);
		fis.close();
		ByteBuffer buffer = ByteBuffer.wrap(bytes);

		buffer.rewind();
		bp1.copyPixelsFromBuffer(buffer);

		return  Roate270(bp1);

	}

	/**
	 * Counterpart of WriteImage_noroate: the frame at index is read straight into a split_width ×
	 * split_height bitmap with no turn, using the same offset rule as ReadImage.
	 */
	public static Bitmap ReadImage_no(String path,int index,int split_width,int split_height) throws IOException {
		Bitmap bp1=Bitmap.createBitmap(split_width, split_height, Bitmap.Config.ARGB_8888);
		String s=".zhd";
		if(!path.endsWith(s))
			path = StoragePath + path+ExtetionName;

		int len=split_width*split_height*4;
		FileInputStream fis = new FileInputStream(path);

		if(index>0){
			fis.skip((index)*split_width*split_height*4);
		}
		byte[] bytes = new byte[len];
		fis.read(bytes);
		fis.close();
		ByteBuffer buffer = ByteBuffer.wrap(bytes);

		buffer.rewind();
		bp1.copyPixelsFromBuffer(buffer);

		return  bp1;

	}
	/**
	 * Encodes as PNG; PNG is lossless, so the quality argument 100 has no effect.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * An empty array gives null without decoding; BitmapFactory itself also returns null for bytes
	 * it cannot decode.
	 */
	public Bitmap Bytes2Bimap(byte[] b){
		if(b.length!=0){
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		}
		else{
			return null;
		}
	}


	/**
	 * Returns a turned copy with width and height swapped, for example 64 × 32 becomes 32 × 64.
	 * The input bitmap is recycled, so callers must use only the returned one.
	 */
	public  static Bitmap Roate90(Bitmap bp){



		Matrix matrix = new Matrix();

		matrix.reset();
		matrix.setRotate(90);
		Bitmap rotated = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(),
				matrix, true);
		bp.recycle();

		return  rotated;
	}
	/**
	 * Same as Roate90 but turned 270°; the input is recycled and width and height swap.
	 */
	public  static Bitmap Roate270(Bitmap bp){



		Matrix matrix = new Matrix();

		matrix.reset();
		matrix.setRotate(270);
		Bitmap rotated = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(),
				matrix, true);
		bp.recycle();

		return  rotated;
	}
	/**
	 * 将Bitmap转化为byte数组
	 * @param bitmap bitmap对象
	 * @return  返回转化的字节数组
	 */
	public static byte[] getBytesFromBitmap(Bitmap bitmap) {

		// Roate90 recycles the caller's bitmap here. The buffer holds 4 bytes per pixel; a 64 × 32
		// frame gives 8192 bytes, laid out as the turned 32-wide, 64-high image.
		Bitmap bp=Roate90(bitmap);
		ByteBuffer buffer = ByteBuffer.allocate(bp.getWidth()*bp.getHeight()*4);
		bp.copyPixelsToBuffer(buffer);
		byte[] bytes = buffer.array();
		bp.recycle();
		return bytes;
	}
	public static byte[] getBytesFromBitmap_no(Bitmap bitmap) {

		// Copies pixels without turning, then recycles the input bitmap.
		ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth()*bitmap.getHeight()*4);
		bitmap.copyPixelsToBuffer(buffer);
		byte[] bytes = buffer.array();
		bitmap.recycle();
		return bytes;
	}
	/*
	 * 保存bitmap为png
	 */
	@SuppressLint("SdCardPath")
	public static void saveMyBitmap(String path, Bitmap bitmap) throws IOException {

		File f = new File("/storage/extSdCard/youku//" + path +".png");

		f.createNewFile();
		FileOutputStream fOut = new FileOutputStream(f);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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

	public int getLedScreenBmpListTrans(StringToBmpSetting setting) throws IOException {


		return  0;
	}

	/**
	 * Same as the typeface overload of getCharWidth but on a paint with the default typeface; the
	 * layout methods use this one.
	 */
	public int getCharWidth(float fontSize,String st){
		int width=0;
		Paint p = new Paint();
		p.setTextSize(fontSize);
		p.setColor(Color.RED);

		p.setAntiAlias(true);// 抗锯脂
		char[] cs = st.toCharArray();

		width = (int) p.measureText(cs, 0, cs.length);
		return width;
	}


	/**
	 * Same as the typeface overload of getFontHeight, with the default typeface.
	 */
	public int getFontHeight(float fontSize)
	{    int height=0;
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		paint.setColor(Color.RED);

		paint.setAntiAlias(true);// 抗锯脂
		Paint.FontMetrics fm = paint.getFontMetrics();
		height=(int) (Math.ceil(fm.descent - fm.ascent));
		return  height;
	}

	/**
	 * Draws each character, with newlines turned into spaces, into its own bitmap as tall as the
	 * screen and as wide as the character plus the character spacing, appending each to the main
	 * file. Returns how many screen widths the strip covers. Example: ten 16-pixel characters with
	 * spacing 2 give 180, and (180 + 63)/64 = 3.
	 */
	public  int getLedScreenBmpList_WidthSpace56(StringToBmpSetting setting){

		int listnum = 0;  //总共加起来的宽度
		String content = setting.getContent();

		if (content == null || "".equals(content) || content.length() == 0) {
			content = " ";
		}
		content=content.replace("\n"," ");
		String filepath = StoragePath + setting.getItemID() + ExtetionName;
		String s_filepath = StoragePath + setting.getItemID() + ExtetionName;
		File cfile = new File(filepath);
		if (cfile.exists()) {
			cfile.delete();
		}
		File s_FILE = new File(s_filepath);
		if (s_FILE.exists()) {
			s_FILE.delete();
		}
		mImgPaint.setTextSize(setting.getFontSize());
		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());

		Rect charBounds = new Rect();
		mImgPaint.getTextBounds("国", 0, 1, charBounds);//显示的是完整字的有效元素

		Bitmap bmp_new;
		Canvas canvas_new;

		// 每个字单独生成一张图片
		for (int i = 0; i < content.length(); i++) {
			String str = content.substring(i, i + 1);
			int charwidth = getCharWidth(setting.getFontSize(), str);//当前一个字符的宽度
			if(charwidth==0){
				charwidth=charBounds.width()/2;
			}
			bmp_new = Bitmap.createBitmap(charwidth+setting.getCharacterspace(),setting.getHeight(), Bitmap.Config.ARGB_8888);

			canvas_new= new  Canvas(bmp_new);
			// The offset goes in as offx, so it moves the character's baseline up or down inside
			// its bitmap.
			drawText(canvas_new,bmp_new.getWidth(),bmp_new.getHeight(),str,setting.getOffset() ,0,mImgPaint);

			listnum=listnum+bmp_new.getWidth();
			WriteImage(s_filepath, bmp_new, 0);

			bmp_new.recycle();
		}

		AllWidth=listnum;
		return (listnum + setting.getWidth() - 1) / setting.getWidth();
	}
	/**
	 * Wraps the content into lines as getLedScreenBmpList_WidthSpace does, draws each line into a
	 * strip of lineHeight + rowspace rows, and stacks strips into width × height frames. A strip
	 * that crosses a frame's bottom edge is split, its remaining rows going to the top of the next
	 * frame. AllWidth collects the stacked height, and the result is that height in whole frames,
	 * rounded up.
	 */
	public  int getLedScreenBmpList_WidthSpace78(StringToBmpSetting setting)  {

		String content = setting.getContent();


		if(content ==null || "".equals(content) || content.length()==0){
			content=" ";
		}
		String filepath = StoragePath +  setting.getItemID()+ExtetionName;
		String s_filepath = StoragePath +  setting.getItemID()+ExtetionName;
		File s_FILE=new File(filepath);
		if (s_FILE.exists()) {
			s_FILE.delete();
		}

		File c_FILE=new File(s_filepath);
		if (c_FILE.exists()) {
			c_FILE.delete();
		}
		// The first frame exists before any line is drawn; bitmap and cas are replaced each time a
		// full frame is written.
		Bitmap bitmap= Bitmap.createBitmap(setting.getWidth(),setting.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cas = new Canvas(bitmap);
		Rect bounds = new Rect();
		mImgPaint.setTextSize(setting.getFontSize());
		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());
		List<String> strlist = new ArrayList<String>();
		List<List<Integer>> widthlist = new ArrayList<List<Integer>>();// 外层代表行参数

		List<List<Integer>> gapwidthlist = new ArrayList<List<Integer>>();
		List<Integer> gapwidth = new ArrayList<Integer>();
		int[] fontwidths = new int[content.length()];
		List<Integer> onelist = new ArrayList<Integer>();
		int charwidthtotal = 0;

		int num1 = 0;  //一行字的字节数
		int kaishi = 0;

		Rect charBounds = new Rect();
		mImgPaint.getTextBounds("国", 0, 1, charBounds);//显示的是完整字的有效元素
		int charheight=charBounds.height();
		int lineHeight=charheight+(int)(charheight*0.18); // 行高

		AllWidth=0;
		for (int i = 0; i < content.length(); i++) {
			String str = content.substring(i, i + 1);
			mImgPaint.getTextBounds(str, 0, 1, bounds);
			int charwidth = getCharWidth(setting.getFontSize(), str);//当前一个字符的宽度
			if (charwidth == 0) {
			    charwidth = charBounds.width()/2;
			}


			if("\n".equals(str))  {
				if(num1==0){
					onelist.add(10);
					gapwidth.add(0);
					strlist.add(" ");
					widthlist.add(onelist);
					gapwidthlist.add(gapwidth);
					kaishi++;
				}else{
					strlist.add(content.substring(kaishi, kaishi + num1));//开始字节位置，一行有多少个字节
					widthlist.add(onelist);
					gapwidthlist.add(gapwidth);
					kaishi =kaishi+ num1+1;
				}
				num1 = 0;  //开始下一行
				charwidthtotal=0;

				gapwidth=new ArrayList<Integer>() ;
				onelist=new ArrayList<Integer>() ;
				continue;
			}
			fontwidths[i]=charwidth;
			num1 = num1 + 1;
			charwidthtotal = charwidthtotal + charwidth;

			if (charwidthtotal+((num1-1)*setting.getCharacterspace())  > setting.getWidth()) {

				if(num1<=1){ //一个字都显示不下时单独成行
					onelist.add(charwidth);
					gapwidth.add(0);
					strlist.add(content.substring(kaishi, kaishi + num1));//开始字节位置，一行有多少个字节
					widthlist.add(onelist);

					gapwidthlist.add(gapwidth);
					gapwidth = new ArrayList<Integer>();
					onelist = new ArrayList<Integer>();
					kaishi = kaishi + num1;
					num1 = 0;  //开始下一行
					charwidthtotal = 0;
				}else{
					num1=num1-1;
					strlist.add(content.substring(kaishi, kaishi + num1));//开始字节位置，一行有多少个字节
					widthlist.add(onelist);
					gapwidthlist.add(gapwidth);
					gapwidth = new ArrayList<Integer>();
					onelist = new ArrayList<Integer>();
					kaishi = kaishi + num1;

					onelist.add(charwidth);
					gapwidth.add(0);
					num1 = 1;  //另外开始计算下一行
					charwidthtotal = charwidth;
				}
			} else {
				onelist.add(charwidth);
				gapwidth.add(0);
			}
			if(i==content.length() - 1) {
				strlist.add(content.substring(kaishi, kaishi + num1));//开始字节位置，一行有多少个字节
				widthlist.add(onelist);
				gapwidthlist.add(gapwidth);
			}

		}

		// Lines per frame only batches the loop below; the actual frame breaks come from the
		// running height out.
		int num=0;
		int rowout=0;
		do{
			num++;
			rowout =(num-1) * setting.getRowspace() + num * lineHeight;
		}while (rowout <= setting.getHeight() );
		num=num-1;
		if(num==0) num=1;

		int out = 0;  // 当前图片中已绘制到的高度
		int ii = 0;
		while (ii < strlist.size()) {
			int imgs;
			if(strlist.size() - ii <num){
				imgs = strlist.size() - ii;
			}else{
				imgs = num;
			}

			for (int ss = 0; ss < imgs; ss++) {
				Bitmap bm_line = Bitmap.createBitmap(setting.getWidth(), lineHeight + setting.getRowspace(), Bitmap.Config.ARGB_8888);
				Canvas cas_line = new Canvas(bm_line);

				int lineWidth=-setting.getCharacterspace();
				String ls = strlist.get(ii);
				List<Integer> ol = widthlist.get(ii);
				List<Integer> gp = gapwidthlist.get(ii);
				ii++;
				for (int ff = 0; ff < ol.size(); ff++) {
					lineWidth = lineWidth+ol.get(ff)+setting.getCharacterspace();//加上字之间的间隔
				}
				lineWidth=lineWidth-setting.getCharacterspace(); //去除最后个字的间隔

				// Centres the line horizontally, using the same width rule as
				// getLedScreenBmpList_WidthSpace, with integer division.
				int x =(setting.getWidth()- lineWidth)/2;// 在x坐标轴上的坐标
				for (int ff= 0; ff < ls.length(); ff++) {
					Bitmap bm2 = Bitmap.createBitmap(ol.get(ff),lineHeight + setting.getRowspace(), Bitmap.Config.ARGB_8888);
					Canvas cas2 = new Canvas(bm2);
					// Glyphs are centred in the top lineHeight rows only; the extra rowspace
					// rows in bm2 stay empty.
					drawText(cas2,ol.get(ff),lineHeight,ls.substring(ff, ff + 1),0,0,mImgPaint);
					cas_line.drawBitmap(bm2, x, 0, null);
					bm2.recycle();
					x = x + ol.get(ff)+setting.getCharacterspace();
				}

				// A frame filled exactly to its height is written before the next strip is placed.
				if(out>=setting.getHeight()){  // 当前图片已满，写出后换新图片
					WriteImage(filepath, bitmap, 0);
					bitmap= Bitmap.createBitmap(setting.getWidth(),setting.getHeight(), Bitmap.Config.ARGB_8888);
					cas = new Canvas(bitmap);
					AllWidth += setting.getHeight();
					out = 0;
				}
				cas.drawBitmap(bm_line, 0, out, null);
				out = out + bm_line.getHeight();
				// Overflow case. Example: height 64, strip 25 rows, out 50 gives 75, so 11 rows
				// spill over; the strip's rows 14 to 25 are copied to rows 0 to 11 of a new frame
				// and out becomes 11.
				if(out>setting.getHeight()){  // 超出的部分画到下一张图片的顶部
					WriteImage(filepath, bitmap, 0);
					bitmap= Bitmap.createBitmap(setting.getWidth(),setting.getHeight(), Bitmap.Config.ARGB_8888);
					cas = new Canvas(bitmap);
					if(out>setting.getHeight()){
						out = out - setting.getHeight();
						cas.drawBitmap(bm_line,
								new Rect(0, bm_line.getHeight() - out, setting.getWidth(), bm_line.getHeight()),
								new Rect(0, 0, setting.getWidth(), out), null);
						AllWidth += setting.getHeight();
					}else{
						out = 0;
					}
				}
				bm_line.recycle();
			}
		}
		// The last, partly filled frame is always written, and its filled height is added so the
		// rounding-up below counts it.
		WriteImage(filepath, bitmap, 0);
		AllWidth += out;
		return (AllWidth + setting.getHeight() - 1) / setting.getHeight();
	}


	/**
	 * Lays text out for a display turned 90°. Lines of num characters are stacked down a height ×
	 * width canvas, with newlines starting new lines. Each frame is turned 270° to width × height
	 * before being appended to the main file. Returns the number of frames.
	 */
	public  int getLedScreenBmpListTurn90(StringToBmpSetting setting)     // 按转90度处理
	{
		String content = setting.getContent();

		if(content ==null || "".equals(content) || content.length()==0){
			content=" ";
		}
		String filepath = StoragePath +  setting.getItemID()+ExtetionName;
		int w=setting.getWidth();
		String s_filepath = StoragePath +  setting.getItemID()+ExtetionName;
		File s_FILE=new File(filepath);
		if (s_FILE.exists()) {
			s_FILE.delete();
		}

		File c_FILE=new File(s_filepath);
		if (c_FILE.exists()) {
			c_FILE.delete();
		}
		mImgPaint.setTextSize(setting.getFontSize());
		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());
		List<String> strlist = new ArrayList<String>();

		Rect charBounds = new Rect();
		mImgPaint.getTextBounds("国", 0, 1, charBounds);//显示的是完整字的有效元素
		int charheight=charBounds.height();

		// Extra space per character (18%) and per line (45%) of the reference glyph height.
		// Example: charheight 20 gives xspace 3, yspace 9, bit 23 and row 29.
		int xspace=(int)(charheight*0.18);
		int yspace=(int)(charheight*0.45);
		int bit=charheight+xspace;   // 每个字占的宽度
		int row=charheight+yspace;   // 每行占的高度

		int num=0;
		// n个字一行：n*字高+(n-1)*字间距<=w，求出一行能显示的字数
		do{
			++num;
		}while (num*bit+(num-1)*setting.getCharacterspace()<=w);

		num=num-1;
		if(num==0) num=1;

		for (int i = 0; i < content.length();) {
            int chunkLen=  content.length()-i;
			if(chunkLen>=num){
				chunkLen=num;
			}
			String str=content.substring(i, (chunkLen + i));
			// A newline ends the current line early and is skipped. One at the very start of a
			// chunk records a blank " " line.
			int newlineIndex=str.indexOf("\n");
			if(newlineIndex==-1){
				strlist.add(str);
			    i=i+num;
			}else if(newlineIndex==0){
				strlist.add(" ");
				i=i+1;
			}else{
				strlist.add(content.substring(i, (newlineIndex + i)));
				i=i+newlineIndex+1;
			}
		}
		// 一行都放不下两行字时，每行单独一张图片
		if(row*2>setting.getHeight()){
			for (int i=0;i<strlist.size();i++){
				Bitmap bm_trun= Bitmap.createBitmap(setting.getHeight(),setting.getWidth(), Bitmap.Config.ARGB_8888);
				Canvas cas_trun = new Canvas(bm_trun);
				String s=strlist.get(i);
				// Starting shift that centres the characters along the line; each next one moves
				// by bit + spacing. Example: two characters, bit 23, spacing 2 give -(11 + 1) =
				// -12, then 13.
				float vh= -((s.length()-1)*bit/2+(s.length()-1)*setting.getCharacterspace()/2);
				for (int j=0;j<s.length();j++){
					// The offset is negated and passed as the cross-axis shift, which after the
					// 270° turn becomes the vertical position on the frame.
					drawText(cas_trun,setting.getHeight(),setting.getWidth(),s.substring(j,j+1),(int)(vh),-setting.getOffset(),mImgPaint);
					vh += setting.getCharacterspace() + bit;
				}
				bm_trun= Roate270(bm_trun);
				WriteImage(s_filepath,bm_trun, 0);
				bm_trun.recycle();
			}
			return  strlist.size();
		}
		num=0;
		// Largest n with n·row + (n-1)·rowspace ≤ height, minimum 1. Example: height 64, row 29,
		// rowspace 2: n = 2 gives 60, n = 3 gives 91, so 2 lines per frame.
		do{
			++num;
		}while (num*row+(num-1)*setting.getRowspace() <=setting.getHeight() );
		num=num-1;
		if(num==0) num=1;

		int space=(setting.getHeight()-num*row)/num;
		int k=0;
		int numb=0;
		while(k<strlist.size()){

			int lines=  strlist.size()-k;
			if(lines>=num){
				lines=num;
			}
			numb++;
			Bitmap bm_trun = Bitmap.createBitmap(setting.getHeight(), setting.getWidth(), Bitmap.Config.ARGB_8888);
			int last=lines-1;
			// Cross-axis shift of the first line, centring the block of lines; each next line
			// moves by rowspace + row. Example: two lines, row 29, rowspace 2 give 15, then -16.
			float x1 = (row*last+last*setting.getRowspace())/2;

			for (int line=0;line<lines;line++){
				Canvas cas = new Canvas(bm_trun);
				String s=strlist.get(k);
				k++;
				float vh= -((s.length()-1)*bit/2+(s.length()-1)*setting.getCharacterspace()/2);

				for (int j=0;j<s.length();j++){
				    drawText(cas,setting.getHeight(),setting.getWidth(),s.substring(j,j+1),(int)(vh),(int)(x1)-setting.getOffset(),mImgPaint);
				    vh += setting.getCharacterspace() + bit;
				}
				x1 -= setting.getRowspace() + row;
			}
			bm_trun= Roate270(bm_trun);
			WriteImage(s_filepath,bm_trun, 0);
			bm_trun.recycle();

		}

		return  numb;

	}

/**
 * Cuts the content into lines of num characters (newlines are kept as characters) and draws each
 * line as a strip row wide and width high. The strip is turned 90° to width × row and appended to
 * the main file. Returns how many screen heights the stacked lines fill, rounded up. Example: 5
 * lines, row 29, height 64 give 145, and (145 + 63)/64 = 3.
 */
public int  getLedScreenBmpListTurn90_78(StringToBmpSetting setting){
	String  content = setting.getContent();
	if(content ==null || "".equals(content) || content.length()==0){
		content=" ";
	}
	String  filepath = StoragePath +  setting.getItemID()+ExtetionName;
	String s_filepath = StoragePath +  setting.getItemID()+ExtetionName;
	File s_FILE=new File(filepath);
	if (s_FILE.exists()) {
		s_FILE.delete();
	}
	File c_FILE=new File(s_filepath);
	if (c_FILE.exists()) {
		c_FILE.delete();
	}
	mImgPaint.setTextSize(setting.getFontSize());
	mImgPaint.setColor(setting.getColor());
	mImgPaint.setTypeface(setting.getTypec());
	mImgPaint.setUnderlineText(false);
	mImgPaint.setFakeBoldText(setting.isBold());
	List<String> strlist = new ArrayList<String>();

	Rect charBounds = new Rect();
	mImgPaint.getTextBounds("国", 0, 1, charBounds);//显示的是完整字的有效元素
	int charheight=charBounds.height();

	int xspace=(int)(charheight*0.18);  //字上下的间距
	int yspace=(int)(charheight*0.45);   // 每组字的竖 间距
	int bit=charheight+xspace;   // 每个字占的宽度
	int row=charheight+yspace;   // 每行占的高度

	// n个字一行：n*字高+(n-1)*字间距<=宽度，求出一行能显示的字数
	int num=0;
	do{
		num++;
	}while (num*bit+(num-1)*setting.getCharacterspace()<=setting.getWidth());

	num=num-1;
	if(num==0) num=1;
	// Steps by num characters; the final line keeps whatever is left, which may be shorter.
	for (int ii=0;ii<content.length();ii+=num){
		int remaining=content.length()-ii;   // 判断是否加起来后会出现越界
		if(remaining<num){
			strlist.add(content.substring(ii, remaining+ii));
		}else{
			strlist.add(content.substring(ii, ii+num));
		}
	}
	int rows=setting.getHeight()/row;
	if(rows==0) rows=1;
	int space=(setting.getHeight()-rows*row)/rows;
	int allheight=strlist.size()*row;
	int k=0;
	 for (int i = 0; i < strlist.size(); i++) {
		 int wid = setting.getWidth();
		 Bitmap bm_temp = Bitmap.createBitmap(row, wid, Bitmap.Config.ARGB_8888);
		 Canvas cas = new Canvas(bm_temp);
		 // k advances with i, so line i of strlist is drawn in strip i.
		 String s = strlist.get(k);
		 k++;
		 float vh = -((s.length()-1)*bit/2+(s.length()-1)*setting.getCharacterspace()/2);
		 for (int j = 0; j < s.length(); j++) {
			 drawText(cas, row, wid, s.substring(j, j + 1), (int) (vh), 0, mImgPaint);
			 vh += setting.getCharacterspace() + bit;
		 }
		 bm_temp = Roate90(bm_temp);
		 WriteImage(s_filepath, bm_temp, 0);
		 bm_temp.recycle();

	 }
	return (allheight + setting.getHeight() - 1) / setting.getHeight();

}
	/**
	 * Draws each character, with newlines turned into spaces, into a height × row bitmap and turns
	 * it 270° to row × height before appending it. AllWidth sums the turned widths. The
	 * 20-character groups do not change the order or content of what is written.
	 */
	public  int getLedScreenBmpListTurn90_56(StringToBmpSetting setting)       // 根据56专用屏所写
	{
		String content = setting.getContent();


		if(content ==null || "".equals(content) || content.length()==0){
			content=" ";
		}
		content=content.replace("\n"," ");

		String filepath = StoragePath +  setting.getItemID()+ExtetionName;

		String s_filepath = StoragePath +  setting.getItemID()+ExtetionName;
		File cfile = new File(filepath);
		if (cfile.exists()) {
			cfile.delete();
		}
		File s_FILE=new File(s_filepath);
		if (s_FILE.exists()) {
			s_FILE.delete();
		}

		AllWidth=0;
		mImgPaint.setTextSize(setting.getFontSize());

		mImgPaint.setColor(setting.getColor());
		mImgPaint.setTypeface(setting.getTypec());
		mImgPaint.setUnderlineText(false);
		mImgPaint.setFakeBoldText(setting.isBold());
		List<String> strlist = new ArrayList<String>();

		Rect charBounds = new Rect();
		mImgPaint.getTextBounds("国", 0, 1, charBounds);//显示的是完整字的有效元素
		int charheight=charBounds.height();
		int charPitch=charheight+(int)(charheight*0.18);

		// 每20个字分为一组
		for(int i=0;i<content.length();i+=20){
			int remaining=  content.length()-i;
			if(remaining<20){
				strlist.add(content.substring(i, (remaining + i)));
			}else{
				strlist.add(content.substring(i, (i + 20)));
			}
		}

		// Width each character takes on the frame: character spacing plus the glyph height plus
		// 18%.
		int row=setting.getCharacterspace()+charPitch;// 每个字符占的宽度

		for(int i=0;i<strlist.size();i++){

			String ls=strlist.get(i);
			for(int j=0;j<ls.length();j++){
				Bitmap bitmap=Bitmap.createBitmap(setting.getHeight(),row,Bitmap.Config.ARGB_8888);
				Canvas cas=new Canvas(bitmap);
				drawText(cas,setting.getHeight(),row,ls.substring(j,j+1),0,-setting.getOffset(),mImgPaint);

				Bitmap rotated=Roate270(bitmap);
				WriteImage(s_filepath,rotated, 0);
				AllWidth=AllWidth+rotated.getWidth();
				rotated.recycle();
			}

		}

		// Whole screen widths plus one. Example: 10 characters of row 25 give 250, and 250/64 + 1
		// = 4; an exact multiple such as 128 still gives 3.
		return   (AllWidth/setting.getWidth()+1);
	}

}

/*
 * Renders a text string, using the configured font, color, spacing, rotation and entry mode, into
 * bitmaps sized to an LED matrix of getWidth() by getHeight() pixels, then packs those bitmaps
 * into bytes. drawFluctuateText (upright) and drawTurnText (each character turned a quarter turn)
 * cut the text into line bitmaps. The six page builders lay those lines onto panel-sized pages and
 * record the page count in page and the strip length in efficientLengt. getToByteArray picks a
 * builder from getTurn() and getInType() and encodes the pages, while createBitmap draws one
 * preview image from the same line bitmaps. Every setting lives in instance fields, so the setters
 * must run before rendering, and drawEdge and getborderParmeter add the border bytes.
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
import android.graphics.Typeface;

import com.example.zh_android.R;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class DrawText {

	/**
	 * Static, so all instances share the context passed to the most recent constructor; the
	 * constructor and getEdgeDataByIndex read resources through it.
	 */
	private static Context mContext;
	private static DrawText bpUtil;
	Bitmap[] bitmap;
	
	/**
	 * Matrix width in pixels. setWidth rounds and raises it to at least 8, so the initial 3 only
	 * holds until setWidth is called.
	 */
	private float mWidth = 3;
	/**
	 * Must be set through setHeight before the page builders run, since they divide by the page
	 * height.
	 */
	private float mHeight = 0;
	/**
	 * Added to every vertical draw offset. up() and down() move it by one pixel, and several
	 * layouts subtract 2 so that the default value of 2 places text with no shift.
	 */
	private int basePoint = 2;		//上下偏移量
	private int mCharacterSpace=0;	//所有文字的字与字间的间距
	private int mRowSpace=1;		//行间距 
	private Typeface mTypeface = Typeface.DEFAULT;	//字库类型 
	private boolean mbold = false;				//是否是加粗字体
	private int mColor= 0xFFFF0000;				//字体颜色
	private int mSize= 15;						//字号 
	private int mSpeed= 5;						//速度
	private int mStopTime=2*1000;				//设置停留时间
	
	/**
	 * getText returns a single space when this is empty, so the line builders always receive at
	 * least one character.
	 */
	private String mText="";					//设置的数据 
	private boolean isMturn = false;			//文字显示是否旋转 
	/**
	 * In-types 3 and 4 select the horizontal strip layouts, 5 and 6 select the vertical strip
	 * layouts, and any other value selects static paging.
	 */
	private int mInType = 3;					//文字进入的方式
	/**
	 * A nonzero value shrinks each drawing area by 2 pixels in both directions. Values 1 to 13
	 * also pick an edge drawable in getEdgeDataByIndex.
	 */
	private int mEdgeStyle = 0;					//文字的边框样式 
	/**
	 * Written into the seventh byte of getborderParmeter, truncated to its low 8 bits.
	 */
	private int mEdgeMode = 1;					//文字边框的进入方式
	private float X = 0;						
	private float Y = 0;	
	private int time = 0;
	private int item = 0;						
	
	/**
	 * Overwritten with the number of pages by whichever page builder ran last, and 0 before any
	 * builder has run.
	 */
	private int page = 0;				//用于记录总页数
	/**
	 * Strip length in pixels along the scroll direction. It is the summed line widths for the
	 * horizontal builders and the summed line heights for the vertical builders.
	 */
	public int efficientLengt;				//所有点阵数据的长度

	public int getBasePoint() {
		return basePoint;
	}
	public void setBasePoint(int basePoint) {
		this.basePoint = basePoint;
	}
	
	/**
	 * Stores the context in the shared static field, loads the default text from a string
	 * resource, and keeps the clock truncated to int (its low 32 bits) as the tag returned by
	 * getTag.
	 */
	public DrawText(Context context){
		mContext = context;
		mText = mContext.getString(R.string.click_on_the_input);
		time =  (int)System.currentTimeMillis();
	}
	
	public float getX() {
		return X;
	}
	public void setX(float x) {
		// Rounds, then clamps negatives to 0. For example, 2.6 becomes 3 and -3.4 becomes -3 and
		// then 0.
		x = Math.round(x);
		X = x < 0 ? 0 : x;
	}
	public float getY() {
		return Y;
	}
	public void setY(float y) {
		y = Math.round(y);
		Y = y < 0 ? 0 : y;
	}
	
	public int getmEdgeStyle() {
		return mEdgeStyle;
	}

	public void setmEdgeStyle(int mEdgeStyle) {
		this.mEdgeStyle = mEdgeStyle;
	}
	
	private int getmEdgeMode() {
		return mEdgeMode;
	}
	public void setmEdgeMode(int mEdgeMode) {
		this.mEdgeMode = mEdgeMode;
	}
	
	//获取转为点阵的Bitmap
	private Bitmap createBitmap(){
		// The preview canvas is the matrix size, minus 2 on each axis when an edge style is set,
		// and never smaller than 2×2. For example, 64×16 with an edge gives 62×14.
		int lj_width = (int) this.getWidth();
		int lj_height = (int) this.getHeight();

		if(this.getmEdgeStyle()!=0){//有边框
			lj_width = lj_width-2;
			lj_height = lj_height-2;
		}
		if(lj_width <=2){
			lj_width = 2;
		}
		if(lj_height<=2){
			lj_height = 2;
		}
		Bitmap bmp = Bitmap.createBitmap(lj_width, lj_height,Config.ARGB_8888);

		Canvas canvas=new Canvas(bmp);
		canvas.drawColor(Color.BLACK);
		Paint paint=new Paint();

		paint.setTextSize(this.getFontSize());
		paint.setTypeface(this.getTypeface());
		paint.setColor(this.getColor());
		paint.setFakeBoldText(this.getFakeBoldText());
		
		float x = 0,y = 0;	
		int yy = this.getFontSize()/2;
		if(!this.getTurn()){//非旋转
			// Horizontal modes place the line bitmaps side by side and centre each one vertically.
			// With a 16-pixel canvas, a 16-pixel line and basePoint 2, y = 8-8+2-2 = 0.
			if(this.getInType() == 3 || this.getInType() == 4){//如果是左移和右移的话...
				List<Bitmap> list = drawFluctuateText();
				for(int i=0;i<list.size();i++){
					canvas.drawBitmap(list.get(i),x,(lj_height/2 - list.get(i).getHeight()/2)+ this.getBasePoint()-2, paint);
					x +=  list.get(i).getWidth();
				}
			}else if(this.getInType() == 5 || this.getInType() == 6){//如果是上移和下移的话
				List<Bitmap> list = drawFluctuateText();
				for(int i=0;i<list.size();i++){
					canvas.drawBitmap(list.get(i),(canvas.getWidth()/2)-(list.get(i).getWidth()/2),this.getBasePoint() + y, paint);
					y += list.get(i).getHeight()+this.getRowSpace();
				}
			}else{
				// Counts how many lines fit, assuming all lines share line i's height; the first
				// line always counts. With lines of 16, rowSpace 1 and height 32: at i=1, 32+1 >
				// 32, so count drops back to 1.
				List<Bitmap> list = drawFluctuateText();
				int count = 0;
				for(int i=0;i<list.size();i++){
					count ++;
					if(list.get(i).getHeight()*count+getRowSpace()*i>lj_height && i !=0){
						count --;
						break;
					}	
				}

				if(list.size() == 1){//如果是只有一行的话
					Bitmap bmp2 = list.get(0);
					canvas.drawBitmap(bmp2,(canvas.getWidth()/2)-(bmp2.getWidth()/2),(lj_height/2 - bmp2.getHeight()/2)+ this.getBasePoint()-2, paint);
				}else if(list.size() >= 2){
					// Centres the block of count lines, then lifts it 2 pixels. For a 48-pixel
					// canvas with two 16-pixel lines and rowSpace 1: 24-(32+1)/2-2 = 6.
					int offsetY = (canvas.getHeight()/2-((list.get(0).getHeight()*count)+(getRowSpace()*(count-1)))/2) -2;
					for(int i=0;i<count;i++){
						canvas.drawBitmap(list.get(i),(canvas.getWidth()/2)-(list.get(i).getWidth()/2),offsetY + this.getBasePoint(), paint);
						offsetY += list.get(i).getHeight()+getRowSpace(); 
					}	
				}
			}
		}else{//旋转
			// Rotated text uses drawTurnText and centres on the canvas height without the extra -2
			// lift used by the upright branch.
			if(this.getInType() == 3 || this.getInType() == 4){//如果是左移和右移的话...
				List<Bitmap> list = drawTurnText();
				for(int i=0;i<list.size();i++){
					canvas.drawBitmap(list.get(i),x,(canvas.getHeight()/2 - list.get(i).getHeight()/2)+ this.getBasePoint(), paint);
					x +=  list.get(i).getWidth();
				}
			}else if(this.getInType() == 5 || this.getInType() == 6){//如果是上移和下移的话
				List<Bitmap> list = drawTurnText();
				for(int i=0;i<list.size();i++){
					canvas.drawBitmap(list.get(i),(canvas.getWidth()/2)-(list.get(i).getWidth()/2),this.getBasePoint() + y, paint);
					y += list.get(i).getHeight()+this.getRowSpace();		
				}
			}else{
				List<Bitmap> list = drawTurnText();
				int count = 0;
				for(int i=0;i<list.size();i++){
					count ++;
					// Unlike the upright branch, the fit test here compares against the full
					// matrix height rather than the reduced canvas height.
					if(list.get(i).getHeight()*count+getRowSpace()*i>this.getHeight() && i !=0){
						count --;
						break;
					}	
				}
				if(list.size() == 1){//如果是只有一行的话
					Bitmap bmp2 = list.get(0);
					canvas.drawBitmap(bmp2,(canvas.getWidth()/2)-(bmp2.getWidth()/2),(canvas.getHeight()/2 - bmp2.getHeight()/2)+ this.getBasePoint(), paint);
				}else if(list.size() >= 2){
					// Each term is halved separately with integer division. For a 46-pixel canvas
					// with two 15-pixel lines and rowSpace 1: 23-(15+0) = 8.
					int offsetY = (canvas.getHeight()/2-((list.get(0).getHeight()*count/2)+(getRowSpace()*(count-1)/2)));
					for(int i=0;i<count;i++){
						canvas.drawBitmap(list.get(i),(canvas.getWidth()/2)-(list.get(i).getWidth()/2),offsetY + this.getBasePoint(), paint);
						offsetY += list.get(i).getHeight()+getRowSpace(); 
					}	
				}
			}
		}
		return bmp;
	}
	
	//计算String大小
	private static float getTextWidth(Paint textPaint,String str){
		// Sums per-character advances, each rounded up, so the result is never below the exact
		// measure. Advances 7.2 and 7.5 give 8+8 = 16; null or empty input gives 0.
		float f = 0f;
		if(str != null && str.length() > 0){
			int len = str.length();
			float[] widths = new float[len];
			textPaint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				f += (float) Math.ceil(widths[j]);
			}
		}
		return f;
	}

	//静态的横向拼凑
	private List<Bitmap> drawFluctuateText(){
		List<Bitmap> list = new ArrayList<Bitmap>();
		// The text is never empty here, because getText turns "" into " ". The empty check only
		// returns an empty list.
		char[] ch=this.getText().toCharArray();
		String st = this.getText();
		if(ch.length<=0)
			return list;
		// perChar stays true unless some character falls inside the listed code-point ranges. A
		// match switches to the path that draws whole substrings instead of one character at a
		// time, unless character spacing is positive.
		boolean perChar = true;
		for (int i=0,len=ch.length; i<len; i++) {
			if((ch[i]>0x0600 && ch[i]<0x06FF) || (ch[i]>=0x1000 && ch[i]<=0x109F) || 
					(ch[i]>=0x0400 && ch[i]<=0x052F) || (ch[i]>=0x0F00 && ch[i]<=0x0FFF) || 
					(ch[i]>=0x0590 && ch[i]<=0x05FF) || (ch[i]>=0x0600 && ch[i]<=0x06FF) || 
					(ch[i]>=0x0E00 && ch[i]<=0x0E7F) || (ch[i]>=0x0E80 && ch[i]<=0x0EFF) || 
					(ch[i]>=0x0980 && ch[i]<=0x09FF) || (ch[i]>=0x0A80 && ch[i]<=0x0AFF) || 
					(ch[i]>=0x0C80 && ch[i]<=0x0CFF) || (ch[i]>=0x0C00 && ch[i]<=0x0C7F) || 
					(ch[i]>=0x0D00 && ch[i]<=0x0D7F) || (ch[i]>=0x0900 && ch[i]<=0x097F) ||
					(ch[i]>=0x0A00 && ch[i]<=0x0A7F)){
				perChar = false;
				break;
			}
		}
		
		if(perChar || this.getCharacterSpace()>0){
			Paint textPaint=new Paint();
			textPaint.setTextSize(this.getFontSize());
			textPaint.setTypeface(this.getTypeface());
			textPaint.setColor(this.getColor());
			textPaint.setFakeBoldText(this.getFakeBoldText());
			List<Integer> kbList=new ArrayList<Integer>();
			List<Integer> textwidList=new ArrayList<Integer>();
			int textwidth=0;
			for (int i=0,len=ch.length; i<len; i++) {
				// A '.' always takes a fixed slot of fontSize/2, which is 7 at the default size
				// 15, instead of its measured width.
				if(ch[i] == '.')
					textwidth += this.getFontSize()/2;	
				else if(ch[i] == '\n'){
						kbList.add(i);
						textwidList.add(textwidth);
						textwidth = 0;
				}else{
					textwidth += getTextWidth(textPaint , ch[i]+"");
				}
				// Spacing follows every character except the last one and newlines, and only when
				// the text has more than one character.
				if(ch.length!=1 && i!=ch.length-1 && ch[i] != '\n')
					textwidth += this.getCharacterSpace();
				
				// Wraps once fontSize + width + spacing reaches the matrix width, so the character
				// at index i ends the line. With width 64, size 15 and no spacing, the line closes
				// when its width reaches 49.
				if(this.getFontSize()+textwidth+this.getCharacterSpace()>=this.getWidth()){
					kbList.add(i);
					textwidList.add(textwidth);
					textwidth = 0;
				}
			}
			// With no breaks, the whole text forms one line. Sizes 8, 10 and 13 get 2 or 5 extra
			// pixels of width.
			if(kbList.size()==0){//如果是一行的话
				kbList.add(ch.length);
				if(this.getFontSize() == 8){
					textwidth += 2;
					textwidList.add(textwidth);	
				}else if(this.getFontSize() == 10 || this.getFontSize() == 13){
					textwidth += 5;
					textwidList.add(textwidth);	
				}else{
					textwidList.add(textwidth);	
				}
			}else if(kbList.get(kbList.size()-1)+1<ch.length){
				kbList.add(ch.length);
				textwidList.add(textwidth);
			}
			
			for(int i=0;i<kbList.size();i++){
				
				// Bitmap.createBitmap rejects a width of zero or less, so empty lines get a width
				// of 1.
				int width = 0;
				if(textwidList.get(i)<=0)
					width = 1;
				else
					width =textwidList.get(i);
				// Line height is fontSize plus a tenth of it, so the default size 15 gives 16.
				Bitmap bmp = Bitmap.createBitmap(width, this.getFontSize()+this.getFontSize()/10,Config.ARGB_8888);
				
				Canvas canvas=new Canvas(bmp);
				canvas.drawColor(Color.BLACK);

				// This reduces to -ascent - size/5, because ascent is negative. If ascent were -14
				// at size 15, h would be 14-3 = 11.
				float h = textPaint.getTextSize()-(textPaint.getTextSize()+textPaint.getFontMetrics().ascent)-textPaint.getTextSize()/5;

				float x = 0 ;
				// Baseline that centres the glyph body. With height 16 and h 11: 8-5.5+11-0.55 =
				// 12.95.
				float y = bmp.getHeight()/2 - h/2 + h - h/20;
				// Starts after the previous break and runs to the end of the text. The canvas
				// clips characters past the bitmap's right edge, and newlines are skipped.
				for(int j=i>0?kbList.get(i-1)+1:0;j<ch.length;j++){
					if(ch[j] == '.'){
						// The dot is drawn a quarter font size into its half-font-size slot, which
						// matches the width counted for it above.
						int kb = this.getFontSize()/2;
						
						int kb2 = this.getFontSize()/4;
						canvas.drawText(ch[j]+"",kb2+x,y, textPaint);
						x += kb+getCharacterSpace();
					}else if(ch[j] != '\n'){
						
							canvas.drawText(ch[j]+"",x,y, textPaint);
							x += getTextWidth(textPaint , ch[j]+"")+getCharacterSpace();
					}
				}
				list.add(bmp);
			}
		}else{
			Paint textPaint=new Paint();
			textPaint.setTextSize(this.getFontSize());
			textPaint.setTypeface(this.getTypeface());
			textPaint.setColor(this.getColor());
			textPaint.setFakeBoldText(this.getFakeBoldText());
			int textwidth=0;
			// Horizontal modes get one bitmap for the whole string. Each leading space adds
			// fontSize/3 to the measured width.
			if(this.getInType() == 3 || this.getInType() == 4){
				textwidth = (int) getTextWidth(textPaint, st);
				for (int i=0,len=st.length(); i<len; i++) {
					if(st.charAt(i) == ' '){
						textwidth += this.getFontSize()/3;	
					}else break;
				}
					// Height is fontSize + 4. The baseline is fontSize - fontSize/10, which is 14
					// at size 15, or 2 pixels lower when the first character lies in either listed
					// range.
					Bitmap bmp = Bitmap.createBitmap(textwidth==0?textwidth+1:textwidth,this.getFontSize()+4,Config.ARGB_8888);
					Canvas canvas=new Canvas(bmp);
					canvas.drawColor(Color.BLACK);
					if((ch[0]>0x0E80&&ch[0]<0x0EFF)||(ch[0]>=0x1000&&ch[0]<=0x109F)){
						canvas.drawText(st, 0, this.getFontSize()-this.getFontSize()/10+2, textPaint);
					}else{
						canvas.drawText(st, 0, this.getFontSize()-this.getFontSize()/10, textPaint);
					}
					list.add(bmp);
			}else{
				//逐字累加，直到超出宽度或遇到换行再输出一段
				int start = 0;
				int end = 1;
				// end is always i+1, so drawcont holds the characters from start through i.
				// Emitting a segment sets start to i+1.
				for (int i=0; i<ch.length; i++) {
					String drawcont = st.substring(start, end);
					textPaint.setTextSize(this.getFontSize());
					textPaint.setTypeface(this.getTypeface());
					textPaint.setColor(this.getColor());
					textPaint.setFakeBoldText(this.getFakeBoldText());
					
					int  drawCodeWidth = (int)getTextWidth(textPaint ,drawcont);
					for (int j=0; j<drawcont.length(); j++) {
						if(drawcont.charAt(j) == ' '){
							// Leading spaces add fontSize/2 each on this path, instead of the
							// fontSize/3 used for horizontal modes.
							drawCodeWidth += this.getFontSize()/2;
						}else break;
					}
					if(drawCodeWidth==0)
						drawCodeWidth=1;
					// A newline emits the segment that ends with it, at once, without a width
					// test.
					if(ch[i] == '\n'){
						Bitmap bmp = Bitmap.createBitmap(drawCodeWidth,this.getFontSize()+4,Config.ARGB_8888);
						Canvas canvas=new Canvas(bmp);
						canvas.drawColor(Color.BLACK);
						if((ch[0]>0x0E80&&ch[0]<0x0EFF)||(ch[0]>=0x1000&&ch[0]<=0x109F)){
							canvas.drawText(drawcont, 0, this.getFontSize()-this.getFontSize()/10+2, textPaint);
						}else{
							canvas.drawText(drawcont, 0, this.getFontSize()-this.getFontSize()/10, textPaint);
						}
						list.add(bmp);
					}else{
						// Keeps growing the segment until its width reaches the matrix width minus
						// fontSize, or the last character is reached. With width 64 and size 15,
						// that is 49 pixels.
						if(!(drawCodeWidth>=this.getWidth()-this.getFontSize()) && i!=ch.length-1){
							end++;
							continue;
						}
						Bitmap bmp = Bitmap.createBitmap(drawCodeWidth,this.getFontSize()+4,Config.ARGB_8888);
						Canvas canvas=new Canvas(bmp);
						canvas.drawColor(Color.BLACK);
						if((ch[0]>0x0E80&&ch[0]<0x0EFF)||(ch[0]>=0x1000&&ch[0]<=0x109F)){
							canvas.drawText(drawcont, 0, this.getFontSize()-this.getFontSize()/10+2, textPaint);
						}else{
							canvas.drawText(drawcont, 0, this.getFontSize()-this.getFontSize()/10, textPaint);
						}
						list.add(bmp);
					}
					start = end;
					end++;
				}
			}	
		}
		return  list;
	}
	
	//旋转的竖向拼凑
	private List<Bitmap> drawTurnText(){
		String rttext=this.getText();
		char[] ch=rttext.toCharArray();
		
		List<Bitmap> bvList=new ArrayList<Bitmap>();
		List<Integer> kbList=new ArrayList<Integer>();
		List<Integer> textwidList=new ArrayList<Integer>();
		int textwidth=0;
		// Every character other than a newline takes a square cell of fontSize, plus spacing when
		// the text is longer than one character. Wrapping triggers on a strict > comparison,
		// unlike the ≥ used in drawFluctuateText.
		for (int i=0,len=ch.length; i<len; i++) {
			if(ch[i] == '\n'){
				kbList.add(i);
				textwidList.add(textwidth);
				textwidth = 0;
			}else{
				textwidth += getFontSize();
				if(ch.length!=1 && ch[i] != '\n')
					textwidth += this.getCharacterSpace();
				
				if(getFontSize()+textwidth+this.getCharacterSpace()>this.getWidth()){
					kbList.add(i);
					textwidList.add(textwidth);
					textwidth = 0;
				}
			}
		}
		if(kbList.size()==0){//如果是一行的话
			kbList.add(ch.length);
			textwidList.add(textwidth);
		}
		// This test stands apart from the single-line case. After that case the last entry already
		// equals ch.length, so the test adds nothing there.
		if(kbList.get(kbList.size()-1)+1<ch.length){
			kbList.add(ch.length);
			textwidList.add(textwidth);
		}
		for(int i=0;i<kbList.size();i++){
			int width = 0;
			if(textwidList.get(i)<=0)
				width = 1;
			else
				width =textwidList.get(i);
			// Width is the summed cells plus a tenth of the font size, so three cells at size 15
			// give 45+1.5, truncated to 46. The background stays transparent, and the black pages
			// it lands on show through.
			Bitmap bmp = Bitmap.createBitmap((int) (width + getFontSize()/10f),this.getFontSize(),Config.ARGB_8888);
			Canvas canvas=new Canvas(bmp);
			Paint textPaint=new Paint();
			
			textPaint.setTextSize(this.getFontSize());
			textPaint.setTypeface(this.getTypeface());
			textPaint.setColor(this.getColor());
			textPaint.setFakeBoldText(this.getFakeBoldText());
			
			// After rotating by -90 degrees, a local point (px, py) lands at device (py, -px). So
			// y walks rightward one cell per character, and -x sets the device row where each
			// glyph starts.
			canvas.rotate(-90, 0, 0);
			float x = -(canvas.getHeight()/2 + this.getFontSize()/2);
			float y = this.getFontSize() - this.getFontSize()/10;
			for(int j=i>0?kbList.get(i-1)+1:0;j<ch.length;j++){
				// At size 15 the bitmap height is 15. Wide letters w, m, W and M and unlisted
				// characters start at row 14, other characters that isNumOrLetters accepts start
				// at row 10, and listed punctuation starts at row 12.
				if((MyTextView.isNumOrLetters(String.valueOf(ch[j]))) ){
					if(String.valueOf(ch[j]).equals("w") || String.valueOf(ch[j]).equals("m") || String.valueOf(ch[j]).equals("W") || String.valueOf(ch[j]).equals("M")){
						x = -(canvas.getHeight()/2 + this.getFontSize()/2);
					}else{
						x = -(canvas.getHeight()/2 + this.getFontSize()/4);	
					}
				}
				if(".。@~-—,，:：*?？!！#、/^《》=+“”{}_;；%￥$¥()（）\\\\<>|`·【】[]€￡".contains(String.valueOf(ch[j])) ||ch[j] == '"') {
					x = -(canvas.getHeight()/2 + this.getFontSize()/3);	
				}
				canvas.drawText(String.valueOf(ch[j]), x, y,  textPaint); 
				y += getFontSize()+ getCharacterSpace();
				// Restores the default offset so that the next character starts from the same row.
				x = -(canvas.getHeight()/2 + this.getFontSize()/2);
			}
			bvList.add(bmp);	
		}
		return bvList;
	}
	
	/**
	 * Valid only after getToByteArray, or one of the builders it calls, has run.
	 */
	public int getPage() {
		return page;
	}
	
	private List<Bitmap> getLeftTextBitmapArray(){
		efficientLengt = 0;
		List<Bitmap> bitmap = new ArrayList<Bitmap>();
		List<Bitmap> btw = drawFluctuateText();
		float bt_1_width = 0;
		float bt_1_height = 0;
		if(this.getmEdgeStyle()==0){
			bt_1_width = (int) this.getWidth();
			bt_1_height = (int) this.getHeight();
		}
		if(this.getmEdgeStyle()!=0){//有边框
			bt_1_width = (int) this.getWidth()-2;
			bt_1_height = (int) this.getHeight()-2;
		}
		int xx = 0;
		// Every line adds the character spacing to the strip length, even though drawing below
		// adds it only when spaced is true.
		for (int i = 0; i < btw.size(); i++) {
			xx += btw.get(i).getWidth()+getCharacterSpace();
		}
		efficientLengt = xx;
		//总页数
		int count = (efficientLengt)/(int)bt_1_width;			
		if(((efficientLengt)/bt_1_width) > count)
			count +=1;

		int x  = 0;
		int y = 0;
		boolean spaced = true;
		for(int k=0;k<count;k++){
			Bitmap bmp = Bitmap.createBitmap((int)bt_1_width, (int)bt_1_height,Config.ARGB_8888);
			Canvas canvas=new Canvas(bmp);
			canvas.drawColor(Color.BLACK);
			Paint paint = new Paint();
			char[] ch=getText().toCharArray();
			// spaced becomes false when any character falls in the listed ranges. It is recomputed
			// for every page with the same result.
			for (char c : ch) {
				if((c>0x0f00&&c<0x0fff) || (c>0x0590&&c<0x05ff) || (c>0x0600&&c<0x06ff) || (c>0x0e00&&c<0x0e7f) ||
						(c>0x0e80&&c<0x0eff) || (c>=0x0980&&c<=0x09ff) || (c>=0x0a80&&c<=0x0aff) || (c>=0x0c80&&c<=0x0cff) || (c>=0x0c00&&c<=0x0c7f) || (c>=0x0d00&&c<=0x0d7f)
						|| (c>=0x0A00&&c<=0x0A7F)){
					spaced = false;
					break;
				}
			}
			
			// Every page draws the whole strip. The start offset drops by one page width each time
			// (0, -64, -128 for width 64), so page k shows columns k·W to (k+1)·W-1 and the canvas
			// clips the rest.
			for(int j = 0;j< btw.size();j++){
				canvas.drawBitmap(btw.get(j),x,bt_1_height/2-btw.get(j).getHeight()/2 + this.getBasePoint()-2, paint);
				x += spaced ? btw.get(j).getWidth() + this.getCharacterSpace() : btw.get(j).getWidth();
			}
			
			y -= bt_1_width;
			bitmap.add(bmp);
			x = y;
		}	
		page = bitmap.size();
		return bitmap;
	}
	
	private List<Bitmap> getTopTextBitmapArray(){
		efficientLengt = 0;
		List<Bitmap> btw = drawFluctuateText();
		float bt_1_width = 0;
		float bt_1_height = 0;
		if(this.getmEdgeStyle()==0){
			bt_1_width = (int) this.getWidth();
			bt_1_height = (int) this.getHeight();
		}
		if(this.getmEdgeStyle()!=0){//有边框
			bt_1_width = (int) this.getWidth()-2;
			bt_1_height = (int) this.getHeight()-2;
		}
		// Row spacing is added after every line, but only when there is more than one line. Three
		// 16-pixel lines with rowSpace 1 give 51, which fills ceil(51/16) = 4 pages.
		for (int i = 0; i < btw.size(); i++) {
			efficientLengt += btw.get(i).getHeight(); 
			if(btw.size()>1)
				efficientLengt += this.getRowSpace();
		}
		List<Bitmap> bitmap = new ArrayList<Bitmap>();
		//总页数
		int count = (efficientLengt)/(int)bt_1_height;			
		if(((efficientLengt)/bt_1_height) > count)
			count +=1;	
			
		int x  = 0;
		int y = 0;
		for(int k=0;k<count;k++){
			Bitmap bmp = Bitmap.createBitmap((int)bt_1_width, (int)bt_1_height,Config.ARGB_8888);
			Canvas canvas=new Canvas(bmp);
			canvas.drawColor(Color.BLACK);
			Paint 	paint = new Paint();
			for(int j = 0;j < btw.size();j++){
			 	if(j == 0){
					canvas.drawBitmap(btw.get(j),bt_1_width/2-btw.get(j).getWidth()/2,y + this.getBasePoint(), paint);
			 	}else{
			 		canvas.drawBitmap(btw.get(j), bt_1_width/2-btw.get(j).getWidth()/2,y + this.getBasePoint(), paint);
			 	}
				// Lines advance by the first line's height, and each page starts one page height
				// higher than the previous one.
				y += btw.get(0).getHeight()+this.getRowSpace();
			}
			x -= bt_1_height;
			
			bitmap.add(bmp);	
			y = x;
		}
		page = bitmap.size();
		return bitmap;
	}

	//静止显示的方法
	private List<Bitmap> getStaticBitmapArray(){
		efficientLengt = 0;
		List<Bitmap> bitmap = new ArrayList<Bitmap>();
		List<Bitmap> btw = drawFluctuateText();
		int bmp_width = 0;
		int bmp_height = 0;
		if(this.getmEdgeStyle()==0){//无边框
			bmp_width = (int) this.getWidth();
			bmp_height = (int) this.getHeight();
		}else if(this.getmEdgeStyle()!=0){//有边框
			bmp_width = (int) this.getWidth()-2;
			bmp_height = (int) this.getHeight()-2;
		}
		
		// drawFluctuateText always returns at least one line for non-empty text, so index 0
		// exists. A line at least as tall as the page gets a page of its own, centred.
		if(btw.get(0).getHeight()>=bmp_height){
			for(int j=0;j<btw.size();j++){
				Bitmap bmp = Bitmap.createBitmap(bmp_width, bmp_height,Config.ARGB_8888);
				Canvas canvas=new Canvas(bmp);
				canvas.drawColor(Color.BLACK);
				Paint paint = new Paint();
				
				canvas.drawBitmap(btw.get(j),(bmp.getWidth()/2)-(btw.get(j).getWidth()/2),(bmp.getHeight()/2-btw.get(j).getHeight()/2) + this.getBasePoint(), paint);
				bitmap.add(bmp);
			}
		}else if(btw.get(0).getHeight()<bmp_height){
			Bitmap bmp2 = btw.get(0);
			if(btw.size() != 1){//如果多行的话用这个算法
				int height = 0;
				int total = 0;
				// Counts the lines that fit on one page. With a 40-pixel page, 16-pixel lines and
				// rowSpace 1, height becomes 2 and total becomes 33, so the block starts at 20-16
				// = 4.
				for (int i = 0; i < btw.size(); i++) {
					total += btw.get(i).getHeight();
					height ++;
					if(total+btw.get(i).getHeight()+getRowSpace() > bmp_height)
						break;
					else
						total += getRowSpace();
				}
				int k = 0;
				// Fills pages with height lines each; the last page may hold fewer. All pages
				// share the vertical start taken from total, so a short final page sits at the
				// same top position as a full one.
				while(k<btw.size()){
					Bitmap bmp = Bitmap.createBitmap(bmp_width, bmp_height,Config.ARGB_8888);
					Canvas canvas=new Canvas(bmp);
					canvas.drawColor(Color.BLACK);
					Paint paint = new Paint();
					int yy = 0;
					for(int j=0;j<height;j++){
						canvas.drawBitmap(btw.get(k),(bmp.getWidth()/2) - (btw.get(k).getWidth()/2),(bmp.getHeight()/2 - total/2 + yy) + this.getBasePoint(), paint);
						yy += btw.get(k).getHeight()+getRowSpace();
						if(j == height-1){
							bitmap.add(bmp);
							k++;
							break;
						}
						k++;
						if(k > btw.size()-1){
							bitmap.add(bmp);
							break;
						}
					}
				}	
			}else{
				Bitmap bmp = Bitmap.createBitmap(bmp_width, bmp_height,Config.ARGB_8888);
				Canvas canvas=new Canvas(bmp);
				canvas.drawColor(Color.BLACK);
				Paint paint = new Paint();
				// A single line is centred and lifted by 2, like the other upright single-line
				// layouts.
				canvas.drawBitmap(bmp2,(bmp.getWidth()/2) - (bmp2.getWidth()/2),(bmp.getHeight()/2 - bmp2.getHeight()/2) + this.getBasePoint() - 2, paint);
				bitmap.add(bmp);
			}
		}
		page = bitmap.size();
		return bitmap;
	}

	private List<Bitmap> getLeftTrunTextBitmapArray(){
		efficientLengt = 0;
		List<Bitmap> bitmap = new ArrayList<Bitmap>();
		List<Bitmap> btw = drawTurnText();
		float bt_1_width = 0;
		float bt_1_height = 0;
		if(this.getmEdgeStyle()==0){
			bt_1_width = (int) this.getWidth();
			bt_1_height = (int) this.getHeight();
		}
		if(this.getmEdgeStyle()!=0){//有边框
			bt_1_width = (int) this.getWidth()-2;
			bt_1_height = (int) this.getHeight()-2;
		}
		int xx = 0;
		for (int i = 0; i < btw.size(); i++) {
			// Rotated line bitmaps are butted together, with no character spacing added to the
			// length or the drawing, and with no -2 lift.
			xx += btw.get(i).getWidth();
		}
		efficientLengt = xx;
		//总页数
		int count = (efficientLengt)/(int)bt_1_width;			
		if(((efficientLengt)/bt_1_width) > count)
			count +=1;
		
		int x  = 0;
		int y = 0;
		for(int k=0;k<count;k++){
			Bitmap bmp = Bitmap.createBitmap((int)bt_1_width, (int)bt_1_height,Config.ARGB_8888);
			Canvas canvas=new Canvas(bmp);
			canvas.drawColor(Color.BLACK);
			Paint 	paint = new Paint();
			for(int j = 0;j< btw.size();j++){
				canvas.drawBitmap(btw.get(j),x,bt_1_height/2-btw.get(j).getHeight()/2 + this.getBasePoint(), paint);
				x += btw.get(j).getWidth() ;
			}
			
			y -= bt_1_width;
			bitmap.add(bmp);
			x = y;
		}	
		page = bitmap.size();
		return bitmap;
	}
	
	private List<Bitmap> getTopTrunTextBitmapArray(){
		efficientLengt = 0;
		List<Bitmap> btw = drawTurnText();
		float bt_1_width = 0;
		float bt_1_height = 0;
		if(this.getmEdgeStyle()==0){
			bt_1_width = (int) this.getWidth();
			bt_1_height = (int) this.getHeight();
		}
		if(this.getmEdgeStyle()!=0){//有边框
			bt_1_width = (int) this.getWidth()-2;
			bt_1_height = (int) this.getHeight()-2;
		}
		for (int i = 0; i < btw.size(); i++) {
			// Heights are summed with no row spacing, and the lines are drawn at the first line's
			// height apart.
			efficientLengt += btw.get(i).getHeight();
		}
		List<Bitmap> bitmap = new ArrayList<Bitmap>();
		//总页数
		int count = (efficientLengt)/(int)bt_1_height;			
		if(((efficientLengt)/bt_1_height) > count)
			count +=1;	
		
		int x  = 0;
		int y = 0;
		for(int k=0;k<count;k++){
			Bitmap bmp = Bitmap.createBitmap((int)bt_1_width, (int)bt_1_height,Config.ARGB_8888);
			Canvas canvas=new Canvas(bmp);
			canvas.drawColor(Color.BLACK);
			Paint 	paint = new Paint();
			for(int j = 0;j < btw.size();j++){
				canvas.drawBitmap(btw.get(j),bt_1_width/2-btw.get(j).getWidth()/2,y + this.getBasePoint(), paint);
				y += btw.get(0).getHeight();
			}
			x -= bt_1_height;
			bitmap.add(bmp);	
			y = x;
		}
		page = bitmap.size();
		return bitmap;
	}
	
	private List<Bitmap> getStaticTrunTextBitmapArray(){
		efficientLengt = 0;
		List<Bitmap> bitmap = new ArrayList<Bitmap>();
		List<Bitmap> btw = drawTurnText();
		int bmp_width = 0;
		int bmp_height = 0;
		if(this.getmEdgeStyle()==0){//无边框
			bmp_width = (int) this.getWidth();
			bmp_height = (int) this.getHeight();
		}else if(this.getmEdgeStyle()!=0){//有边框
			bmp_width = (int) this.getWidth()-2;
			bmp_height = (int) this.getHeight()-2;
		}
		
		if(btw.get(0).getHeight()>=bmp_height){
			for(int j=0;j<btw.size();j++){
				Bitmap bmp = Bitmap.createBitmap(bmp_width, bmp_height,Config.ARGB_8888);
				Canvas canvas=new Canvas(bmp);
				canvas.drawColor(Color.BLACK);
				Paint paint = new Paint();
				canvas.drawBitmap(btw.get(j),(canvas.getWidth()/2)-(btw.get(j).getWidth()/2),(canvas.getHeight()/2-btw.get(j).getHeight()/2) + this.getBasePoint(), paint);
				bitmap.add(bmp);
			}
		}else if(btw.get(0).getHeight()<bmp_height){
			Bitmap bmp2 = btw.get(0);
			if(btw.size() != 1){//如果多行的话用这个算法
				// Lines per page, at least 1. A 32-pixel page with 15-pixel lines and rowSpace 1
				// holds 32/16 = 2.
				int hh = (int) Math.floor(bmp_height/(btw.get(0).getHeight()+getRowSpace()));  
				if(hh<1)
					hh=1;
				int k = 0;
				int kk = 0;
				while(true){
					Bitmap bmp = Bitmap.createBitmap(bmp_width, bmp_height,Config.ARGB_8888);
					Canvas canvas=new Canvas(bmp);
					canvas.drawColor(Color.BLACK);
					Paint paint = new Paint();
					// Index of the first line on the following page. The loop ends once this index
					// passes the last line.
					int next = k + hh;	//下一页的起始行
					int yy = 0;
					if(next<=btw.size()-1){
						yy = bmp_height/2 - ((btw.get(k).getHeight()*hh)+(getRowSpace()*(hh-1)))/2;
					}else{
						// On the final page, the remaining lines are centred with a separate
						// formula. With 3 lines and hh 2, the last page holds 1 line: 16-(7+0) =
						// 9.
						yy = bmp_height/2 - ((btw.get(k).getHeight()*(btw.size()-k))/2+(hh-(btw.size()-k))/2);
					}
					
					for(;k<btw.size();k++){
						canvas.drawBitmap(btw.get(k),(canvas.getWidth()/2)-(btw.get(k).getWidth()/2),yy + this.getBasePoint(), paint);
						yy += btw.get(k).getHeight()+getRowSpace();
						kk += 1;
						// kk counts the lines drawn on the current page and resets when the page
						// is full. A short final page ends when k reaches the list size instead.
						if(kk==hh){
							kk=0;
							break;
						}
					}

					bitmap.add(bmp);
				
					if(next>=btw.size())
						break;
					k = next;
				}	
			}else{
				Bitmap bmp = Bitmap.createBitmap(bmp_width, bmp_height,Config.ARGB_8888);
				Canvas canvas=new Canvas(bmp);
				canvas.drawColor(Color.BLACK);
				Paint paint = new Paint();
				canvas.drawBitmap(bmp2,(canvas.getWidth()/2)-(bmp2.getWidth()/2),(canvas.getHeight()/2-bmp2.getHeight()/2) + this.getBasePoint(), paint);
				bitmap.add(bmp);
			}
		}
		page = bitmap.size();
		return bitmap;
	}

	/**
	 * getTurn() is either true or false, so one of the two branches always assigns list.
	 */
	public List<Byte> getToByteArray(){
		List<Bitmap> list = null;
		if(getTurn()){
			if(getInType() ==3||getInType() == 4){
				list = getLeftTrunTextBitmapArray();
			}else if(getInType() == 5 || getInType() == 6){
				list = getTopTrunTextBitmapArray();
			}else{
				list = getStaticTrunTextBitmapArray();
			}
		}else if(!this.getTurn()){
			if(getInType() ==3||getInType() == 4){
				list = getLeftTextBitmapArray();
			}else if(getInType() == 5 || getInType() == 6){
				list = getTopTextBitmapArray();
			}else{
				list = getStaticBitmapArray();
			}
		}
		Bitmap[] bitmap = new Bitmap[list.size()];
		for(int i=0;i<list.size();i++){
			bitmap[i] = list.get(i);
		}
		
		// Strips from in-types 3 and 4 are encoded by getBitmapByte; every other in-type goes to
		// LedControl's encoder.
		return getInType() != 3 && getInType() != 4 ? LedControl.getInstance().getBitmapByte(bitmap) : getBitmapByte(bitmap);
	}

	//按列逐点取像素，每8点按颜色通道打包成一个字节
	private List<Byte> getBitmapByte(Bitmap[] bitmaps){
		List<Byte> data = new ArrayList<Byte>();
		List<Byte> bt_d = new ArrayList<Byte>();
		List<Byte> bt_d_r = new ArrayList<Byte>();
		List<Byte> bt_d_g = new ArrayList<Byte>();
		String[] d = new String[8];
		String[] d_r = new String[8];
		String[] d_g = new String[8];
		int w_ = 0;
		int r_ = 0;
		int g_ = 0;
		for (Bitmap bp : bitmaps) {
			bt_d.clear();
			bt_d_r.clear();
			bt_d_g.clear();
			for(int i=0;i<bp.getWidth();i++){
				for(int j=0;j<bp.getHeight();j++){
					int pixel1 = bp.getPixel(i, j);
					// Each channel becomes one bit: 1 at 128 or above, otherwise 0. The counters
					// r_, g_ and w_ advance together, so one test on r_ decides when a byte is
					// full for every channel.
					switch(LedProject.getInstance().getPanel().colorList.size()){
					case 1:
						if(Color.red(pixel1)>= 128){
							d_r[r_] = "1";
							r_++;
						}
						if(Color.red(pixel1)<128){
							d_r[r_] = "0";
							r_++;
						}
						// At the bottom of a column, the remaining bits are zero-padded so that
						// each column starts a fresh byte. A 12-pixel column yields two bytes, the
						// second holding 4 pixels and 4 padding bits.
						if(j == (bp.getHeight()-1)){
							int rr = r_;
							while(r_<8){
								d_r[rr++] = "0";
								r_++;
							}
							
							StringBuilder sb_r = new StringBuilder();
							for(int x=0;x<8;x++){
								// Inserting at the front reverses the order, so the top pixel
								// becomes the least significant bit. For example, only the top
								// pixel lit gives "00000001", which is 1.
								sb_r.insert(0, d_r[x]);
							}
							byte b = (byte)Integer.parseInt(sb_r.toString(), 2);
							bt_d_r.add(b);
							r_ = 0;
						}
						// The column-end block runs first. When a column height is a multiple of
						// 8, its last byte is emitted there and r_ is already back to 0 here, so
						// that byte is not emitted twice.
						if(r_ == 8){
							StringBuilder sb_r = new StringBuilder();
							for(int x=0;x<8;x++){
								sb_r.insert(0, d_r[x]);
							}
							r_ = 0;
							byte b = (byte)Integer.parseInt(sb_r.toString(), 2);
							bt_d_r.add(b);
						}
						break;
					case 2:
						if(Color.red(pixel1)>= 128){
							d_r[r_] = "1";
							r_++;
						}
						if(Color.red(pixel1)<128){
							d_r[r_] = "0";
							r_++;
						}
						if(Color.green(pixel1)>= 128){
							d_g[g_] = "1";
							g_++;
						}
						if(Color.green(pixel1)<128){
							d_g[g_] = "0";
							g_++;
						}
						if(j == (bp.getHeight()-1)){
							int rr = r_;
							int gg = g_;
							while(r_<8){
								d_r[rr++] = "0";
								r_++;
								d_g[gg++] = "0";
								g_++;
							}
							
							StringBuilder sb_r = new StringBuilder();
							StringBuilder sb_g = new StringBuilder();
							for(int x=0;x<8;x++){
								sb_r.insert(0, d_r[x]);
								sb_g.insert(0, d_g[x]);
							}
							byte b = (byte)Integer.parseInt(sb_r.toString(), 2);
							byte b1 = (byte)Integer.parseInt(sb_g.toString(), 2);
							bt_d_r.add(b);
							bt_d_g.add(b1);
							r_ = 0;
							g_ = 0;
						}
						if(r_ == 8){
							StringBuilder sb_r = new StringBuilder();
							StringBuilder sb_g = new StringBuilder();
							for(int x=0;x<8;x++){
								sb_r.insert(0, d_r[x]);
								sb_g.insert(0, d_g[x]);
							}
							r_ = 0;
							g_ = 0;
							byte b = (byte)Integer.parseInt(sb_r.toString(), 2);
							byte b1 = (byte)Integer.parseInt(sb_g.toString(), 2);
							bt_d_r.add(b);
							bt_d_g.add(b1);
						}
						break;
					case 3:
						if(Color.red(pixel1)>= 128){
							d_r[r_] = "1";
							r_++;
						}
						if(Color.red(pixel1)<128){
							d_r[r_] = "0";
							r_++;
						}
						if(Color.green(pixel1)>= 128){
							d_g[g_] = "1";
							g_++;
						}
						if(Color.green(pixel1)<128){
							d_g[g_] = "0";
							g_++;
						}

						if(Color.blue(pixel1)>= 128){
							d[w_] = "1";
							w_++;
						}
						if(Color.blue(pixel1)<128){
							d[w_] = "0";
							w_++;
						}
						if(j == (bp.getHeight()-1)){
							int rr = r_;
							int gg = g_;
							int ww = w_;
							while(r_<8){
								d_r[rr++] = "0";
								r_++;
								d_g[gg++] = "0";
								g_++;
								d[ww++] = "0";
								w_++;
							}
							
							StringBuilder sb_r = new StringBuilder();
							StringBuilder sb_g = new StringBuilder();
							StringBuilder sb = new StringBuilder();
							for(int x=0;x<8;x++){
								sb_r.insert(0, d_r[x]);
								sb_g.insert(0, d_g[x]);
								sb.insert(0, d[x]);
							}
							byte b = (byte)Integer.parseInt(sb_r.toString(), 2);
							byte b1 = (byte)Integer.parseInt(sb_g.toString(), 2);
							byte b2 = (byte)Integer.parseInt(sb.toString(), 2);
							bt_d_r.add(b);
							bt_d_g.add(b1);
							bt_d.add(b2);
							r_ = 0;
							g_ = 0;
							w_ = 0;
						}
						if(r_ == 8){
							StringBuilder sb_r = new StringBuilder();
							StringBuilder sb_g = new StringBuilder();
							StringBuilder sb = new StringBuilder();
							for(int x=0;x<8;x++){
								sb_r.insert(0, d_r[x]);
								sb_g.insert(0, d_g[x]);
								sb.insert(0, d[x]);
							}
							r_ = 0;
							g_ = 0;
							w_ = 0;
							byte b = (byte)Integer.parseInt(sb_r.toString(), 2);
							byte b1 = (byte)Integer.parseInt(sb_g.toString(), 2);
							byte b2 = (byte)Integer.parseInt(sb.toString(), 2);
							bt_d_r.add(b);
							bt_d_g.add(b1);
							bt_d.add(b2);
						}
						break;
					}
				}
			}

			// For each page, all red bytes come first, then green, then blue, and each page's
			// block follows the previous one.
			switch(LedProject.getInstance().getPanel().colorList.size()){
			case 1:
				data.addAll(bt_d_r);
				break;
			case 2:
				data.addAll(bt_d_r);
				data.addAll(bt_d_g);
				break;
			case 3:
				data.addAll(bt_d_r);
				data.addAll(bt_d_g);
				data.addAll(bt_d);
				break;
			}
		}
		
		return data;
	}

	//设置矩阵的宽
	public void setWidth(float width){
		width = Math.round(width);
		// Rounded and raised to at least 8. For example, 5.6 becomes 6 and then 8, while 64.4
		// becomes 64.
		mWidth = width <= 8f ? 8f : width;
	}
	public float getWidth() {
		return mWidth;
	}
	//设置矩阵的高
	public void setHeight(float height){
		height = Math.round(height);
		mHeight = height <=8f ? 8f : height;
	}
	public float getHeight() {
		return mHeight;
	}
	//设置文字进入方式
	public void setInType(int type){
		mInType = type;
	}
	
	public int getInType(){
		return mInType;
	}
	//设置文字是否旋转
	public void setTurn(boolean turn){
		isMturn = turn;
	}
	public boolean getTurn(){
		return isMturn;
	}
	
	public void up(){
		// A smaller basePoint lowers every vertical offset, so the text moves up one pixel.
		basePoint--;
	}
	
	public void down(){
		basePoint++;
	}

	public int getTag() {
		return time;
	}
	
	public Bitmap getBitmap() {
		return createBitmap();
	}
	
	Bitmap finalBitmap(){
		Matrix matrix = new Matrix();
        matrix.setScale(1f, 1f);
		Bitmap bitmap = createBitmap();
		// A scale of 1 on both axes keeps the preview's pixel size unchanged.
		Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return finalBitmap;
		
	}
	
	public void setTypeface(Typeface t){
		mTypeface = t;
	}
	public Typeface getTypeface(){
		return mTypeface;
	}
	public void setTypefaceItem(int item){
		this.item = item;
	}
	public int getTypefaceItem(){
		return item;
	}
	
	public void setFakeBoldText(boolean b){
		mbold = b;
	}
	public boolean getFakeBoldText(){
		return mbold;
	}
	
	public void setColor(int color){
		mColor = color;
	}
	public int getColor(){
		return mColor;
	}
	
	public void setFontSize(int size){
		mSize = size;
	}
	public int getFontSize(){
		return mSize;
	}
	
	public void setCharacterSpace(int space){
		mCharacterSpace = space;
	}
	public int getCharacterSpace(){
		return mCharacterSpace;
	}
	
	public void setRowSpace(int space){
		mRowSpace = space;
	}
	public int getRowSpace(){
		return mRowSpace ;
	}
	
	public void setSpeed(int speed){
		mSpeed = speed;
	}
	public int getSpeed(){
		return mSpeed;
	}
	
	public void setStopTime(int time){
		mStopTime = time;
	}
	public int getStopTime(){
		return mStopTime;
	}
	
	public void setText(String text){
		mText = text;
	}
	public String getText(){
		// Empty text becomes a single space, so the line builders always have one character to lay
		// out.
		if("".equals(mText))return " ";
		return mText;
	}
	
	public List<Byte> getborderParmeter(){
		List<Byte> list = new ArrayList<Byte>();
		// Fixed 12-byte block; only the seventh byte depends on the edge mode.
		list.add((byte)0x0c);
		list.add((byte)0x01);
		list.add((byte)0x01);
		list.add((byte)0x20);
		 
		list.add((byte)0x00);
		list.add((byte)0x01);
		list.add((byte)this.getmEdgeMode());			//模式
		list.add((byte)0x05);
		
		list.add((byte)0x00);
		list.add((byte)0x00);			
		list.add((byte)0x00);			
		list.add((byte)0x00);			
		return list;
	}
	
	/**
	 * Builds 12 bytes from the first 32 pixels of the edge image's top row: 4 red bytes, then 4
	 * green, then 4 blue. A style with no edge image gives 12 zero bytes.
	 */
	public List<Byte> drawEdge(){
		
		List<Byte> _list = new ArrayList<Byte>();
		
		Bitmap bc = getEdgeDataByIndex(this.getmEdgeStyle());
		// Only 32×1 pixels are read. Anything larger in the edge image is clipped, and uncovered
		// pixels stay transparent, which reads as 0 bits.
		Bitmap tail = Bitmap.createBitmap(32,1,Config.ARGB_8888);
		Canvas canvas=new Canvas(tail);
		if(bc != null)
			canvas.drawBitmap(bc, 0, 0, null);
	
		String tg_r[] = new String[32];
		String tg_g[] = new String[32];
		String tg_b[] = new String[32];
		
		String tg_r_[] = new String[4];
		String tg_g_[] = new String[4];
		String tg_b_[] = new String[4];
		for(int w=0;w<tail.getWidth();w++){
			int pixel = tail.getPixel(w, 0);
			if(Color.red(pixel)>= 128) tg_r[w] = "1";
			if(Color.red(pixel)<128) tg_r[w] = "0";
			if(Color.green(pixel)>= 128) tg_g[w] = "1";
			if(Color.green(pixel)<128) tg_g[w] = "0";
			if(Color.blue(pixel)>= 128) tg_b[w] = "1";
			if(Color.blue(pixel)<128) tg_b[w] = "0";
			
			// A byte for each channel is completed after pixels 7, 15, 23 and 31. Bits are
			// appended in pixel order, so the leftmost pixel is the most significant bit, unlike
			// getBitmapByte. Only pixel 0 lit gives "10000000", which is (byte)128, or -128.
			if(w ==7 || w ==15 || w ==23 || w == 31){
				if(w ==7){
					StringBuilder r = new StringBuilder();
					StringBuilder g = new StringBuilder();
					StringBuilder b = new StringBuilder();
					for(int x=0;x<8;x++){
						r.append(tg_r[x]);
						g.append(tg_g[x]);
						b.append(tg_b[x]);
					}
					tg_r_[0] = r.toString();
					tg_g_[0] = g.toString();
					tg_b_[0] = b.toString();
				}else if(w == 15){
					StringBuilder r = new StringBuilder();
					StringBuilder g = new StringBuilder();
					StringBuilder b = new StringBuilder();
					for(int x=8;x<16;x++){
						r.append(tg_r[x]);
						g.append(tg_g[x]);
						b.append(tg_b[x]);
					}
					tg_r_[1] = r.toString();
					tg_g_[1] = g.toString();
					tg_b_[1] = b.toString();
				}else if(w == 23){
					StringBuilder r = new StringBuilder();
					StringBuilder g = new StringBuilder();
					StringBuilder b = new StringBuilder();
					for(int x=16;x<24;x++){
						r.append(tg_r[x]);
						g.append(tg_g[x]);
						b.append(tg_b[x]);
					}
					tg_r_[2] = r.toString();
					tg_g_[2] = g.toString();
					tg_b_[2] = b.toString();
				}else{
					StringBuilder r = new StringBuilder();
					StringBuilder g = new StringBuilder();
					StringBuilder b = new StringBuilder();
					for(int x=24;x<32;x++){
						r.append(tg_r[x]);
						g.append(tg_g[x]);
						b.append(tg_b[x]);
					}
					tg_r_[3] = r.toString();
					tg_g_[3] = g.toString();
					tg_b_[3] = b.toString();
				}
			}
		}
		
		for(String r:tg_r_){
			byte b = (byte)Integer.parseInt(r, 2);
			
			_list.add(b);
		}

		for(String g:tg_g_){
			byte b = (byte)Integer.parseInt(g, 2);
			
			_list.add(b);
		}

		for(String b:tg_b_){
			byte bb = (byte)Integer.parseInt(b, 2);
			
			_list.add(bb);
		}
		
		return _list ;
	}
	
	private Bitmap getEdgeDataByIndex(int index){
		// Styles 1 to 13 map to runborder0 to runborder12, each index minus one; other values give
		// null. The image is decoded again on every call.
		if(index == 1){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder0);
		}else if(index == 2){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder1);
		}else if(index == 3){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder2);
		}else if(index == 4){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder3);
		}else if(index == 5){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder4);
		}else if(index == 6){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder5);
		}else if(index == 7){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder6);
		}else if(index == 8){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder7);
		}else if(index == 9){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder8);
		}else if(index == 10){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder9);
		}else if(index == 11){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder10);
		}else if(index == 12){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder11);
		}else if(index == 13){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder12);
		}else{
			return null;
		}
	}
	
	public String classMode(){
		return "text";
	}
}

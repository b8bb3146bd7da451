package com.dalraro.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.dalraro.control.define.LedBackground;
import com.dalraro.control.define.LedContentType;
import com.dalraro.control.define.LedEdge;
import com.dalraro.control.define.LedEffectSetting;
import com.dalraro.control.define.ProcessDataClass;
import com.dalraro.control.define.RtfToBmpTool;
import com.dalraro.control.define.StringToBmpSetting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One content of a subarea (text, clock or dial): its subarea, border, text setting, the number
 * of picture elements its last GetData produced and its latest drawing.
 */
public abstract class LedContent {
	public LedSubarea parent;
	public LedEdge Edge = new LedEdge();
	public StringToBmpSetting setting = new StringToBmpSetting();
	public int elementNum = 0;
	protected List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private LedBackground background = new LedBackground();
	private Bitmap lastDrawing;

	public LedBackground getBackground() {
		return background;
	}

	public void SetLastdrawing(Bitmap bitmap) {
		this.lastDrawing = bitmap;
	}

	public Bitmap getLastDrawing() {
		return lastDrawing;
	}

	/**
	 * Writes the frames, each scaled to w x h, as the frame file of fileId (replacing it), the way
	 * the text renderers do, so LedDataElement can read them back as pages.
	 */
	protected static void writeFrames(String fileId, List<Bitmap> frames, int w, int h) {
		File file = new File(RtfToBmpTool.StoragePath + fileId + RtfToBmpTool.ExtetionName);
		if (file.exists()) {
			file.delete();
		}
		for (Bitmap frame : frames) {
			Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(page);
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(frame, null, new Rect(0, 0, w, h), null);
			RtfToBmpTool.WriteImage(file.getPath(), page, 0);
		}
	}

	public void Read() {
	}

	public void Write() {
	}

	/**
	 * Appends this content's elements to pdc and sets elementNum.
	 */
	public abstract ProcessDataClass GetData(ProcessDataClass pdc);

	public abstract LedContentType GetType();

	public Bitmap DrawNow() {
		return getLastDrawing();
	}

	public byte GetTypeByte() {
		return (byte) GetType().getValue();
	}

	public abstract byte[] GetParam();

	public void DisplayDraw() {
		try {
			this.ReDraw();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<Bitmap> GetBitmapList() {
		return bitmapList;
	}

	public String GetPreset() {
		return null;
	}

	public void Preset(int num) {
	}

	public LedEdge getEdge() {
		return Edge;
	}

	public LedEdge setEdge() {
		return Edge;
	}

	/**
	 * Renders the content into its frame files.
	 */
	public abstract void ReDraw() throws IOException;

	public boolean CheckEdge(int cx, int cy) {
		return false;
	}

	public String GetValueXML() {
		return null;
	}

	public int ContentNum() {
		return 1;
	}

	public LedEffectSetting getEffectSetting() {
		return null;
	}

	public int getContentNum() {
		return 1;
	}

	public boolean SetValueXML(String XML) {
		return false;
	}

	public int MaxWidth() {
		return this.parent.width;
	}
}

package com.dalraro.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dalraro.control.define.LedContentType;
import com.dalraro.control.define.LedDataElement;
import com.dalraro.control.define.ProcessDataClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Analog dial content. ReDraw renders, with Draw_clock, a square dial face and the hour, minute
 * and second hands as separate layers; GetData sends each layer as one element. The card turns the
 * hands itself, shifted by the time offset (type, hours, minutes, seconds).
 */
public class LedDial extends LedContent {
	private int timeJetType = 0;
	private int timeJetHour = 0;
	private int timeJetMinute = 0;
	private int timeJetSecond = 0;
	private static final int LAYERS = 4;
	// side of the square layers written by the last ReDraw, 0 before it
	private int size = 0;

	public int getTimeJetType() {
		return timeJetType;
	}

	public int getTimeJetHour() {
		return timeJetHour;
	}

	public int getTimeJetMinute() {
		return timeJetMinute;
	}

	public int getTimeJetSecond() {
		return timeJetSecond;
	}

	@Override
	public void ReDraw() throws IOException {
		int inset = Edge.isUseEdge() ? Edge.getHeight() : 0;
		int s = Math.min(this.parent.width, this.parent.height) - inset * 2;
		size = 0;
		if (s < 1) {
			return;
		}
		Draw_clock clock = new Draw_clock();
		clock.setClockWidth(s);
		clock.setClockHeight(s);
		Bitmap face = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(face);
		canvas.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		clock.drawClockPandle(canvas, paint, s, s);
		List<Bitmap> layers = new ArrayList<Bitmap>();
		layers.add(face);
		layers.add(clock.createHourHanderPix(s, s));
		layers.add(clock.createMinuteHanderPix(s, s));
		layers.add(clock.createSecondHanderPix(s, s));
		String id = this.parent.getParentItem().getId();
		for (int i = 0; i < layers.size(); i++) {
			writeFrames(id + "_dial" + i, Collections.singletonList(layers.get(i)), s, s);
		}
		size = s;
		SetLastdrawing(face);
	}

	@Override
	public ProcessDataClass GetData(ProcessDataClass pdc) {
		List<LedDataElement> list = new ArrayList<LedDataElement>();
		int inset = Edge.isUseEdge() ? Edge.getHeight() : 0;
		if (size > 0) {
			String id = this.parent.getParentItem().getId();
			for (int i = 0; i < LAYERS; i++) {
				list.add(new LedDataElement(0, 0, i, id + "_dial" + i, 3, inset, false, size, size, 1));
			}
		}
		this.elementNum = list.size();
		LedProtocol.GetDataFromElementList(list, pdc, LedProject.getInstance().getPanel().getColorList());
		return pdc;
	}

	@Override
	public LedContentType GetType() {
		return LedContentType.Dial;
	}

	@Override
	public byte[] GetParam() {
		return new byte[]{(byte) timeJetType, (byte) timeJetHour, (byte) timeJetMinute, (byte) timeJetSecond};
	}
}

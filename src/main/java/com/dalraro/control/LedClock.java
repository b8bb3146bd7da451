package com.dalraro.control;

import android.graphics.Bitmap;

import com.dalraro.control.define.LedContentType;
import com.dalraro.control.define.LedDataElement;
import com.dalraro.control.define.ProcessDataClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Digital date and time content. ReDraw writes the Draw_Time glyph groups (digits, weekdays,
 * months, units) as frame files; GetData sends each group as one element. The card runs the clock
 * itself, shifted by the time offset (type, hours, minutes, seconds).
 */
public class LedClock extends LedContent {
	private int timeJetType = 0;
	private int timeLagHour = 0;
	private int timeLagMinute = 0;
	private int timeLagSecond = 0;
	// file key, glyph width, glyph height and glyph count of each group written by the last ReDraw
	private List<String> groupIds = new ArrayList<String>();
	private List<int[]> groupSizes = new ArrayList<int[]>();

	public int getTimeJetType() {
		return timeJetType;
	}

	public int getTimeLagHour() {
		return timeLagHour;
	}

	public int getTimeLagMinute() {
		return timeLagMinute;
	}

	public int getTimeLagSecond() {
		return timeLagSecond;
	}

	@Override
	public void ReDraw() throws IOException {
		int inset = Edge.isUseEdge() ? Edge.getHeight() : 0;
		int h = this.parent.height - inset * 2;
		// The two-line style stacks date and time, so each glyph gets half the height.
		if (LedProject.getInstance().getPanel().dateLineStyle == 1) {
			h = h / 2;
		}
		groupIds.clear();
		groupSizes.clear();
		List<List<Bitmap>> groups = new ArrayList<List<Bitmap>>();
		groups.add(Draw_Time.static_bit_Number == null ? null : Arrays.asList(Draw_Time.static_bit_Number));
		groups.add(Draw_Time.static_bit_Week == null ? null : Arrays.asList(Draw_Time.static_bit_Week));
		groups.add(Draw_Time.static_bit_Month == null ? null : Arrays.asList(Draw_Time.static_bit_Month));
		groups.add(Arrays.asList(Draw_Time.static_yearUnit, Draw_Time.static_dayUnit, Draw_Time.static_hourUnit,
				Draw_Time.static_minuteUnit, Draw_Time.static_secondUnit));
		String id = this.parent.getParentItem().getId();
		for (int g = 0; g < groups.size(); g++) {
			List<Bitmap> glyphs = groups.get(g);
			if (glyphs == null || glyphs.contains(null) || h < 1) {
				continue;
			}
			Bitmap first = glyphs.get(0);
			int w = Math.max(1, first.getWidth() * h / first.getHeight());
			String fileId = id + "_clock" + g;
			writeFrames(fileId, glyphs, w, h);
			groupIds.add(fileId);
			groupSizes.add(new int[]{w, h, glyphs.size()});
		}
	}

	@Override
	public ProcessDataClass GetData(ProcessDataClass pdc) {
		List<LedDataElement> list = new ArrayList<LedDataElement>();
		int inset = Edge.isUseEdge() ? Edge.getHeight() : 0;
		for (int i = 0; i < groupIds.size(); i++) {
			int[] size = groupSizes.get(i);
			list.add(new LedDataElement(0, 0, i, groupIds.get(i), 2, inset, false, size[0], size[1], size[2]));
		}
		this.elementNum = list.size();
		LedProtocol.GetDataFromElementList(list, pdc, LedProject.getInstance().getPanel().getColorList());
		return pdc;
	}

	@Override
	public LedContentType GetType() {
		return LedContentType.Clock;
	}

	@Override
	public byte[] GetParam() {
		return new byte[]{(byte) timeJetType, (byte) timeLagHour, (byte) timeLagMinute, (byte) timeLagSecond};
	}
}

/*
 * Text content item for an LED program. ReDraw splits the setting's text into page images through
 * RtfToBmpTool and records the page count and total width. GetData then packs one data element
 * describing the text area into a ProcessDataClass. Both methods shrink the drawing area by the
 * edge height on each side when an edge is in use. GetData sends PageCount as ReDraw last set it,
 * so ReDraw has to run first for the count to be current. Most other overrides return null, false
 * or 0.
 */
package com.dalraro.control;

import android.graphics.Bitmap;

import com.dalraro.control.define.LedContentType;
import com.dalraro.control.define.LedDataElement;
import com.dalraro.control.define.LedEdge;
import com.dalraro.control.define.LedEffectSetting;
import com.dalraro.control.define.ProcessDataClass;
import com.dalraro.control.define.RtfToBmpTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LedText extends LedContent {
	// 页数
	private int PageCount = 0;
	// 总宽度
	public int allWidth = 0;
	/**
	 * 获取页数
	 */
	public int getPageCount() {
		// Stays 0 until ReDraw has run; after that it holds the number the chosen split method of
		// the tool returned.
		return PageCount;
	}

	@Override
	public void Read() {

	}

	@Override
	public void Write() {

	}

	@Override
	public ProcessDataClass GetData(ProcessDataClass pdc) {
		List<LedDataElement> list = new ArrayList<LedDataElement>();
		// The drawing area starts as the parent's size and, with an edge, loses the edge height on
		// both sides; e.g. a 128x32 parent with edge height 2 gives 124x28.
		int w = this.parent.width;
		int h = this.parent.height;
		if (Edge.isUseEdge()) {
			w = this.parent.width - this.Edge.getHeight() * 2;
			h = this.parent.height - this.Edge.getHeight() * 2;
		}
		String itemId = this.setting.getItemID();
		if (Edge.isUseEdge()) {
			// The two elements differ only in the sixth argument, which carries the edge height
			// here and 0 without an edge.
			LedDataElement lde = new LedDataElement(0, 0, 0, itemId, 1,
					this.Edge.getHeight(), false, w, h, this.PageCount);
			list.add(lde);
		} else {
			LedDataElement lde = new LedDataElement(0, 0, 0, itemId, 1, 0, false,
					w, h, this.PageCount);

			list.add(lde);
		}
		// Always 1, since exactly one element is built.
		this.elementNum = list.size();
		// The element is encoded with the panel's colour list from the project singleton and
		// written into the passed pdc, which is also the return value.
		LedProtocol.GetDataFromElementList(list, pdc, LedProject.getInstance()
				.getPanel().getColorList());
		return pdc;
	}

	@Override
	public LedContentType GetType() {
		return LedContentType.Text;
	}

	@Override
	public Bitmap DrawNow() {
		return null;
	}

	@Override
	public byte GetTypeByte() {
		return 0;
	}

	@Override
	public byte[] GetParam() {
		return null;
	}

	@Override
	public void DisplayDraw() {
		try {
			// An IOException from ReDraw is printed and not passed on, so SetLastdrawing is not
			// reached and no new drawing is set.
			this.ReDraw();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Bitmap> GetBitmapList() {
		return null;
	}

	@Override
	public String GetPreset() {
		return null;
	}

	@Override
	public void Preset(int num) {

	}

	@Override
	public LedEdge getEdge() {
		return null;
	}

	@Override
	public LedEdge setEdge() {
		return null;
	}

	@Override
	public void ReDraw() throws IOException {
		// Same inset as in GetData; the inset size is also written into the setting so the tool
		// renders pages at that size.
		int w = this.parent.width;
		int h = this.parent.height;
		 if (Edge.isUseEdge()) {
		 w = this.parent.width - this.Edge.getHeight() * 2;
		 h = this.parent.height - this.Edge.getHeight() * 2;
		 }
		RtfToBmpTool tool = new RtfToBmpTool();
		// The setting takes the parent item's id, which is later used to read the rendered image
		// back.
		this.setting.setItemID(this.parent.getParentItem().getId());
		this.setting.setWidth(w);
		this.setting.setHeight(h);
		clearBitmapList();
		// The text is saved here and put back at the end, so the setting holds the same content
		// after splitting as before.
		String temp_content = this.setting.getContent();
		// 判断文字是否旋转，旋转则调用自定义的方法
		if (this.setting.isTrans90()) {
			// 特技代码3、4调用对应的单独的切分文字图片
			if (this.setting.getEntryEffect() == 3
					|| setting.getEntryEffect() == 4) {
				// 读取文字LED
				PageCount = tool.getLedScreenBmpListTurn90_56(this.setting);
				// Rotated text with entry effect 3 or 4 uses its own splitter; in every branch
				// that calls the tool for its width, allWidth is the tool's AllWidth.
				allWidth = tool.AllWidth;
			} else {
				// 读取文字LED
				PageCount = tool.getLedScreenBmpListTurn90(this.setting);
				allWidth = tool.AllWidth;
			}
		} else {
			// 特技代码3、4及5、6分别调用对应的单独的切分文字图片
			if (this.setting.getEntryEffect() == 3
					|| setting.getEntryEffect() == 4) {
				// 读取文字LED
				PageCount = tool.getLedScreenBmpList_WidthSpace56(this.setting);
				allWidth = tool.AllWidth;

			} else if (this.setting.getEntryEffect() == 5
					|| setting.getEntryEffect() == 6) {
				// 读取文字LED
				PageCount = tool.getLedScreenBmpList_WidthSpace78(this.setting);
				allWidth = tool.AllWidth;
			} else {
				// 读取文字LED
				PageCount = tool.getLedScreenBmpList_WidthSpace(this.setting);
				// Only this branch works out the width itself: page count times setting height
				// minus one, e.g. 3 pages at height 16 give 47.
				allWidth = PageCount * this.setting.getHeight() - 1;
			}
		}
		// 设置绘制的控件图片
		this.SetLastdrawing(tool.ReadImage(this.setting.getItemID(), 0, w, h));
		this.setting.setContent(temp_content);
	}

	public int getAvailableWidth() {
		return 0;
	}

	@Override
	public boolean CheckEdge(int cx, int cy) {
		return false;
	}

	@Override
	public String GetValueXML() {
		return null;
	}

	@Override
	public int ContentNum() {
		return 0;
	}

	@Override
	public LedEffectSetting getEffectSetting() {
		return null;
	}

	@Override
	public int getContentNum() {
		return 0;
	}

	@Override
	public boolean SetValueXML(String XML) {
		return false;
	}

	/**
	 * Recycles each non-null bitmap; the entries stay in bitmapList.
	 */
	private void clearBitmapList() {
		if (bitmapList != null && bitmapList.size() > 0) {
			for (Bitmap bitmap : bitmapList) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
	}

	@Override
	public int MaxWidth() {
		return 0;
	}

}

package com.dalraro.control;

import android.graphics.Color;

import com.dalraro.control.define.LedOnOffSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The LED panel (one card): model and version, size, colours, routing, card parameters, the
 * on/off schedule, the date and dial styles and the program items with the current one.
 * A new panel is usable as it is: one item, which is also the current one.
 */
public class LedPanel {
	/** Model as the card reports it, e.g. "ZH-Wm". */
	public String LedModel = "ZH-Wm";
	/** Firmware version "major.minor.build". */
	public String LedVersion = "0.0.0";
	public List<Integer> colorList = new ArrayList<Integer>();
	public int baseColorID = 0;
	public int dateLineStyle = 0;
	public int dateDateStyle = 0;
	public int dateWeekStyle = 0;
	public int dateTimeStyle = 0;
	public int dateDialStyle = 0;
	public List<LedItem> itemList = new ArrayList<LedItem>();
	public int lockItemNum = 0;

	private int width = 128;
	private int height = 32;
	private int address = 1;
	private LedRoutingSetting routingSetting = new LedRoutingSetting();
	private int scanfquency = 0;
	private int disappearTime = 0x80;
	private int frameLength = 0;
	private int newBaudrate = 0;
	private int brightness = 15;
	private String ssid = "ZH-Wm";
	private LedOnOffSchedule closeandopen = new LedOnOffSchedule();
	private LedItem item;

	public LedPanel() {
		colorList.add(Color.RED);
		LedItem first = new LedItem();
		first.setItemName(1);
		AddItem(first);
	}

	public List<Integer> getColorList() {
		return colorList;
	}

	/**
	 * Sets the colour count by index: 0 red, 1 red and green, 2 red, green and blue; any other
	 * index gives red only.
	 */
	public void setColorListIndex(int index) {
		colorList.clear();
		colorList.add(Color.RED);
		if (index == 1 || index == 2) {
			colorList.add(Color.GREEN);
		}
		if (index == 2) {
			colorList.add(Color.BLUE);
		}
	}

	/** Same setting as setColorListIndex. */
	public void setColorIndex(int index) {
		setColorListIndex(index);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** Card address, 16 bit. */
	public int getAddress() {
		return address;
	}

	public LedRoutingSetting getRoutingSetting() {
		return routingSetting;
	}

	/** Scan frequency, the index of the scan frequency list. */
	public int getScanfquency() {
		return scanfquency;
	}

	public void setScanfquency(int scanfquency) {
		this.scanfquency = scanfquency;
	}

	/** Ghost-removal time. */
	public int getDisappearTime() {
		return disappearTime;
	}

	public int getFrameLength() {
		return frameLength;
	}

	public int getNewBaudrate() {
		return newBaudrate;
	}

	/** Brightness 0..15. */
	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public LedOnOffSchedule getCloseandopen() {
		return closeandopen;
	}

	public void setBaseColorID(int baseColorID) {
		this.baseColorID = baseColorID;
	}

	/** The current item. */
	public LedItem getItem() {
		return item;
	}

	public void setItem(LedItem item) {
		this.item = item;
	}

	/**
	 * Appends an item and makes this panel its parent. When the current item is no longer in the
	 * list (the list was cleared), the new item becomes the current one.
	 */
	public void AddItem(LedItem item) {
		item.setParentPanel(this);
		itemList.add(item);
		if (this.item == null || !itemList.contains(this.item)) {
			this.item = item;
		}
	}

	/** Numbers the items 1..n in list order. */
	public void renameItem() {
		for (int i = 0; i < itemList.size(); i++) {
			itemList.get(i).setItemName(i + 1);
		}
	}

	/** Renders every item before the program is serialised. */
	public void Redraw() {
		for (int i = 0; i < itemList.size(); i++) {
			itemList.get(i).setParentPanel(this);
			itemList.get(i).ReDraw();
		}
	}
}

package com.dalraro.control;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.dalraro.control.define.LedEdge;
import com.dalraro.control.define.StringToBmpSetting;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * One program item (节目): a text subarea and, when TimeSubareaType is "Clock" or "Dial", a clock
 * or dial subarea on the side TimeSubareaPosition names ("Left" or "Right"), plus the item's
 * border. The text, its font and its effects live in the text's StringToBmpSetting
 * (getContentSetting()); the item's own setters are other names for the same settings.
 */
public class LedItem {
	/** "" = text only, "Clock" = digital date and time, "Dial" = analog dial. */
	public String TimeSubareaType = "";
	/** "Left" or "Right": the side of the clock or dial. */
	public String TimeSubareaPosition = "";

	private static final String SETTING_TAG = "ContentSetting";
	private static String lastDateTime = "";
	private static int sameDateTimeCount = 0;

	private String id;
	private int itemName = 1;
	private int edgeIndex = 0;
	private int edgeModel = 0;
	private LedEdge edge = new LedEdge();
	private LedPanel parentPanel;
	private LedSubarea subareaText;
	private LedSubarea subareaClock;
	private LedSubarea subareaDial;

	public LedItem() {
		this.id = getDateTimeString();
		subareaText = newSubarea(new LedText());
		subareaClock = newSubarea(new LedClock());
		subareaDial = newSubarea(new LedDial());
	}

	private LedSubarea newSubarea(LedContent content) {
		LedSubarea subarea = new LedSubarea();
		subarea.setParentItem(this);
		subarea.AddContent(content);
		return subarea;
	}

	/**
	 * A new id from the date and time to the millisecond. It names the item's frame files, so ids
	 * made within the same millisecond get a suffix.
	 */
	public static synchronized String getDateTimeString() {
		String s = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		if (s.equals(lastDateTime)) {
			sameDateTimeCount++;
			return s + "_" + sameDateTimeCount;
		}
		lastDateTime = s;
		sameDateTimeCount = 0;
		return s;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** Position of the item in the panel, from 1. */
	public int getItemName() {
		return itemName;
	}

	public void setItemName(int itemName) {
		this.itemName = itemName;
	}

	public String getTimeSubareaType() {
		return TimeSubareaType;
	}

	public void setTimeSubareaType(String timeSubareaType) {
		TimeSubareaType = timeSubareaType;
	}

	public String getTimeSubareaPosition() {
		return TimeSubareaPosition;
	}

	public void setTimeSubareaPosition(String timeSubareaPosition) {
		TimeSubareaPosition = timeSubareaPosition;
	}

	public LedPanel getParentPanel() {
		return parentPanel;
	}

	public void setParentPanel(LedPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

	// ---- text and its setting ----

	public StringToBmpSetting getContentSetting() {
		return subareaText.getContent().setting;
	}

	public String getText() {
		return getContentSetting().getContent();
	}

	public void setText(String text) {
		getContentSetting().setContent(text);
	}

	public int getEntryEffect() {
		return getContentSetting().getEntryEffect();
	}

	/** Sets the entry effect. */
	public void setEntryModel(int entryEffect) {
		getContentSetting().setEntryEffect(entryEffect);
	}

	public int getEntrySpeed() {
		return getContentSetting().getEntrySpeed();
	}

	public boolean getIsTurn90() {
		return getContentSetting().isTrans90();
	}

	public void setTurn90(boolean turn90) {
		getContentSetting().setTrans90(turn90);
	}

	/** Sets the font size. */
	public void setSize(int size) {
		getContentSetting().setFontSize(size);
	}

	/** Sets the typeface with the font's name and its position in the font list. */
	public void setContentFont(Typeface typeface, String fontName, int fontIndex) {
		getContentSetting().setTypec(typeface);
		getContentSetting().setFont(fontName);
		getContentSetting().setFontIndex(fontIndex);
	}

	/** Moves the text up by one pixel. */
	public void setUp() {
		getContentSetting().offsetUp();
	}

	/** Moves the text down by one pixel. */
	public void setDown() {
		getContentSetting().offsetDown();
	}

	public StringToBmpSetting getHistory() {
		return getContentSetting().Clone();
	}

	public void getContentAndSettingFromHistory(StringToBmpSetting history) {
		getContentSetting().getContentFromHistory(history);
	}

	// ---- clock and dial ----

	/**
	 * Adds the digital clock on the right. False when the item already has a clock or a dial.
	 */
	public boolean setClock() {
		return setTimeSubarea("Clock");
	}

	/**
	 * Adds the analog dial on the right. False when the item already has a clock or a dial.
	 */
	public boolean setDial() {
		return setTimeSubarea("Dial");
	}

	private boolean setTimeSubarea(String type) {
		if (TimeSubareaType.length() > 0) {
			return false;
		}
		TimeSubareaType = type;
		TimeSubareaPosition = "Right";
		return true;
	}

	public LedSubarea getSubareaText() {
		return subareaText;
	}

	public LedSubarea getSubareaClock() {
		return subareaClock;
	}

	public LedSubarea getSubareaDial() {
		return subareaDial;
	}

	/** The subareas that are sent: the text, then the clock or the dial when the item has one. */
	public List<LedSubarea> SubareaList() {
		List<LedSubarea> list = new ArrayList<LedSubarea>();
		list.add(subareaText);
		if ("Clock".equals(TimeSubareaType)) {
			list.add(subareaClock);
		} else if ("Dial".equals(TimeSubareaType)) {
			list.add(subareaDial);
		}
		return list;
	}

	/**
	 * Places the subareas on the panel: a dial is a square of the panel's height, a clock 100
	 * wide in the two-line style and half the panel otherwise; the text takes the rest.
	 */
	private void layout() {
		LedPanel panel = parentPanel != null ? parentPanel : LedProject.getInstance().getPanel();
		int w = panel.getWidth();
		int h = panel.getHeight();
		int timeWidth = 0;
		LedSubarea time = null;
		if ("Clock".equals(TimeSubareaType)) {
			time = subareaClock;
			timeWidth = panel.dateLineStyle == 1 ? 100 : w / 2;
		} else if ("Dial".equals(TimeSubareaType)) {
			time = subareaDial;
			timeWidth = h;
		}
		timeWidth = Math.min(timeWidth, w);
		boolean timeLeft = "Left".equals(TimeSubareaPosition);
		subareaText.x = timeLeft ? timeWidth : 0;
		subareaText.y = 0;
		subareaText.width = w - timeWidth;
		subareaText.height = h;
		if (time != null) {
			time.x = timeLeft ? 0 : w - timeWidth;
			time.y = 0;
			time.width = timeWidth;
			time.height = h;
		}
	}

	/** Lays out and renders the subareas that are sent. */
	public void ReDraw() {
		layout();
		for (LedSubarea subarea : SubareaList()) {
			subarea.ReDraw();
		}
	}

	/** The text's latest rendering (its first page). */
	public Bitmap getLastDrawing() {
		return subareaText.getContent().getLastDrawing();
	}

	// ---- border ----

	public int getEdgeIndex() {
		return edgeIndex;
	}

	public void setEdgeIndex(int edgeIndex) {
		this.edgeIndex = edgeIndex;
		edge.setLedEdgeIndex(edgeIndex);
		applyEdge();
	}

	public int getEdgeModel() {
		return edgeModel;
	}

	public void setEdgeModel(int edgeModel) {
		this.edgeModel = edgeModel;
		edge.setLedEdgeMode(edgeModel);
		applyEdge();
	}

	/** Shows or hides the border. Hiding it also clears the border index, so it stays off. */
	public void setEdge(boolean useEdge) {
		edge.setUseEdge(useEdge);
		if (!useEdge) {
			this.edgeIndex = 0;
			edge.setLedEdgeIndex(0);
			edge.setLedEdgeBmpData(null);
		}
		applyEdge();
	}

	/** Sets the border strip image and its index (1..13). */
	public void setEdgeData(Bitmap edgeBmp, int edgeIndex) {
		edge.setLedEdgeBmpData(edgeBmp);
		this.edgeIndex = edgeIndex;
		edge.setLedEdgeIndex(edgeIndex);
		applyEdge();
	}

	public LedEdge getEdge() {
		return edge;
	}

	// every content draws the item's border
	private void applyEdge() {
		subareaText.getContent().Edge.copyFrom(edge);
		subareaClock.getContent().Edge.copyFrom(edge);
		subareaDial.getContent().Edge.copyFrom(edge);
	}

	// ---- XML ----

	/**
	 * Writes the border attributes on the open Iteminfo element and the text setting as its child.
	 */
	public void saveToXml(XmlSerializer serializer) throws IOException {
		serializer.attribute("", "EdgeIndex", String.valueOf(edgeIndex));
		serializer.attribute("", "EdgeModel", String.valueOf(edgeModel));
		serializer.startTag("", SETTING_TAG);
		getContentSetting().SaveToXml(serializer);
		serializer.endTag("", SETTING_TAG);
	}

	/** Reads the text setting written by saveToXml from an Iteminfo element. */
	public void loadXml(Element element) {
		NodeList list = element.getElementsByTagName(SETTING_TAG);
		if (list.getLength() > 0) {
			getContentSetting().loadXml((Element) list.item(0));
		}
	}
}

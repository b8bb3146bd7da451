/*
 * Holds text content, font, colour, spacing, a width and height, and entry, stay and exit effect
 * settings, and moves most of them to and from XML. SaveToXml writes fields as string attributes,
 * and loadXml reads the same attribute names back from a DOM element, so the two must change
 * together. Clone makes a copy stamped with today's date. getContentFromHistory pulls a narrower
 * set of fields from another instance into this one. Width, height, typeface and item id are never
 * written to XML.
 */
package com.dalraro.control.define;

import android.graphics.Color;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.Calendar;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

public class StringToBmpSetting {
    /**
     * Default area is 128 by 32. Neither dimension is serialized or copied by Clone, so a clone
     * always starts with these values.
     */
    private int width = 128;
    private int height = 32;
    private String fontName = "Default";
    private String content = "";
    private Typeface typec = Typeface.DEFAULT;
    /**
     * Stored as given. getFontSize reports at least 8, but SaveToXml writes this raw value.
     */
    private float fontSize = 20;
    private int offset = 0;
    /**
     * Boxed ARGB colour. The default red is the int -65536, which is how it appears in the Color
     * attribute and how Integer.valueOf parses it back.
     */
    private Integer color = Color.RED;
    private boolean isBold = false;
    private int entryEffect = 3;
    private int entrySpeed = 4;
    private int stay = 1000;
    private int stayIndex = 1;
    private int exitEffect = 0;
    private int  exitSpeed = 5;
    private String sendDate = "";
    private int fontIndex = 0;
    private String ItemID = "";
    private int characterspace = 0;
    private int rowspace = 0;

    public int getCharacterspace() {
        return characterspace;
    }

    public void setCharacterspace(int characterspace) {
        this.characterspace = characterspace;
    }

    public int getRowspace() {
        return rowspace;
    }

    public void setRowspace(int rowspace) {
        this.rowspace = rowspace;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public int getStayIndex() {
        return stayIndex;
    }

    public void setStayIndex(int stayIndex) {
        this.stayIndex = stayIndex;
    }

    /**
     * Static, so one value is shared by every instance, unlike the per-instance content field.
     */
    public static String staticContent;
    private boolean trans90;

    public boolean isTrans90() {
        return trans90;
    }

    public void setTrans90(boolean trans90) {
        this.trans90 = trans90;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }
    public String getSendDate() {
        return sendDate;
    }
    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    /**
     * Adds attributes only, so the caller must open the element with startTag before this call and
     * close it after. Each value goes through String.valueOf; for example, fontSize 20 becomes
     * "20.0" and trans90 becomes "true" or "false".
     */
    public void SaveToXml(XmlSerializer xmlSerializer) throws IOException {
            xmlSerializer.attribute("","Content",content);
            xmlSerializer.attribute("","Offset",String.valueOf(offset));
            xmlSerializer.attribute("","FontSize",String.valueOf(fontSize));
            xmlSerializer.attribute("","FontName",fontName);
            xmlSerializer.attribute("","Color",String.valueOf(color));
            xmlSerializer.attribute("","EntryEffect",String.valueOf(entryEffect));
            xmlSerializer.attribute("","EntrySpeed",String.valueOf(entrySpeed));
            xmlSerializer.attribute("","Stay",String.valueOf(stay));
            xmlSerializer.attribute("","ExitEffect",String.valueOf(exitEffect));
            // The attribute name "ExitySpeed" must match the one loadXml reads; renaming it on one
            // side only breaks loading of the exit speed.
            xmlSerializer.attribute("","ExitySpeed",String.valueOf(exitSpeed));
            xmlSerializer.attribute("","Bold",String.valueOf(isBold));

            xmlSerializer.attribute("","FontIndex",String.valueOf(fontIndex));
            xmlSerializer.attribute("","SendDate",sendDate);
            xmlSerializer.attribute("","Trans90",String.valueOf(trans90));
            xmlSerializer.attribute("","StayIndex",String.valueOf(stayIndex));
            xmlSerializer.attribute("","CharacterSpace",String.valueOf(characterspace));
            xmlSerializer.attribute("","RowSpace",String.valueOf(rowspace));
    }

    /**
     * Element.getAttribute returns an empty string for an absent attribute. Integer.valueOf and
     * Float.valueOf then throw NumberFormatException on any missing or non-numeric numeric
     * attribute, leaving the fields assigned before it already overwritten. Boolean.valueOf
     * instead yields false for anything but "true" in any case.
     */
    public void loadXml(Element element){

        content = element.getAttribute("Content");
        offset = Integer.valueOf(element.getAttribute("Offset"));
        fontSize = Float.valueOf(element.getAttribute("FontSize"));
        fontName = element.getAttribute("FontName");
        color = Integer.valueOf(element.getAttribute("Color"));
        entryEffect = Integer.valueOf(element.getAttribute("EntryEffect"));
        entrySpeed = Integer.valueOf(element.getAttribute("EntrySpeed"));
        stay = Integer.valueOf(element.getAttribute("Stay"));
        exitEffect = Integer.valueOf(element.getAttribute("ExitEffect"));
        exitSpeed = Integer.valueOf(element.getAttribute("ExitySpeed"));
        isBold = Boolean.valueOf(element.getAttribute("Bold"));

        fontIndex = Integer.valueOf(element.getAttribute("FontIndex"));
        sendDate = element.getAttribute("SendDate");
        trans90 = Boolean.valueOf(element.getAttribute("Trans90"));
        stayIndex = Integer.valueOf(element.getAttribute("StayIndex"));
        characterspace = Integer.valueOf(element.getAttribute("CharacterSpace"));
        rowspace = Integer.valueOf(element.getAttribute("RowSpace"));
    }

    /**
     * Copies content, font, colour, effects, speeds, offset and spacing. Width, height and item id
     * keep their defaults, and sendDate gets the current date instead of the source's value. The
     * typeface object is shared, not duplicated.
     */
    public StringToBmpSetting Clone(){
        StringToBmpSetting stringToBmpSetting = new StringToBmpSetting();
        stringToBmpSetting.content = this.content;
        stringToBmpSetting.fontName = this.fontName;
        stringToBmpSetting.fontSize = this.fontSize;
        stringToBmpSetting.typec = this.typec;
        stringToBmpSetting.color = this.color;
        stringToBmpSetting.isBold = this.isBold;
        stringToBmpSetting.entryEffect = this.entryEffect;
        stringToBmpSetting.stay = this.stay;
        stringToBmpSetting.exitEffect = this.exitEffect;

        //历史
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. Parts are not zero-padded, so the fifth
        // of March gives "<year>-3-5".
        String dateStr = String.valueOf(cal.get(Calendar.YEAR))+"-"+String.valueOf(cal.get(Calendar.MONTH)+1)+"-"+
                String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

        stringToBmpSetting.entrySpeed=this.entrySpeed;
        stringToBmpSetting.exitEffect=this.exitEffect;
        stringToBmpSetting.exitSpeed=this.exitSpeed;
        stringToBmpSetting.sendDate=dateStr;
        stringToBmpSetting.trans90=this.trans90;
        stringToBmpSetting.fontIndex=this.fontIndex;
        stringToBmpSetting.stayIndex=this.stayIndex;

        stringToBmpSetting.offset = this.offset;
        stringToBmpSetting.characterspace = this.characterspace;
        stringToBmpSetting.rowspace = this.rowspace;
        return stringToBmpSetting;
    }

    /**
     * Copies text, styling, effect, speed and rotation fields from the given instance. Offset,
     * character and row spacing, send date, width, height and item id are left as they are.
     * Passing null throws NullPointerException.
     */
    public void getContentFromHistory(StringToBmpSetting stringToBmpSetting)
    {
        content = stringToBmpSetting.content;
        fontName = stringToBmpSetting.fontName;
        fontSize = stringToBmpSetting.fontSize;
        typec = stringToBmpSetting.typec;
        color = stringToBmpSetting.color;
        isBold = stringToBmpSetting.isBold;
        entryEffect = stringToBmpSetting.entryEffect;
        stay = stringToBmpSetting.stay;
        exitEffect = stringToBmpSetting.exitEffect;

        entrySpeed = stringToBmpSetting.entrySpeed;
        exitEffect = stringToBmpSetting.exitEffect;
        exitSpeed = stringToBmpSetting.exitSpeed;
        trans90 = stringToBmpSetting.trans90;
        fontIndex = stringToBmpSetting.fontIndex;
        stayIndex = stringToBmpSetting.stayIndex;
    }

    public void setHistorySetting(StringToBmpSetting stringToBmpSetting)
    {

    }

    public int getEntrySpeed() {
        return entrySpeed;
    }

    public void setEntrySpeed(int entrySpeed) {
        this.entrySpeed = entrySpeed;
    }

    public int getFontIndex() {
        return fontIndex;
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

    public String getFont() {
        return fontName;
    }

    public void setFont(String font) {

        this.fontName = font;
    }

    /**
     * A null content, possible after setContent(null) or copying from another instance, reads as
     * "", so callers need no null check.
     */
    public String getContent() {
        if(content==null)
        {
            return "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Typeface getTypec() {
        return typec;
    }

    public void setTypec(Typeface typec) {
        this.typec = typec;
    }

    /**
     * Floors the reported size at 8: a stored 5 returns 8 and a stored 20 returns 20. The field
     * itself is not changed.
     */
    public float getFontSize() {
        if(fontSize<8)
        {
            return 8;
        }
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    /**
     * Each call moves the offset by one: offsetDown adds one and offsetUp subtracts one. There is
     * no bound, so repeated calls can go negative or grow without limit.
     */
    public void offsetDown() {
        this.offset += 1;
    }

    public void offsetUp() {
        this.offset -= 1;
    }

    public int getEntryEffect() {
        return entryEffect;
    }

    public void setEntryEffect(int entryEffect) {
        this.entryEffect = entryEffect;
    }

    public int getStay() {
        return stay;
    }

    public void setStay(int stay) {
        this.stay = stay;
    }



}

/*
 * Holds one program's border settings and its subareas in the order they were added. Subareas are
 * kept as plain Objects, so any subarea class can be mixed in one list.
 */
package com.example.zh_android.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One program of the card: its border and its subareas (DrawText, DrawDate, DrawDial ...).
 */
public class ProgramBean {
    private int borderType;
    private int borderMode;
    private boolean borderSwitch;
    /**
     * Created with the bean and never replaced, so it is never null; getSubareaList hands out this
     * live list, not a copy.
     */
    private List<Object> subareaList = new ArrayList<>();

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    public int getBorderMode() {
        return borderMode;
    }

    public void setBorderMode(int borderMode) {
        this.borderMode = borderMode;
    }

    public void setBorderSwitch(boolean borderSwitch) {
        this.borderSwitch = borderSwitch;
    }

    public List<Object> getSubareaList() {
        return subareaList;
    }

    public void addSubareaList(Object subarea) {
        subareaList.add(subarea);
    }
}

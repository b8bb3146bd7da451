/*
 * Keeps an ordered list of untyped entries together with an orientation value. Entries are
 * appended at the end and removed from the end, so the list works like a stack.
 */
package com.dalraro.control;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区节目
 */
public class Subarea {

    /**
     * 节目对象存放的集合
     */
    private List<Object> subareaList = new ArrayList<Object>();

    /**
     * 调屏屏幕方向
     */
    private int  orientation = 0 ;
    /**
     * 得到调屏列表
     * @return
     */
    public List<Object> getSubareaList() {
        // Returns the live list, so changes made by callers change this object.
        return subareaList;
    }

    /**
     * 添加调屏
     * @param screen
     */
    public void addSubarea(Object screen) {
        this.subareaList.add(screen);
    }


    /**
     * 删除调屏
     */
    public void deleteSubarea() {
        // Removes the most recently added entry; on an empty list remove(-1) throws
        // IndexOutOfBoundsException.
        subareaList.remove(subareaList.size() - 1);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }


}

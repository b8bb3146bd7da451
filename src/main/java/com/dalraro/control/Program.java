/*
 * Keeps one process-wide, eagerly created list of Subarea objects; callers reach it only through
 * getInstance and add, clear or remove entries by index.
 */
package com.dalraro.control;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目
 */
public class Program {

    private List<Subarea> programList = new ArrayList<Subarea>();
    private Program(){

    }
    private static Program single = new Program() ;
    public static Program getInstance() {
        return single ;
    }
    /**
     * 获取流式集合
     * @return
     */
    public List<Subarea> getProgramList() {
        return programList;
    }

    /**
     * 添加流式
     * @param subarea
     */
    public void addProgram(Subarea subarea) {
        this.programList.add(subarea);
    }

    /**
     * 删除流式
     */
    public void removeProgram() {
        this.programList.clear();
    }


    /**
     * 按下标删除某个分区
     *
     * @param subarea
     */
    public void deleteProgram(int subarea) {
        // Removes by position, shifting later entries down; an index out of range throws
        // IndexOutOfBoundsException.
        this.programList.remove(subarea);
    }
}

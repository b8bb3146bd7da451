/*
 * Callback delivering the program list parsed from a read-back.
 */
package com.example.zh_android.utils;

import com.example.zh_android.bean.ProgramBean;

import java.util.List;

public interface ParserReadbackProgramListener {
    void parserReadbackProgramListener(List<ProgramBean> programBeanList);
}

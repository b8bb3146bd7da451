/*
 * Converts between the panel items held in LedProject and ProgramBean objects.
 * projectCastToProgram builds one bean per item carrying its border settings and a DrawText
 * subarea sized to the whole panel; ProgramCastToProject does the reverse, appending a new LedItem
 * per bean, renumbering all item names from 1 and copying the first text subarea's content and
 * settings. Stay time travels as a value in the bean but as an index into the stop_time_int_list
 * resource in the item, and the two directions translate between them. getDrawDate and getDrawDial
 * build time and dial subareas placed at the left or right of the panel.
 */
package com.example.zh_android.utils;

import android.content.Context;
import android.os.Handler;

import com.example.zh_android.R;
import com.example.zh_android.bean.ProgramBean;
import com.example.zh_android.ui.MainActivity;
import com.dalraro.control.DrawDate;
import com.dalraro.control.DrawDial;
import com.dalraro.control.DrawText;
import com.dalraro.control.LedItem;
import com.dalraro.control.LedProject;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目与工程转化工具类
 *
 */

public class ProgramCastUtils {
    private Context mContext;//上下文引用

    /**
     * Reused by every projectCastToProgram call: it is cleared and refilled and the same list
     * instance is returned each time, so an earlier result changes with the next call.
     */
    private List<ProgramBean> programList = new ArrayList<>();

    public ProgramCastUtils(Context context){
        mContext = context;
    }

    /**
     * 工程转成节目
     * @return
     */
    public List<ProgramBean> projectCastToProgram(){
        programList.clear();//每次调用，先清空集合
        List<LedItem> itemList = LedProject.getInstance().getPanel().itemList;
        for (LedItem item : itemList){//遍历顶层对象
            ProgramBean programBean = new ProgramBean();

            programBean.setBorderType(item.getEdgeIndex());//设置边框类型
            programBean.setBorderMode(item.getEdgeModel());//设置边框运动方式

            // The switch is only ever turned on here; for edge index 0 it keeps whatever value
            // ProgramBean starts with.
            if (item.getEdgeIndex() !=0) {
                programBean.setBorderSwitch(true);//打开边框开关
            }

            //文本区域，获取区域并添加到集合
            DrawText text = getDrawText(item);
            // Each bean gets exactly one subarea, the text; no date or dial subarea is added here.
            programBean.addSubareaList(text);

            programList.add(programBean);

        }
        return programList;
    }

    /**
     * 节目转成工程
     */
    void ProgramCastToProject(List<ProgramBean> list, boolean isRemain){
        //先清空原集合
        if (!isRemain){
            // With isRemain true the existing items stay and the beans are appended after them.
            LedProject.getInstance().getPanel().itemList.clear();
        }
        //遍历集合的每一个对象，开始还原
        for (ProgramBean programBean : list){
            //对象属性设置
            LedItem ledItem = new LedItem();
            ledItem.setEdgeIndex(programBean.getBorderType());//边框类型设置
            ledItem.setEdgeModel(programBean.getBorderMode());//边框运动方式设置
            //配置分区名称及数量信息
            ledItem.setItemName(LedProject.getInstance().getPanel().itemList.size()+1);
            //添加子分区到父分区容器中
            LedProject.getInstance().getPanel().AddItem(ledItem);
            // Example: two kept items plus one new item end up named 1, 2 and 3; after this loop
            // names match list position plus one, which DrawProgramBit relies on when it subtracts
            // 1.
            for (int i =0;i<LedProject.getInstance().getPanel().itemList.size();i++){//由于移除后别的子分区名字会有影响，所以需要做个名字重置！
                LedItem l = LedProject.getInstance().getPanel().itemList.get(i);
                l.setItemName(i+1);
            }

            //遍历每一个分区，获取里面的子区域
            for (Object object : programBean.getSubareaList()){
                // Only the first DrawText in the subarea list is applied; the break at its end
                // skips the rest, and other subarea types are ignored.
                if (object instanceof DrawText){//文本
                    DrawText text = (DrawText) object;
                    ledItem.setText(text.getText());//内容
                    ledItem.getContentSetting().setFontSize(text.getFontSize());//字体大小
                    ledItem.getContentSetting().setBold(text.getFakeBoldText());//是否加粗
                    ledItem.getContentSetting().setTrans90(text.getTurn());//是否旋转90

                    ledItem.getContentSetting().setRowspace(text.getRowSpace());//行距
                    ledItem.getContentSetting().setCharacterspace(text.getCharacterSpace());//间距

                    ledItem.getContentSetting().setEntryEffect(text.getInType());//进入方式
                    ledItem.getContentSetting().setEntrySpeed(text.getSpeed());//运动速度
                    int time = text.getStopTime();
                    ledItem.getContentSetting().setStay(time);//停留时间

                    int[] intTimes = mContext.getResources().getIntArray(R.array.stop_time_int_list);
                    // Maps the stored stay time back to its position in stop_time_int_list by
                    // exact match; a value held at the array's third entry gives index 2, and a
                    // value not found also falls back to 2.
                    int stayTimeIndex = 2;//默认给第二档，如果没有查找到对应的档位，则使用默认的！
                    for (int j =0;j<intTimes.length;j++){
                        if (time==intTimes[j]){
                            stayTimeIndex = j;
                            break;
                        }
                    }
                    ledItem.getContentSetting().setStayIndex(stayTimeIndex);//停留时间档位

                    break;
                }
            }
        }
        //选择第一个
        if (!isRemain) {
            // After a full replace the first item becomes the current one, and the display is
            // redrawn 300 ms later through a Handler bound to the calling thread's looper, so the
            // selection is in place before drawDisplay runs.
            LedProject.getInstance().getPanel().setItem(LedProject.getInstance().getPanel().itemList.get(0));
            //延时保证第一个已选中后再绘制
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.getInstance().drawDisplay(true);
                }
            }, 300);
        }
    }

    /**
     * 获取文本子区域
     */
    private DrawText getDrawText(LedItem item){
        DrawText text =  new DrawText(mContext);
        text.setText(item.getText());//内容
        text.setmEdgeStyle(item.getEdgeIndex());//边框类型
        text.setmEdgeMode(item.getEdgeModel());//边框运动方式

        // The font size is cast to int, dropping any fraction.
        text.setFontSize((int)item.getContentSetting().getFontSize());//字体大小
        text.setCharacterSpace(item.getContentSetting().getCharacterspace());//间距
        text.setRowSpace(item.getContentSetting().getRowspace());//行距
        text.setTurn(item.getContentSetting().isTrans90());//是否旋转90
        text.setFakeBoldText(item.getContentSetting().isBold());//是否加粗

        text.setInType(item.getContentSetting().getEntryEffect());//进入方式
        text.setSpeed(item.getContentSetting().getEntrySpeed());//运行速度
        int[] stopTimeArray = mContext.getResources().getIntArray(R.array.stop_time_int_list);
        // The stay index selects the stop time from the same resource array that
        // ProgramCastToProject searches, so index and value convert back and forth.
        int stopTime = stopTimeArray[item.getContentSetting().getStayIndex()];//停留时间
        text.setStopTime(stopTime);

        // The text subarea covers the full panel from the origin.
        text.setX(0);//子区域X坐标
        text.setY(0);//子区域Y坐标
        text.setWidth(LedProject.getInstance().getPanel().getWidth());//宽度跟大区域一样
        text.setHeight(LedProject.getInstance().getPanel().getHeight());//子区域高度

        return text;
    }

    /**
     * 获取日期子区域
     */
    private DrawDate getDrawDate(LedItem item){
        DrawDate date = new DrawDate(mContext);

        // Styles come from the item's parent panel, while the line-style checks below read the
        // LedProject panel.
        date.setmType(item.getParentPanel().dateLineStyle);//单双行设置
        date.setmDate(item.getParentPanel().dateDateStyle);//日期格式
        date.setmWeek(item.getParentPanel().dateWeekStyle);//星期格式
        date.setmTimeStyle(item.getParentPanel().dateTimeStyle);//时间格式

        //添加前处理X坐标
        if("Left".equals(item.TimeSubareaPosition)){
            date.setX(0);
        }else{//自动判定
            // Anything but "Left" right-aligns the area: line style 1 has a fixed width of 100, so
            // on a 160-pixel panel X is 60; style 0 uses the date's minimum width. Other style
            // values leave X and width unset.
            if(LedProject.getInstance().getPanel().dateLineStyle==1){
                date.setX( LedProject.getInstance().getPanel().getWidth()-100);
            }else if(LedProject.getInstance().getPanel().dateLineStyle==0){
                date.setX( LedProject.getInstance().getPanel().getWidth()-date.getMinWidth());
            }
        }

        if(LedProject.getInstance().getPanel().dateLineStyle==1){
            date.setWidth(100);//子区域宽度为100
        }else if(LedProject.getInstance().getPanel().dateLineStyle==0){
            date.setWidth(date.getMinWidth());//单行子区域最小宽度
        }

        date.setY(0);//子区域Y坐标

        date.setmEdgeStyle(item.getEdgeIndex());//边框类型
        date.setmEdgeMode(item.getEdgeModel());//边框运动方式
        date.setHeight(LedProject.getInstance().getPanel().getHeight());//子区域高度

        return date;
    }
    /**
     * 获取表盘子区域
     */
    private DrawDial getDrawDial(LedItem item){
        DrawDial dial = new DrawDial(mContext);
        // The panel's dial style is passed on incremented by one.
        dial.setDialStyle(item.getParentPanel().dateDialStyle+1);//表盘样式
        //配置子分区的高度和宽度
        dial.setHeight(LedProject.getInstance().getPanel().getHeight() );
        // The dial is a square whose side is the panel height; on the right it starts at width
        // minus height, e.g. x 96 on a 128x32 panel.
        dial.setWidth( LedProject.getInstance().getPanel().getHeight() );

        if ("Left".equals(item.TimeSubareaPosition)) {
            dial.setX(0);//子区域X坐标
        } else {
            dial.setX( LedProject.getInstance().getPanel().getWidth() - LedProject.getInstance().getPanel().getHeight());
        }
        dial.setY(0);//子区域Y坐标
        dial.setmEdgeStyle(item.getEdgeIndex());//边框类型
        dial.setmEdgeMode(item.getEdgeModel());//边框运动方式
        return dial;
    }

}

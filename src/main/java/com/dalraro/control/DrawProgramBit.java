/*
 * Renders the selected program item of the LED panel into one panel-sized bitmap.
 * drawCurrentProgram looks up the item's subarea list in Program, paints a black canvas and lays
 * out either a single text subarea or a text subarea beside a date or dial subarea. When the item
 * has a nonzero edge index, content is shifted one pixel in and drawDdge tiles a border image
 * around the edges, with turn supplying the vertical strip by rotating the same image.
 * getEdgeDataByIndex maps edge indexes 1 to 13 to drawable resources and gives null for anything
 * else, which drawDdge treats as no border.
 */
package com.dalraro.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.example.zh_android.R;
import com.example.zh_android.ui.MainActivity;

import java.util.List;

/**
 * 以编程方式绘制当前节目的图片
 */
public class DrawProgramBit {

    /**
     * 绘制当前选中的分区
     * @return  当前编程分区的Bit图
     */
    public Bitmap drawCurrentProgram() {
        MainActivity.getInstance().synchronizationProgram();

        // Item names are numbered from 1 (ProgramCastUtils renumbers them as i+1), so one is
        // subtracted to index the program list. The code expects a DrawText at position 0 and,
        // when there are two subareas, a DrawDate or DrawDial at position 1.
        List<Object> MixedSubarea= Program.getInstance().getProgramList().get(LedProject.getInstance().getPanel().getItem().getItemName() - 1).getSubareaList();//左侧列表分区当前所在下标

        // Only one or two subareas are handled; any other count, including an empty list, falls
        // through to return null.
        if (MixedSubarea.size()==1) {


            DrawText text = (DrawText) MixedSubarea.get(0);


            //不选中边框
            if (LedProject.getInstance().getPanel().getItem().getEdgeIndex() == 0) {
                Bitmap result = Bitmap.createBitmap(LedProject.getInstance().getPanel().getWidth(), LedProject.getInstance().getPanel().getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawColor(Color.BLACK);

                //相对居中绘制
                Bitmap textBitmap = text.finalBitmap();
                // Centers the text bitmap with integer halves, so odd differences round down; for
                // example a 64x32 panel and a 40x16 text image give an offset of 12, 8.
                canvas.drawBitmap(textBitmap, result.getWidth()/2-textBitmap.getWidth()/2, result.getHeight()/2-textBitmap.getHeight()/2, null);
                return result;
            }


            Bitmap result = Bitmap.createBitmap(LedProject.getInstance().getPanel().getWidth(), LedProject.getInstance().getPanel().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.BLACK);
            // With a border the text is not centered but drawn one pixel in from the top-left,
            // leaving row 0 and column 0 for the border that drawDdge draws afterwards over the
            // same bitmap.
            canvas.drawBitmap(text.finalBitmap(), 0+1, 0+1, null);


            return drawDdge(result);

        }else if (MixedSubarea.size()==2){


            Bitmap baseBitmap = ((DrawText) MixedSubarea.get(0)).finalBitmap();

            Bitmap result = Bitmap.createBitmap(LedProject.getInstance().getPanel().getWidth(), LedProject.getInstance().getPanel().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.BLACK);


            Bitmap dateBitmap = null;//时间区域Bitmap

            //绘制时间区域,按照指针或者日期排布
            if (MixedSubarea.get(1) instanceof DrawDate) {
                dateBitmap = ((DrawDate) MixedSubarea.get(1)).finalBitmap();
            }else if (MixedSubarea.get(1) instanceof DrawDial){
                dateBitmap = ((DrawDial) MixedSubarea.get(1)).finalBitmap();
            }

            // Computed before the edge check; for edge index 0 turn returns a blank 1x1 bitmap,
            // and only the bordered branch below uses it.
            Bitmap viaBitmap = turn(LedProject.getInstance().getPanel().getItem().getEdgeIndex());

            //不选中边框
            if (LedProject.getInstance().getPanel().getItem().getEdgeIndex() == 0){
                //判断时间区域和文本区域的先后顺序
                if(LedProject.getInstance().getPanel().getItem().TimeSubareaPosition.length()==4){
                    //绘制中间的 Bitmap
                    canvas.drawBitmap(dateBitmap, 0, 0, null);
                    // Text starts where the time area ends. The order comes from the length of
                    // TimeSubareaPosition: 4, the length of "Left" checked in ProgramCastUtils,
                    // puts time first, 5 puts text first, and any other length leaves only the
                    // black background.
                    canvas.drawBitmap(baseBitmap, dateBitmap.getWidth(), 0, null);

                }else if(LedProject.getInstance().getPanel().getItem().TimeSubareaPosition.length()==5){
                    //绘制中间的 Bitmap
                    canvas.drawBitmap(baseBitmap, 0, 0, null);
                    canvas.drawBitmap(dateBitmap, baseBitmap.getWidth(), 0, null);

                }
                return result;
            }

            //选中
            //判断时间区域和文本区域的先后顺序
            if(LedProject.getInstance().getPanel().getItem().TimeSubareaPosition.length()==4){
                //绘制中间的 Bitmap
                canvas.drawBitmap(dateBitmap, 0+1, 0+1, null);
                // In the bordered layout the time area starts at x 1 but the text starts at the
                // time area's width with no extra pixel, and the divider strip below sits one
                // pixel left of that point.
                canvas.drawBitmap(baseBitmap, dateBitmap.getWidth(),0+1, null);

                //绘制中间的边框
                for(int y=0;y<=canvas.getHeight();y=y+viaBitmap.getHeight()){
                    // Tiles the rotated edge strip down the canvas in steps of its own height
                    // while y is at most the canvas height, so the last tile may start at the
                    // bottom edge and be clipped; a strip 8 pixels high on a 32-pixel canvas is
                    // drawn at y 0, 8, 16, 24 and 32.
                    canvas.drawBitmap(viaBitmap,dateBitmap.getWidth()-1,y,null);
                }

            }else if(LedProject.getInstance().getPanel().getItem().TimeSubareaPosition.length()==5){
                //绘制中间的 Bitmap
                canvas.drawBitmap(baseBitmap, 0+1, 0+1, null);
                canvas.drawBitmap(dateBitmap, baseBitmap.getWidth(), 0+1, null);

                //绘制中间的边框
                for(int y=0;y<=canvas.getHeight();y=y+viaBitmap.getHeight()){
                    canvas.drawBitmap(viaBitmap,baseBitmap.getWidth()-1,y,null);
                }

            }



            // The outer border is drawn last, on top of the content and the divider.
            return drawDdge(result);
        }

        return null;

    }

    /**
     * 根据选定的背景绘制边框
     * @param baseBitmap 待绘制边框的图
     * @return 加点后完整图
     */
    private Bitmap drawDdge(Bitmap baseBitmap){

        // The edge image is looked up again from the current item's edge index; null means no
        // border and the bitmap comes back unchanged. The input bitmap is drawn on in place and is
        // itself the return value.
        Bitmap edgeBitmap = getEdgeDataByIndex(LedProject.getInstance().getPanel().getItem().getEdgeIndex());//选中的边框 Bitmap

        Canvas canvas = new Canvas(baseBitmap);
        //选中边框
        if (edgeBitmap != null) {

            //绘制上下边框
            for (int x = 0; x < LedProject.getInstance().getPanel().getWidth(); x = x + 32) {
                // Top and bottom rows repeat the edge image every 32 pixels across the panel
                // width, e.g. x 0, 32 and 64 for a width of 96. The bottom copy starts at height
                // minus 1, so only its first pixel row lands inside the bitmap.
                canvas.drawBitmap(edgeBitmap, x, 0, null);
            }
            for (int x = 0; x < LedProject.getInstance().getPanel().getWidth(); x = x + 32) {
                canvas.drawBitmap(edgeBitmap, x, LedProject.getInstance().getPanel().getHeight() - 1, null);
            }

            //绘制左右边框
            Bitmap viaBitmap = turn(LedProject.getInstance().getPanel().getItem().getEdgeIndex());

            // Left and right sides use the rotated strip from turn, at x 0 and at width minus 1,
            // where only one pixel column of each right-hand tile is visible.
            for (int y = 0; y <= canvas.getHeight(); y = y + viaBitmap.getHeight()) {
                canvas.drawBitmap(viaBitmap, 0, y, null);
            }
            for (int y = 0; y <= canvas.getHeight(); y = y + viaBitmap.getHeight()) {
                canvas.drawBitmap(viaBitmap, canvas.getWidth() - 1, y, null);
            }

            return baseBitmap;
        }

        return baseBitmap;

    }

    /**
     * 旋转边框
     */
    private Bitmap turn(int count){
        if (count!=0) {
            Bitmap edgeBitmap = getEdgeDataByIndex(count);
            Matrix matrix = new Matrix();
            // Rotates the edge image 90 degrees about its centre; Bitmap.createBitmap with a
            // matrix sizes the result to the rotated bounds, so a wide horizontal tile becomes a
            // tall vertical one. The true flag requests filtering.
            matrix.setRotate(90, edgeBitmap.getWidth() / 2.0F, edgeBitmap.getHeight() / 2.0F);
            int width = edgeBitmap.getWidth();
            int height = edgeBitmap.getHeight();
            return Bitmap.createBitmap(edgeBitmap, 0, 0, width, height, matrix, true);

        }else {
            // For index 0 a blank 1x1 bitmap is returned, so loops stepping by its height still
            // advance one pixel at a time.
            return Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
        }

    }

    /**
     * return 边框文件资源
     */
    public Bitmap getEdgeDataByIndex(int index){
        // Index n from 1 to 13 decodes drawable runborder(n-1) from resources afresh on every
        // call; nothing is cached.
        if (index==1) {

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder0);

        }else if (index==2){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder1);

        }else if (index==3){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder2);
        }else if (index==4){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder3);

        }else if (index==5){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder4);

        }else if (index==6){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder5);

        }else if (index==7){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder6);

        }else if (index==8){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder7);

        }else if (index==9){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder8);

        }else if (index==10){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder9);

        }else if (index==11){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder10);

        }else if (index==12){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder11);

        }else if (index==13){

            return BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.runborder12);

        }else {
            // Index 0 and any value outside 1 to 13 give null.
            return null;

        }

    }
}

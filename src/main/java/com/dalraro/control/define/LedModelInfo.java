package com.dalraro.control.define;

/**
 * Limits of one card model: maximum height, width and area in pixels, and the flash size in Mbit.
 * The three flags and the two counts of the model table are not read by anything.
 */
public class LedModelInfo {
    public LedModel ledModel;
    public int maxHeight;
    public int maxWidth;
    public int maxArea;
    private int flashSize;

    public LedModelInfo(LedModel ledModel, int maxHeight, int maxWidth, int maxArea, int flashSize,
                        boolean flag1, boolean flag2, boolean flag3,
                        int count1, int count2) {
        this.ledModel = ledModel;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        this.maxArea = maxArea;
        this.flashSize = flashSize;
    }

    public int getFlashSize() {
        return flashSize;
    }
}

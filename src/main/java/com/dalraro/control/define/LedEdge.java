package com.dalraro.control.define;

import android.graphics.Bitmap;

/**
 * Border of a content: whether it is shown, the border strip image (its height is the border
 * thickness), the border image index (1..13) and the movement mode (0..3).
 */
public class LedEdge {
    private boolean useEdge = false;
    private Bitmap ledEdgeBmpData;
    private int ledEdgeIndex = 0;
    private int ledEdgeMode = 0;

    public boolean isUseEdge() {
        return useEdge;
    }

    public void setUseEdge(boolean useEdge) {
        this.useEdge = useEdge;
    }

    /**
     * Border thickness in pixels: the height of the strip image, 0 without one.
     */
    public int getHeight() {
        return ledEdgeBmpData == null ? 0 : ledEdgeBmpData.getHeight();
    }

    public Bitmap getLedEdgeBmpData() {
        return ledEdgeBmpData;
    }

    public void setLedEdgeBmpData(Bitmap ledEdgeBmpData) {
        this.ledEdgeBmpData = ledEdgeBmpData;
    }

    public int getLedEdgeIndex() {
        return ledEdgeIndex;
    }

    public void setLedEdgeIndex(int ledEdgeIndex) {
        this.ledEdgeIndex = ledEdgeIndex;
    }

    public int getLedEdgeMode() {
        return ledEdgeMode;
    }

    public void setLedEdgeMode(int ledEdgeMode) {
        this.ledEdgeMode = ledEdgeMode;
    }

    /**
     * Takes over every setting of another border.
     */
    public void copyFrom(LedEdge edge) {
        this.useEdge = edge.useEdge;
        this.ledEdgeBmpData = edge.ledEdgeBmpData;
        this.ledEdgeIndex = edge.ledEdgeIndex;
        this.ledEdgeMode = edge.ledEdgeMode;
    }
}

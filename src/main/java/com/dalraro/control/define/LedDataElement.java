package com.dalraro.control.define;

import android.graphics.Bitmap;

import com.dalraro.control.LedProtocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * One picture element of a content: pageCount frames of width x height, read from the frame file
 * that the renderers write under fileId (RtfToBmpTool.StoragePath + fileId + ".zhd"). The frame
 * file is one strip of columns, so page k is the k-th run of width columns.
 */
public class LedDataElement {
    private int x;
    private int y;
    private int index;
    private String fileId;
    private int elementType;
    private int inset;
    private boolean isTurn;
    private int width;
    private int height;
    private int pageCount;

    /**
     * @param x           left of the element in its subarea
     * @param y           top of the element in its subarea
     * @param index       number of the element within its content
     * @param fileId      key of the frame file
     * @param elementType 1 = text pages, 2 = clock glyphs, 3 = dial layer
     * @param inset       border thickness the element sits inside (0 without border)
     * @param isTurn      frames are turned by 90 degrees
     * @param width       frame width
     * @param height      frame height
     * @param pageCount   number of frames
     */
    public LedDataElement(int x, int y, int index, String fileId, int elementType, int inset,
                          boolean isTurn, int width, int height, int pageCount) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.fileId = fileId;
        this.elementType = elementType;
        this.inset = inset;
        this.isTurn = isTurn;
        this.width = width;
        this.height = height;
        this.pageCount = pageCount;
    }

    /**
     * Element parameters, 19 bytes: length, type, index, x, y, width, height, page count (16 bit
     * little endian each), turn flag, border inset, then the 4-byte data address that
     * LedProtocol.GetDataFromElementList fills in. x and y include the inset.
     */
    public byte[] GetParam() {
        int px = x + inset;
        int py = y + inset;
        byte[] b = new byte[19];
        b[0] = (byte) b.length;
        b[1] = (byte) elementType;
        b[2] = (byte) index;
        b[3] = (byte) px;
        b[4] = (byte) (px >> 8);
        b[5] = (byte) py;
        b[6] = (byte) (py >> 8);
        b[7] = (byte) width;
        b[8] = (byte) (width >> 8);
        b[9] = (byte) height;
        b[10] = (byte) (height >> 8);
        b[11] = (byte) pageCount;
        b[12] = (byte) (pageCount >> 8);
        b[13] = (byte) (isTurn ? 1 : 0);
        b[14] = (byte) inset;
        return b;
    }

    /**
     * Pixel data of every page in order, each page as LedProtocol.GetImageBytes packs it (one
     * block per colour). A missing frame file gives no data.
     */
    public byte[] GetData(List<Integer> colors) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (width < 1 || height < 1) {
            return out.toByteArray();
        }
        for (int k = 0; k < pageCount; k++) {
            Bitmap page;
            try {
                page = RtfToBmpTool.ReadImage(fileId, k, width, height);
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            List<byte[]> planes = LedProtocol.GetImageBytes(page, colors);
            for (byte[] plane : planes) {
                out.write(plane, 0, plane.length);
            }
            page.recycle();
        }
        return out.toByteArray();
    }
}

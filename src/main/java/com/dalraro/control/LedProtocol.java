/*
 * Builds the byte frames this app sends to an LED display controller, and reads the controller's
 * find-device reply back into an LedPanel. Every frame built here is: head byte, version, 16-bit
 * address, command, 32-bit extension code, 16-bit payload length, payload, a CRC-16 that CRC
 * computes over everything before it, and the end byte; multi-byte fields are little-endian.
 * GetAllData drives the main upload. GetAllPrimaryData walks the static panel lp through its
 * items, subareas and contents, filling one ProcessDataClass with a parameter area and a data
 * area; it reserves 4-byte offset slots first and back-fills them once the bytes they point at
 * exist. Packing then cuts both areas into 512-byte frames in dataList, so ChangePanel must set lp
 * before any method that reads it. Other helpers pack bitmaps into one-bit-per-pixel planes per
 * color, and split stored frame files or firmware update files into frames.
 */
package com.dalraro.control;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.example.zh_android.ui.MainActivity;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedContentType;
import com.dalraro.control.define.LedDataElement;
import com.dalraro.control.define.LedcommandType;
import com.dalraro.control.define.ProcessDataClass;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LedProtocol
{
    /**
     * Single shared instance returned by getInstance; the static fields below are shared by it and
     * by the static methods alike.
     */
    private static LedProtocol install;
    public static Integer page;
    public static LedPanel lp;
    public static String WIFIIP="";
    public static List<List<byte[]>> byteList;

    public static List<byte[]> EdgesDataLists;
    public static List<byte[]> edgelist;
    //基于WIFI协议的LED通信组件
    public static boolean edageUsed;
    public static int contentWidth,contentHeight;
    /**
     * edgeMode, edgeSpeed and edgeTypeID are boxed Integers that GetItemParamData unboxes when
     * edageUsed is true, so they must hold values before that call; edgeTypeID is used as an index
     * into EdgesDataLists.
     */
    public static Integer edgeSpeed ,edgeMode,edgeTypeID, allWidth = 0,entryType;
    public static byte entrySpeed,exitSpeed,exitType;
    public static byte stayTime1,stayTime2;
    /**
     * Identity table: index n holds n for 0 to 64.
     */
    public static byte[] EntyModelListNew={0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,
            21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,
            49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64};
    //U6与U8不相同的处理
    public static byte[] EntyModelListNew_U6U8={0,1,2,63,64,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,
            21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,
            49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64};
    public static List<byte[]> list;
    public static byte[] EntryModeDataList={};
    /**
     * Same as an identity table from 2 to 41, except that the first two entries are swapped (index
     * 0 holds 1 and index 1 holds 0).
     */
    public static byte[] ExitModeDataList={1,0,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,
            21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41};

    /**
     * Frame constants: every outgoing frame starts with protocolSendlHead followed by
     * protocolVersion, and ends with protocolEnd; readSendDataFromSD also uses protocolEnd to find
     * where a stored frame stops.
     */
    public static byte protocolVersion = 0x31;
    public static byte protocolSendlHead = 0x78;
    public static byte protocolReciveHead = 0x79;
    private static boolean isDone = false;
    public static byte protocolEnd = (byte) 0xA5;
    /**
     * Maximum payload per frame used by Packing and announced in the start frame; a full frame is
     * therefore 512 + 14 = 526 bytes.
     */
    private static int packLength = 512;

    /**
     * Bit masks from the most significant bit down, so pixel k of a group of 8 lands in bit 7-k;
     * the image packers OR these into each output byte.
     */
    static byte []byteSeed={(byte)0x80,0x40,0x20,0x10,0x08,0x04,0x02,0x01};
    static byte []byteSeed_ByCol={(byte)0x80,0x40,0x20,0x10,0x08,0x04,0x02,0x01};

    private int allContent;
    private int doneContent;
    private ArrayList<Integer> entryValueList = new ArrayList<>();
    private ArrayList<Integer> exitValueList = new ArrayList<>();
    /**
     * Frame counter written into the extension-code field by Packing; it restarts at 0 for the
     * parameter frames and again for the data frames.
     */
    private int nowFrame = 0;
    private byte dataOffsetLength = 4;
    /**
     * Ordered list of complete frames for one upload, rebuilt from scratch by each GetAllData
     * call.
     */
    public ArrayList<byte[]> dataList = new ArrayList<>();
    private int dataAddressLength = 4;
    /**
     * Total size in bytes of the parameter and data areas of the last GetAllData call, before
     * framing.
     */
    public int allDataLength = 0;

    /**
     * Created on the first call and then reused; there is no locking around the creation.
     */
    public static LedProtocol getInstance(){
        if(install==null){
            install = new LedProtocol();
        }
        return install;
    }

    /**
     * Replaces the static panel that every frame builder reads, so the change is seen through all
     * instances and static methods.
     */
    public  void ChangePanel(LedPanel panel){
        lp = panel;
    }
    /**
     * Fixed 14-byte frame with address 1, zero extension code and zero payload length; bytes 11
     * and 12 are the CRC slots that CRC fills.
     */
    public byte[] GetSingleCmdDataList(LedCmdType cmdType){
        byte[] b = new byte[]{protocolSendlHead,protocolVersion,(byte) 0x01,(byte)0x00,cmdType.getValue(),0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00, protocolEnd};
       return CRC(b);
    }

    /**
     * Builds the upload header frame. Its payload is the model name, five zero bytes, the number
     * of frames currently in dataList as 32 bits, and packLength as 16 bits. GetAllData calls it
     * only after all other frames are in dataList, so the count covers them but not this frame
     * itself.
     */
    public byte[] GetStartCmdDataList(LedCmdType cmdType){
        List<Byte> b = new ArrayList<Byte>();
        b.add(protocolSendlHead);
        b.add(protocolVersion);
        b.add((byte)lp.getAddress());
        b.add((byte) ((lp.getAddress() & 0xFF00) >>> 8));
        b.add(cmdType.getValue());
        b.add((byte)0);b.add((byte)0);b.add((byte)0);b.add((byte)0);

        // The payload length is not known yet, so two zero bytes are reserved here and overwritten
        // once the payload is complete.
        int lengthIndex =b.size();
        b.add((byte) 0);b.add((byte)0);//长度
        // Underscores become hyphens and the name is padded with spaces to at least 8 characters;
        // longer names are not cut, so the payload grows with them. The padding counts characters,
        // while getBytes uses the platform default charset.
        String NewLedModel=lp.LedModel.replaceAll("_", "-");
        while (NewLedModel.length() < 8) {
            NewLedModel += " ";
        }
        byte[] modelBytes = NewLedModel.getBytes();
        for (int i = 0; i < modelBytes.length; i++) {
            b.add(modelBytes[i]);
        }

        b.add((byte)0);b.add((byte)0);b.add((byte)0);b.add((byte)0);
        b.add((byte)0);

        // Only the low 32 bits of the list size are sent, lowest byte first.
        b.add((byte)dataList.size());
        b.add((byte)(dataList.size()>>8));
        b.add((byte)(dataList.size()>>16));
        b.add((byte)(dataList.size()>>24));

        b.add((byte)packLength);
        b.add((byte)(packLength>>8));

        // Length counts only the bytes after the two length bytes. Example: an 8-byte model gives
        // 8 + 5 + 4 + 2 = 19, so the two bytes become 19 and 0, and the whole frame is 33 bytes.
        b.set(lengthIndex, (byte)(b.size()-lengthIndex-2));
        b.set(lengthIndex+1, (byte)((b.size()-lengthIndex-2)>>8));

        b.add((byte)0);
        b.add((byte)0);//CRC占位

        b.add(protocolEnd);

        byte[] bData=new byte[b.size()];
        for(int i=0;i<b.size();i++){
            bData[i]=b.get(i);
        }
        return CRC(bData);
    }

    /**
     * Appends an offset table and then each element's parameters to pdc.ParamByteList, and each
     * element's data to pdc.DataByteList. Table entry n is the index in ParamByteList where
     * element n's parameters start. The last 4 bytes of each element's parameter block are
     * overwritten with where that element's data starts in DataByteList, so every GetParam result
     * needs at least 4 bytes. Example: with 10 bytes already present and two elements of 6
     * parameter bytes, the table fills 10 to 17, element 0 starts at 18 and element 1 at 24.
     */
    public static ProcessDataClass GetDataFromElementList(List<LedDataElement> ListTE,ProcessDataClass pdc, List<Integer> colors){
        List<Byte> AddressList=new ArrayList<Byte>();

        int addrTableIndex=pdc.ParamByteList.size();
        // Reserve 4 zero bytes per element now, so that parameter offsets computed later already
        // include the table's size.
        for(int i=0;i<(ListTE.size()*4);i++){
            pdc.ParamByteList.add((byte)0);
        }
        for (int i=0;i<ListTE.size();i++){
            // The offset is taken before this element's parameters are appended, so it points at
            // their first byte.
            AddressList.add((byte)pdc.ParamByteList.size());
            AddressList.add((byte)((pdc.ParamByteList.size()>>8)&0xFF));
            AddressList.add((byte)((pdc.ParamByteList.size()>>16)&0xFF));
            AddressList.add((byte)((pdc.ParamByteList.size()>>24)&0xFF));

            byte[] bParam=ListTE.get(i).GetParam();
            byte[] bData=ListTE.get(i).GetData(colors);

            // The data offset is the DataByteList size before this element's data is added,
            // written lowest byte first into the parameter block's tail.
            int dl=pdc.DataByteList.size();
            bParam[bParam.length-4]=(byte)(dl&0xFF);
            bParam[bParam.length-3]=(byte)((dl>>8)&0xFF);
            bParam[bParam.length-2]=(byte)((dl>>16)&0xFF);
            bParam[bParam.length-1]=(byte)((dl>>24)&0xFF);

            int i1=0,i2=0;
            for(i1=0;i1<bParam.length;i1++){
                pdc.ParamByteList.add(bParam[i1]);
            }
            for(i2=0;i2<bData.length;i2++){
                pdc.DataByteList.add(bData[i2]);
            }
        }
        // Back-fill the reserved table now that all offsets are known; addrTableIndex still marks
        // where the reservation began.
        for(int i=0;i<AddressList.size();i++){
            pdc.ParamByteList.set(addrTableIndex+i,AddressList.get(i));
        }
        return pdc;
    }

    /**
     * Appends the same offset table, parameters and data to pdc as GetDataFromElementList, but
     * returns nothing; the caller reads the results from the pdc it passed in.
     */
    public static void GetDataFromElementList3(List<LedDataElement> ListTE,ProcessDataClass pdc, List<Integer> colors){

        List<Byte> AddressList=new ArrayList<Byte>();

        int addrTableIndex=pdc.ParamByteList.size();
        for(int i=0;i<(ListTE.size()*4);i++){
            pdc.ParamByteList.add((byte)0);
        }

        for (int i=0;i<ListTE.size();i++){

            AddressList.add((byte)pdc.ParamByteList.size());
            AddressList.add((byte)((pdc.ParamByteList.size()>>8)&0xFF));
            AddressList.add((byte)((pdc.ParamByteList.size()>>16)&0xFF));
            AddressList.add((byte)((pdc.ParamByteList.size()>>24)&0xFF));

            byte[] bParam=ListTE.get(i).GetParam();
            byte[] bData=ListTE.get(i).GetData(colors);

            int dl=pdc.DataByteList.size();
            bParam[bParam.length-4]=(byte)(dl&0xFF);
            bParam[bParam.length-3]=(byte)((dl>>8)&0xFF);
            bParam[bParam.length-2]=(byte)((dl>>16)&0xFF);
            bParam[bParam.length-1]=(byte)((dl>>24)&0xFF);

            int i1=0,i2=0;
            for(i1=0;i1<bParam.length;i1++){
                pdc.ParamByteList.add(bParam[i1]);
            }
            for(i2=0;i2<bData.length;i2++){
                pdc.DataByteList.add(bData[i2]);
            }
        }
        for(int i=0;i<AddressList.size();i++){
            pdc.ParamByteList.set(addrTableIndex+i,AddressList.get(i));
        }
    }

    /**
     * Builds the panel parameter frame: model name, five zero bytes, color count, width, height,
     * routing settings, then scan, baud rate and brightness fields mixed with fixed bytes. It is
     * framed with address 0, and GetAllData puts it first after the start frame.
     */
    public byte[] GetPanelParamData_ForLoad(){
        List<Byte> b = new ArrayList<Byte>();
        String NewLedModel=lp.LedModel.replaceAll("_", "-");
        while (NewLedModel.length() < 8) {
            NewLedModel += " ";
        }
        byte[] modelBytes = NewLedModel.getBytes();
        for (int i = 0; i < modelBytes.length; i++) {
            b.add(modelBytes[i]);
        }
        b.add((byte)0);
        b.add((byte)0);
        b.add((byte)0);
        b.add((byte)0);
        b.add((byte)0);


        // One byte for the color count: 2 or 3 when lp.colorList has that many entries, and 1 for
        // any other size, including 0.
        if(lp.colorList.size()==2) {
            b.add((byte) 2);//2色
        }else if(lp.colorList.size()==3) {
            b.add((byte) 3);//3色
        }else{
            b.add((byte)1);//1色
        }
        b.add((byte)(lp.getWidth()&0xFF));//宽度1
        b.add((byte)(lp.getWidth()>>8));//宽度2
        b.add((byte)(lp.getHeight()&0xFF));//高度1
        b.add((byte)(lp.getHeight()>>8));//高度2

        // The routing-setting bytes are copied as returned, so their length sets where all later
        // fields fall.
        byte []rs=lp.getRoutingSetting().GetData();
        for (int i=0;i<rs.length;i++){
            b.add(rs[i]);
        }
        // Fixed marker 0x01 followed by eight 0xFF bytes, sent as is.
        b.add((byte) 0x01);
        b.add((byte) 0xFF);
        b.add((byte) 0xFF);
        b.add((byte) 0xFF);
        b.add((byte) 0xFF);
        b.add((byte) 0xFF);
        b.add((byte) 0xFF);
        b.add((byte) 0xFF);
        b.add((byte) 0xFF);


        b.add((byte)lp.getScanfquency());//扫描频率
        b.add((byte)lp.getDisappearTime());//消影时间
        b.add((byte)lp.getFrameLength());
        // Baud rate as 32 bits, lowest byte first; scan frequency, disappear time and frame length
        // above it are cut to one byte each.
        int Nb=lp.getNewBaudrate();
        b.add((byte)(Nb&0xFF));//新波特率1
        b.add((byte)((Nb>>8)&0xFF));//新波特率2
        b.add((byte)((Nb>>16)&0xFF));//新波特率3
        b.add((byte)((Nb>>24)&0xFF));//新波特率4

        b.add((byte) 0x01);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        b.add((byte) 0x00);
        // Brightness is read from the LedProject panel, not from lp, so the two must be the same
        // panel for the frame to be consistent.
        b.add((byte) LedProject.getInstance().getPanel().getBrightness());//亮度
        b.add((byte) 0x01);

        byte[]bb=new byte[b.size()];
        for(int i=0;i<bb.length;i++){
            bb[i]=b.get(i);
        }
        // The payload length field is 16 bits, so a payload above 65535 bytes would wrap in that
        // field while the frame keeps every byte.
        return GetSingleCmdDataListWidthData(LedCmdType.Send_PanelParam,bb);
    }

    /**
     * Wraps data in a frame with address 1; apart from the address byte it matches the
     * two-argument GetSingleCmdDataListWidthData.
     */
    public byte[] GetSingleCmdDataListWidthDatass(LedCmdType cmdType,byte[] data){
        byte[] b = new byte[data.length+14];
        b[0] = protocolSendlHead;
        b[1] = protocolVersion;
        b[2] = (byte) 0x01;
        b[3] = (byte) 0x00;
        b[4] = cmdType.getValue();
        b[5] = 0;
        b[6] = 0;
        b[7] = 0;
        b[8] = 0;
        // Low and high bytes of the payload length; the frame array is sized data.length + 14 to
        // hold 11 header bytes, the payload, 2 CRC bytes and the end byte.
        b[9] = (byte)(data.length&0xFF);
        b[10]= (byte)((data.length>>8)&0xFF);
        for(int i=0;i<data.length;i++){
            b[i+11]=data[i];
        }
        b[b.length-1]=protocolEnd;
        return CRC(b);
    }

    /**
     * Wraps data in a frame with address 0 and a zero extension code; packgeZhcode also uses it to
     * build the update start frame with an empty payload.
     */
    public byte[] GetSingleCmdDataListWidthData(LedCmdType cmdType,byte[] data){
        byte[] b = new byte[data.length+14];
        b[0] = protocolSendlHead;
        b[1] = protocolVersion;
        b[2] = (byte) 0x00;
        b[3] = (byte) 0x00;
        b[4] = cmdType.getValue();
        b[5] = 0;
        b[6] = 0;
        b[7] = 0;
        b[8] = 0;
        b[9] = (byte)(data.length&0xFF);
        b[10]= (byte)((data.length>>8)&0xFF);
        for(int i=0;i<data.length;i++){
            b[i+11]=data[i];
        }
        b[b.length-1]=protocolEnd;
        return CRC(b);
    }

    /**
     * 14-byte frame with no payload, addressed to lp's 16-bit address; the length bytes are always
     * zero.
     */
    public byte[] GetSingleCmdDataListWidthData( LedCmdType cmdType) {
        byte[] b = new byte[14 ];

        b[0] = protocolSendlHead;
        b[1] = protocolVersion;
        b[2] = (byte) lp.getAddress();
        b[3] = (byte) ((lp.getAddress() & 0xFF00) >>> 8);
        b[4] = cmdType.getValue();
        b[5] = 0;
        b[6] = 0;
        b[7] = 0;
        b[8] = 0;
        b[9] = (byte)(0&0xFF);
        b[10]= (byte)((0>>8)&0xFF);

        b[b.length-1]=protocolEnd;
        return CRC(b);
    }

    /**
     * Fixed 14-byte find-device frame with address 0; its reply is parsed by
     * GetPanelFromFindDeviceData.
     */
    public static byte[] GetFindDeviceData(){
        byte[] b = new byte[]{protocolSendlHead,protocolVersion,(byte) 0x00,(byte)0x00,LedCmdType.Ctrl_FindDevice.getValue(),0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00, protocolEnd};
        return CRC(b);
    }

    public static byte[] GetReadVerData(int i){
        byte[] b = new byte[]{};

        return CRC(b);
    }

    public static byte[] GetParamData(int i){
        byte[] b = new byte[]{};

        return CRC(b);
    }
    /**
     * Rebuilds dataList for a full upload in this order: start frame, panel parameter frame,
     * Send_DisParam frames, Send_DisData frames, then a Send_Off frame. It always returns 0.
     */
    public int GetAllData(){
        //获取PVP数据

        ProcessDataClass pdc=GetAllPrimaryData();

        dataList =new ArrayList<byte[]>();
        // The panel parameter frame must be added before Packing, so the parameter and data frames
        // follow it.
        dataList.add(GetPanelParamData_ForLoad());
        allDataLength= pdc.DataByteList.size()+ pdc.ParamByteList.size();
        // Packing appends to dataList, which was just reset above, so frames from an earlier call
        // do not remain.
        Packing(pdc);
        dataList.add(GetSingleCmdDataList(LedCmdType.Send_Off));//关闭LED显示

        // Built last because its payload carries the frame count, then inserted at index 0 so it
        // is sent first.
        byte[] head=GetStartCmdDataList(LedCmdType.Send_Start);
        dataList.add(0,head);
        return 0;
    }
    /**
     * Fills lp from a find-device reply and returns the same object. The reply needs at least 122
     * bytes, since the routing block ends at index 121.
     */
    public static LedPanel GetPanelFromFindDeviceData(byte[] revBytes,LedPanel lp){

        String st="";
        for(int i=0;i<8;i++){
            // Spaces (value 32) are dropped wherever they occur in the 8 model bytes at 11 to 18,
            // not only at the end.
            if(revBytes[11 + i]!=32) {
                st += (char) revBytes[11 + i];
            }
        }
        lp.LedModel=st;

        if(lp.LedModel==null){
            lp.LedModel="";
        }
        // Version text is byte 19, the sum of bytes 20 and 21, and the sum of bytes 22 and 23,
        // each followed by a dot. Example: 1, 0, 2, 0, 3 gives "1.2.3.". The bytes are signed, so
        // a value at or above 0x80 adds as a negative number.
        lp.LedVersion=String.valueOf(revBytes[19])+".";
        lp.LedVersion+=String.valueOf(revBytes[20]+revBytes[21])+".";
        lp.LedVersion+=String.valueOf(revBytes[22]+revBytes[23])+".";
        lp.colorList.clear();
        // Byte 24 picks the colors: 1 is red, 2 red and green, 3 red, green and blue; any other
        // value leaves the list empty.
        switch (revBytes[24]){
            case 1:{
                lp.colorList.add(Color.RED);
                break;
            }
            case 2:{
                lp.colorList.add(Color.RED);
                lp.colorList.add(Color.GREEN);
                break;
            }
            case 3:{
                lp.colorList.add(Color.RED);
                lp.colorList.add(Color.GREEN);
                lp.colorList.add(Color.BLUE);
                break;
            }
        }

        // Selects the last color entry; with an empty list this sets the index to -1.
        lp.setColorListIndex(lp.getColorList().size()-1);

        // Width and height are unsigned 16-bit little-endian values. Example: bytes 0x40 and 0x01
        // give 64 + 256 = 320.
        lp.setWidth((revBytes[25]&0xff)+((revBytes[26]&0xff)<<8));
        lp.setHeight((revBytes[27]&0xff)+((revBytes[28]&0xff)<<8));

        int ix=29;
        // The 93 bytes from index 29 are handed to the routing setting unchanged.
        byte[] bRS=new byte[93];
        for(int i=0;i<bRS.length;i++){
            bRS[i]=revBytes[ix];
            ix++;
        }
        lp.getRoutingSetting().SetData(bRS);
        return lp;
    }

    //从文件读取分包好的发送数据
    public static List<byte[]> readSendDataFromSD( String fileName  ) throws IOException {
        // Reads frames stored in a file. The first read fills up to 1024 header bytes, of which
        // only the first two are used, as the fixed block length. Each following block is trimmed
        // after its last end byte and collected, and the list then goes through addPhoneInfo. A
        // missing file returns null; other IOExceptions propagate.
        try{
        List<byte[]> list=new ArrayList<>();

        // The stream is not closed on any path in this method.
        FileInputStream f=new FileInputStream(fileName);
        byte[] b=new byte[1024];
        f.read(b);
        // Little-endian block length. Example: bytes 0x0E and 0x02 give 14 + 2 * 256 = 526, one
        // full 512-byte-payload frame.
        int len=(b[0]&0xff)+(b[1]&0xff)*256;//每个包的长度，每次定长读取
            // available() is used to tell whether more blocks remain in the file.
            while (f.available() > 0) {
                byte[] sa = new byte[len];//定长
                f.read(sa);
                byte[] sb=null;
                int count=0;
                // The scan runs from the block's end toward its start. At the last end byte it
                // allocates a frame of that length, then copies every byte from there down to
                // index 0. Example: an end byte at index 300 gives a 301-byte frame.
                for(int i=sa.length-1;i>-1;i--){//从包尾找到结束符后截取有效数据
                    if(sa[i]==protocolEnd&&count==0){
                        sb=new byte[i+1];
                        count=1;
                    }
                    if(sb!=null){
                        sb[i]=sa[i];
                    }
                    // The result is added when index 0 is reached, so a block with no end byte
                    // adds null for that block.
                    if(i==0){
                        list.add(sb);
                        sb =null;
                    }
                }
        }
        // Only reached on success; addPhoneInfo needs at least two frames in the list.
        return addPhoneInfo(list);
        }catch (FileNotFoundException e) {
            e.printStackTrace();
           return null;
        }
    }
    //在倒数第二个包的数据后附加手机信息
    private static List<byte[]> addPhoneInfo(List<byte[]> list){
        // Replaces the second-to-last frame with a 526-byte frame that keeps its payload and fills
        // the remaining payload space with LedControl.phone_info. The new frame takes its head and
        // version from LedcommandType, its frame number is list.size() - 2, and its length field
        // is fixed at 512.
        int dst=list.size()-2;
        byte[] bts= list.get(dst);
        byte[] phone_bts = LedControl.phone_info.getBytes();
        // 526 bytes are 11 header bytes, 512 payload bytes, 2 CRC bytes and the end byte.
        byte[] buff = new byte[526];//512 + 14
        buff[0]= LedcommandType.protocolSendlHead;
        buff[1]= LedcommandType.protocolVersion;
        buff[2]=(byte)0x01;
        buff[3]=(byte)0x00;
        buff[4]= LedCmdType.Send_DisData.getValue();
        // The extension code holds this frame's list index, lowest byte first, which matches
        // numbering where the first frame in the list is 0.
        buff[5]=(byte)((list.size()-2)&0xFF);
        buff[6]=(byte)(((list.size()-2)>>8)&0xFF);
        buff[7]=(byte)(((list.size()-2)>>16)&0xFF);
        buff[8]=(byte)(((list.size()-2)>>24)&0xFF);

        // Length bytes 0 and 2 read little-endian as 0x0200, which is 512.
        buff[9]=(byte)0;
        buff[10]=(byte)2;
        int offset=11;
        // Copies the old frame's payload, stopping before its CRC and end byte; offset ends at the
        // first free payload index. Example: a 300-byte payload leaves offset at 311.
        for(int i=11;i<bts.length-3;i++){
            buff[i]=bts[i];
            offset++;
        }
        // The phone info fills what is left of the 512 data bytes, before the CRC and end byte.
        for(int i=offset;i<phone_bts.length+offset&&i<buff.length-3;i++){
            buff[i]=phone_bts[i-offset];
        }
        buff[buff.length-1]=protocolEnd;

        // Checksum bytes come from LedControl.CRC rather than this class's CRC method.
        buff=LedControl.CRC(buff);
        list.set(list.size()-2,buff);
        return list;
    }
    //打包zhcode文件
    public static List<byte[]> packgeZhcode (String fileName) throws IOException {
        // Splits an update file into WIFI_Update frames with address 0 and frame numbers from 0,
        // then adds a start frame at the front and an end frame at the back. Any exception is
        // printed and the frames built so far are returned, which can be an empty list.
        List<byte[]> list=new ArrayList<>();
        try{
            FileInputStream fis=new FileInputStream(fileName);
            // The first 20 bytes of the file are read and dropped; they are not sent.
            byte[] sFirst=new byte[20];//跳过20字节文件头
            fis.read(sFirst);
            int nPack=0;

            // A full 498-byte chunk is cut while at least 498 bytes remain. Example: 1020 bytes
            // after the header give chunks of 498, 498 and 24, numbered 0, 1 and 2.
            while (fis.available() > 497) { //底下分包传输
                byte[] sa = new byte[498];//定长
                fis.read(sa);
                list.add(GetDataByCmdAndData(0, LedCmdType.WIFI_Update,nPack,sa));
                nPack++;
            }
            //有剩余的包
            if(fis.available()>0) {
                // The last short chunk is sent at its own length and takes the next frame number.
                byte[] sa2 = new byte[fis.available()];
                fis.read(sa2);
                list.add(GetDataByCmdAndData(0, LedCmdType.WIFI_Update, nPack, sa2));
            }
            //开始和结束升级命令
            byte[] ex_info = {};
            // The start frame carries an empty payload with address 0, while the end frame from
            // GetSingleCmdDataList uses address 1.
            list.add(0,getInstance().GetSingleCmdDataListWidthData(LedCmdType.WIFI_StartUpdate,ex_info));
            list.add(getInstance().GetSingleCmdDataList(LedCmdType.WIFI_EndUpdate));
        }catch (Exception e){
            // The stream is not closed on this path or on success.
            e.printStackTrace();
        }
        return list;
    }
    //获取所有分组的参数和数据
    public ProcessDataClass GetAllPrimaryData(){

        // Builds the parameter and data areas for the whole panel. The header is version 5, the
        // 16-bit item count and the 16-bit locked item number, followed by a 4-byte offset per
        // item. Each item's parameters are appended after the table, and its data area goes onto
        // the shared data area. Example: with two items the header is bytes 0 to 4, the table
        // bytes 5 to 12, and item 0 starts at 13.
        ProcessDataClass pdc=new ProcessDataClass();
        List<Byte> AddressList=new ArrayList<Byte>();

        // Item count and lockItemNum are cut to 16 bits each, lowest byte first.
        pdc.ParamByteList.add((byte)5);//PVP-Primary 版本
        pdc.ParamByteList.add((byte)((lp.itemList.size())&0xFF));//16位的分组数
        pdc.ParamByteList.add((byte)(((lp.itemList.size())>>8)&0xFF));
        pdc.ParamByteList.add((byte)lp.lockItemNum);//锁定分组编号
        pdc.ParamByteList.add((byte)(lp.lockItemNum>>8));

        // Each table slot is reserved as 4 zero bytes (dataAddressLength), so item offsets
        // computed below already include the table.
        int addrTableIndex=pdc.ParamByteList.size();//封装位置
        for(int i=0;i<(lp.itemList.size()*dataAddressLength);i++){
            pdc.ParamByteList.add((byte)0);
        }
        for (int i=0;i<lp.itemList.size();i++){

            // Position where this item's parameters will start within the panel's parameter area;
            // it goes into the table lowest byte first.
            int itemLen=pdc.ParamByteList.size();

            AddressList.add((byte)(itemLen&0xFF));
            AddressList.add((byte)((itemLen>>8)&0xFF));
            AddressList.add((byte)((itemLen>>16)&0xFF));
            AddressList.add((byte)((itemLen>>24)&0xFF));

            // Each item is built in its own fresh ProcessDataClass, so offsets inside it count
            // from the item's start and its data offsets from the start of its own data.
            ProcessDataClass pdc1=GetItemParamData(lp.itemList.get(i));

            // The item's data-address slot gets the size of the panel's data area before this
            // item's data is appended, which is where that data will begin.
            int addrIndex=pdc1.DataAddrIndex;
            int dataLen=pdc.DataByteList.size();
            pdc1.ParamByteList.set(addrIndex,(byte)dataLen);
            pdc1.ParamByteList.set(addrIndex+1,(byte)(dataLen>>8));
            pdc1.ParamByteList.set(addrIndex+2,(byte)(dataLen>>16));
            pdc1.ParamByteList.set(addrIndex+3,(byte)(dataLen>>24));//分组数据地址

            for(int i1=0;i1<pdc1.ParamByteList.size();i1++){
                pdc.ParamByteList.add(pdc1.ParamByteList.get(i1));
            }
            for(int i2=0;i2<pdc1.DataByteList.size();i2++){
                pdc.DataByteList.add(pdc1.DataByteList.get(i2));
            }
        }
        // Back-fills the item offset table once every item's start is known.
        for(int i=0;i<AddressList.size();i++){
            pdc.ParamByteList.set(i+addrTableIndex,AddressList.get(i));//回填分组地址
        }

        return pdc;
    }
    //分组的数据信息区域
    public ProcessDataClass GetItemParamData(LedItem item){

        // Builds one item. Its fixed part is a length byte plus 3 spare bytes, two 1 bytes, five
        // zero bytes, a 4-byte data address at index 11 (kept in DataAddrIndex for
        // GetAllPrimaryData) and the subarea count. Then come a 1 byte, an optional frame edge
        // block, another 1 byte, a subarea offset table, and the subareas themselves. Edge data
        // goes after all subarea data. Offsets count from the item's start because pdc starts
        // empty.
        ProcessDataClass pdc=new ProcessDataClass();
        List<Byte> AddressList=new ArrayList<Byte>();
        // Only byte 0 of these four is later set, to the fixed part's size; the other three stay
        // zero.
        pdc.ParamByteList.add((byte)0);//分组参数长度
        pdc.ParamByteList.add((byte)0);
        pdc.ParamByteList.add((byte)0);
        pdc.ParamByteList.add((byte)0);


        pdc.ParamByteList.add((byte)1);
        pdc.ParamByteList.add((byte)1);

        pdc.ParamByteList.add((byte)0);
        pdc.ParamByteList.add((byte)0);
        pdc.ParamByteList.add((byte)0);
        pdc.ParamByteList.add((byte)0);
        pdc.ParamByteList.add((byte)0);

        // Index 11, since 11 bytes precede it; GetAllPrimaryData writes the item's data address
        // here.
        int addrIndex=pdc.ParamByteList.size();
        pdc.DataAddrIndex=addrIndex;

        pdc.ParamByteList.add((byte)0);  //该分组数据地址
        pdc.ParamByteList.add((byte)0);
        pdc.ParamByteList.add((byte)0);
        pdc.ParamByteList.add((byte)0);

        pdc.ParamByteList.add((byte)item.SubareaList().size());//子区域数量

        // Fixed part length: 16 bytes (4 + 2 + 5 + 4 + 1), so the one-byte count above is also cut
        // to 8 bits.
        pdc.ParamByteList.set(0, (byte)pdc.ParamByteList.size());//PVP分组长度

        pdc.ParamByteList.add((byte)1);


        int edgeAddrIndex;
        // Whether the item has an edge comes from the static edageUsed flag, not from the item.
        if(edageUsed){
            int edgeParamIndex=pdc.ParamByteList.size();
            pdc.ParamByteList.add((byte)0);  //边框参数长度

            pdc.ParamByteList.add((byte)1);
            pdc.ParamByteList.add((byte)1);
            pdc.ParamByteList.add((byte)(32));
            pdc.ParamByteList.add((byte)0);

            pdc.ParamByteList.add((byte)1);

            pdc.ParamByteList.add((byte)(edgeMode & 0xFF));
            pdc.ParamByteList.add((byte)(edgeSpeed & 0xFF));


            edgeAddrIndex=pdc.ParamByteList.size();

            pdc.ParamByteList.add((byte)0);//边框数据地址占位
            pdc.ParamByteList.add((byte)0);
            pdc.ParamByteList.add((byte)0);
            pdc.ParamByteList.add((byte)0);

            //边框参数的长度
            int edageInfoLen =  pdc.ParamByteList.size()-edgeParamIndex;

            // The edge block is 12 bytes: length, five setting bytes, mode, speed and the 4-byte
            // address.
            pdc.ParamByteList.set(edgeParamIndex,(byte)edageInfoLen);
        }else{
            // Without an edge a single 1 byte takes the block's place, and edgeAddrIndex is left
            // unused.
            pdc.ParamByteList.add((byte)1);
            edgeAddrIndex=0;
        }


        // The subarea table comes after this byte; its start is remembered so the offsets can be
        // back-filled.
        pdc.ParamByteList.add((byte)1);
        int addrTableIndex=pdc.ParamByteList.size();//子区域数据地址偏移表
        for(int i=0;i<(item.SubareaList().size()*dataAddressLength);i++){
            pdc.ParamByteList.add((byte)0);
        }
        // Each subarea's offset is the item parameter size before GetSubareaData appends that
        // subarea, which appends to this same pdc.
        for (int i=0;i<item.SubareaList().size();i++){
            int subAreaLen=pdc.ParamByteList.size();
            AddressList.add((byte)(subAreaLen&0xFF));
            AddressList.add((byte)((subAreaLen>>8)&0xFF));
            AddressList.add((byte)((subAreaLen>>16)&0xFF));
            AddressList.add((byte)((subAreaLen>>24)&0xFF));
            GetSubareaData(item.SubareaList().get(i),pdc);
        }
        for(int i=0;i<AddressList.size();i++){
            pdc.ParamByteList.set(i+addrTableIndex,AddressList.get(i));
        }
        //区域边框数据处理
        if(edageUsed){
            // The edge data address is the data size after all subareas, so it points just past
            // their data.
            int dataLen=pdc.DataByteList.size();
            pdc.ParamByteList.set(edgeAddrIndex,(byte)dataLen);  //边框数据地址
            pdc.ParamByteList.set(edgeAddrIndex+1,(byte)(dataLen>>8));
            pdc.ParamByteList.set(edgeAddrIndex+2,(byte)(dataLen>>16));
            pdc.ParamByteList.set(edgeAddrIndex+3,(byte)(dataLen>>24));
            // Appends the prebuilt edge bytes at index edgeTypeID of the static EdgesDataLists
            // list.
            byte[] bb=EdgesDataLists.get(edgeTypeID);//获取边框数据
            for(int i=0;i<bb.length;i++){
                pdc.DataByteList.add(bb[i]);
            }
        }

        return pdc;
    }

    //获取子区域数据信息
    public ProcessDataClass GetSubareaData(LedSubarea subarea, ProcessDataClass pdc){
        // Appends one subarea to pdc. Its 11-byte header holds the length, x, y, width and height
        // as 16-bit little-endian values, a content count of 1 and a play mode of 0. Then come a
        // 4-byte address table and each content's parameters, with the table entries taken as
        // positions in pdc.ParamByteList.
        int strAdd=pdc.ParamByteList.size();
        pdc.ParamByteList.add((byte)0);//子区域参数长度
        pdc.ParamByteList.add((byte)(subarea.x&0xFF));
        pdc.ParamByteList.add((byte)(subarea.x>>8));
        pdc.ParamByteList.add((byte)(subarea.y&0xFF));
        pdc.ParamByteList.add((byte)(subarea.y>>8));
        pdc.ParamByteList.add((byte)(subarea.width&0xFF));
        pdc.ParamByteList.add((byte)(subarea.width>>8));
        pdc.ParamByteList.add((byte)(subarea.height&0xFF));
        pdc.ParamByteList.add((byte)(subarea.height>>8));

        pdc.ParamByteList.add((byte)(1));//数据内容总数
        pdc.ParamByteList.add((byte)(0));//多内容播放方式

        // Example: 1 length byte + 8 coordinate bytes + 2 = 11, written back into the first byte.
        int paramLen=pdc.ParamByteList.size()-strAdd;//子区域参数长度
        pdc.ParamByteList.set(strAdd,(byte)paramLen);
        List<Byte> AddressList=new ArrayList<Byte>();//用于存储数据地址字节表
        // strAdd is reused to mark the start of the address table; the table reserves one 4-byte
        // entry, matching the content count of 1 written above.
        strAdd=pdc.ParamByteList.size();//子区域数据地址偏移表
        for(int i=0;i<(1*dataAddressLength);i++){
            pdc.ParamByteList.add((byte)0);//数据地址占位
        }


        // Text contents go through GetMarqueebaseParamData; every other content type goes through
        // GetContentParamData. The offset is taken before either call appends anything.
        for (int i=0;i<subarea.ContentList.size();i++){
            if(subarea.ContentList.get(i).GetType()==LedContentType.Text){
                int subAreaLen=pdc.ParamByteList.size();
                AddressList.add((byte)(subAreaLen&0xFF));
                AddressList.add((byte)((subAreaLen>>8)&0xFF));
                AddressList.add((byte)((subAreaLen>>16)&0xFF));
                AddressList.add((byte)((subAreaLen>>24)&0xFF));
                GetMarqueebaseParamData((LedText) subarea.ContentList.get(i),pdc);
            }else{
                int subAreaLen=pdc.ParamByteList.size();
                AddressList.add((byte)(subAreaLen&0xFF));
                AddressList.add((byte)((subAreaLen>>8)&0xFF));
                AddressList.add((byte)((subAreaLen>>16)&0xFF));
                AddressList.add((byte)((subAreaLen>>24)&0xFF));
                GetContentParamData(subarea.ContentList.get(i),pdc);
            }



        }

        // Copies the collected offsets into the table starting at strAdd.
        for(int i=0;i<AddressList.size();i++){
            pdc.ParamByteList.set(i+strAdd,AddressList.get(i));
        }

        return pdc;
    }

    //获取文本内容信息
    private  ProcessDataClass GetMarqueebaseParamData(LedText lt,ProcessDataClass pdc){
                // Appends one text content. A 19-byte base block holds the type 1, page count,
                // text width, entry effect, entry speed, exit speed 16 and a 32-bit stay time. It
                // is followed by a 1 byte, an optional 12-byte edge block, another 1 byte, and the
                // text's own bytes from lt.GetData. The edge image is converted before the text is
                // written but appended after it.
                int strAdd=pdc.ParamByteList.size();
                pdc.ParamByteList.add((byte)0);//基种参数长度
                pdc.ParamByteList.add((byte)(1));//文本基种
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)(lt.getPageCount()));//页数
                pdc.ParamByteList.add((byte)(lt.getPageCount()>>8));
                pdc.ParamByteList.add((byte)lt.allWidth);//文本内容宽度
                pdc.ParamByteList.add((byte)(lt.allWidth>>8));
                pdc.ParamByteList.add((byte)lt.setting.getEntryEffect());//动画进场效果
                pdc.ParamByteList.add((byte)0);//动画退场效果
                pdc.ParamByteList.add((byte)lt.setting.getEntrySpeed());//进场速度
                pdc.ParamByteList.add((byte)16);//退场速度
                pdc.ParamByteList.add((byte)lt.setting.getStay());//驻留时间
                pdc.ParamByteList.add((byte)(lt.setting.getStay()>>8));
                pdc.ParamByteList.add((byte)(lt.setting.getStay()>>16));
                pdc.ParamByteList.add((byte)(lt.setting.getStay()>>24));
                pdc.ParamByteList.add((byte)(1));
                pdc.ParamByteList.add((byte)(1));
                // Example: 1 length byte + 1 type + 3 zeros + 2 pages + 2 width + 4 effect and
                // speed bytes + 4 stay bytes + 2 = 19, written back into the first byte.
                int paramLen=pdc.ParamByteList.size()-strAdd;
                pdc.ParamByteList.set(strAdd,(byte)paramLen);//回填基种参数长度
        // Separator byte between the base block and the edge block; its value is fixed at 1.
        pdc.ParamByteList.add((byte)1);

        List<byte[]> imgData =null;//用于存储边框数据
        int edgeAddrIndex;//边框数据地址的位置

        //边框数据处理
        if(lt.Edge.isUseEdge()) {
            // Edge block: length, five setting bytes, mode, speed and the 4-byte address, which is
            // back-filled after the text data is appended.
            int edgeParamIndex = pdc.ParamByteList.size();
            pdc.ParamByteList.add((byte) 0);  //边框参数长度
            pdc.ParamByteList.add((byte) 1);
            pdc.ParamByteList.add((byte) 1);
            pdc.ParamByteList.add((byte) (32));
            pdc.ParamByteList.add((byte) 0);
            pdc.ParamByteList.add((byte) 1);
            pdc.ParamByteList.add((byte) (lt.Edge.getLedEdgeMode() & 0xFF));//边框模式
            // Edge mode 3 sends speed 37; every other mode sends 5.
            if (lt.Edge.getLedEdgeMode() == 3) {
                pdc.ParamByteList.add((byte) (37));
            } else {
                pdc.ParamByteList.add((byte) 5);
            }

            // Position of the 4-byte address slot, needed later once the text data size is known.
            edgeAddrIndex = pdc.ParamByteList.size();

            pdc.ParamByteList.add((byte) 0);//边框数据地址占位
            pdc.ParamByteList.add((byte) 0);
            pdc.ParamByteList.add((byte) 0);
            pdc.ParamByteList.add((byte) 0);

            // 12 bytes with this layout, written back into the block's first byte.
            int edgeParamLen = pdc.ParamByteList.size() - edgeParamIndex;//边框参数长度
            pdc.ParamByteList.set(edgeParamIndex, (byte) edgeParamLen);

            // The edge bitmap comes from MainActivity by the edge index and is split into one
            // plane per color of the LedProject panel.
            imgData = GetImageBytes(MainActivity.getInstance().getEdgeDataByIndex(lt.Edge.getLedEdgeIndex()), LedProject.getInstance().getPanel().getColorList());//边框数据
        }else{
            pdc.ParamByteList.add((byte) 1);
            edgeAddrIndex = 0;
        }


        // Separator before the text data; lt.GetData below writes into the same pdc.
        pdc.ParamByteList.add((byte) (1));
        //文本数据处理
        lt.GetData(pdc);

        //边框数据处理
        if(lt.Edge.isUseEdge()){

            // The edge address is the data size after the text, so edge bytes follow the text data
            // directly.
            int dataLen=pdc.DataByteList.size();
            pdc.ParamByteList.set(edgeAddrIndex,(byte)dataLen);  //边框数据地址(低位在前)
            pdc.ParamByteList.set(edgeAddrIndex+1,(byte)(dataLen>>8));
            pdc.ParamByteList.set(edgeAddrIndex+2,(byte)(dataLen>>16));
            pdc.ParamByteList.set(edgeAddrIndex+3,(byte)(dataLen>>24));

            // The color planes are appended one after another in the order GetImageBytes returned
            // them.
            for (int i=0;i<imgData.size();i++) {//逐个颜色添加边框数据
                for (int i2 = 0; i2 < imgData.get(i).length; i2++) {
                    pdc.DataByteList.add(imgData.get(i)[i2]);
                }
            }
        }

        return pdc;
    }

    /**
     * Appends one non-text content: a 19-byte base block, 5 extra bytes for clocks and dials, an
     * edge block or a single 1 byte, and a 1 byte when no background is used. After that come the
     * content's own bytes from content.GetData, then the edge image data when an edge is used.
     */
    public void GetContentParamData(LedContent content,ProcessDataClass pdc){
                List<byte[]> imgData = new ArrayList<byte[]>();

                // The first byte is a placeholder for the base block's length, filled in once the
                // block's fixed bytes are in.
                int lengthIndex=pdc.ParamByteList.size();//多媒体内容参数长度
                pdc.ParamByteList.add((byte)0);//多媒体内容参数长度

                pdc.ParamByteList.add((byte)(content.GetType().getValue()));//内容类型
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)0);
                // Fixed animation and timing bytes; all of them are constants, whatever the
                // content's own settings.
                pdc.ParamByteList.add((byte)1);//动画进场效果
                pdc.ParamByteList.add((byte)1);//动画退场效果
                pdc.ParamByteList.add((byte)5);//驻留时间(默认)
                pdc.ParamByteList.add((byte)5);
                pdc.ParamByteList.add((byte)(136));
                pdc.ParamByteList.add((byte)(16+3));
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)0);
                pdc.ParamByteList.add((byte)1);
                // The element count is only known after content.GetData runs, so its slot is
                // reserved here.
                int elementNumIndex=pdc.ParamByteList.size();
                pdc.ParamByteList.add((byte)0);//元素数量(数据处理后回填)
                // 19 bytes (1 length + 1 type + 7 zeros + 9 fixed + 1 count); the clock and dial
                // bytes below are not counted.
                pdc.ParamByteList.set(lengthIndex,(byte)(pdc.ParamByteList.size()-lengthIndex));
                // Type value 3 adds a 5-byte clock block and type 4 a 5-byte dial block; any other
                // type adds nothing here.
                switch(content.GetType().getValue()){
                    case 3://时钟
                    {
                        LedClock clock=(LedClock) content;
                        pdc.ParamByteList.add((byte)(5));
                        pdc.ParamByteList.add((byte)clock.getTimeJetType());
                        pdc.ParamByteList.add((byte)clock.getTimeLagHour());
                        pdc.ParamByteList.add((byte)clock.getTimeLagMinute());
                        pdc.ParamByteList.add((byte)clock.getTimeLagSecond());
                        break;
                    }
                    case 4://表盘
                    {
                        LedDial dtime=(LedDial) content;
                        pdc.ParamByteList.add((byte)(5));
                        pdc.ParamByteList.add((byte)dtime.getTimeJetType());
                        pdc.ParamByteList.add((byte)dtime.getTimeJetHour());
                        pdc.ParamByteList.add((byte)dtime.getTimeJetMinute());
                        pdc.ParamByteList.add((byte)dtime.getTimeJetSecond());
                        break;
                    }
                }
        int edgeAddrIndex;//边框数据地址的位置
        // Edge block as in the text path, except that one byte holds the edge bitmap's height, cut
        // to 8 bits.
        if(content.Edge.isUseEdge()){
            int edgeParamIndex=pdc.ParamByteList.size();
            pdc.ParamByteList.add((byte)0);  //边框参数长度

            pdc.ParamByteList.add((byte)1);
            pdc.ParamByteList.add((byte)1);
            pdc.ParamByteList.add((byte)(32));
            pdc.ParamByteList.add((byte)0);
            // The cast keeps only the low 8 bits, so a height of 256 is sent as 0.
            pdc.ParamByteList.add((byte)content.Edge.getLedEdgeBmpData().getHeight());
            pdc.ParamByteList.add((byte)content.Edge.getLedEdgeMode());

            // Edge mode 3 sends speed 37; every other mode sends 5.
            if(content.Edge.getLedEdgeMode() == 3){
                pdc.ParamByteList.add((byte)(37));
            }else{
                pdc.ParamByteList.add((byte)5);
            }

            edgeAddrIndex=pdc.ParamByteList.size();

            pdc.ParamByteList.add((byte)0);//边框数据地址占位
            pdc.ParamByteList.add((byte)0);
            pdc.ParamByteList.add((byte)0);
            pdc.ParamByteList.add((byte)0);

            int edgeParamLen=pdc.ParamByteList.size()-edgeParamIndex;
            pdc.ParamByteList.set(edgeParamIndex,(byte)edgeParamLen);  //边框参数长度

            // Unlike the text path, the bitmap comes from the content's own edge and the colors
            // from the LedProject panel.
            imgData = GetImageBytes(content.Edge.getLedEdgeBmpData(), LedProject.getInstance().getPanel().colorList);
        }else{//不需要边框数据
            pdc.ParamByteList.add((byte)1);
            edgeAddrIndex=0;
        }
        // A 1 byte is added only when the background is not used; with a background nothing is
        // written here.
        if(!content.getBackground().isUseBackground()){
                    pdc.ParamByteList.add((byte)1);
        }
        // Content bytes are written before the edge data, so the edge address below points past
        // them.
        content.GetData(pdc);
        // elementNum is read after content.GetData has run, so any value that call sets is the one
        // written into the reserved slot.
        pdc.ParamByteList.set(elementNumIndex,(byte)(content.elementNum));


        // Back-fills the edge address with the current data size, then appends each color plane in
        // order.
        if(content.Edge.isUseEdge()) {
            int dataLen = pdc.DataByteList.size();
            pdc.ParamByteList.set(edgeAddrIndex, (byte) dataLen);  //边框数据地址
            pdc.ParamByteList.set(edgeAddrIndex + 1, (byte) (dataLen >> 8));
            pdc.ParamByteList.set(edgeAddrIndex + 2, (byte) (dataLen >> 16));
            pdc.ParamByteList.set(edgeAddrIndex + 3, (byte) (dataLen >> 24));
            for (int i = 0; i < imgData.size(); i++) {
                for (int i2 = 0; i2 < imgData.get(i).length; i2++) {
                    pdc.DataByteList.add(imgData.get(i)[i2]);
                }
            }
        }
    }
    /**
     * Reads a 1-based bit from the unsigned value: index 1 is the lowest bit. Example: for 0x05,
     * index 1 and index 3 give true, index 2 gives false.
     */
    public static boolean Get_bit(byte b, int index)
    {
        return (byte)(((b & 0xff) >> (index - 1)) %2) == 1;
    }
    //按面板颜色数把图片转成每行8像素一字节的数据
    public static   List<byte[]> GetImageBytes(Bitmap img,  List<Integer> ColorList)
    {
        // Turns a bitmap into one list of bytes per panel color. Each channel of each pixel is 1
        // when it is 128 or more, pixels go most significant bit first, and every row starts a new
        // byte. The color count comes from the LedProject panel, not from the ColorList argument.
        String[] b0=new String[8];
        String[] b1=new String[8];
        String[] b2=new String[8];

        List<Byte> B0=new ArrayList<Byte>();
        List<Byte> B1=new ArrayList<Byte>();
        List<Byte> B2=new ArrayList<Byte>();
        List<byte[]> b=new ArrayList<byte[]>();

        int i0=0;
        int i1=0;
        int i2=0;
        int w=0,h=0;
        Bitmap bitmap = img;

        // Rows are scanned top to bottom and pixels left to right, so the output is row-major.
        for (h = 0; h < bitmap.getHeight(); h++)
        {
            for (w = 0; w < bitmap.getWidth(); w++)
            {
                int c= bitmap.getPixel(w, h);//获取图片里面每一个像素值
                // Counts of 1, 2 or 3 are handled; any other count adds no bytes and returns an
                // empty list.
                int ColN=LedProject.getInstance().getPanel().colorList.size() ;//获取显示的颜色类型
                switch(ColN){//分色处理(颜色的种类)
                    case 1:{
                        // Red is the only channel tested in the single-color case.
                        if(Color.red(c)>=(128)){
                            b0[i0]="1";
                            i0++;
                        }
                        if(Color.red(c)<(128)){
                            b0[i0]="0";
                            i0++;
                        }
                        // At the row's last pixel the partly filled byte is padded with zeros and
                        // emitted, and the counter resets. Example: width 10 gives two bytes per
                        // row, the second holding 2 pixels and 6 zero bits.
                        if(w==bitmap.getWidth()-1){//行末不足8位补0
                            for(;i0<8;i0++){
                                b0[i0]="0";
                            }
                            String ss="";
                            for(int i=0;i<8;i++){
                                ss=ss+b0[i];
                            }
                            B0.add((byte)Integer.parseInt(ss,2));
                            i0=0;
                        }
                        // Emits each full group of 8. When a row ends exactly on 8 pixels the
                        // row-end branch has already reset i0, so no byte is emitted twice.
                        if(i0==8){//满8位加入列表
                            String ss="";
                            for(int i=0;i<8;i++){
                                ss=ss+b0[i];
                            }
                            B0.add((byte)Integer.parseInt(ss,2));
                            i0=0;
                        }
                        break;
                    }
                    case 2:{
                        if(Color.red(c)>=(128)){
                            b0[i0]="1";
                            i0++;
                        }
                        if(Color.red(c)<(128)){
                            b0[i0]="0";
                            i0++;
                        }
                        if(Color.green(c)>=(128)){
                            b1[i1]="1";
                            i1++;
                        }
                        if(Color.green(c)<(128)){
                            b1[i1]="0";
                            i1++;
                        }
                        // i1 advances with i0, so both channels are padded to the same 8 bits.
                        if(w==bitmap.getWidth()-1){//行末不足8位补0
                            for(;i0<8;i0++){
                                b0[i0]="0";
                                b1[i1]="0";
                                i1++;
                            }
                            String ss="";
                            String ss1="";
                            for(int i=0;i<8;i++){
                                ss=ss+b0[i];
                                ss1=ss1+b1[i];
                            }
                            B0.add((byte)Integer.parseInt(ss,2));
                            B1.add((byte)Integer.parseInt(ss1,2));
                            i0=0;
                            i1=0;
                        }
                        if(i0==8){//满8位加入列表
                            String ss="";
                            String ss1="";
                            for(int i=0;i<8;i++){
                                ss=ss+b0[i];
                                ss1=ss1+b1[i];
                            }
                            B0.add((byte)Integer.parseInt(ss,2));
                            B1.add((byte)Integer.parseInt(ss1,2));
                            i0=0;
                            i1=0;
                        }
                        break;
                    }
                    case 3:{
                        if(Color.red(c)>=(128)){
                            b0[i0]="1";
                            i0++;
                        }
                        if(Color.red(c)<(128)){
                            b0[i0]="0";
                            i0++;
                        }
                        if(Color.green(c)>=(128)){
                            b1[i1]="1";
                            i1++;
                        }
                        if(Color.green(c)<(128)){
                            b1[i1]="0";
                            i1++;
                        }
                        if(Color.blue(c)>=(128)){
                            b2[i2]="1";
                            i2++;
                        }
                        if(Color.blue(c)<(128)){
                            b2[i2]="0";
                            i2++;
                        }
                        if(w==bitmap.getWidth()-1){//行末不足8位补0
                            for(;i0<8;i0++){
                                b0[i0]="0";
                                b1[i1]="0";
                                b2[i2]="0";
                                i1++;
                                i2++;
                            }
                            String ss="";
                            String ss1="";
                            String ss2="";
                            for(int i=0;i<8;i++){
                                ss=ss+b0[i];
                                ss1=ss1+b1[i];
                                ss2=ss2+b2[i];
                            }
                            B0.add((byte)Integer.parseInt(ss,2));
                            B1.add((byte)Integer.parseInt(ss1,2));
                            B2.add((byte)Integer.parseInt(ss2,2));
                            i0=0;
                            i1=0;
                            i2=0;
                        }
                        if(i0==8){//满8位加入列表
                            String ss="";
                            String ss1="";
                            String ss2="";
                            for(int i=0;i<8;i++){
                                ss=ss+b0[i];
                                ss1=ss1+b1[i];
                                ss2=ss2+b2[i];
                            }
                            B0.add((byte)Integer.parseInt(ss,2));
                            B1.add((byte)Integer.parseInt(ss1,2));
                            B2.add((byte)Integer.parseInt(ss2,2));
                            i0=0;
                            i1=0;
                            i2=0;
                        }
                        break;
                    }
                }
            }
        }
        // Copies each channel's collected bytes into its own array, in the order red, green, blue,
        // keeping only as many channels as the panel has colors.
        switch(LedProject.getInstance().getPanel().colorList.size()){
            case 1:{
                byte[] btemp=new byte[B0.size()];
                for(int i=0;i<B0.size();i++){
                    btemp[i]=B0.get(i);
                }
                b.add(btemp);
                break;
            }
            case 2:{
                byte[] btemp=new byte[B0.size()];
                byte[] btemp1=new byte[B1.size()];
                for(int i=0;i<B0.size();i++){
                    btemp[i]=B0.get(i);
                    btemp1[i]=B1.get(i);
                }
                b.add(btemp);
                b.add(btemp1);
                break;
            }
            case 3:{
                byte[] btemp=new byte[B0.size()];
                byte[] btemp1=new byte[B1.size()];
                byte[] btemp2=new byte[B2.size()];
                for(int i=0;i<B0.size();i++){
                    btemp[i]=B0.get(i);
                    btemp1[i]=B1.get(i);
                    btemp2[i]=B2.get(i);
                }
                b.add(btemp);
                b.add(btemp1);
                b.add(btemp2);
                break;
            }

        }

        return b;
    }
    //获取图片里面像素数据(红色展示)
    public static List<byte[]> GetImageBytes1(Bitmap img,  List<Integer> ColorList)
    {
        // Packs a bitmap into one plane in single-color mode, or two planes otherwise, at one bit
        // per pixel with each row starting a new byte. A null bitmap gives an empty list.
        List<Integer> cL=LedProject.getInstance().getPanel().colorList;//数据类型
        if(img==null){
            return new ArrayList<byte[]>();
        }

        //获取像素数据
        ByteBuffer buffer = ByteBuffer.allocate(img.getWidth() * img.getHeight() * 4);
        // The buffer holds 4 bytes per pixel in row order, and each channel is read by its offset
        // within those 4 bytes.
        img.copyPixelsToBuffer(buffer);
        //像素数据
        byte[] bData = buffer.array();

        for(int i = 0; i < cL.size(); i++){
            if(Color.red(cL.get(i))>80){
                Color.red(cL.get(i));
            }
            if(Color.green(cL.get(i))>80){
                Color.green(cL.get(i));
            }
        }
        //每行按8像素一字节，两个颜色各一个数组
        byte[] bred = new byte[(int) Math.ceil(img.getWidth() * 1.0 / 8) * img.getHeight()];
        // Both planes are the same size, ceil(width / 8) bytes per row times the height. Example:
        // width 10 and height 4 give 2 * 4 = 8 bytes.
        byte[] bgreen = new byte[bred.length];
        List<byte[]> list = new ArrayList<>();

        int iZ = 0,iX=0;
        // Single-color mode lights a pixel when the first byte of that pixel is above 60.
        if(cL.size()==1){//单色像素

            for (int j = 0; j < img.getHeight(); j++) {
                int i = 0;
                while (i < img.getWidth()) {
                    byte btemp = 0;
                    for (int k = 0; k < 8 && i < img.getWidth(); i++, k++) {
                        if ((bData[iX * 4] & 0xff) > 60) {
                            btemp |= (byte) (128 >> k);
                        }
                        iX++;
                    }
                    bred[iZ] = btemp;
                    iZ++;
                }
            }
            list.add(bred);
        }else{

        for (int j = 0; j < img.getHeight(); j++) {
            int i = 0;
            while (i < img.getWidth()) {
                byte btemp = 0;
                byte btemp1 = 0;
                for (int k = 0; k < 8 && i < img.getWidth(); i++, k++) {
                    // A negative signed byte means the unsigned value is at least 128; the first
                    // pixel byte fills bred and the second fills bgreen.
                    if (bData[iX * 4] < 0) {
                        btemp |= (byte) (128 >> k);
                    }
                    if (bData[iX * 4 + 1] < 0) {
                        btemp1 |= (byte) (128 >> k);
                    }
                    iX++;
                }
                bred[iZ] = btemp;
                bgreen[iZ] = btemp1;
                iZ++;
            }
        }
        // The plane order follows the panel: red first when colorList begins with Color.RED,
        // otherwise green first.
        if(cL.get(0)==Color.RED) {
            list.add(bred);
            list.add(bgreen);
        }else{
            list.add(bgreen);
            list.add(bred);
        }
}
        return list;
    }

    //按灰度位平面逐行打包，只返回第一个颜色通道的数据
    public static List<byte[]> GetImageBytesByColorAndGradation(Bitmap img,  List<Integer> ColorList,int gradation)
    {
        // Quantizes each channel to gradation bits and splits those bits into planes, packed row
        // by row. A null bitmap gives an empty list, and gradation 0 gives an empty list as well.
        if(img==null){
            return new ArrayList<byte[]>();
        }
        ByteBuffer buffer = ByteBuffer.allocate(img.getWidth() * img.getHeight() * 4);
        img.copyPixelsToBuffer(buffer);
        //像素数据
        byte[] bData = buffer.array();

        // Plane size: ceil(width / 8) bytes per row times the height, with each row starting a new
        // byte.
        int len = (int) Math.ceil(img.getWidth() * 1.0 / 8) * img.getHeight();
        List<byte[]> list1 = new ArrayList<>();
        List<byte[]> red;
        List<byte[]> green;
        List<byte[]> blue;


        red=new ArrayList<>();
        green=new ArrayList<>();
        blue=new ArrayList<>();
        // Dividing by x keeps the top gradation bits. Example: gradation 2 gives x = 64, so 200
        // becomes 3 (planes 0 and 1 set) and 100 becomes 1 (plane 0 only).
        int x=256 / (int) Math.pow(2, gradation);

        for(int i=0;i<gradation;i++){
            red.add(new byte[len]);
            green.add(new byte[len]);
            blue.add(new byte[len]);
        }


        byte[] r=new byte[gradation];
        byte[] g=new byte[gradation];
        byte[] b=new byte[gradation];



        int iZ = 0,iX=0;
        // The ColorList argument's size chooses how many channels are split; the byte at offset 2
        // of each pixel fills the planes named red.
        if(ColorList.size()==1){
            for (int j = 0; j < img.getHeight(); j++) {
                int i = 0;
                while (i < img.getWidth()) {
                    for(int f=0;f<gradation;f++){
                        r[f]=0;
                    }
                    for (int k = 0; k < 8 && i < img.getWidth(); k++) {
                        // For gradation 8, x is 1 and the cast can make v negative; Get_bit masks
                        // it with 0xff, so the bit test still sees the unsigned value.
                        byte v=(byte)((bData[iX*4+2]&0xff)/x);
                        for (int i1 = 0; i1 < gradation; i1++) {
                            if (Get_bit(v,(i1+1))) {
                                r[i1] |= byteSeed[k];
                            }
                        }
                        i++;
                        iX++;
                    }
                    for(int f=0;f<gradation;f++){
                        red.get(f)[iZ]= r[f];
                    }
                    iZ++;
                }
            }



        } else if(ColorList.size()==2){


            for (int j = 0; j < img.getHeight(); j++) {
                int i = 0;
                while (i < img.getWidth()) {
                    for(int f=0;f<gradation;f++){
                        r[f]=0;
                        g[f]=0;
                    }
                    for (int k = 0; k < 8 && i < img.getWidth(); k++) {
                        byte v=(byte)((bData[iX*4+2]&0xff)/x);
                        byte v1=(byte)((bData[iX*4+1]&0xff)/x);
                        for (int i1 = 0; i1 < gradation; i1++) {
                            if (Get_bit(v,(i1+1))) {
                                r[i1] |= byteSeed[k];
                            }
                            if (Get_bit(v1,(i1+1))) {
                                g[i1] |= byteSeed[k];
                            }
                        }
                        i++;
                        iX++;
                    }
                    for(int f=0;f<gradation;f++){
                        red.get(f)[iZ]= r[f];
                        green.get(f)[iZ]=g[f];
                    }
                    iZ++;
                }
            }



        }else {

            for (int j = 0; j < img.getHeight(); j++) {
                int i = 0;
                while (i < img.getWidth()) {
                    for(int f=0;f<gradation;f++){
                        r[f]=0;
                        g[f]=0;
                        b[f]=0;
                    }
                    for (int k = 0; k < 8 && i < img.getWidth(); k++) {
                        byte v=(byte)((bData[iX*4+2]&0xff)/x);
                        byte v1=(byte)((bData[iX*4+1]&0xff)/x);
                        byte v3=(byte)((bData[iX*4]&0xff)/x);
                        for (int i1 = 0; i1 < gradation; i1++) {
                            if (Get_bit(v,(i1+1))) {
                                r[i1] |= byteSeed[k];
                            }
                            if (Get_bit(v1,(i1+1))) {
                                g[i1] |= byteSeed[k];
                            }
                            if (Get_bit(v3,(i1+1))) {
                                b[i1] |= byteSeed[k];
                            }
                        }
                        i++;
                        iX++;
                    }
                    for(int f=0;f<gradation;f++){
                        red.get(f)[iZ]= r[f];
                        green.get(f)[iZ]=g[f];
                        blue.get(f)[iZ]=b[f];
                    }
                    iZ++;
                }
            }
        }


        // Only the red planes are returned, lowest kept bit first, whatever the color count.
        for (int i=0;i<red.size();i++)
        {
            list1.add(red.get(i));
        }

        return list1;
    }
    //按灰度位平面逐列打包
    public static List<byte[]> GetImageBytesByColorAndGradation_ByCol(Bitmap img,  List<Integer> ColorList,int gradation)
    {
        // Like GetImageBytesByColorAndGradation, but packed by column: each byte holds 8 vertical
        // pixels, top pixel in the high bit. All planes are returned.
        if(img==null){
            return new ArrayList<byte[]>();
        }
        ByteBuffer buffer = ByteBuffer.allocate(img.getWidth() * img.getHeight() * 4);
        img.copyPixelsToBuffer(buffer);
        //像素数据
        byte[] bData = buffer.array();

        // Plane size: ceil(height / 8) bytes per column times the width. Example: height 12 and
        // width 5 give 2 * 5 = 10 bytes.
        int len = (int) Math.ceil(img.getHeight() * 1.0 / 8) * img.getWidth();
        List<byte[]> red;
        List<byte[]> green;
        List<byte[]> blue;


        red=new ArrayList<>();
        green=new ArrayList<>();
        blue=new ArrayList<>();
        int x=256 / (int) Math.pow(2, gradation);

        for(int i=0;i<gradation;i++){
            red.add(new byte[len]);
            green.add(new byte[len]);
            blue.add(new byte[len]);
        }


        byte[] r=new byte[gradation];
        byte[] g=new byte[gradation];
        byte[] b=new byte[gradation];



        int iZ = 0;
        if(ColorList.size()==1){
            for (int i = 0; i < img.getWidth(); i++) {
                int j = 0;
                while (j < img.getHeight()) {
                    for(int f=0;f<gradation;f++){
                        r[f]=0;
                    }
                    for (int k = 0; k < 8 && j < img.getHeight(); j++, k++) {
                        // Pixel index is computed from column i and row j, which assumes the
                        // buffer rows are packed with no padding, as its size of width * height *
                        // 4 bytes implies.
                        int iX=(i+(j*img.getWidth()))*4;
                        byte v=(byte)((bData[iX+2]&0xff)/x);
                        for (int i1 = 0; i1 < gradation; i1++) {
                            if (Get_bit(v,(i1+1))) {
                                r[i1] |= byteSeed_ByCol[k];
                            }
                        }
                    }
                    for(int f=0;f<gradation;f++){
                        red.get(f)[iZ]= r[f];
                    }
                    iZ++;
                }
            }



        } else if(ColorList.size()==2){



            for (int i = 0; i < img.getWidth(); i++) {
                int j = 0;
                while (j < img.getHeight()) {
                    for(int f=0;f<gradation;f++){
                        r[f]=0;
                        g[f]=0;
                    }
                    for (int k = 0; k < 8 && j < img.getHeight(); j++, k++) {
                        int iX=(i+(j*img.getWidth()))*4;
                        byte v=(byte)((bData[iX+2]&0xff)/x);
                        byte v1=(byte)((bData[iX+1]&0xff)/x);
                        for (int i1 = 0; i1 < gradation; i1++) {
                            if (Get_bit(v,(i1+1))) {
                                r[i1] |= byteSeed_ByCol[k];
                            }
                            if (Get_bit(v1,(i1+1))) {
                                g[i1] |= byteSeed_ByCol[k];
                            }
                        }
                    }
                    for(int f=0;f<gradation;f++){
                        red.get(f)[iZ]= r[f];
                        green.get(f)[iZ]=g[f];
                    }
                    iZ++;
                }
            }



        }else {

            for (int i = 0; i < img.getWidth(); i++) {
                int j = 0;
                while (j < img.getHeight()) {
                    for(int f=0;f<gradation;f++){
                        r[f]=0;
                        g[f]=0;
                        b[f]=0;
                    }
                    for (int k = 0; k < 8 && j < img.getHeight(); j++, k++) {
                        int iX=(i+(j*img.getWidth()))*4;
                        byte v=(byte)((bData[iX+2]&0xff)/x);
                        byte v1=(byte)((bData[iX+1]&0xff)/x);
                        byte v3=(byte)((bData[iX]&0xff)/x);
                        for (int i1 = 0; i1 < gradation; i1++) {
                            if (Get_bit(v,(i1+1))) {
                                r[i1] |= byteSeed_ByCol[k];
                            }
                            if (Get_bit(v1,(i1+1))) {
                                g[i1] |= byteSeed_ByCol[k];
                            }
                            if (Get_bit(v3,(i1+1))) {
                                b[i1] |= byteSeed_ByCol[k];
                            }
                        }
                    }
                    for(int f=0;f<gradation;f++){
                        red.get(f)[iZ]= r[f];
                        green.get(f)[iZ]=g[f];
                        blue.get(f)[iZ]=b[f];
                    }
                    iZ++;
                }
            }
        }
        // One color returns the red planes themselves; two colors give one pair per bit level;
        // three give red, green and blue per bit level.
        List<byte[]> list2 = new ArrayList<>();
        if(ColorList.size()==1){
            list2=red;
        }else if(ColorList.size()==2){
            for(int i=0;i<red.size();i++)
            {
                // In the pair, red comes first when ColorList starts with Color.RED, otherwise
                // green comes first.
                if (ColorList.get(0) == Color.RED) {
                    list2.add(red.get(i));

                list2.add(green.get(i));
                }
                else
                {
                list2.add(green.get(i));

                list2.add(red.get(i));
                }
            }
        }else{
            for(int i=0;i<red.size();i++)
            {
                list2.add(red.get(i));

                list2.add(green.get(i));

                list2.add(blue.get(i));
            }
        }

        return list2;
    }
    //CRC校验,写入倒数第3、2字节
    public static byte[] CRC(byte[] data){
        // Reflected CRC-16 with polynomial 0xA001 and start value 0xFFFF over every byte except
        // the last three, written in place and returned in the same array. The array needs at
        // least 3 bytes. Example: for {0x01, _, _, _} the result is 0x807E, stored as 0x7E and
        // then 0x80.
        short crc = -1;
        for (int i = 0; i < data.length -3; i++) {
            crc = (short) (crc ^ (data[i] & 0xff));
            for (int j = 0; j < 8; j++) {
                char state = (char) (crc&1);
                crc = (short) ( (crc >>1)&0x7fff);
                if (state == 1) {
                   crc = (short) (crc^0xA001);
                }
            }
        }
        // Low byte goes into the third-from-last byte and the high byte into the second-from-last,
        // so the end byte stays last. The & 0x7fff above clears the sign bit that the signed shift
        // of a negative short would copy in.
        data[data.length-3] = (byte) (crc &0xff);
        data[data.length-2] = (byte)( crc>>8 &0xff);
        return data;
    }
    /**
     * Cuts the parameter area into Send_DisParam frames and then the data area into Send_DisData
     * frames, at most packLength bytes each, and appends them to dataList. Each run numbers its
     * frames from 0. An empty area adds no frames.
     */
    private void Packing(ProcessDataClass pdc){
        byte[] btmpData=new byte[pdc.DataByteList.size()];
        for(int i=0;i<btmpData.length;i++){
            btmpData[i]=pdc.DataByteList.get(i).byteValue();
        }

        btmpData=CRC(btmpData);//数据CRC
        btmpData=CRC(btmpData);
byte[] btmpparam = new byte[pdc.ParamByteList.size()];
        for(int i=0;i<btmpparam.length;i++){
            btmpparam[i]=pdc.ParamByteList.get(i).byteValue();
        }



        // Example: 1100 parameter bytes give payloads of 512, 512 and 76, numbered 0, 1 and 2.
        int nowParamLen=pdc.ParamByteList.size();
        nowFrame=0;
            int dataLength=0;
        while(nowParamLen>0){
            byte[] data;
            if(nowParamLen < LedProtocol.packLength) {
                data = new byte[ nowParamLen];//总长度少于每个包的长度
            }else{
                data = new byte[LedProtocol.packLength];//总长度大于每个包的长度，填充最大值
            }
            for(int i=0;i<data.length;i++){
                data[i]=btmpparam[i+dataLength];

            }

            // Frames carry address 0 and the frame number in the extension code.
            data=GetDataByCmdAndData(0,LedCmdType.Send_DisParam,nowFrame,data);
            nowFrame+=1;
            // The read offset moves by a full packLength each time; only the last chunk can be
            // shorter, so this never skips bytes.
            dataLength+=LedProtocol.packLength;
            nowParamLen-=LedProtocol.packLength;
            data=CRC(data);
            dataList.add(data);
        }

        doneContent++;
        byte[] btmpdata=new byte[pdc.DataByteList.size()];
        for(int i=0;i<btmpdata.length;i++){
            btmpdata[i]=pdc.DataByteList.get(i).byteValue();
        }
        // The data area is framed the same way, with numbering restarting from 0.
        nowParamLen=pdc.DataByteList.size();
        nowFrame=0;dataLength=0;

        while(nowParamLen>0){
            byte[] data;
            if( (nowParamLen)<LedProtocol.packLength) {
                data = new byte[nowParamLen];  //总长度少于每个包的长度
            }else{
                data = new byte[LedProtocol.packLength];//总长度大于每个包的长度，填充最大值
            }
            for(int i=0;i<data.length;i++){
                data[i]=btmpdata[i+dataLength];
            }

            data=GetDataByCmdAndData(0,LedCmdType.Send_DisData,nowFrame,data);
            nowFrame+=1;
            dataLength+=LedProtocol.packLength;
            nowParamLen-=LedProtocol.packLength;
            data=CRC(data);

            dataList.add(data);
        }

        doneContent++;
    }

    /**
     * Builds a complete frame around data with the given address and extension code. A null data
     * array is treated as an empty payload, which gives a 14-byte frame.
     */
    public static byte[] GetDataByCmdAndData(int address, LedCmdType cmdType, int extCode, byte[] data)
    {
        List<Byte> b = new ArrayList<Byte>();

        // The length field is 16 bits, while every byte of data is still copied into the frame.
        int len = data != null ? data.length : 0;
        //帧头,协议版本,地址,功能码
        b.add(protocolSendlHead);
        b.add(protocolVersion);
        b.add((byte) address);
        b.add((byte) (address >> 8));
        b.add(cmdType.getValue());
        // Extension code as 32 bits, lowest byte first; Packing and packgeZhcode pass the frame
        // number here.
        b.add((byte) (extCode & 255));
        b.add((byte) ((extCode >> 8) & 255));
        b.add((byte) ((extCode >> 16) & 255));
        b.add((byte) ((extCode >> 24) & 255));
        b.add((byte) (len & 255));
        b.add((byte) ((len >> 8) & 255));

        for (int i = 0; i < len; i++)
        {
            b.add(data[i]);
        }

        // Two zero bytes sit before the end byte so that CRC can overwrite them with the checksum.
        b.add((byte)0);b.add((byte)0);//CRC占位
        b.add(protocolEnd);

        //转换回byte[]
        byte[] bData=new byte[b.size()];
        for(int i=0;i<b.size();i++){
            bData[i]=b.get(i);
        }

        return CRC(bData);//整个数据CRC
    }
    /**
     * Recomputes the same CRC-16 as CRC over all but the last three bytes of data, and returns
     * true only when both stored checksum bytes match.
     */
    public static boolean VerityCRC(byte[] data,byte[] btmp){
        byte b1=data[data.length-3];
        byte b2=data[data.length-2];
        short crc = -1;
        for (int i = 0; i < data.length -3; i++) {
            crc = (short) (crc ^ (data[i] & 0xff));
            for (int j = 0; j < 8; j++) {
                char state = (char) (crc&1);
                crc = (short) ( (crc >>1)&0x7fff);
                if (state == 1) {
                    crc = (short) (crc^0xA001);
                }
            }
        }
        byte B1=(byte) (crc&0xff);
        byte B2=(byte) (crc>>8 &0xff);
        if(b1!=B1){
            return  false;
        }else if(b2!=B2){
            return  false;
        }else {
            return true;
        }
    }


}

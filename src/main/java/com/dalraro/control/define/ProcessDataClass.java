package com.dalraro.control.define;

import java.util.ArrayList;
import java.util.List;

/**
 * The two streams a program is serialised into: parameters (with offsets into the data) and
 * data (pixels). DataAddrIndex marks where in ParamByteList the data address is to be filled in.
 */
public class ProcessDataClass {
    public List<Byte> ParamByteList = new ArrayList<Byte>();
    public List<Byte> DataByteList = new ArrayList<Byte>();
    public int DataAddrIndex = 0;
}

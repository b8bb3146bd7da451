package com.baidu.location;

/**
 * Stand-in (stubs/) for the location SDK's result type, which no registry serves. LocationClient fills it
 * from the phone's location and geocoder services; the app reads the result code, the province and
 * whether the place is in China.
 */
public class BDLocation {
    private final int locType;
    private final String province;
    private final int locationWhere;

    BDLocation(int locType, String province, int locationWhere) {
        this.locType = locType;
        this.province = province;
        this.locationWhere = locationWhere;
    }

    /** The result code: see the codes in LocationClient. */
    public int getLocType() {
        return locType;
    }

    /** The province (admin area) of the fix, in Chinese; null without a fix. */
    public String getProvince() {
        return province;
    }

    /** 1 when the fix lies in China (country code CN), else 0. */
    public int getLocationWhere() {
        return locationWhere;
    }
}

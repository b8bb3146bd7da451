/*
 * Holds shared storage paths, download locations, the version string and a static list of
 * installed fonts that other code reads. UpDateFontList loads fontInfoList from the font index
 * file under strFontPath, and the lookup methods then search that list by name, or by name and
 * path together. The list is one static field shared by every caller, so lookups see whatever the
 * last refresh loaded.
 */
package com.example.zh_android.shere;

import android.os.Environment;

import java.util.ArrayList;

public class ShereDefine {
	//APK下载配置xml文件地址
	public static final String strConfigDownloadUrl = "http://www.ledvendor.example/ZH_WIFI_Config.xml";
	//关于页面地址
    public static final String strAboutUrl = "http://www.ledvendor.example/downloadWIFI.asp";
    //用于存放配置信息xml文档
    public static String strConfigPath = Environment.getExternalStorageDirectory()+"/ZHLED/";
    public static String zhcodePath = Environment.getExternalStorageDirectory()+"/zhXML/WiFizhcode";
    //字库存放路径  字库索引文件名
    public static final String strFontDownLoadPath = "/ZHLED/Font/";
    public static String strFontPath = Environment.getExternalStorageDirectory()+"/ZHLED/Font/";
    /**
     * Built from strFontPath once, at class initialization, so later changes to strFontPath do not
     * change this value.
     */
    public static String strFontIndexPath = strFontPath+"fontIndex.xml";
    public static final String strFontIndexName = "fontIndex.xml";
    //版本信息
    public static final String strVesion	=	"V3.03.95";
    //APK下载地址
    public static final String strAppDownLoadPath	=	"/ZHLED/Apk/";
    public static String strAppPath	=	Environment.getExternalStorageDirectory()+"/ZHLED/Apk/";
    public static final String strConfigDownLoadPath ="/ZHLED/";
    
    /**
     * Starts empty and stays so until UpDateFontList runs.
     */
    public static ArrayList<FontInfo> fontInfoList = new ArrayList<FontInfo>();
    public static void UpDateFontList(){
        // Replaces fontInfoList with the fonts read from the index file. A missing or unreadable
        // index gives an empty list.
        fontInfoList = FontXmlFileReadOrWite.getFontListFromXml(strFontIndexPath);
        if(fontInfoList == null){
            fontInfoList = new ArrayList<FontInfo>();
        }
    }
    /**
     * Names come back in list order with duplicates kept; entries with an empty name are skipped,
     * and a null list gives an empty result.
     */
    public static ArrayList<String>  getFontNameList(){
        ArrayList<String> list = new ArrayList<String>();
        if(fontInfoList == null){
            return list;
        }
        for(FontInfo info : fontInfoList){
        	
            if(!info.getFontName().equals(""))
                list.add(info.getFontName());
        }

        return list;
    }
    /**
     * Returns the path of the first entry whose name matches exactly, or null when none matches.
     */
    public static String  getFontPath(String fontName){
        for(FontInfo info : fontInfoList){
            if(info.getFontName().equals(fontName)){
                return info.getFontPath();
            }
        }
        return null;
    }
    /**
     * Gives the position in fontInfoList of the first entry matching both name and path, or -1
     * when none does.
     */
    public static int  getCurrectFont(String fontName,String fontPath){
        int i = 0;
        // Only the file name after the last slash is kept and re-rooted under strFontPath, so
        // "/a/b/song.ttf" is compared as strFontPath + "song.ttf".
        String path = fontPath.substring(fontPath.lastIndexOf("/")+1);
        path = strFontPath + path;
        for(FontInfo info : fontInfoList){
            if(info.getFontName().equals(fontName)&&(info.getFontPath().equals(path))){
                return i;
            }
            i++;
        }
        return -1;
    }
}

package com.example.zh_android.shere;

import android.util.Xml;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the downloaded config XML (ShereDefine.strConfigDownloadUrl, kept as
 * ShereDefine.strConfigPath + "ZH_WIFI_Config.xml") and reads and writes the local font index
 * (ShereDefine.strFontIndexPath).
 *
 * Config XML: one app entry and any number of font entries, all values in attributes; url2 is
 * the link tried when url1 fails and may be left out.
 * <pre>
 * &lt;config&gt;
 *     &lt;app version="V3.03.96" time="2026-01-01" log="What changed" url="http://host/LED.apk"/&gt;
 *     &lt;font name="Song" url1="http://host/fonts/song.ttf" url2="http://mirror/fonts/song.ttf"/&gt;
 * &lt;/config&gt;
 * </pre>
 * Font index: the font files lie beside the index, so each entry names its file only.
 * <pre>
 * &lt;fonts&gt;
 *     &lt;font name="Song" file="song.ttf"/&gt;
 * &lt;/fonts&gt;
 * </pre>
 * Every reader returns null when the file is missing or unreadable.
 */
public class FontXmlFileReadOrWite {

    private static NodeList readElements(String path, String tag) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path)).getElementsByTagName(tag);
        } catch (Exception e) {
            return null;
        }
    }

    public static AppDownUrl getAppUrlFromXml(String path) {
        NodeList apps = readElements(path, "app");
        if (apps == null || apps.getLength() == 0) {
            return null;
        }
        Element app = (Element) apps.item(0);
        return new AppDownUrl(app.getAttribute("version"), app.getAttribute("time"),
                app.getAttribute("log"), app.getAttribute("url"));
    }

    public static List<FontDownUrl> getFontUrlsFromXml(String path) {
        NodeList fonts = readElements(path, "font");
        if (fonts == null) {
            return null;
        }
        List<FontDownUrl> list = new ArrayList<FontDownUrl>();
        for (int i = 0; i < fonts.getLength(); i++) {
            Element font = (Element) fonts.item(i);
            list.add(new FontDownUrl(font.getAttribute("name"), font.getAttribute("url1"),
                    font.getAttribute("url2")));
        }
        return list;
    }

    public static ArrayList<FontInfo> getFontListFromXml(String path) {
        NodeList fonts = readElements(path, "font");
        if (fonts == null) {
            return null;
        }
        String dir = new File(path).getParent() + "/";
        ArrayList<FontInfo> list = new ArrayList<FontInfo>();
        for (int i = 0; i < fonts.getLength(); i++) {
            Element font = (Element) fonts.item(i);
            list.add(new FontInfo(font.getAttribute("name"), dir + font.getAttribute("file")));
        }
        return list;
    }

    /**
     * Writes the font index; only the file name of each font path is kept.
     */
    public static void writeFontListToXml(String path, List<FontInfo> fonts) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "utf-8");
            serializer.startDocument("utf-8", true);
            serializer.startTag("", "fonts");
            for (FontInfo info : fonts) {
                String fontPath = info.getFontPath();
                serializer.startTag("", "font");
                serializer.attribute("", "name", info.getFontName());
                serializer.attribute("", "file", fontPath.substring(fontPath.lastIndexOf("/") + 1));
                serializer.endTag("", "font");
            }
            serializer.endTag("", "fonts");
            serializer.endDocument();
        } finally {
            out.close();
        }
    }
}

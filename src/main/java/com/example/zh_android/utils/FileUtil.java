/*
 * File helpers rooted at the external storage. Both readFile and writeFile use UTF-8 and close
 * their stream even when an IOException is thrown.
 */
package com.example.zh_android.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /** Root of the external storage, ending with "/". */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/";

    /**
     * A missing file throws FileNotFoundException, which is an IOException.
     */
    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end keeps a multi-byte character intact even when it is split
            // across two 1 KB reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Replaces the file's content, making its folders first. */
    public static void writeFile(String path, String content) throws IOException {
        File file = new File(path);
        // The result of mkdirs is ignored; it is false when the folders already exist.
        file.getParentFile().mkdirs();
        // Opening without append truncates any old content.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Deleted after its children, since a folder must be empty before it can be deleted.
        file.delete();
    }
}

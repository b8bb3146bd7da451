package com.yzq.zxinglibrary.decode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in (stubs/) for the QR scanner library's file helper, which no registry serves: RichScanActivity reads
 * the saved registration file with it.
 */
public class FileUtil {
    /** The whole file as UTF-8 text; a missing or unreadable file throws. */
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}

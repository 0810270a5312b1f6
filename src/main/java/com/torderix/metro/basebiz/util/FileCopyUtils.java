/*
 * Copies one file's bytes into another in 1024-byte chunks and reports success as a boolean
 * instead of throwing.
 */
package com.torderix.metro.basebiz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopyUtils {

    /**
     * 将源文件内容复制到目标文件
     */
    public static boolean copyFile(File originFile, File newFile) {
        // Opening the output truncates an existing target. Any IOException, including a missing
        // source, yields false, and bytes already written stay in newFile.
        try (InputStream is = new FileInputStream(originFile); OutputStream os = new FileOutputStream(newFile)) {
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

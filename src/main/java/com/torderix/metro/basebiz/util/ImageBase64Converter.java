/*
 * Decodes a Base64 image string, with or without a descriptive prefix, and writes the raw bytes to
 * a file, returning whether the write succeeded.
 */
package com.torderix.metro.basebiz.util;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageBase64Converter {
    /**
     * 把base64图片转化为file 可回显 也可以放在本地
     *
     * @param imgStr base64图片数据，可带描述前缀
     */
    public static boolean decoderBase64File(String imgStr, File file) {
        boolean isHasImageDescription = imgStr.contains(",");
        // 图像数据
        int index = isHasImageDescription ? 1 : 0;
        // With a comma, the part after the first comma is used, e.g. "data:image/png;base64,AAAA"
        // gives "AAAA"; without one, the whole string is decoded.
        String dataStr = imgStr.split(",")[index];
        // Decoding runs before the file is opened, so malformed input throws
        // IllegalArgumentException to the caller and leaves the file untouched.
        byte[] imgBytes = Base64.decode(dataStr, Base64.DEFAULT);
        // 将图片写入指定文件
        try (FileOutputStream outputStream = new FileOutputStream(file.getAbsolutePath())) {
            outputStream.write(imgBytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

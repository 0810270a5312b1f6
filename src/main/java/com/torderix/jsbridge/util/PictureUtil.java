/*
 * Converts bitmaps to and from base64 text, and saves bitmaps as JPEG images through MediaStore so
 * they appear in the system gallery. saveBitmapToDCIM names the image with a random UUID and calls
 * saveImageWithAndroidQ. That method first inserts a MediaStore row and then streams the encoded
 * bytes into it. close is shared by the save path and swallows any error raised while closing.
 */
package com.torderix.jsbridge.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.hjy.encryption.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * @desc: 图片工具方法
 */
public class PictureUtil {
    /**
     * bitmap 转 base64
     * @param bitmap
     * @return
     */
    public static String bitmapToString(Bitmap bitmap){
        // A null bitmap gives an empty string, the same value returned if the text encoding fails.
        if (bitmap == null) {
            return "";
        }
        //将Bitmap转换成字符串
        String string="";
        ByteArrayOutputStream bStream=new ByteArrayOutputStream();
        // Quality 50 keeps the text short at the cost of detail, so decoding the result gives a
        // lossy copy, not the original pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG,50,bStream);
        byte[]bytes=bStream.toByteArray();
        try {
            string  = new String(Base64.encode(bytes, 2), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * base64 转 bitmap
     * @param base64
     * @return
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, 2);
        // Returns null if the decoded bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 系统相册目录
     */
    public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    public static final String TORDERIX = "photoapp";

    /**
     * Derived once at class load from the public DCIM directory plus TORDERIX.
     */
    public static final String PATH_SAVE_IMAGE = DCIM + File.separator + TORDERIX;

    /**
     * 保存bitmap 到相册
     * @param context
     * @param bitmap
     */
    public static void saveBitmapToDCIM(Context context, Bitmap bitmap) throws IOException {
        String fileName = generateFileName();
        // A false result is turned into an IOException so callers have a single failure path. The
        // name is the 36-character UUID followed by .JPEG.
        if (!saveImageWithAndroidQ(context, bitmap, fileName + ".JPEG")) {
            throw new IOException("Failed to save image");
        }
    }

    //保存图片
    public static boolean saveImageWithAndroidQ(Context context, Bitmap bitmap, String fileName) {
        // 设置保存参数到ContentValues中
        ContentValues contentValues = new ContentValues();
        // 设置文件名
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // 设置文件类型为文件类型
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // 设置文件存储路径,这里是照片相册路径，则保存的照片在系统相册中可以直接看到
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The row is inserted before any bytes are written, so the gallery entry exists first and
        // the stream below fills it.
        ContentResolver resolver = context.getContentResolver();

        // 将 ContentValues 插入到媒体数据
        Uri insertUri = resolver.insert(external, contentValues);
        InputStream is = null;
        OutputStream os = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole image is encoded at full quality into memory before copying starts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            is = new ByteArrayInputStream(baos.toByteArray());
            if (insertUri != null) {
                os = resolver.openOutputStream(insertUri);
            }
            if (os != null) {
                // Copied in 4 KB chunks: a 10000-byte JPEG is written as 4096, 4096 and 1808
                // bytes.
                byte[] buffer = new byte[1024 * 4];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                // True only once all bytes are written and flushed; the finally block still closes
                // both streams.
                return true;
            }
        } catch (IOException e) {
            // 写入失败时返回false
            if (insertUri != null) {
                close(os);
                // Deleting the inserted row after a write error keeps an empty entry out of the
                // gallery.
                resolver.delete(insertUri, null, null);
            }
        } finally {
            close(os);
            close(is);
        }
        return false;
    }

    private static String generateFileName() {
        // Random UUIDs make name collisions between saves practically impossible.
        return UUID.randomUUID().toString();
    }


    public static void close(Closeable closeable) {
        // Accepts null and swallows any Throwable from close, so the same stream can be passed
        // twice, as the error path does.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}

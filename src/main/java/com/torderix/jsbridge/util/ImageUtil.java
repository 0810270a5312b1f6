/*
 * Image helpers that decode base64 into a Bitmap, load an image into an ImageView with Glide while
 * the context is still usable, and re-encode an image file as JPEG at falling quality until it
 * fits a size limit. loadImage relies on isContextValid to skip requests for an Activity that is
 * finishing or destroyed.
 */
package com.torderix.jsbridge.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

/**
 * @desc: base64 工具方法
 */
public class ImageUtil {

    /**
     * base64 转 bitmap
     * @param base64
     * @return
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Returns null both when the text is not valid base64, since the exception is caught, and
        // when the bytes do not decode to an image.
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载图片
     * @param context 上下文
     * @param view 需要展示的View
     * @param imageStr url
     */
    public static void loadImage(Context context, ImageView view, String imageStr) {
        // An unusable context makes the call return without loading anything and without telling
        // the caller.
        if (!isContextValid(context)) return;

        Glide.with(context).load(imageStr).into(view);
    }


    /**
     * Glide 在加载图片的时候，需要使用 context 来创建 RequestManager，
     * 所以，当你的 context 无效的时候，在进行图片的加载会造成崩溃
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isContextValid(Context context) {

        if (context == null) {
            return false;
        }

        // Non-Activity contexts are always treated as usable; only an Activity's lifecycle is
        // checked.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            boolean destroyed;
            // isDestroyed exists only from API 17, so older devices check only isFinishing. The
            // result is true while the Activity is still alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                destroyed = !activity.isDestroyed() && !activity.isFinishing();
            } else {
                destroyed = !activity.isFinishing();
            }

            return destroyed;
        }
        return true;
    }

    /**
     * 压缩图片
     * @param imageFile 图片文件
     * @param size 指定大小 KB
     * @return File
     */
    public static File compressImage(File imageFile, int size) {

        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Sizes are in whole KB by integer division, so 2047 bytes counts as 1 KB. If the
        // full-quality JPEG already fits, the original file is returned untouched rather than a
        // JPEG copy.
        if (baos.toByteArray().length / 1024 <= size) return imageFile;

        // 循环判断如果压缩后图片是否大于指定大小,大于继续压缩
        int quality = 90;
        // Quality steps through 90, 80 and so on down to 0. With size 200 and a 300 KB first
        // encoding, the loop stops at the first quality whose output is 200 KB or less, or after
        // trying quality 0 even if the output is still larger.
        while (baos.toByteArray().length / 1024 > size && quality >= 0) {
            baos.reset();  // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 这里压缩quality%，把压缩后的数据存放到baos中
            quality-=10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中

        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        // Named by the current millisecond timestamp, with no extension, in the same directory as
        // the source file.
        File file = new File(imageFile.getParentFile().getPath(), String.valueOf(System.currentTimeMillis()));
        // The compressed bytes are written only when they decode back to an image; on a write
        // error the original file is returned.
        if (newBitmap != null) {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                return imageFile;
            }
        }
        return file;
    }
}

/*
 * Converts bitmaps to and from Base64 text, shrinks image files, writes bitmaps into the cache
 * directory and reads the app's scheme from manifest meta-data. The methods are static and do not
 * depend on each other, but bitmapToString and base64ToBitmap pair up by using the same Base64
 * flag value 2.
 */
package com.torderix.rnbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torderix.metro.tools.StringUtil;
import com.hjy.encryption.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PictureUtil {

    //图片转换成String字符串
    public static String bitmapToString(Bitmap bitmap){
        // A null bitmap gives an empty string, as does a failed encoding, so an empty result does
        // not say which of the two happened.
        if (bitmap == null){
            return "";
        }

        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte [] b=baos.toByteArray();

        String str = "";
        try {
            // 2: 不换行
            str = new String(Base64.encode(b, 2), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    //String字符串转换bitmap图片
    public static Bitmap base64ToBitmap(String base64Data){
       // Flag 2 must match the one bitmapToString uses; BitmapFactory returns null when the bytes
       // are not a decodable image.
       byte[] bytes = Base64.decode(base64Data, 2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    //获取APP的全局Scheme
    public static String getAppSchema(Activity activity) {
        String appSchame = "";
        if (activity == null)
            return appSchame;
        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // The application-level meta-data is checked first, and the activity's own meta-data
            // is read only when that gives nothing.
            appSchame = applicationInfo.metaData != null ? applicationInfo.metaData.getString("torderix_schema") : "";
            if (StringUtil.isEmpty(appSchame)) {
                PackageManager packageManager = activity.getPackageManager();
                ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
                if (activityInfo.metaData != null) {
                    // Bundle.getString returns null for a missing key, so the result can be null
                    // here.
                    appSchame = activityInfo.metaData.getString("www.torderix.com");
                } else {
                    appSchame = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appSchame;
    }

    /**图片压缩
     * @param file 原图片文件
     * @param maxSize 压缩的最大值
     * @return 压缩后的文件
     */
    public static File compressImage(File file, int maxSize){
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,baos);
        // Sizes are compared in whole kilobytes by integer division, so 204,799 bytes counts as
        // 199 and passes a maxSize of 199; when quality 100 already fits, the original file is
        // returned untouched.
        if (baos.toByteArray().length/1024 <= maxSize){
            return file;
        } else {
            // Quality steps down through 90, 80 and on to 10 until the output fits. Example:
            // maxSize 200 with 600 KB at 100, 350 KB at 90 and 190 KB at 80 stops after 80. If
            // even 10 is too large, the quality-10 output is kept.
            while (baos.toByteArray().length/1024 > maxSize && options >= 10) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options,baos);
                options -= 10;
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            // The chosen JPEG is decoded only to check it; baos itself is written.
            Bitmap bitmap2 = BitmapFactory.decodeStream(isBm, null, null);
            // The output is named by the current time in milliseconds, with no extension, and sits
            // in the source file's directory.
            long fileName = System.currentTimeMillis();
            File outputFile = new File(file.getParentFile().getPath(), String.valueOf(fileName));
            if (bitmap2 != null) {
                try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                    fos.write(baos.toByteArray());
                } catch (IOException e) {
                   e.printStackTrace();
                   // On a write failure the caller gets the original file back.
                   return file;
                }
            }
            // If bitmap2 is null, the returned File may not exist.
            return outputFile;
        }
    }

    public static File saveBitmap(String bitName, Bitmap bitmap, Context context){
        // Writes at quality 100 into the app cache directory, overwriting any file of the same
        // name.
        String root = context.getCacheDir().getPath();
        String fileName;
        File file ;
        fileName = root + "/" + bitName;
        file = new File(root, bitName);
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

}

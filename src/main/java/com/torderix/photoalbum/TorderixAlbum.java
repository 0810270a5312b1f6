package com.torderix.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.torderix.photoalbum.album.BwtPicSelectActivity;
import com.torderix.photoalbum.bean.ImageBean;
import com.torderix.photoalbum.util.MyBimp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the album library: opens the picker (result under request 1012) or the camera (1011)
 * and keeps what was chosen for the caller to read in its onActivityResult.
 */
public class TorderixAlbum {

    public static final int REQUEST_TAKE_PHOTO = 1011;
    public static final int REQUEST_SINGLE_SELECT = 1012;

    private static File mOutFile;
    private static String mSinglePath;

    /** Opens the picker in single-picture mode; tapping a picture returns RESULT_OK. */
    public static void toSingleSelectPage(Activity activity) {
        mSinglePath = null;
        Intent intent = new Intent(activity, BwtPicSelectActivity.class);
        intent.putExtra("action", BwtPicSelectActivity.ACTION_HEAD_IMG);
        activity.startActivityForResult(intent, REQUEST_SINGLE_SELECT);
    }

    /** Opens the camera, which writes its picture to {@link #getmOutFile()}. */
    public static void toTakePhotoPage(Activity activity) {
        File dir = new File(activity.getCacheDir(), "album");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mOutFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", mOutFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mOutFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public static File getmOutFile() {
        return mOutFile;
    }

    public static String getSinglePath() {
        return mSinglePath;
    }

    public static void setSinglePath(String path) {
        mSinglePath = path;
    }

    /** The pictures ticked in the picker, in album order. */
    public static List<ImageBean> getPics() {
        List<ImageBean> pics = new ArrayList<>();
        for (ImageBean bean : MyBimp.AblumBitmap) {
            if (bean.isChecked()) {
                pics.add(bean);
            }
        }
        return pics;
    }
}

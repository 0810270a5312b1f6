/*
 * Banner entry carrying a material type; isVideo decides how each page is shown by checking both
 * that type and a downloaded local file.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

import android.os.Environment;
import android.text.TextUtils;

import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.bwtadui.newui.fullscreen.download.DownLoadUtils;
import com.torderix.metro.bwtadui.newui.fullscreen.download.MediaFile;
import com.torderix.msx.uiwidget.entity.BannerEntity;

import java.io.File;

/**
 * @description: banner 扩展
 */


public class FullBannerEntity extends BannerEntity {

    // 物料类别:1：图片，2：视频
    private String materielType;

    public String getMaterielType() {
        return materielType;
    }

    public void setMaterielType(String materielType) {
        this.materielType = materielType;
    }

    // 物料类别:1：图片，2：视频
    public boolean isVideo() {
        // The local file is named from getImageUrl through DownLoadUtils and lives in the app's
        // external Downloads directory. Until that file exists and is a video type, the page shows
        // as a picture.
        File vFile = new File(BaseApplication.getINSTANCE().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + File.separator +  DownLoadUtils.Companion.getFileNameByUrl(getImageUrl()));
        return !TextUtils.isEmpty(materielType) && "2".equals(materielType) && vFile.isFile() && MediaFile.isVideoFileType(vFile.getAbsolutePath());
    }
}

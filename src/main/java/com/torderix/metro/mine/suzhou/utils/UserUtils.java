/*
 * Resolves a user's avatar into a value an image loader can take.
 */
package com.torderix.metro.mine.suzhou.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.R;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.msx.uiwidget.UiBizManager;
import com.torderix.msx.uiwidget.WidgetConstants;

public class UserUtils {

    /**
     * Returns Object because the result is either a String URL or an int drawable id, so callers
     * must handle both. A path already starting with http, which includes https, is kept as it is.
     * Any other path gets an OSS prefix chosen by whether UiBizManager reports gateway mode. A
     * null or empty path gives the default avatar.
     */
    public static Object getUserAvatarUrl(Context context, BwtUserInfo bwtUserInfo) {
        String headimage = bwtUserInfo.getImagePath();
        if (!TextUtils.isEmpty(headimage)) {
            if (UiBizManager.getInstance().isGateway()) {//网关 OSS
                if (!headimage.startsWith("http")) {
                    headimage = WidgetConstants.OSS_IMG_URL + headimage;
                }
            } else {//非网关
                if (!headimage.startsWith("http")) {
                    headimage = WidgetConstants.getMsxOssImgUrl() + headimage;
                }
            }
        } else {
            return R.drawable.uibiz_ic_default_avatar;
        }
        return headimage;
    }
}

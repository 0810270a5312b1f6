/*
 * Chooses what to load as a user's avatar: a full URL string when the user has an image path,
 * otherwise a drawable resource id, hence the Object return type.
 */
package com.torderix.metro.mine.hefei.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.R;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.msx.uiwidget.UiBizManager;
import com.torderix.msx.uiwidget.WidgetConstants;

public class UserUtils {

    public static Object getUserAvatarUrl(Context context, BwtUserInfo userInfo) {
        String userAvatarUrl = userInfo.getImagePath();
        if (!TextUtils.isEmpty(userAvatarUrl)) {
            // Relative paths get an OSS image prefix chosen by gateway mode; paths starting with
            // "http", including "https", pass through unchanged.
            if (UiBizManager.getInstance().isGateway()) {
                if(!userAvatarUrl.startsWith("http")){
                    userAvatarUrl = WidgetConstants.OSS_IMG_URL + userAvatarUrl;
                }
            } else {
                if(!userAvatarUrl.startsWith("http")){
                    userAvatarUrl = WidgetConstants.getMsxOssImgUrl() + userAvatarUrl;
                }
            }
        } else {
            // The drawable id itself: Glide loads a resource id, not a "res://" string.
            return R.drawable.uibiz_ic_default_avatar;
        }
        return userAvatarUrl;
    }
}

package com.torderix.metro.mine.hefei.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.R;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.msx.uiwidget.UiBizManager;
import com.torderix.msx.uiwidget.WidgetConstants;

public class UserUtils {

    /**
     * Empty path gives the default avatar; a path starting with "http" is kept as it is; any other
     * path gets an OSS prefix chosen by isGateway(). Example: "a/b.png" becomes OSS base +
     * "a/b.png".
     */
    public static String getUserAvatarUrl(Context context, BwtUserInfo userInfo) {
        String userAvatarUrl = userInfo.getImagePath();
        if (!TextUtils.isEmpty(userAvatarUrl)) {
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
            // Resource URI built from the package name and the drawable id.
            userAvatarUrl =  "res://" + context.getPackageName() + "/" + R.drawable.uibiz_ic_default_avatar;
        }
        return userAvatarUrl;
    }
}

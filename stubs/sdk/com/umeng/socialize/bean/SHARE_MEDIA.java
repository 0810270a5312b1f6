// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: the share platforms
// the app uses, with the package of the app each one shares through.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq");

    private final String targetPackage;

    SHARE_MEDIA(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public String getTargetPackage() {
        return targetPackage;
    }
}

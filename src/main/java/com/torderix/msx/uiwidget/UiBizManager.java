/*
 * Process-wide singleton that records which project an OSS upload belongs to. setOssUploadType
 * sets both flags from one string, so at most one of them is true, and an unknown or null type
 * clears both. Callers set the type first and then read isMsxUpload or isGateway.
 */
package com.torderix.msx.uiwidget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 项目业务管理类，比如oss是哪个项目在用。
 */
public class UiBizManager {

    private final static String TAG = "UiBizManager";

    public static final String MSX = "msx";
    public static final String Gateway = "gateway";

    /**
     * Retained only in source and declaring no allowed values, so nothing checks the strings
     * actually passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface UploadOssType {
    }

    private boolean isMsxUpload = false;
    private boolean isGatewayUpload = false;

    private static final UiBizManager ourInstance = new UiBizManager();

    public static UiBizManager getInstance() {
        return ourInstance;
    }

    private UiBizManager() {
    }

    public boolean isMsxUpload() {
        return isMsxUpload;
    }

    public boolean isGateway() {
        return isGatewayUpload;
    }


    public void setOssUploadType(@UploadOssType String type) {
        // equals on a constant is null-tolerant, so a null type yields false for both flags
        // instead of throwing.
        isMsxUpload = MSX.equals(type);
        isGatewayUpload = Gateway.equals(type);
    }


}

/*
 * Route file answer holding the hash and path keys; both are null when absent.
 */
package com.torderix.metro.basebiz.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 路由文件配置（旧接口）
 */
public class RouteResult {

    /**
     * Held as the server's string; nothing here computes or compares it.
     */
    @SerializedName("hash_md5")
    private String hashMd5;

    @SerializedName("path")
    private String path;

    public String getHashMd5() {
        return hashMd5;
    }

    public String getPath() {
        return path;
    }
}

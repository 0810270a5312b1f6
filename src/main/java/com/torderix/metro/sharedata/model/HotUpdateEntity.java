/*
 * Gson model of one hot-update check reply: the module name and version, the file's download
 * address and its MD5. The SerializedName annotations map the server's snake-case keys onto these
 * camel-case fields, so the reply must match the annotation strings, not the Java names.
 */
package com.torderix.metro.sharedata.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of bas/appmgt/v1/hot-update-check: the newer version of a module's file (e.g. the route
 * table) and where to download it.
 */
public class HotUpdateEntity {

    @SerializedName("module_name")
    private String moduleName;
    @SerializedName("module_version")
    private String moduleVersion;
    @SerializedName("file_address")
    private String fileAddress;
    /**
     * The checksum text is kept exactly as the server sends it; nothing in this class compares it
     * with a downloaded file.
     */
    @SerializedName("file_md5")
    private String fileMd5;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}

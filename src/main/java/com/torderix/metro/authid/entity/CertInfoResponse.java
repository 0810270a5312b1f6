/*
 * Gson fills the list from the certificates_infos key; the getter returns that list itself, or
 * null when the key is absent.
 */
package com.torderix.metro.authid.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of the supported identity document list.
 */
public class CertInfoResponse {

    @SerializedName("certificates_infos")
    private List<CertInfoResult> certificatesInfos;

    public List<CertInfoResult> getCertificatesInfos() {
        return certificatesInfos;
    }
}

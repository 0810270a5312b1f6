// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its QrCodeDetailProvider: a description of the last code.
package com.zenvono.library.core;

public class QrCodeDetailProvider {
    public static String getDetailInfo() {
        String code = QrCodeGenerator.getQrCodeString();
        return code == null ? "" : "length=" + code.length() + ";code=" + code;
    }
}

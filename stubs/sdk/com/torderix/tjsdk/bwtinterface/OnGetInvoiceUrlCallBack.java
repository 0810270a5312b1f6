// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its OnGetInvoiceUrlCallBack callback.
package com.torderix.tjsdk.bwtinterface;

public interface OnGetInvoiceUrlCallBack {
    void success(String invoiceUrl);
    void error(String code, String msg);
}

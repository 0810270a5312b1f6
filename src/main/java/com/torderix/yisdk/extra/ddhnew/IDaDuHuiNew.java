package com.torderix.yisdk.extra.ddhnew;

import com.zenvono.library.listener.OnBlueToothListener;
import com.zenvono.library.listener.OnCheckDeviceListener;
import com.zenvono.library.listener.OnOutSideGetQrCodeListener;
import com.zenvono.library.listener.OnQrCodeListener;

/**
 * All the Shanghai (DDH) code library's callbacks, taken by its helper.
 */
public interface IDaDuHuiNew extends OnBlueToothListener, OnCheckDeviceListener, OnOutSideGetQrCodeListener, OnQrCodeListener {
}

// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its OnInSideGetQrCodeListener (code data fetched by the library itself; not used by the app).
package com.zenvono.library.listener;

public interface OnInSideGetQrCodeListener {
}

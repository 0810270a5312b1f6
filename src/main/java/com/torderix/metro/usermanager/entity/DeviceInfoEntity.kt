package com.torderix.metro.usermanager.entity

/**
 * Device details of the legacy login calls (netType "1" Wi-Fi, "2" other networks).
 */
data class DeviceInfoEntity(
    var imei: String? = null,
    var imsi: String? = null,
    var macAddress: String? = null,
    var netType: String? = null,
    var longitude: String? = null,
    var latitude: String? = null,
    var appName: String? = null,
    var version: String? = null,
    var versionCode: String? = null
)

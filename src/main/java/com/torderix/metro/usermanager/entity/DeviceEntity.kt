package com.torderix.metro.usermanager.entity

/**
 * description: 设备管理实体类
 */
data class DeviceEntity(var deviceId: String? = null,
        var pushToken: String? = null,
        var bundleId: String? = null,
        var deviceInfoEntity: DeviceInfoEntity? = null)

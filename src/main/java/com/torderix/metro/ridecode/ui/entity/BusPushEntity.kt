package com.torderix.metro.ridecode.ui.entity

//公交码扫码成功，订单号
data class BusPushEntity(val orderNo: String)

package com.torderix.metro.ridecode.core._data.entity.request

/**
 * sdk授权请求
 *
 * version:sdk版本号
 * appid:app的ID
 * user_id:当前登录用户ID
 * timestamp:时间戳
 * nonce:随机数
 * random:随机数
 * sequence:序列号
 * tag:业务标识
 */
data class SdkAuthRequest(var version: String? = null,
                          var appid: String? = null,
                          var user_id: String? = null,
                          var timestamp: String? = null,
                          var nonce: String? = null,
                          var random: String? = null,
                          var sequence: String? = null,
                          var tag: String? = null)

/*
 * Response data for the privacy version check: a state flag and several version strings.
 */
package com.solvaza.privacy.policy.entity

class PrivacyUpdateEntity {

    var state: Boolean = false
    //APP当前已阅读协议版本
    var readVersion: String? = null
    //APP ID
    var appId: String? = null
    //隐私协议更新后最新版本
    var latestVersion: String? = null
}

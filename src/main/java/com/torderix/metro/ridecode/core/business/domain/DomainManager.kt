/*
 * Keeps the server domain currently in use and hands it to the travel SDK. requestDomains fetches
 * a list through DomainApi and, on a successful reply, forces initDomain. initDomain normalizes
 * each entry's scheme, loads the list into DomainPool and sets curDomain from the pool's top.
 * switchDomain discards the top entry so the next one takes over. Both state fields are Volatile
 * so writes are seen across threads, but the check-then-set in initDomain is not locked.
 */
package com.torderix.metro.ridecode.core.business.domain

import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.ridecode.core.api.DomainApi
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.newsdk.qrcode.BwtTravelSdk

/**
 * 域名管理类
 *
 */
object DomainManager : ICoroutineScope by CoroutineScopeDelegate() {

    @Volatile
    var initialized = false

    @Volatile
    var curDomain: String? = null

    fun requestDomains() {
        DomainApi.getDomains().exec1(
            onSuccess = {
                if (it?.isSuccessfull == true) {
                    initDomain(true, it.result?.domainList)
                }
            },
            onError = {
                LogHelper.e(it?.message, "request_domains")
            }
        )
    }

    /**
     * 域名初始化，整个App生命周期内初始化一次即可
     *
     * @param forced 是否强制重新刷新域名
     * @param domains 域名数组，如果forced == true时，可以传入该参数，重新刷新所有域名列表
     */
    fun initDomain(forced: Boolean = false, domains: List<String>? = null) {
        // Once initialized, a call with forced false does nothing; only forced calls reload the
        // pool.
        if (initialized && !forced) {
            return
        }
        // Set before resetting, so it stays true even when domains is null, in which case the pool
        // keeps its entries and the current top is reapplied.
        initialized = true

        resetDomain(domains)
    }

    private fun resetDomain(domains: List<String>? = null) {
        val list = correctDomains(domains)
        DomainPool.setDomains(list)
        applyCurrentDomain()
    }

    private fun correctDomains(domains: List<String>?): List<String>? {
        // Null or empty input yields null, which DomainPool.setDomains ignores.
        return domains?.takeIf { it.isNotEmpty() }?.map { d -> correctDomain(d) }
    }

    private fun correctDomain(domain: String): String {
        val ret = "^(https?:/{1,2})?(.*)$".toRegex().find(domain)
        val protocol = ret?.groupValues?.get(1)
        val body = ret?.groupValues?.get(2)
        return "${if (protocol != null && protocol.isNotEmpty() && !protocol.startsWith("https")) "http://" else "https://"}$body"
    }

    fun switchDomain() {
        // After the pop, top returns the next domain, or defaultDomain once the stack is empty.
        DomainPool.pop()
        applyCurrentDomain()
    }

    private fun applyCurrentDomain() {
        curDomain = DomainPool.top()
        if (curDomain != null) {
            BwtTravelSdk.getInstance().setIPAddress(curDomain + "sdk/")
        }
    }
}

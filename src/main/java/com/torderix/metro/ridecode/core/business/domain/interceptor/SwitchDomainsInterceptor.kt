/*
 * Rewrites each outgoing request's URL, replacing every occurrence of DomainPool's default domain
 * text with the domain from DomainPool.top(). If either domain is null or empty, the request
 * proceeds unchanged.
 */
package com.torderix.metro.ridecode.core.business.domain.interceptor

import com.torderix.metro.ridecode.core.business.domain.DomainPool
import com.torderix.metro.ridecode.core.helper.LogHelper
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class SwitchDomainsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val defaultDomain = DomainPool.defaultDomain
        val topDomain = DomainPool.top()

        LogHelper.d("change domain:$defaultDomain to $topDomain", "SwitchDomainsInterceptor")

        if (!defaultDomain.isNullOrEmpty() && !topDomain.isNullOrEmpty()) {
            // HttpUrl.parse returns null when the rewritten text is not a valid URL, so the
            // original URL is kept in that case.
            val url = HttpUrl.parse(request.url().toString().replace(defaultDomain, topDomain))
            val builder = request.newBuilder()
            builder.url(url ?: request.url())
            request = builder.build()
        }

        return chain.proceed(request)
    }
}

/*
 * Contract for fetching an ad space's ads asynchronously, delivered by callback, with dispose to
 * stop further loading.
 */
package com.torderix.metro.bwtadui.newui.loader

import com.torderix.metro.bwtadui.api.entity.AdvertInfo

interface IAdLoader {

    fun load(adSpaceId: String, callback: AdLoaderCallback)

    fun dispose()

    interface AdLoaderCallback {
        fun onAdReceive(listAd: List<@JvmSuppressWildcards AdvertInfo>?)
    }

}

/*
 * Fetches one ad space's ads on the main coroutine scope and passes the converted list, or null,
 * to the callback; dispose cancels the scope, so loads started afterwards never run.
 */
package com.torderix.metro.bwtadui.newui.loader

import com.torderix.metro.bwtadui.data.toAdInfos
import com.torderix.metro.bwtadui.model.AdModelManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 *@Description 广告加载类
 */
class DefaultAdLoader : IAdLoader, CoroutineScope by MainScope() {

    override fun load(adSpaceId: String, callback: IAdLoader.AdLoaderCallback) {
        launch {
            // Only the first result entry is converted, and the value is null when there is no
            // result or no first entry.
            val adInfo = AdModelManager.getAdvertInfo(arrayOf(adSpaceId))(this)?.getOrNull(0)?.toAdInfos()
            callback.onAdReceive(adInfo)
        }
    }

    override fun dispose() {
        cancel()
    }


}

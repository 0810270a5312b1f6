/*
 * Keeps a list of ad space ids, seeded from AD_COLLECTIONS_SUZHOU, and creates or attaches
 * AdvListFragment instances for a named space. updateAdvData fetches every listed space in one
 * call and stores the result through CacheHelper. The QR code getters read that cache under fixed
 * keys, so they see data only after an update has finished.
 */
package com.torderix.metro.bwtadui.business.banner.suzhou

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.torderix.metro.bwtadui.AdConstants
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.model.AdModelManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AdvManager {

    val adSpaceIds = mutableListOf<String>()

    init {
        adSpaceIds.addAll(AdConstants.Code.AD_COLLECTIONS_SUZHOU)
    }

    fun getAdvFragment(advName: String?): Fragment {
        return AdvListFragment().apply {
            arguments = Bundle().apply {
                putString(AdvListFragment.INTENT_KEY, advName)
            }
        }
    }

    fun addAdvFragment(activity: FragmentActivity, advName: String?, res: Int) {
        activity.supportFragmentManager.beginTransaction()
            .add(res, getAdvFragment(advName))
            .commit()
    }

    /**
     * An id added here is fetched only by the next updateAdvData call.
     */
    fun addAdSpaceId(adSpaceId: String) {
        adSpaceIds.add(adSpaceId)
    }

    /**
     * 更新广告数据
     */
    fun updateAdvData(context: Context?, callBack: () -> Unit) {
        // Each call starts a new MainScope. The empty handler absorbs failures, so on error
        // nothing is cached and callBack is not invoked.
        MainScope().launch(CoroutineExceptionHandler { _, _ -> }) {
            val adList = AdModelManager.getAdvertInfo(adSpaceIds.toTypedArray(), false)(this)
            CacheHelper.saveAdToMap(adList)
            callBack()
        }
    }

    fun getQRCodeTopAd(): List<AdvertInfo>? = CacheHelper.getAdListFromMap("MSX_BN_00056")

    fun getQRCodeBottomAd(): List<AdvertInfo>? = CacheHelper.getAdListFromMap("MSX_BN_00057")
}

/*
 * Requests the module groups for the "BWTHomeMorePage" page from CommonBizApi and forwards the
 * result to the attached view. The view gets getModules only for a successful response whose
 * groups are non-empty.
 */
package com.torderix.metro.tabindicator.business.common

import android.app.Activity
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.basebiz.api.bas.CommonBizApi
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import com.torderix.metro.sharedata.model.BaseResponse
import io.reactivex.functions.Consumer

class MoreFeaturePresenter(mContext:Activity):MoreFeatureContract.Presenter() {

    private var mContext:Activity = mContext

    override fun appModules() {
        val call = CommonBizApi.getModuleGroup("BWTHomeMorePage", null)

        call.subscribe(object:BaseApiResultConsumer<BaseResponse<ModuleResultV3>>(){
            override fun accept(moduleResultBaseResponse: BaseResponse<ModuleResultV3>?) {
                // super.accept runs first, so the base consumer sees every response before the
                // success and emptiness checks.
                super.accept(moduleResultBaseResponse)
                if (moduleResultBaseResponse != null) {
                    if (moduleResultBaseResponse.isSuccessfull) {
                        val moduleResult: ModuleResultV3? = moduleResultBaseResponse.result
                        val groups: List<ModuleGroupV3>? = moduleResult?.groups
                        if (groups == null || groups.isEmpty()) {
                            return
                        }
                        // The non-null assertion holds here because result.groups was found
                        // non-null above, which requires result to be non-null.
                        view?.getModules(moduleResultBaseResponse.result!!)
                    }


                }
            }
        }, Consumer<Throwable> { })
    }

}

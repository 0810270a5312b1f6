/*
 * Decides whether a pop-up advert may be shown and shows it once its image has loaded.
 * showPopUpAdvert drops adverts with no image path or a different advert space code. For adverts
 * whose displayType is false, it also asks BwtAdvertSpUtil whether this city, space and advert id
 * already have a shown record. Only after ImageDownloadUtil returns a non-null drawable does it
 * build a PopAdDialog for the activity, so a failed download shows nothing.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.business.popup.PopAdDialog
import com.torderix.metro.bwtadui.business.popup.PopDialogFixActivity
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil
import com.torderix.metro.bwtadui.utils.ImageDownloadUtil

class AdHandlerImpl:AdHandler {
    private  val TAG = "AdHandlerImpl"
    override fun showPopUpAdvert(activity: Activity?, advertInfo: AdvertInfo?, className: String?,fromAfterChangeCity:Boolean) {
        // Any other advert space code, a null advert or an empty image path ends the call before
        // any storage or network work.
        if (advertInfo == null ||
            TextUtils.isEmpty(advertInfo.resourceUploadPatch) || advertInfo.adspaceCode != "MSX_CP_00001"
        ) {
            return
        }
        val imgUrl: String = advertInfo.resourceUploadPatch
        if (!TextUtils.isEmpty(imgUrl)) {
            // When displayType is true, or any value other than false, the shown-record check is
            // skipped, so the advert can show on every call.
            if (advertInfo.displayType == false) {
                if (BwtAdvertSpUtil.isPopUpShow(
                        activity,
                        advertInfo.cityId,
                        advertInfo.adspaceCode,
                        advertInfo.advertisementId
                    )
                ) {
                    return
                }
            }
        } else {
            return
        }

        ImageDownloadUtil.loadBitmap(activity, imgUrl) { drawable ->
            if (drawable != null) {
                if (activity != null) {
                    val popAdDialog = PopAdDialog(activity, advertInfo, className)
                    popAdDialog.show()
                } else {
                    // This branch builds an Intent for PopDialogFixActivity carrying className and
                    // the advert, serialized into a Bundle stored under ADVERTINFO.
                    val startDetailIntent = Intent(activity, PopDialogFixActivity::class.java)
                    startDetailIntent.putExtra(PopDialogFixActivity.CLASSNAME, className)
                    val bd = Bundle()
                    bd.putSerializable(PopDialogFixActivity.ADVERTINFO, advertInfo)
                    startDetailIntent.putExtra(PopDialogFixActivity.ADVERTINFO, bd)
                    startDetailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity?.startActivity(startDetailIntent)
                }

            } else {
                return@loadBitmap
            }
        }
    }
}

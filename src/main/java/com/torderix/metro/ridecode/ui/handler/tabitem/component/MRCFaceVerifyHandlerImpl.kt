/*
 * Drives the face verification icon on the ride code screen. initFaceVerifyViewModel should run
 * first, because the status check calls into the stored view model and skips the request while
 * that is null. initFaceVerifyComponent keeps the icon, reads faceIdSwitch from the group's remark
 * JSON, then checks status and attaches a click that opens the face verification page by route
 * name. checkFaceVerifyUtility can be called again later to refresh the icon from the stored
 * switch.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.view.View
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.MRCUiProperties
import com.torderix.metro.ridecode.ui.viewmodel.FaceVerifyViewModel
import com.torderix.router.Router
import com.google.gson.Gson

class MRCFaceVerifyHandlerImpl : MRCFaceVerifyHandler {

    private var mViewModel: FaceVerifyViewModel? = null
    private var ivFaceVerify: ImageView? = null
    /**
     * Null until a remark is parsed. The check treats null like false and hides the icon.
     */
    private var mFaceVerifySwitch: Boolean? = null

    override fun initFaceVerifyViewModel(owner: ViewModelStoreOwner) {
        mViewModel = ViewModelProvider(owner)[FaceVerifyViewModel::class.java]
    }

    override fun initFaceVerifyComponent(ivFaceVerify: ImageView?, module: ModuleGroupV3?) {
        this.ivFaceVerify = ivFaceVerify
        // With a null or empty remark, or when parsing throws, the icon is stored but no status
        // check runs and no click listener is attached.
        module?.remark?.let {
            if (it.isNotEmpty()) {
                try {
                    mFaceVerifySwitch = Gson().fromJson(it, MRCUiProperties::class.java).faceIdSwitch
                    checkFaceVerifyUtility()
                    initListener()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun checkFaceVerifyUtility() {
        // The icon is shown only for a logged-in user with the switch exactly true; otherwise it
        // is set to GONE.
        if (UserHelper.isLogin() && mFaceVerifySwitch == true) {
            // The callback makes the icon visible for any status; a status outside the three
            // listed keeps whatever image it had before.
            mViewModel?.checkFaceVerification { faceStatus ->
                ivFaceVerify?.visibility = View.VISIBLE
                when (faceStatus) {
                    FaceVerifyViewModel.FaceStatus.DEFAULT -> ivFaceVerify?.setImageResource(R.drawable.ic_face_verify_not_open)
                    FaceVerifyViewModel.FaceStatus.SUCCESS -> ivFaceVerify?.setImageResource(R.drawable.ic_face_open_success)
                    FaceVerifyViewModel.FaceStatus.DISABLED -> ivFaceVerify?.setImageResource(R.drawable.ic_face_open_disabled)
                    else -> {}
                }
            }
        } else {
            ivFaceVerify?.visibility = View.GONE
        }
    }

    private fun initListener() {
        ivFaceVerify?.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(view: View) {
                goFaceVerifyPage()
            }
        })
    }

    /**
     * 跳转刷脸首页
     */
    private fun goFaceVerifyPage() {
        Router.getInstance().buildWithName("BWTFaceVerifyPage").navigation()
    }

}

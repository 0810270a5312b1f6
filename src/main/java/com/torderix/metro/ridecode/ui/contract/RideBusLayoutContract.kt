/*
 * Declares the model-view-presenter contract for the bus ride-code screen. View lists the display
 * operations a presenter can drive: QR code loading, failure and success states, the logo, the
 * verification-code button states and several dialogs. Presenter receives user clicks and the
 * page's visibility, pause and resume changes. It also issues the QR code, payment list, payment
 * sort and addition-info requests. Both are interfaces only, so the order of calls and the
 * threading are set by their implementations.
 */
package com.torderix.metro.ridecode.ui.contract

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

import com.torderix.metro.base.mvp.BasePresenter
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.ridecode.ui.entity.BusAdditionInfoRequest
import com.torderix.metro.ridecode.ui.entity.BusApplyPayQrcodeRequest
import com.torderix.metro.ridecode.ui.entity.BusApplyPayQrcodeResponse
import com.torderix.metro.ridecode.ui.entity.BusPushEntity
import com.torderix.metro.ridecode.ui.entity.PaymentListRequest
import com.torderix.metro.ridecode.ui.entity.PaymentListResponse
import com.torderix.metro.ridecode.ui.entity.PaymentSortRequest
import com.torderix.metro.sharedata.event.PushEvent

interface RideBusLayoutContract {

    interface View : BaseView {
        /**
         * The stepIndex here is also passed to loadQrCodeFail, so a view can match a failure to
         * the loading step that started it.
         */
        fun loadingQrCode(refresh: Boolean, stepIndex: Int)
        fun loadQrCodeFail(stepIndex: Int, errorCode: String?)
        fun loadQrCodeSuccess(bitmap: Bitmap?)
        fun dismissDialog()
        fun showLogo(scaleType: Int, url: Uri?)
        /**
         * 显示码券
         * @param bitmap 码券图片
         */
        fun displayQrCodeImage(bitmap: Bitmap?)
        /**
         * Overload of the Bitmap version that takes an Int, so a view can show the code from an id
         * instead of a decoded image.
         */
        fun displayQrCodeImage(id: Int)
        fun showQrCodeLayout(visible: Boolean)
        fun setQrCodeDescText(resourceId: String?)

        fun requestQrCode()
        fun clearMsgDialogInputContent()

        /**
         * 启动二维码刷新动画
         */
        fun startRefreshRotateAnim()
        /**
         * 停止二维码刷新动画
         */
        fun stopRefreshRotateAnim()

        /**
         * 展示二维码
         */
        fun showQRCode(result: BusApplyPayQrcodeResponse?)

        /**
         * Called with the same BusPushEntity type that sendMsgVerifyCode takes, which pairs the
         * sent request with its success callback.
         */
        fun onSendVerifyCodeSucc(entity: BusPushEntity)
        fun enableSendCodeBtn()

        fun disableSendCodeBtn()

        fun showSendCodeBtnTickText(tickText: String?)

        fun showChannelListDialog(response: PaymentListResponse?)
        fun showBottomMenu(moduleGroupEntity: ModuleGroupV3?)
        fun showGuideDialog()
        fun showReportDialog(errorCode: String?)
    }

    /**
     * Bounding V by this contract's View means an implementation can only be attached to views
     * that offer the operations above.
     */
    interface Presenter<V : View> : BasePresenter<V> {
        /**
         * 页面显示与隐藏回调
         */
        fun onVisibleChange(isVisibleToUser: Boolean)
        fun clickOpenRideCode()
        fun clickRealName()
        fun clickBindPhone()
        fun clickRefresh()
        fun clickLogin()
        fun getPageModule()
        fun onPause()
        fun onResume()
        fun startCountDown()
        fun sendMsgVerifyCode(busPushEntity: BusPushEntity)

        fun initGetQrCodeStatus()
        /**
         * The default of 0 lets callers omit the delay; what a non-zero value does is left to the
         * implementation.
         */
        fun applyPayQrCode(request: BusApplyPayQrcodeRequest, delayTime: Long = 0)
        fun analysisEvent(pushEvent: PushEvent?)

        fun getPaymentList(request: PaymentListRequest)
        /**
         * The callback takes no arguments and returns nothing, so callers learn only that the step
         * ran, not its result.
         */
        fun setPaymentSort(request: PaymentSortRequest, callback: () -> Unit)
        fun showBigQrCode(activity: Activity?, mIvQRCode: ImageView?)
        fun qrCodeAdditionInfo(request: BusAdditionInfoRequest)
        fun removeAllRequest()

    }
}

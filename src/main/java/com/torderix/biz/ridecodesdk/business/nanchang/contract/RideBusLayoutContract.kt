/*
 * Declares the two halves of an MVP contract for a layout that shows a payment QR code. View holds
 * the display callbacks, and Presenter holds the user actions and lifecycle hooks that drive them.
 * Request and response types link presenter calls to view updates: getPaymentList's request pairs
 * with showChannelListDialog's PaymentListResponse, and sendMsgVerifyCode and onSendVerifyCodeSucc
 * share BusPushEntity.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.contract

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusAdditionInfoRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusApplyPayQrcodeRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusApplyPayQrcodeResponse
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusPushEntity
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentListRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentListResponse
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentSortRequest
import com.torderix.metro.base.mvp.BasePresenter
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.sharedata.event.PushEvent

interface RideBusLayoutContract {
    interface View : BaseView {

        fun setQrCodeDescText(desc: String?)

        fun showQRCode(result: BusApplyPayQrcodeResponse?)
        fun showReportDialog(code: String?)
        fun showGuideDialog()
        fun showLogo(visibility: Int, code: Uri?)
        fun displayQrCodeImage(result: Bitmap?)
        /**
         * Overload of the Bitmap variant that takes a plain Int instead, so an implementation must
         * handle both forms of input.
         */
        fun displayQrCodeImage(result: Int)
        fun loadingQrCode(show: Boolean, rid: Int)
        fun startRefreshRotateAnim()
        fun stopRefreshRotateAnim()
        fun loadQrCodeSuccess(result: Bitmap?)
        fun loadQrCodeFail(errorCode: Int, errorMsg: String?)
        fun showChannelListDialog(pageResponse: PaymentListResponse?)
        /**
         * Together with disableSendCodeBtn, enableSendCodeBtn and the presenter's startCountDown,
         * this lets a countdown drive the send-code button's text and state.
         */
        fun showSendCodeBtnTickText(text: String?)
        fun disableSendCodeBtn()
        fun enableSendCodeBtn()
        fun clearMsgDialogInputContent()
        fun onSendVerifyCodeSucc(pushEntity: BusPushEntity)
        fun dismissDialog()
        fun showBottomMenu(moduleGroup: ModuleGroupV3?)
        fun showQrCodeLayout(show: Boolean)
        fun requestQrCode()
    }

    /**
     * Bounded by V rather than the concrete View, so an implementation can require a narrower view
     * subtype and still call every method declared above.
     */
    interface Presenter<V : View> : BasePresenter<V> {
        fun initGetQrCodeStatus()
        fun clickRefresh()
        fun clickLogin()
        fun clickRealName()
        fun clickOpenRideCode()
        /**
         * delay defaults to 0, so callers may omit it; overriding implementations inherit this
         * default and Kotlin forbids them from redeclaring it.
         */
        fun applyPayQrCode(request: BusApplyPayQrcodeRequest, delay: Long = 0)
        fun analysisEvent(event: PushEvent?)
        fun onResume()
        fun onPause()
        fun getPaymentList(request: PaymentListRequest)
        fun removeAllRequest()
        fun showBigQrCode(activity: Activity?, mIvQRCode: ImageView?)
        fun onVisibleChange(isVisibleToUser: Boolean)
        fun getPageModule()
        fun sendMsgVerifyCode(pushEntity: BusPushEntity)
        /**
         * Its request carries sms_code and order_no, so it uses the verification code that the
         * user enters after sendMsgVerifyCode.
         */
        fun qrCodeAdditionInfo(request: BusAdditionInfoRequest)
        fun setPaymentSort(request: PaymentSortRequest)
        fun startCountDown()
    }
}

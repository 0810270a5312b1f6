/*
 * Fills in the title bar. The title gets its text from config, and a click on it logs an event and
 * then calls the caller's listener. initTopBarMenus stores the right-side view, its context and
 * the module list. When modules exist, the view shows a manage label, and a click on it opens an
 * action sheet of module names that navigates to the chosen module. The coupon entry is shown and
 * wired only when CityHelper.isSuZhou() is true. clickTopBarMenu and goCouponPage use the context
 * that initTopBarMenus stored, so that method should be called first.
 */
package com.torderix.metro.ridecode.ui.handler.basic

import android.content.Context
import android.view.View
import android.widget.TextView

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.layout.ExposureTextview
import com.torderix.metro.uikit.dialog.BwtActionSheetDialog
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.router.Router

import java.util.ArrayList

class TitleBarUiHandlerImpl : TitleBarUiHandler {

     private var mTvTopBarRight: TextView? = null
     private var mContext: Context? = null
     /**
      * Starts empty so clickTopBarMenu can run before initTopBarMenus and simply return.
      */
     private var mTopMenuModuleList: List<ModuleItemV3> = ArrayList()
     override fun setupTitle(tvTopBarTitle:TextView?, clickTitleListener:(() -> Unit)?) {
          tvTopBarTitle?.text = ConfigHelper.getRideCodeMainTitle()
          tvTopBarTitle?.setOnClickListener(object : SafeOnClickListener(800L) {
               override fun onSafeClick(v: View?) {
                    BwtTraceManager.addEvent("Travel_Tab")
                    clickTitleListener?.invoke()
               }
          })
     }

     override fun initTopBarMenus(tvTopBarRight: TextView?, groups: List<ModuleItemV3>?) {
          mTvTopBarRight = tvTopBarRight
          mContext = tvTopBarRight?.context
          // A null groups value becomes an empty list, which leaves the right view unchanged and
          // makes its click do nothing.
          mTopMenuModuleList = groups ?: ArrayList()

          if (mTopMenuModuleList.isNotEmpty()) {
               val topManagerBtnTitle = tvTopBarRight?.context?.getString(R.string.ride_manage)
               showTopBarMore(topManagerBtnTitle)
          } else {
               showTopBarMore("")
          }
          // The click listener is attached even when there are no modules; clickTopBarMenu then
          // returns early.
          initListener()
     }

     override fun initTopBarCoupon(tvCoupon: ExposureTextview?) {
          // When the check is false the coupon view is not touched at all.
          if (CityHelper.isSuZhou()) {
               tvCoupon?.visibility = View.VISIBLE
               tvCoupon?.setOnClickListener(object : SafeOnClickListener(800L) {
                    override fun onSafeClick(v: View?) {
                         BwtTraceManager.addEvent("c_click_ride_code_travel_coupon")
                         BwtTraceManager.addEvent("c_click_ride_code_coupon")
                         goCouponPage()
                    }
               })
               tvCoupon?.setExposureCallback(object : IExposureCallback {
                    override fun show() {
                         BwtTraceManager.addEvent("c_show_ride_code_coupon")
                    }
               })
          }
     }

     private fun initListener() {
          mTvTopBarRight?.setOnClickListener(object : SafeOnClickListener(800L) {
               override fun onSafeClick(v: View?) {
                    BwtTraceManager.addEvent("Travel_Management")
                    clickTopBarMenu()
               }
          })
     }

     internal fun clickTopBarMenu() {
          if (mTopMenuModuleList.isEmpty()) return
          val size = mTopMenuModuleList.size
          val options = arrayOfNulls<CharSequence>(size)
          for (i in 0 until size) {
               val module = mTopMenuModuleList[i]
               // Options follow list order, so the dialog's which index maps straight back to a
               // module; for example, with modules [A, B], tapping the second option gives which 1
               // and navigates to B.
               options[i] = module?.itemName
          }
          val dialog = BwtActionSheetDialog.Builder(mContext)
               .setOptions(options) { _, which ->
                    if (which < 0) return@setOptions
                    val module = mTopMenuModuleList[which]
                    RouterUtil.navigateByModuleItemV3(mContext, module)
               }.create()
          dialog.show()
     }

     private fun showTopBarMore(title: CharSequence?) {
          // An empty or null title returns early, so the view keeps whatever visibility and text
          // it already had.
          if (title.isNullOrEmpty()) return

          mTvTopBarRight?.visibility = View.VISIBLE
          mTvTopBarRight?.text = title
     }

     internal fun goCouponPage() {
          // Navigation uses the context stored by initTopBarMenus.
          Router.getInstance().buildWithUrl("BWTRideCodeCouplePage").navigation(mContext)
     }
}

/*
 * Binds the rows of a settings menu, choosing each row's controls by its utilityCode. convert
 * first calls initBaseView for the title, icon, content text and divider, and then applies
 * per-code setup. This gives switch rows for the two caring settings and for fingerprint, a cache
 * row without an arrow, and a tappable row that uploads QR code config. Switch callbacks come from
 * the host through three nullable listener properties, read at bind time. Recycled views are reset
 * on each bind: visibility, content text and the row click listener are set on every path.
 */
package com.torderix.metro.mine.common.business.views

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.api.entity.QrCodeConfigResult
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.basebiz.business.QrCodeConfigHelper
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.FingerPrintSpHelper
import com.torderix.metro.tools.StringUtil
import com.torderix.metro.utils.DataCleanManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class MineSettingMenuAdapter(data: List<ModuleItemV3>) :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.mine_item_mine_setting_menu, data) {
    /**
     * Called with the switch view when the caring feature switch is clicked; checked changes are
     * not forwarded to it.
     */
    var mCaringFeatureSwitchListener: ((view: CompoundButton) -> Unit)? = null
    /**
     * Called on every checked change of the caring floating window switch, with the new state.
     */
    var mCaringWindowSwitchListener: ((view: CompoundButton, isCheck: Boolean) -> Unit)? = null
    /**
     * Called with the switch view when the fingerprint switch row, shown only for code
     * "121201730", is clicked.
     */
    var mFingerPrintSwitchListener: ((view: CompoundButton) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        initBaseView(item, helper)
        // The BWTUpdateRideCodeConfig branch makes no visibility changes here. Its content text is
        // changed later only by uploadConfigTv.
        when (item?.utilityCode) {
            "BWTCaringOpenFunctionCode" -> {
                initCommonView(helper, item, true)
                initSwitcherView(
                    helper,
                    isCheck = CaringManager.switch,
                    clickListener = mCaringFeatureSwitchListener
                )
            }
            "BWTCaringFloatButtonOpenFunctionCode" -> {
                initCommonView(helper, item, true)
                initSwitcherView(
                    helper,
                    CaringManager.switchWindow,
                    checkListener = mCaringWindowSwitchListener
                )
            }
            "BWTSettingPageClearCache" -> {
                initCommonView(helper, item, false)
                hideArrowView(helper)
            }
            "121201730" -> {
                initCommonView(helper, item, true)
                initFingerPrintView(helper, clickListener = mFingerPrintSwitchListener)
            }
            "BWTUpdateRideCodeConfig" -> {

            }
            else -> {
                initCommonView(helper, item, false)
            }
        }

        // Only the QR config row stays clickable. Other rows drop both the listener and
        // clickability, because a recycled view may still hold the upload listener.
        if (item?.utilityCode == "BWTUpdateRideCodeConfig") {
            helper.setOnClickListener(R.id.seting_menu_item) {
                uploadQrCodeConfig(helper)
            }
        } else {
            helper.getView<View>(R.id.seting_menu_item).apply {
                setOnClickListener(null)
                isClickable = false
            }
        }
    }

    private fun initBaseView(item: ModuleItemV3?, helper: BaseViewHolder) {
        // Visibility is reset first, because initFingerPrintView can leave a recycled row
        // INVISIBLE.
        helper.convertView.visibility = View.VISIBLE
        helper.setText(R.id.tv_mine_setting_title, item?.itemName)
        if (TextUtils.isEmpty(item?.itemIcon)) {
            helper.getView<View>(R.id.iv_mine_setting_icon).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.iv_mine_setting_icon).visibility = View.VISIBLE
            (helper.getView(R.id.iv_mine_setting_icon) as SimpleDraweeView).setImageURI(Uri.parse(item?.itemIcon))
        }
        // Code "30000000610" shows the masked mobile number only while a user is logged in. Every
        // other case blanks the text so stale content from a recycled view is cleared.
        if (item?.utilityCode == "30000000610" && UserManager.getInstance(
                mContext
            ).isLogin
        ) {
            helper.setText(
                R.id.iv_mine_setting_content,
                StringUtil.hideMobileWithStar(UserManager.getInstance(mContext).userInfo.mobile)
            )
        } else {
            helper.setText(R.id.iv_mine_setting_content, "")
        }

        // The cache row replaces the blank set above with DataCleanManager's reported cache size.
        if (item?.utilityCode == "BWTSettingPageClearCache") {
            helper.setText(
                R.id.iv_mine_setting_content,
                DataCleanManager.getCacheSize(mContext)
            )
        }

        showDivider(helper.adapterPosition, helper)
    }

    /**
     * 上传更新二维码配置信息
     */
    private fun uploadQrCodeConfig(helper: BaseViewHolder) {
        // Both callbacks post to itemView, so view changes run on the main thread whatever thread
        // delivers the result.
        QrCodeConfigHelper.uploadConfig(object : QrCodeConfigHelper.QrCodeConfigCallBack {
            override fun successCallback(mQrCodeConfigResult: QrCodeConfigResult) {
                helper.itemView.post {
                    uploadConfigTv(helper, "已是最新")
                }
            }

            override fun failCallback(errorCode: String?, msg: String?) {
                helper.itemView.post {
                    // On failure the content view is hidden and the message from the callback is
                    // shown as a toast.
                    uploadConfigTv(helper, null)
                    Toast.makeText(helper.itemView.context, msg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * 是否显示已是最新
     */
    internal fun uploadConfigTv(
        helper: BaseViewHolder,
        desc: String?
    ) {
        // A null or empty desc hides the content view. A non-empty desc shows the view and writes
        // the text.
        helper.setVisible(R.id.iv_mine_setting_content, !desc.isNullOrEmpty())
        if (!desc.isNullOrEmpty()) {
            helper.setText(R.id.iv_mine_setting_content, desc)
        }
    }

    private fun initCommonView(
        helper: BaseViewHolder,
        item: ModuleItemV3?,
        isShowSwitch: Boolean = false
    ) {
        // With isShowSwitch true, the row is disabled, the switch is shown, and the arrow and
        // content are hidden. With false, the reverse holds.
        helper.convertView.isEnabled = !isShowSwitch
        helper.setVisible(R.id.sb_mine_setting, isShowSwitch)
        helper.setVisible(R.id.iv_mine_setting_arrow, !isShowSwitch)
        helper.setVisible(R.id.iv_mine_setting_content, !isShowSwitch)
    }

    private fun hideArrowView(helper: BaseViewHolder) {
        helper.setVisible(R.id.iv_mine_setting_arrow, false)
    }

    private fun initSwitcherView(
        helper: BaseViewHolder,
        isCheck: Boolean = false,
        checkListener: ((view: CompoundButton, isCheck: Boolean) -> Unit)? = null,
        clickListener: ((view: CompoundButton) -> Unit)? = null
    ) {
        val switcher = helper.getView(R.id.sb_mine_setting) as SwitchCompat
        // The old checked listener is detached before isChecked is set, so restoring state during
        // binding cannot fire a previous row's callback.
        switcher.setOnCheckedChangeListener(null)
        switcher.isChecked = isCheck
        // Clicks pass through SafeOnClickListener with 800L, and a null clickListener makes a
        // click do nothing here.
        switcher.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View) {
                clickListener?.invoke(switcher)
            }
        })
        // This listener is attached after isChecked is set, so only changes after binding reach
        // checkListener.
        switcher.setOnCheckedChangeListener { view, isCheck ->
            checkListener?.invoke(view, isCheck)
        }
    }

    private fun initFingerPrintView(
        helper: BaseViewHolder,
        clickListener: ((view: CompoundButton) -> Unit)? = null
    ) {
        // INVISIBLE, unlike GONE, keeps the row's space in the list when no user is logged in.
        helper.convertView.visibility = if (UserManager.getInstance(mContext).isLogin) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // The initial switch state comes from FingerPrintSpHelper, keyed by the current user's
        // mobile number.
        initSwitcherView(
            helper,
            FingerPrintSpHelper.isFingerPrintEnable(
                mContext,
                UserManager.getInstance(mContext).userInfo.mobile
            ),
            clickListener = clickListener
        )
    }

    private fun showDivider(position: Int, helper: BaseViewHolder) {
        // Example: if items 2 and 3 share a pkgGroupId, item 2 gets a 1dp line indented 15dp on
        // the left. The last item, or an item before a group change, gets a full-width 15dp gap
        // instead.
        if (position + 1 < data.size && data[position].pkgGroupId == data[position + 1].pkgGroupId) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 1f)
            ).apply {
                leftMargin = DensityUtil.dp2px(mContext, 15f)
                rightMargin = 0
            }
            helper.getView<View>(R.id.view_setting_divider).layoutParams = params
        } else {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 15f)
            ).apply {
                leftMargin = 0
                rightMargin = 0
            }
            helper.getView<View>(R.id.view_setting_divider).layoutParams = params
        }
    }
}

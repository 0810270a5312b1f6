/*
 * Renders the header of the personal page: the user's name, avatar and verification badge, plus a
 * carbon score panel. Taps on the avatar or user area go to the user info page when logged in, or
 * to login otherwise, through the jump callback from MineModuleManager. showUserInfo fills the
 * user part and, for a logged-out user, also resets the score text through showExtendUserInfo.
 * setMenuData finds the configured header group and decides whether the score panel appears, and
 * showExtendUserInfo fills that panel's text from account data.
 */
package com.torderix.metro.mine.suzhou.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.mine.suzhou.MineModuleManager
import com.torderix.metro.mine.hefei.callback.MineModuleJumpCallBack
import com.torderix.metro.mine.suzhou.model.AccountResponse
import com.torderix.metro.mine.suzhou.utils.UserUtils
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.model.BwtUserInfo
import com.torderix.metro.tools.StringUtil
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.extensions.SafeOnClickListener

class TopView : FrameLayout {

    /**
     * Holds the items of the last header group found by setMenuData and stays unchanged when no
     * group is configured.
     */
    private var itemList: List<ModuleItemV3>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.mine_suzhou_topview_layout, this)
        // The callback is read once here and captured by both click listeners, so those listeners
        // never see a callback assigned on the manager later.
        val jumpCallBack = MineModuleManager.getInstance().jumpCallBack
        findViewById<LinearLayout>(R.id.mine_ll_user_area)?.apply {
            setOnClickListener(object : SafeOnClickListener(800) {
                override fun onSafeClick(v: View?) {
                    toUserInfo(context, jumpCallBack)
                }
            })
        }

        findViewById<ImageView>(R.id.mine_iv_top_unLogin_avatar)?.apply {
            setOnClickListener(object : SafeOnClickListener(800) {
                override fun onSafeClick(v: View?) {
                    toUserInfo(context, jumpCallBack)
                }
            })
        }
    }

    /**
     * Login state is read from UserManager at click time, and a null callback makes the tap do
     * nothing.
     */
    private fun toUserInfo(context: Context, jumpCallBack: MineModuleJumpCallBack?) {
        if (UserManager.getInstance(context).isLogin) {
            jumpCallBack?.toUserInfo()
        } else {
            jumpCallBack?.toLogin()
        }
    }

    public fun showUserInfo(userInfo: BwtUserInfo?) {
        // A user without an id is treated the same as no user. The view shows the login prompt,
        // the round default avatar and no badge, and the score panel falls back to its default
        // text.
        if (userInfo == null || userInfo.userId.isNullOrEmpty()) {
            findViewById<TextView>(R.id.mine_tv_top_text).text = resources.getString(R.string.mine_login_now)
            findViewById<ImageView>(R.id.mine_tv_verified_icon).visibility = GONE
            Glide.with(context).load(R.drawable.mine_suzhou_default_icon)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(
                    findViewById<ImageView>(R.id.mine_iv_top_unLogin_avatar)
                )
            showExtendUserInfo(null)
            return
        }
        // An empty nickname falls back to the mobile number passed through
        // StringUtil.hideMobileWithStar.
        if (TextUtils.isEmpty(userInfo.nickname)) {
            findViewById<TextView>(R.id.mine_tv_top_text)?.text = StringUtil.hideMobileWithStar(userInfo.mobile)
        } else {
            findViewById<TextView>(R.id.mine_tv_top_text)?.text = userInfo.nickname
        }
        // The default icon is the placeholder while the avatar URL loads, and the loaded image is
        // cropped to a circle.
        Glide.with(context)
            .load(UserUtils.getUserAvatarUrl(context, userInfo))
            .apply(RequestOptions.placeholderOf(R.drawable.mine_suzhou_default_icon))
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.mine_iv_top_unLogin_avatar))
        // The badge is shown for every user with an id, and only its image depends on real-name
        // authentication.
        findViewById<ImageView>(R.id.mine_tv_verified_icon).visibility = VISIBLE
        if (userInfo.isRealNameAuth) {
            findViewById<ImageView>(R.id.mine_tv_verified_icon).setImageResource(R.drawable.mine_suzhou_auth_icon)
        } else {
            findViewById<ImageView>(R.id.mine_tv_verified_icon)
                .setImageResource(R.drawable.mine_suzhou_unauth_icon)
        }
    }

    private fun showScoreView(item: ModuleItemV3?) {
        // The exposure callback is registered on every call, whether or not an item is passed.
        findViewById<ExposureFrameLayout>(R.id.mine_fl_score_container).setExposureCallback(object : IExposureCallback {
            override fun show() {
                BwtTraceManager.addEvent(BwtTraceEvent("c_show_mine_carbon"))
            }
        })
        // A null item means the header group has no carbon balance entry, so the whole score panel
        // is hidden.
        if (item == null) {
            findViewById<ExposureFrameLayout>(R.id.mine_fl_score_container).visibility = GONE
        } else {
            findViewById<ExposureFrameLayout>(R.id.mine_fl_score_container).visibility = VISIBLE
            findViewById<ExposureFrameLayout>(R.id.mine_fl_score_container)?.apply {
                setOnClickListener(object : SafeOnClickListener(800) {
                    override fun onSafeClick(v: View?) {
                        // The callback is fetched from MineModuleManager at tap time, unlike the
                        // listeners set in the constructor.
                        MineModuleManager.getInstance().jumpCallBack.navigateByModuleItemV3(this@TopView.context, item)
                        BwtTraceManager.addEvent(BwtTraceEvent("c_click_mine_carbon"))
                    }
                })
            }
        }
    }

    fun showExtendUserInfo(accountDetailBean: AccountResponse.AccountDetailBean?) {
        // A missing account and an account whose carbon account is not opened both get the default
        // text, the visible button and no arrow. Only an opened account shows its point total with
        // the arrow.
        if (accountDetailBean == null) {
            findViewById<TextView>(R.id.mine_score_left_title).text =
                resources.getString(R.string.mine_suzhou_score_default)
            findViewById<TextView>(R.id.mine_score_button).visibility = VISIBLE
            findViewById<ImageView>(R.id.right_arrow).visibility = GONE
        } else {
            if (accountDetailBean.isCarbonAccountOpened) {
                findViewById<TextView>(R.id.mine_score_left_title).text =
                    java.lang.String.format(
                        resources.getString(R.string.carbon_show_text),
                        accountDetailBean.carbonPointsTotal
                    )
                findViewById<TextView>(R.id.mine_score_button).visibility = GONE
                findViewById<ImageView>(R.id.right_arrow).visibility = VISIBLE
            } else {
                findViewById<TextView>(R.id.mine_score_left_title).text =
                    resources.getString(R.string.mine_suzhou_score_default)
                findViewById<TextView>(R.id.mine_score_button).visibility = VISIBLE
                findViewById<ImageView>(R.id.right_arrow).visibility = GONE
            }
        }
    }

    fun setMenuData(groups: List<ModuleGroupV3>) {
        val group = groups.firstOrNull {
            it.appAssociate == 40
        }

        if (group == null) { // 顶部个人中心模块未配置
            // With no header group, the score text is reset to its default. showScoreView is not
            // called, so the score panel keeps whatever visibility it already had.
            showExtendUserInfo(null)
            return
        } else {
            itemList = group.itemList
        }

        // Stays null when the group has no items or none has utilityCode SZ_MINE_CARBON_BALANCE,
        // and a null item hides the score panel.
        var item: ModuleItemV3? = null
        itemList?.let {
            if (!it.isNullOrEmpty()) {
                item = it.firstOrNull {
                    it.utilityCode == "SZ_MINE_CARBON_BALANCE"
                }

            }
        }
        showScoreView(item)
    }
}

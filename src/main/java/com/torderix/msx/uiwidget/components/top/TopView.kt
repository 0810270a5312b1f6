/*
 * Builds the header of a user page: it inflates a fixed layout, wires its icons to routes through
 * Router, and switches between a logged-out look and a logged-in look with avatar, name and badge.
 * The host feeds it through showUserInfo for the user, showTopImage for the background, slogan and
 * green-icon target, and setReddotShow for the message dot. Both show methods end by calling
 * checkGreenShow. That method reads mItemData, which only showTopImage sets, and the login state
 * held by UserManager. So the green icon can only appear once showTopImage has supplied a second
 * item with a URL and the user is logged in, whichever show call came first.
 */
package com.torderix.msx.uiwidget.components.top

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.model.BwtUserInfo
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.msx.uiwidget.R
import com.torderix.msx.uiwidget.UiBizManager
import com.torderix.msx.uiwidget.WidgetConstants
import com.torderix.msx.uiwidget.utils.checkBindPhone
import com.torderix.msx.uiwidget.utils.checkLogin
import com.torderix.msx.uiwidget.utils.getImmersiveEnable
import com.torderix.router.Router

/**
 * JvmOverloads generates the Java overloads, including (Context, AttributeSet), so the view can be
 * inflated from XML as well as built in code.
 */
class TopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the second item of the last group given to showTopImage, or null when that group had
     * fewer than two items; the green icon's click and checkGreenShow both read it.
     */
    internal var mItemData: ModuleItemV3? = null
    private var mLastClickTime: Long = 0
    private var mClickTimes = 0

    init {
        // Inflating with this view as root attaches the layout's children here, so every
        // findViewById below depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.uibiz_top_view, this)
        initView()
    }

    private fun initView() {
        // 初始化Toolbar
        initToolBar()

        // Both logged-out controls, the avatar and the text, open the login screen with no
        // precondition.
        findViewById<ImageView>(R.id.mine_iv_top_unlogin_avatar)?.setOnClickListener {
            Router.getInstance()
                .buildWithUrl(WidgetConstants.URL_LOGIN)
                .navigation(getContext())
        }
        findViewById<TextView>(R.id.mine_tv_top_unlogin)?.setOnClickListener {
            Router.getInstance()
                .buildWithUrl(WidgetConstants.URL_LOGIN)
                .navigation(getContext())
        }
        // The logged-in avatar opens the user center only through checkBindPhone, which receives
        // the navigation as a lambda.
        findViewById<ImageView>(R.id.mine_iv_top_login_avatar)?.setOnClickListener {
            context.checkBindPhone {
                Router.getInstance()
                    .buildWithUrl(WidgetConstants.URL_USER_CENTER)
                    .navigation(getContext())
            }
        }
        findViewById<ImageView>(R.id.mine_iv_top_green)?.setOnClickListener {
            context.checkBindPhone {
                // The item URL is read when the icon is clicked, not when the listener is set, so
                // it follows the latest showTopImage call.
                Router.getInstance()
                    .buildWithUrl(if(mItemData == null) "" else mItemData?.itemUrl)
                    .navigation(getContext())
            }
        }
        // 未登录用户状态栏
        findViewById<ImageView>(R.id.mine_iv_top_unlogin_avatar)?.setOnClickListener {
            Router.getInstance()
                .buildWithUrl(WidgetConstants.URL_LOGIN)
                .navigation(getContext())
        }
    }

    private fun initToolBar() {
        // The status bar spacer is sized to the system status bar height only in immersive mode;
        // otherwise it keeps its layout defaults.
        if (getImmersiveEnable()) {
            findViewById<View>(R.id.status_bar)?.visibility = View.VISIBLE
            findViewById<View>(R.id.status_bar)?.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.getStatusBarHeight(context)
            )
        }
        // The left slot is reused as a settings button and the logo is hidden, so the header
        // always shows the settings icon.
        findViewById<ImageView>(R.id.uibiz_iv_left)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.uibiz_iv_logo)?.visibility = View.GONE
        findViewById<ImageView>(R.id.uibiz_iv_left)?.setImageResource(R.drawable.uibiz_top_setting_icon)
        findViewById<ImageView>(R.id.uibiz_iv_left)?.setOnClickListener {
            Router.getInstance()
                .buildWithUrl(WidgetConstants.URL_SETTING)
                .navigation(getContext())
        }

        findViewById<ImageView>(R.id.uibiz_iv_right)?.setOnClickListener {
            // Messages need login; unlike the other routes this one is built by name rather than
            // by URL.
            context.checkLogin {
                Router.getInstance()
                    .buildWithName(WidgetConstants.URL_MESSAGE_TYPE)
                    .navigation(getContext())
            }
        }
    }


    /**
     * 设置登录信息
     */
    fun showUserInfo(userInfo: BwtUserInfo?) {
        // A user counts as logged in here only when the object exists and has a non-empty userId;
        // anything else takes the logged-out branch.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)
        ) {

            // getUserAvatarUrl returns either a URL string or a drawable resource id, and Glide's
            // load accepts both; the result is circle-cropped, with the default avatar as
            // placeholder.
            val builder: RequestBuilder<Drawable> =
                Glide.with(getContext()).load(getUserAvatarUrl(userInfo))
                    .apply(
                        RequestOptions.placeholderOf(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.uibiz_ic_default_avatar
                            )
                        )
                    )
                    .apply(
                        RequestOptions.bitmapTransform(
                            CircleCrop()
                        )
                    )

            // The login avatar view must be present in the layout, because this lookup is forced
            // non-null.
            builder.into(findViewById<ImageView>(R.id.mine_iv_top_login_avatar)!!)


            // The name shown is the nickname when it is non-empty; otherwise it is the mobile
            // number passed through hideMobileWithStar.
            findViewById<TextView>(R.id.mine_tv_top_phone)?.setText(
                if (TextUtils.isEmpty(userInfo.nickname))
                    StringUtil.hideMobileWithStar(userInfo.mobile)
                else userInfo.nickname
            )

            findViewById<ImageView>(R.id.mine_iv_top_unlogin_avatar)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.mine_tv_top_unlogin)?.visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.mine_iv_top_login_avatar)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.mine_tv_top_phone)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.mine_tv_top_slogan)?.visibility = View.VISIBLE
            // Re-run after the views switch to logged-in so the green icon reflects the current
            // login state and item data.
            checkGreenShow()

            // 是否实名了
            if (userInfo.isRealNameAuth) {
                var authidIcon = ContextCompat.getDrawable(
                    context,
                    R.drawable.uibiz_authid_icon
                )
                // setCompoundDrawables draws a drawable only with bounds already set, so the badge
                // gets bounds of its own minimum width and height.
                if (authidIcon != null) {
                    authidIcon.setBounds(
                        0,
                        0,
                        authidIcon.minimumWidth,
                        authidIcon.minimumHeight
                    )
                }
                findViewById<TextView>(R.id.mine_tv_top_phone)?.setCompoundDrawables(
                    null,
                    null,
                    authidIcon,
                    null
                )
            } else {
                // Clearing the right drawable stops a badge left over from a previous, verified
                // user from staying on screen.
                findViewById<TextView>(R.id.mine_tv_top_phone)?.setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
                )
            }


        } else {
            // The logged-out branch hides the red dot and green icon directly instead of calling
            // checkGreenShow.
            findViewById<ImageView>(R.id.uibiz_iv_reddot)?.visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.mine_iv_top_unlogin_avatar)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.mine_tv_top_unlogin)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mine_iv_top_login_avatar)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.mine_tv_top_phone)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.mine_tv_top_slogan)?.visibility = View.INVISIBLE


            findViewById<TextView>(R.id.mine_tv_top_phone)?.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
            findViewById<ImageView>(R.id.mine_iv_top_green)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns an image source for Glide. For example, with the gateway flag set, an imagePath of
     * "avatar/1.png" becomes WidgetConstants.OSS_IMG_URL + "avatar/1.png". A path starting with
     * "http" is kept as is. An empty path returns the default avatar's resource id.
     */
    private fun getUserAvatarUrl(userInfo: BwtUserInfo): Any {
        var url = userInfo.imagePath
        if (!TextUtils.isEmpty(url)) {
            // 注意区别大微还是生活号
            if (UiBizManager.getInstance().isGateway()) {
                // The gateway flag only chooses which base URL is put in front of relative paths.
                if (url.startsWith("http")) {

                } else {
                    url = WidgetConstants.OSS_IMG_URL + url
                }
            } else {
                if (url.startsWith("http")) {

                } else {
                    url = WidgetConstants.getMsxOssImgUrl() + url
                }
            }
        } else {
            return R.drawable.uibiz_ic_default_avatar
        }
        return url
    }

    /**
     * The first item gives the background icon and slogan text, and the optional second item gives
     * the green icon's target. A null group or empty list changes nothing, including mItemData.
     */
    fun showTopImage(groupV3: ModuleGroupV3?) {
        if (groupV3 != null) {
            if (groupV3.itemList != null && !(groupV3.itemList!!.isEmpty())) {
                var itemList: List<ModuleItemV3> = groupV3.itemList!!
                var icon: String? = itemList[0].itemIcon
                var itemName: String? = itemList[0].itemName
                // For example, a one-item list sets mItemData to null, so checkGreenShow hides the
                // green icon.
                mItemData = if (itemList.size > 1) itemList.get(1) else null
                if (TextUtils.isEmpty(icon)) {
                    // With no icon URL, the container falls back to the default background
                    // resource.
                    findViewById<ConstraintLayout>(R.id.mine_newui_top_container)?.setBackgroundResource(R.drawable.uibiz_top_default_bg)
                } else {
                    // A custom target is used because the loaded image becomes the container's
                    // background, not the content of an ImageView.
                    Glide.with(context)
                        .load(icon)
                        .apply(RequestOptions.placeholderOf(R.drawable.uibiz_top_default_bg))
                        .into(
                            object : SimpleTarget<Drawable?>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable?>?
                                ) {
                                    findViewById<ConstraintLayout>(R.id.mine_newui_top_container)?.setBackground(resource)
                                }
                            })
                }
                // The slogan text is set even while the user is logged out; showUserInfo controls
                // whether it is visible.
                findViewById<TextView>(R.id.mine_tv_top_slogan)?.setText(itemName)
                checkGreenShow()
            }
        }
    }

    /**
     * Shows the icon only when there is a second item with a non-empty URL and UserManager reports
     * a login. INVISIBLE rather than GONE keeps its space in the layout.
     */
    private fun checkGreenShow() {
        findViewById<ImageView>(R.id.mine_iv_top_green)?.visibility =
            if (mItemData != null && !TextUtils.isEmpty(mItemData!!.itemUrl) && UserManager.getInstance(
                    context
                ).isLogin()
            ) View.VISIBLE else View.INVISIBLE
    }

    fun setReddotShow(isShow: Boolean) {
        // INVISIBLE keeps the dot's space, so toggling it does not shift the icons around it.
        findViewById<ImageView>(R.id.uibiz_iv_reddot)?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

}

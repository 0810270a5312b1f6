/*
 * Draws a header with the user's name, a round avatar and a verification badge, and sends taps to
 * a login page or a user center page. The constructor inflates the layout and sets up the taps.
 * Callers then call showUserInfo to fill in the views. Both the tap handling and showUserInfo
 * check the current state each time they run, so the view keeps no state of its own.
 */
package com.torderix.metro.mine.hefei.component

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
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.mine.hefei.utils.UserUtils
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.model.BwtUserInfo
import com.torderix.metro.tools.StringUtil
import com.torderix.router.Router

class TopView: FrameLayout{
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors end up here, so each instance inflates the layout and sets its
     * listeners once. The layout is attached straight to this FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.mine_hefei_topview_layout, this)
        findViewById<LinearLayout>(R.id.mine_ll_user_area)?.apply {
            // Taps on the user area and on the avatar both go through toUserInfo, so the two
            // behave the same.
            setOnClickListener(object : SafeOnClickListener(800L) {
                override fun onSafeClick(v: View) {
                    toUserInfo(context)
                }
            })
        }
        findViewById<ImageView>(R.id.mine_iv_top_unLogin_avatar)?.apply {
            setOnClickListener(object : SafeOnClickListener(800L) {
                override fun onSafeClick(v: View) {
                    toUserInfo(context)
                }
            })
        }
    }

    private fun toUserInfo(context: Context) {
        // Login state is read when the tap happens, so a user who logs in later reaches the user
        // center without the view being rebuilt.
        if (UserManager.getInstance(context).isLogin()) {
            Router.getInstance().buildWithUrl("BWTUserCenterPage").navigation(context)
        } else {
            Router.getInstance().buildWithUrl("BWTLoginPage").navigation(context)
        }
    }

    fun showUserInfo(userInfo: BwtUserInfo?){
        // A non-null userInfo whose userId is null or empty is shown as logged out.
        if (userInfo == null || userInfo.userId.isNullOrEmpty()){
            findViewById<TextView>(R.id.mine_tv_top_text).text = resources.getString(R.string.mine_login_now)
            findViewById<ImageView>(R.id.mine_tv_verified_icon).visibility = View.GONE
            Glide.with(context).load(R.drawable.mine_hefei_default_icon).apply(RequestOptions.bitmapTransform(
                CircleCrop())).into(findViewById<ImageView>(R.id.mine_iv_top_unLogin_avatar))
        }else{

            if (TextUtils.isEmpty(userInfo.nickname)) {
                // With no nickname, the masked mobile number is shown instead.
                findViewById<TextView>(R.id.mine_tv_top_text)?.text = StringUtil.hideMobileWithStar(userInfo.mobile)
            } else {
                findViewById<TextView>(R.id.mine_tv_top_text)?.text = userInfo.nickname
            }

            // The default icon appears while the avatar URL loads, and CircleCrop keeps both
            // branches round.
            Glide.with(context).load(UserUtils.getUserAvatarUrl(context, userInfo)).apply(RequestOptions.placeholderOf(R.drawable.mine_hefei_default_icon)).apply(RequestOptions.bitmapTransform(
                CircleCrop())).into(findViewById<ImageView>(R.id.mine_iv_top_unLogin_avatar))
            // The badge has to be made visible here, since the logged-out branch hides it.
            findViewById<ImageView>(R.id.mine_tv_verified_icon).visibility = View.VISIBLE
            //实名认证
            if (userInfo.isRealNameAuth) {
                findViewById<ImageView>(R.id.mine_tv_verified_icon).setImageResource(R.drawable.mine_suzhou_auth_icon)
            } else {
                findViewById<ImageView>(R.id.mine_tv_verified_icon).setImageResource(R.drawable.mine_suzhou_unauth_icon)
            }

        }

    }

}

/*
 * A FrameLayout top view for the mine page. It shows the login prompt or the user's name, a
 * circle-cropped avatar, a real-name badge and a set-password tip, plus an optional background
 * image taken from menu data. The init block binds the layout and wires three click targets with
 * an 800 ms SafeOnClickListener. It then renders UserManager's current user, so the view is filled
 * before any update arrives. onUserInfoChanged redraws the user area from the given user.
 * setMenuData looks through the group's items for the background entry. Navigation goes through
 * Router by page name.
 */
package com.torderix.metro.homebusiness_common.mine.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torderix.business.utils.CollectionsWrapper
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.homebusiness_common.R
import com.torderix.metro.homebusiness_common.databinding.MineBusinessSpaceTopviewLayoutBinding
import com.torderix.metro.mine.suzhou.utils.UserUtils
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.model.BwtUserInfo
import com.torderix.metro.tools.StringUtil
import com.torderix.router.Router

class SpaceMineTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr),ITopView{
    val binding: MineBusinessSpaceTopviewLayoutBinding

    init {
        // When inflate is given this as root, it attaches the layout here and returns this, which
        // is then bound.
        binding = MineBusinessSpaceTopviewLayoutBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.mine_business_space_topview_layout, this)
        )

        // The user area and the avatar both lead to toUserInfo, so either tap picks its
        // destination by login state.
        binding.mineLlUserArea.setOnClickListener(object :SafeOnClickListener(800L) {
            override  fun onSafeClick(v:View ) {
                toUserInfo(context)
            }
        })
        binding.mineIvTopUnLoginAvatar.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View) {
                toUserInfo(context)
            }
        })
        binding.flSetPasswordTip.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View) {
                toSetPassWord()
            }
        })
        onUserInfoChanged(UserManager.getInstance(context).userInfo)
    }




    /**
     * A logged-in user opens the user center; anyone else opens the login page.
     */
    internal fun toUserInfo(context:Context) {
        if (UserManager.getInstance(context).isLogin()) {
            Router.getInstance()
                .buildWithUrl("BWTUserCenterPage")
                .navigation(context)
        } else {
            Router.getInstance().buildWithUrl("BWTLoginPage")
                .navigation(context)
        }
    }

    /**
     * 前往设置密码页
     */
    internal fun toSetPassWord() {
        Router.getInstance()
            .buildWithUrl("BWTModifyPasswordPage")
            .navigation(context)

    }

    override fun onUserInfoChanged(userInfo: BwtUserInfo?) {
        // A null user or an empty userId counts as logged out. The text becomes the login prompt,
        // the badge and password tip are hidden, and the default avatar is loaded.
        if (null == userInfo || userInfo.userId.isNullOrEmpty()) {
            /*
             * 无用户信息，说明未登录用户
             */
            binding.mineTvTopText.setText(resources.getString(R.string.mine_login_now))
            binding.mineTvVerifiedIcon.visibility = View.GONE
            binding.flSetPasswordTip.visibility = View.GONE
            Glide.with(context)
                .load(R.drawable.uibiz_ic_default_avatar).apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(binding.mineIvTopUnLoginAvatar)
        } else {
            // If the nickname is empty, the mobile number is shown instead, masked by
            // StringUtil.hideMobileWithStar.
            if (TextUtils.isEmpty(userInfo.getNickname())) {
                binding.mineTvTopText.setText( StringUtil.hideMobileWithStar(userInfo.getMobile()))
            } else {
                binding.mineTvTopText.setText( userInfo.getNickname())
            }
            Glide.with(context)
                .load(UserUtils.getUserAvatarUrl(context, userInfo))
                .apply(RequestOptions.placeholderOf(R.drawable.uibiz_ic_default_avatar))
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(binding.mineIvTopUnLoginAvatar)

            // Any logged-in user sees the badge; only its image depends on real-name status.
            binding.mineTvVerifiedIcon.visibility = View.VISIBLE
            if (userInfo.isRealNameAuth()) {
                binding.mineTvVerifiedIcon.setImageResource(R.drawable.mine_suzhou_auth_icon)
            } else {
                binding.mineTvVerifiedIcon.setImageResource(R.drawable.mine_suzhou_unauth_icon)
            }

            // The tip is hidden only when loginPwdStatus equals 1; any other value, 0 included,
            // shows it.
            binding.flSetPasswordTip.visibility = if(userInfo.loginPwdStatus == 1) View.GONE else View.VISIBLE

        }
    }



    /**
     * Left empty, so red-dot updates have no effect on this view.
     */
    override fun setRedDotShow(isShow: Boolean) {
    }


    /**
     * 更新菜单列表信息
     */
    private fun updateMenuData(menuList: List<ModuleItemV3>) {
        // An empty list returns early and leaves the current background unchanged.
        if (CollectionsWrapper.isEmpty(menuList)) return

        for (m in menuList) {
            // Each matching item starts its own background load.
            if ("MSX_MINE_BACKGROUND_IMAGE" == m.getUtilityCode()) {
                showBackgroundImage(m)
            }
        }
    }

    /**
     * * 展示背景图片
     * @param moduleItem 菜单实体
     */
    private fun showBackgroundImage(moduleItem: ModuleItemV3) {
        val backgroundImageUrl = moduleItem.getItemIcon()
        // An empty icon url uses the bundled background resource and does no network load.
        if (TextUtils.isEmpty(backgroundImageUrl)) {
            binding.mineNewuiTopContainer.setBackgroundResource(R.drawable.mine_business_topview_bg)
            return
        }

        Glide.with(context).load(backgroundImageUrl)
            .apply(RequestOptions.placeholderOf(R.drawable.mine_business_topview_bg))
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // The background changes only when the drawable is ready; if the load fails,
                    // this callback does not run.
                    binding.mineNewuiTopContainer.setBackground(resource)
                }
            })
    }



    override fun setMenuData(moduleGroup: ModuleGroupV3?) {
        // A null group or a null item list becomes an empty list, which updateMenuData ignores.
        updateMenuData(moduleGroup?.itemList ?: emptyList())
    }
}

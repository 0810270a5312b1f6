/*
 * Guards actions that need a login or real-name state. Each check runs the action when UserHelper
 * reports that state. Otherwise it runs the caller's fail callback or, if there is none, sends the
 * user on through Router: a dialog leading to the real-name page, or straight to the login page.
 */
package com.torderix.metro.ridecode.ui.utils

import android.content.Context
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.helper.DialogHelper
import com.torderix.router.RouteConsts
import com.torderix.router.Router

/**
 * 用户校验工具类，限制用户操作隐私或支付等需要登录态或实名态的方法
 */
class UserCheckUtil {

    companion object {

        /**
         * 校验用户是否实名
         *
         * @param block     实名之后做的操作
         */
        fun whenUserRealName(context: Context?, failBlock: (() -> Unit)? = null, block: () -> Unit) {
            if (!UserHelper.isRealName()) {
                if (failBlock != null) {
                    failBlock()
                } else {
                    // Reached only when no fail callback is given; a null context is passed on to
                    // the dialog helper as is.
                    showRealNameDialog(context)
                }
            } else {
                block()
            }
        }

        /**
         * 校验用户是否登录
         *
         * @param block     登录之后做的操作
         */
        fun whenUserLogin(block: () -> Unit, failBlock: (() -> Unit)? = null) {
            // The parameter order differs from whenUserRealName, so here a trailing lambda binds
            // to failBlock, not block.
            if (!UserHelper.isLogin()) {
                if (failBlock != null) {
                    failBlock()
                } else {
                    goLoginPage()
                }
            } else {
                block()
            }
        }

        /**
         * 展示实名对话框
         */
        private fun showRealNameDialog(context: Context?) {
            // Confirming the dialog opens the real-name page; if the helper returns null, nothing
            // is shown.
            DialogHelper.createRealNameDialog(context) {
                goRealNamePage()
            }?.show()
        }

        /**
         * 跳转实名页面
         */
        private fun goRealNamePage() {
            Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation()
        }

        /**
         * 跳转登录页面
         */
        private fun goLoginPage() {
            Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation()
        }
    }
}

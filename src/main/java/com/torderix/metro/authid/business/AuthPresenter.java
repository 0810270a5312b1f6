/*
 * Base presenter for the auth screens that turns a phone-mismatch result into a two-step dialog
 * flow. showDiffPhoneDialog shows the result's message with two buttons. The first opens the login
 * route, and the second chains to showCustomerServiceDialog. That dialog formats the result's
 * mobile phone into a tip, and any of its buttons opens the dialer with the clerk's number. Both
 * dialogs are shown through getView(), so a view must be attached.
 */
package com.torderix.metro.authid.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torderix.metro.authid.R;
import com.torderix.metro.authid.entity.AuthDiffPhoneResult;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

public abstract class AuthPresenter<T extends BaseView> extends AbstractPresenter<T> {

    /**
     * 手机号差异弹窗
     * @param context
     */
    protected void showDiffPhoneDialog(Context context, AuthDiffPhoneResult diffPhoneResult) {
        String content = diffPhoneResult.getMessage();
        String[] buttonTitles = context.getResources().getStringArray(R.array.verify_phone_dialog_button);
        getView().showAlertDialog(null, content,
                buttonTitles,
                (dialogContext, which) -> {
                    // Only which values 0 and 1 are handled, and any other value closes nothing
                    // and does nothing here.
                    switch (which) {
                        case 0 :
                            Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(dialogContext);
                            break;
                        case 1:
                            showCustomerServiceDialog(dialogContext, diffPhoneResult);
                            break;
                    }
                });
    }

    /**
     * 显示联系客服的弹窗
     * @param context
     * @param diffPhoneResult
     */
    protected void showCustomerServiceDialog(Context context, AuthDiffPhoneResult diffPhoneResult) {
        String content = String.format(context.getResources()
                .getString(R.string.auth_phone_tips), diffPhoneResult.getMobilePhone());
        String[] buttonTitles = context.getResources().getStringArray(R.array.verify_custom_service_dialog_button);
        // The listener ignores which, so every button of this dialog starts the dial intent.
        getView().showAlertDialog(null, content, buttonTitles, (dialogContext, which) -> {
            // ACTION_DIAL only fills the number into the dialer and doesn't place the call, so no
            // call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The clerk number is appended to the tel: scheme as is, without encoding.
            Uri data = Uri.parse("tel:" + diffPhoneResult.getClerkMobilePhone());
            intent.setData(data);
            dialogContext.startActivity(intent);
        });
    }
}

/*
 * Checks a password against the strength rule that LoginManager currently enables. On failure it
 * warns through the implementer's showToast.
 */
package com.torderix.metro.usermanager.business.login.presenter;

import android.content.Context;

import com.torderix.metro.usermanager.LoginManager;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.utils.RegexpUtils;

public interface LoginPasswordHelper {
    /**
     * Returns true when the password is invalid, so callers stop the login on true. For example, a
     * password failing the hard rule shows the hard-password warning and returns true.
     */
    default boolean checkPasswordWrong(Context context, String password) {
        boolean showAdvancedStrategy = LoginManager.getInstance().isEnableHardPassword();

        boolean validPassword = RegexpUtils.isRightPassword(password, showAdvancedStrategy);
        if (!validPassword) {
            // The message matches whichever rule RegexpUtils was asked to apply, so users see the
            // requirement they actually failed.
            if (showAdvancedStrategy) {
                showToast(context.getString(R.string.user_login_pwd_warning_hard));
            } else {
                showToast(context.getString(R.string.user_register_pwd_invalid));
            }
            return true;
        }
        return false;
    }

    void showToast(String content);
}

/*
 * Decides whether a finished login is diverted to the authentication screen. It diverts only when
 * the entity's check flag is false and the static AuthenticationActivity.isUseAuthentication
 * switch is on. It then clears the stored token, marks the user logged out, opens that screen with
 * the user's details and closes the calling activity. One lazily created instance is shared.
 */
package com.torderix.metro.usermanager.business.intercept;

import android.app.Activity;
import android.content.Context;

import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.usermanager.business.login.views.AuthenticationActivity;

public class DefaultLoginIntercept implements LoginIntercept {
    private DefaultLoginIntercept() {
    }

    public static final LoginIntercept getInstance() {
        return DefaultLoginInterceptHolder.INSTANCE;
    }

    private static class DefaultLoginInterceptHolder {
        private static final LoginIntercept INSTANCE = new DefaultLoginIntercept();
    }

    @Override
    public boolean onInterceptLogin(LoginInterceptEntity entity, Context context) {
        // The token is cleared before navigating, so the user is not left logged in while
        // authentication is still pending.
        if (!entity.isNeedIntercept() && AuthenticationActivity.isUseAuthentication) {
            UserManager.getInstance(context).setTokenAndLoginStatus("", false);
            AuthenticationActivity.toAuthenticationActivity(context,
                    entity.getPhone(), entity.getName(),
                    entity.getId(), entity.getUnionId());
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            // True only on the branch that redirected, so the caller knows the normal post-login
            // flow has been taken over.
            return true;
        }
        return false;
    }
}

// Stand-in for the Aliyun number-authentication (one-tap carrier login) SDK, which no registry serves.
// A plain stand-in of a sign-in service: no carrier gateway exists here, so the "carrier" is the
// device itself (SIM state and line number from TelephonyManager); the token it hands out names that
// line number and is resolved by the app's server (backend stand-in: trip/user/v1/easy/login).
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    private final int layoutId;
    private final AbstractPnsViewDelegate delegate;

    private AuthRegisterXmlConfig(Builder b) {
        this.layoutId = b.layoutId;
        this.delegate = b.delegate;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public AbstractPnsViewDelegate getDelegate() {
        return delegate;
    }

    public static class Builder {
        private int layoutId;
        private AbstractPnsViewDelegate delegate;

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            this.layoutId = layoutId;
            this.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}

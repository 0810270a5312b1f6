// Stand-in for the Aliyun number-authentication (one-tap carrier login) SDK, which no registry serves.
// A plain stand-in of a sign-in service: no carrier gateway exists here, so the "carrier" is the
// device itself (SIM state and line number from TelephonyManager); the token it hands out names that
// line number and is resolved by the app's server (backend stand-in: trip/user/v1/easy/login).
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/** Look of the SDK's own auth page; the stand-in shows no page and only keeps the values. */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("setAppPrivacyOne", java.util.Arrays.asList(name, url));
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("setAppPrivacyTwo", java.util.Arrays.asList(name, url));
            return this;
        }

        public Builder setAppPrivacyColor(int base, int color) {
            values.put("setAppPrivacyColor", java.util.Arrays.asList(base, color));
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            values.put("setCheckedImgPath", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            values.put("setUncheckedImgPath", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setNavHidden(boolean v) {
            values.put("setNavHidden", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setPrivacyOffsetY(int v) {
            values.put("setPrivacyOffsetY", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            values.put("setLogoHidden", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            values.put("setSloganHidden", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            values.put("setSwitchAccHidden", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setProtocolAction(String v) {
            values.put("setProtocolAction", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            values.put("setPrivacyState", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            values.put("setCheckboxHidden", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setLightColor(boolean v) {
            values.put("setLightColor", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setStatusBarColor(int v) {
            values.put("setStatusBarColor", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setStatusBarUIFlag(int v) {
            values.put("setStatusBarUIFlag", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setWebNavTextSize(int v) {
            values.put("setWebNavTextSize", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setNumberSize(int v) {
            values.put("setNumberSize", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setNumberColor(int v) {
            values.put("setNumberColor", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            values.put("setAuthPageActIn", java.util.Arrays.asList(in, out));
            return this;
        }

        public Builder setAuthPageActOut(String in, String out) {
            values.put("setAuthPageActOut", java.util.Arrays.asList(in, out));
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            values.put("setVendorPrivacyPrefix", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            values.put("setVendorPrivacySuffix", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setLogoImgPath(String v) {
            values.put("setLogoImgPath", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setLogoWidth(int v) {
            values.put("setLogoWidth", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setLogoHeight(int v) {
            values.put("setLogoHeight", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setLogoScaleType(ImageView.ScaleType v) {
            values.put("setLogoScaleType", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            values.put("setLogBtnBackgroundPath", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v) {
            values.put("setLogBtnToastHidden", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setScreenOrientation(int v) {
            values.put("setScreenOrientation", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setSloganTextColor(int v) {
            values.put("setSloganTextColor", java.util.Arrays.asList(v));
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            values.put("setPageBackgroundPath", java.util.Arrays.asList(v));
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}

// Stand-in for the Aliyun number-authentication (one-tap carrier login) SDK, which no registry serves.
// A plain stand-in of a sign-in service: no carrier gateway exists here, so the "carrier" is the
// device itself (SIM state and line number from TelephonyManager); the token it hands out names that
// line number and is resolved by the app's server (backend stand-in: trip/user/v1/easy/login).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}

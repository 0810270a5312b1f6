package torderix.com.bwtonpay;

import android.content.Context;

/**
 * 支付（bwtonpay）模块. Created by BwtAutoModuleRegister; at start its callers need only the application context.
 */
public class CommPayModule {
    private static Context sContext;

    public void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}

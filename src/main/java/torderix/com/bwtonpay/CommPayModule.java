package torderix.com.bwtonpay;

import android.content.Context;

/**
 * 支付（bwtonpay）模块. Created by BwtAutoModuleRegister; at start its callers need only the application context.
 */
public class CommPayModule {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }
}

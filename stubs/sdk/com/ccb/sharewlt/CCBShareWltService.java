/*
 * Stand-in for China Construction Bank's shared-wallet SDK wrapper (the app's CCB wallet module,
 * service "torderix.ccb.sharewlt.module"), which no registry serves. It is a bank service: the
 * bank's wallet pages are not here, so each of the five pages (1 open account, 2 withdraw,
 * 3 recharge, 4 bank cards, 5 details) answers at once that the wallet is unavailable:
 * {"code":"-1","page":N,"msg":"建行钱包不可用"}.
 */
package com.ccb.sharewlt;

import android.app.Activity;

import com.torderix.app.service.services.ICCBShareWltService;
import com.torderix.app.service.services.callback.ConsumerOne;

import org.json.JSONException;
import org.json.JSONObject;

public class CCBShareWltService implements ICCBShareWltService {

    @Override
    public void Main1_Standard(Activity activity, String userId, String encryptedStr, String userType, ConsumerOne<String> callback) {
        unavailable(1, callback);
    }

    @Override
    public void Main2_Standard(Activity activity, String reservedName, ConsumerOne<String> callback) {
        unavailable(2, callback);
    }

    @Override
    public void Main3_Standard(Activity activity, String reservedName, ConsumerOne<String> callback) {
        unavailable(3, callback);
    }

    @Override
    public void Main4_Standard(Activity activity, String reservedName, ConsumerOne<String> callback) {
        unavailable(4, callback);
    }

    @Override
    public void Main5_Standard(Activity activity, String reservedName, ConsumerOne<String> callback) {
        unavailable(5, callback);
    }

    private static void unavailable(int page, ConsumerOne<String> callback) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", "-1");
            result.put("page", page);
            result.put("msg", "建行钱包不可用");
        } catch (JSONException e) {
            // plain values always fit
        }
        callback.accept(result.toString());
    }
}

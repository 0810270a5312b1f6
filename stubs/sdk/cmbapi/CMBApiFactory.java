/*
 * Stand-in for China Merchants Bank's pay SDK (cmbapi). Replaces its CMBApiFactory.
 */
package cmbapi;

import android.app.Activity;
import android.content.Intent;

public class CMBApiFactory {

    public static CMBApi createCMBAPI(Activity activity, String appId) {
        return new CMBApi() {
            @Override
            public void sendReq(CMBRequest request) {
            }

            @Override
            public void handleIntent(Intent intent, CMBEventHandler handler) {
                if (handler != null) {
                    handler.onResp(new CMBResponse(-1));
                }
            }
        };
    }
}

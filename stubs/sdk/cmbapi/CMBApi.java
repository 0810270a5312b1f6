/*
 * Stand-in for China Merchants Bank's pay SDK (cmbapi). Replaces its CMBApi. It is a billing
 * service: the bank's app and pay page are not here, so a request is kept but never paid, and the
 * answer handed back for the app's return intent is "not paid" (respCode -1).
 */
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    void sendReq(CMBRequest request);

    void handleIntent(Intent intent, CMBEventHandler handler);
}

/*
 * Bank share-wallet operations, each started from an activity with a String callback. CCBShowWlt
 * maps its five wallet pages onto Main1 through Main5 and passes the user id as reservedName.
 */
package com.torderix.app.service.services;

import android.app.Activity;

import com.solvaza.router.api.IModuleService;
import com.torderix.app.service.services.callback.ConsumerOne;

public interface ICCBShareWltService extends IModuleService {

    void Main1_Standard(Activity activity, String usterId, String encryptedStr, String usterType, ConsumerOne<String> callback);

    void Main2_Standard(Activity activity, String reservedName, ConsumerOne<String> callback);

    void Main3_Standard(Activity activity, String reservedName, ConsumerOne<String> callback);

    void Main4_Standard(Activity activity, String reservedName, ConsumerOne<String> callback);

    void Main5_Standard(Activity activity, String reservedName, ConsumerOne<String> callback);
}

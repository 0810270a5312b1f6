/*
 * Push handler contract: handleMsg's boolean reports whether the handler acted, and descContent
 * labels the handler.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;

import com.torderix.metro.push.entity.BwtPushMessage;

public interface IHandlerMessage {

    boolean handleMsg(Context context, BwtPushMessage pushMessage);

    String descContent();

}

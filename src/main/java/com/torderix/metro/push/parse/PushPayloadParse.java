/*
 * Turns a push's JSON payload and SDK transmit message into an instance of the given class.
 */
package com.torderix.metro.push.parse;

import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.message.GTTransmitMessage;

public interface PushPayloadParse {

    <T> T fromJson(String json, GTTransmitMessage fromTransmit, Class<T> clazz) throws JsonSyntaxException;
}

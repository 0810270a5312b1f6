/*
 * Turns incoming bytes into a BasePacket whose body is a Gson JsonObject, after checking an MD5
 * signature. The frame layout matches MessageEncoderHandler: a 2-byte unsigned length, a 32-byte
 * hex signature, then the JSON. The length counts the signature plus the JSON. A frame whose
 * signature does not match adds nothing to the output list.
 */
package com.torderix.bwtlongconnection.netty.handler;

import com.torderix.bwtlongconnection.Utils.SecureUtils;
import com.torderix.bwtlongconnection.log.LogUtil;
import com.torderix.bwtlongconnection.response.BasePacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：消息解码，校验签名后解析为数据包
 */
public class MessageDecoderHandler extends ByteToMessageDecoder {

    private static final String TAG = "ServerDecoder";

    private final Gson mGson = new Gson();


    @Override
    protected void decode(ChannelHandlerContext context, ByteBuf byteBuf, List<Object> list)
            throws Exception {

        // Copy the readable bytes into a new buffer.
        ByteBuf heap = Unpooled.buffer(byteBuf.readableBytes());
        // Copying every readable byte consumes the input, so each call treats whatever is buffered
        // at that moment as one packet.
        heap.writeBytes(byteBuf);
        // Decode and add the packet to the read objects.
        BasePacket result = decode(heap);
        // A null result means the signature check failed.
        if (result != null) {
            list.add(result);
        }
    }


    public BasePacket<JsonObject> decode(ByteBuf byteBuf) {

        LogUtil.i(TAG, "decode  ======>>>>>> 开始解码");

        // 格式：2字节长度 + 32字节签名 + JSON
        int packetLength = byteBuf.readUnsignedShort();
        // ByteBufUtil.getBytes with an index reads at absolute offsets and does not move the
        // reader index. Example: with a length of 132, the signature is bytes 2–33 and the JSON is
        // the 100 bytes starting at 34.
        String signString = new String(ByteBufUtil.getBytes(byteBuf, 2, 32));
        String jsonString = new String(ByteBufUtil.getBytes(byteBuf, 34, packetLength - 32));

        // The hex comparison ignores letter case.
        if (!SecureUtils.md5Hex(jsonString).equalsIgnoreCase(signString)) {
            LogUtil.e(TAG, "【netty client】签名不通过 收到数据=" + jsonString);
            return null;
        }

        // The TypeToken keeps the generic argument so Gson builds the body as a JsonObject.
        Type jsonType = new TypeToken<BasePacket<JsonObject>>() {
        }.getType();

        BasePacket packetDO = mGson.fromJson(jsonString, jsonType);
        // Keeps the exact received JSON text alongside the parsed packet.
        packetDO.setSourceData(jsonString);
        return packetDO;
    }


}

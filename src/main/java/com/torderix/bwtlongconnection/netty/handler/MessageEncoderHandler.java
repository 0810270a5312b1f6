/*
 * Serialises each outgoing BasePacket to JSON with Gson. It then frames the result as a 2-byte
 * length, the MD5 hex of the JSON, and the JSON's UTF-8 bytes. MessageDecoderHandler reads this
 * same layout back.
 */
package com.torderix.bwtlongconnection.netty.handler;

import com.torderix.bwtlongconnection.Utils.SecureUtils;
import com.torderix.bwtlongconnection.log.LogUtil;
import com.torderix.bwtlongconnection.response.BasePacket;
import com.google.gson.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;
import io.netty.util.CharsetUtil;

import java.util.List;

/**
 * 描述：消息编码，用于协议封装
 */
public class MessageEncoderHandler extends MessageToMessageEncoder<BasePacket> {

    private static final String TAG = "ClientEncoder";


    private final Gson mGson = new Gson();

    @Override
    protected void encode(ChannelHandlerContext context, BasePacket s,
                          List<Object> list) throws Exception {

        LogUtil.e(TAG,"encode  ======>>>>>>开始编码 ");
        list.add(encode(s));
    }


    public ByteBuf encode(BasePacket packet) {
        String jsonPacket = mGson.toJson(packet);

        byte[] jsonBytes = jsonPacket.getBytes(CharsetUtil.UTF_8);
        // The signature covers the JSON string, the same text the decoder hashes to verify it.
        String sign = SecureUtils.md5Hex(jsonPacket);
        byte[] signBytes = sign.getBytes(CharsetUtil.UTF_8);

        // The length counts the signature and the JSON but not the 2 length bytes themselves,
        // hence the +2 below. Example: 100 JSON bytes plus a 32-byte signature gives 132 in a
        // 134-byte buffer.
        int packetLength = jsonBytes.length + signBytes.length;
        // writeShort keeps only the low 16 bits, so longer payloads are rejected.
        // MessageToMessageEncoder then fails the write with an EncoderException.
        if (packetLength > 0xFFFF) {
            throw new IllegalArgumentException("packet too large: " + packetLength);
        }
        ByteBuf byteBuf = Unpooled.buffer(packetLength + 2);

        byteBuf.writeShort(packetLength);
        byteBuf.writeBytes(signBytes);
        byteBuf.writeBytes(jsonBytes);

        LogUtil.e(TAG, String.format("【netty client】发送数据 message =%s", jsonPacket));

        return byteBuf;
    }

}

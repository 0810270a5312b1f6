/*
 * Cuts the inbound stream into frames led by a two-byte body length and keeps that header, so a
 * length of 5 yields a 7-byte frame.
 */
package com.torderix.bwtlongconnection.netty;

import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

public class AppSpliter extends LengthFieldBasedFrameDecoder {
    private static final int LENGTH_FIELD_OFFSET = 0;
    private static final int LENGTH_FIELD_LENGTH = 2;

    public AppSpliter() {
        super(Integer.MAX_VALUE, LENGTH_FIELD_OFFSET, LENGTH_FIELD_LENGTH);
    }
}

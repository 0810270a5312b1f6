/*
 * Envelope of a long-connection message, generic over its body type. The header fields are set and
 * read through plain accessors. updateSequence stamps the packet with the next number from a
 * counter that all packets in the process share, and toString prints the header and the body's own
 * toString.
 */
package com.torderix.bwtlongconnection.response;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 长连接数据包：包头（客户端类型、消息类型编号、版本、请求/响应、序号）加消息体
 */
public class BasePacket<T> {

    /**
     * Static, so packets of every body type draw from one counter. The first updateSequence gets
     * 1, and AtomicLong keeps the numbers distinct across threads.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private int clientType;
    private String messageId;
    private String version;
    /**
     * 1 请求，2 响应
     */
    private int messageType;
    private long sequence;
    private T body;
    /**
     * 收到的原始 JSON，不参与编码
     */
    private transient String sourceData;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    /**
     * 取下一个序号
     */
    public void updateSequence() {
        // Each call takes a new number, even for the same packet; setSequence is the only way to
        // keep or restore an earlier one.
        this.sequence = SEQUENCE.incrementAndGet();
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    @Override
    public String toString() {
        // sourceData is left out, so only the header and the body are printed.
        return "BasePacket{clientType=" + clientType + ", messageId='" + messageId + "', version='" + version
                + "', messageType=" + messageType + ", sequence=" + sequence + ", body=" + body + "}";
    }
}

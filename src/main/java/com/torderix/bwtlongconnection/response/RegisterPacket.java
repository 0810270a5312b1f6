/*
 * Registration body with the client id fixed at construction and no setter; toString prints the id
 * in quotes.
 */
package com.torderix.bwtlongconnection.response;

/**
 * 注册消息体
 */
public class RegisterPacket {

    private String clientId;

    public RegisterPacket(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public String toString() {
        return "{clientId='" + clientId + "'}";
    }
}

package com.melrerex.gzmetrolite.bean;

/**
 * The code data the server hands out (get-code): the card data (12-char head + industry data),
 * card status ("00".."04"), ticket update time, current channel, the user's key and buffer the
 * code is signed with, and the seconds between two shown codes.
 */
public class NPSCodeData {
    private String cardData;
    private String cardStatus;
    private String ticketupdatetime;
    private String currchannel;
    private String userperkey;
    private String buffer;
    private int interval;

    public String getCardData() {
        return cardData;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getTicketupdatetime() {
        return ticketupdatetime;
    }

    public String getCurrchannel() {
        return currchannel;
    }

    public String getUserperkey() {
        return userperkey;
    }

    public String getBuffer() {
        return buffer;
    }

    public int getInterval() {
        return interval;
    }
}

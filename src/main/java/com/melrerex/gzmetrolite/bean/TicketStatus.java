package com.melrerex.gzmetrolite.bean;

/**
 * The ticket status the server reports: card status ("00".."04"), station name, update time.
 */
public class TicketStatus {
    private String cardStatus;
    private String stationName;
    private String ticketupdatetime;

    public String getCardStatus() {
        return cardStatus;
    }

    public String getStationName() {
        return stationName;
    }

    public String getTicketupdatetime() {
        return ticketupdatetime;
    }
}

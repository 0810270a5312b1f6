// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its TripDetailEntity: one trip with the channel that paid it.
package com.torderix.tjsdk.entity;

public class TripDetailEntity {
    private TripEntity trip;
    private String payChannelId;

    public TripDetailEntity(TripEntity trip, String payChannelId) {
        this.trip = trip;
        this.payChannelId = payChannelId;
    }
}

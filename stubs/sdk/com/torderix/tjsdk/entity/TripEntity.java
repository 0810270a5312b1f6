// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its TripEntity: one trip of the user's record list.
package com.torderix.tjsdk.entity;

public class TripEntity {
    private String id;
    private String inStation;
    private String outStation;
    private long amount;
    private boolean paid;

    public TripEntity(String id, String inStation, String outStation, long amount) {
        this.id = id;
        this.inStation = inStation;
        this.outStation = outStation;
        this.amount = amount;
    }

    public String getId() { return id; }
    public boolean isPaid() { return paid; }
    public void setPaid(boolean paid) { this.paid = paid; }
}

// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its journey item: one trip (entry station and line), paid or not.
package org.gioneco.zyhmetrosdk.bean;

public class Journey {
    private String journeyId;
    private String stationCode;
    private String lineCode;
    private long time;
    private boolean paid;

    public Journey(String journeyId, String stationCode, String lineCode, long time) {
        this.journeyId = journeyId;
        this.stationCode = stationCode;
        this.lineCode = lineCode;
        this.time = time;
    }

    public String getJourneyId() { return journeyId; }
    public boolean isPaid() { return paid; }
    public void setPaid(boolean paid) { this.paid = paid; }
}

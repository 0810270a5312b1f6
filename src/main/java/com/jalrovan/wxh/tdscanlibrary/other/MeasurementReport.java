/*
 * Plain data record for one Wi-Fi or Bluetooth measurement. The identity, sequence, beacon MAC and
 * level are kept as strings, while the type, association, noise floor and time are numeric. The
 * string fields are public and also have getters and setters, while the numeric ones are reached
 * only through accessors. toString prints every field for logs.
 */
package com.jalrovan.wxh.tdscanlibrary.other;

/**
 * Description : WIFI及蓝牙测量反馈信息
 */
public class MeasurementReport {
    /**
     * mtId : Mobile Unique ID
     */
    public String mtId;

    /**
     * seqId : measurement Sequence Number
     */
    public String seqId = null;

    /**
     * apMac : The Mac address of abeacon
     */
    public String apMac = null;

    /**
     * level : Absolute level of the signal
     */
    public String level = null;
    /**
     * mttype : wifi or bluetooth
     */
    private byte mttype;
    /**
     * isassociated : Whether be associated
     */
    private byte isassociated;
    /**
     * noisefloor : Noise value
     */
    private byte noisefloor;
    /**
     * time : measurement's time
     */
    private int time;

    /**
     * Leaves the strings null, mtId included even though it has no initializer, and the numeric
     * fields at 0.
     */
    public MeasurementReport(){

    }

    public String getMtId() {
        return mtId;
    }

    public void setMtId(String mtId) {
        this.mtId = mtId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public String getLevel() {
        return level;
    }

    /**
     * The level is stored as text, so callers convert a numeric reading themselves.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public byte getMttype() {
        return mttype;
    }

    /**
     * A byte holds only -128 to 127; which values stand for wifi and bluetooth is up to the
     * caller.
     */
    public void setMttype(byte mttype) {
        this.mttype = mttype;
    }

    public byte getIsassociated() {
        return isassociated;
    }

    public void setIsassociated(byte isassociated) {
        this.isassociated = isassociated;
    }

    public byte getNoisefloor() {
        return noisefloor;
    }

    public void setNoisefloor(byte noisefloor) {
        this.noisefloor = noisefloor;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Unset strings print as 'null' inside the quotes.
        return "MeasurementReport{" +
                "mtId='" + mtId + '\'' +
                ", seqId='" + seqId + '\'' +
                ", apMac='" + apMac + '\'' +
                ", level='" + level + '\'' +
                ", mttype=" + mttype +
                ", isassociated=" + isassociated +
                ", noisefloor=" + noisefloor +
                ", time=" + time +
                '}';
    }
}

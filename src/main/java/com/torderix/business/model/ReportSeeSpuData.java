package com.torderix.business.model;

/**
 * One seen item of an exposure report (report/v1/see): its id and how many times it was seen.
 * The field names are the reported keys.
 */
public class ReportSeeSpuData {
    private int id;
    private int count;

    public ReportSeeSpuData(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}

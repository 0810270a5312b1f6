// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its JourneyResponse: one page of the user's journeys and the total.
package org.gioneco.zyhmetrosdk.bean;

import java.util.ArrayList;
import java.util.List;

public class JourneyResponse {
    private int pageNum;
    private int pageSize;
    private int total;
    private List<Journey> list = new ArrayList<>();

    public JourneyResponse(int pageNum, int pageSize, int total, List<Journey> list) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.total = total;
        this.list = list;
    }

    public int getTotal() { return total; }
    public List<Journey> getList() { return list; }
}

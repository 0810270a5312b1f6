// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its ConnectivityJourney: the logged-in user's journeys, paged newest first, and the
// re-payment of an unpaid one.
package org.gioneco.zyhmetrosdk.lib;

import org.gioneco.zyhmetrosdk.bean.Journey;
import org.gioneco.zyhmetrosdk.bean.JourneyResponse;
import org.gioneco.zyhmetrosdk.bean.Response;
import org.gioneco.zyhmetrosdk.lib.listener.ConnectivityListener;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityJourney {
    public static final int CODE_NO_JOURNEY = 3001;
    private static final ConnectivityJourney INSTANCE = new ConnectivityJourney();
    private final List<Journey> journeys = new ArrayList<>();

    public static ConnectivityJourney getInstance() {
        return INSTANCE;
    }

    void open(String stationCode, String lineCode) {
        long now = System.currentTimeMillis();
        journeys.add(0, new Journey(lineCode + "-" + stationCode + "-" + now, stationCode, lineCode, now));
    }

    public void fetchJourneyList(int pageNum, int pageSize, ConnectivityListener<JourneyResponse> listener) {
        if (ConnectivityLib.getInstance().loginUser() == null) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_NOT_LOGIN, "用户未登录", null);
            return;
        }
        if (pageNum < 1 || pageSize < 1) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_PARAM, "参数错误", null);
            return;
        }
        int from = Math.min((pageNum - 1) * pageSize, journeys.size());
        int to = Math.min(from + pageSize, journeys.size());
        ConnectivityLib.finish(listener, 0, null,
                new JourneyResponse(pageNum, pageSize, journeys.size(), new ArrayList<>(journeys.subList(from, to))));
    }

    public void payFailRepay(String journeyId, ConnectivityListener<Response> listener) {
        if (ConnectivityLib.getInstance().loginUser() == null) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_NOT_LOGIN, "用户未登录", null);
            return;
        }
        for (Journey journey : journeys) {
            if (journey.getJourneyId().equals(journeyId)) {
                journey.setPaid(true);
                ConnectivityLib.finish(listener, 0, null, new Response(0, "支付成功"));
                return;
            }
        }
        ConnectivityLib.finish(listener, CODE_NO_JOURNEY, "行程不存在", null);
    }
}

// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its ConnectivityStation: the city's station list and the station make-up (补登), which
// opens a journey at the given station for the logged-in user.
package org.gioneco.zyhmetrosdk.lib;

import android.text.TextUtils;

import org.gioneco.zyhmetrosdk.bean.Response;
import org.gioneco.zyhmetrosdk.bean.StationList;
import org.gioneco.zyhmetrosdk.lib.listener.ConnectivityListener;

import java.util.ArrayList;

public class ConnectivityStation {
    private static final ConnectivityStation INSTANCE = new ConnectivityStation();
    private final ArrayList<String> stationCodes = new ArrayList<>();

    public static ConnectivityStation getInstance() {
        return INSTANCE;
    }

    public void fetchStationList(ConnectivityListener<StationList> listener) {
        if (ConnectivityLib.getInstance().config() == null) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_NOT_INIT, "SDK未初始化", null);
            return;
        }
        ConnectivityLib.finish(listener, 0, null,
                new StationList(ConnectivityLib.getInstance().config().getCityCode(), new ArrayList<>(stationCodes)));
    }

    public void stationFillLogin(String stationCode, String lineCode, String token,
                                 ConnectivityListener<Response> listener) {
        if (ConnectivityLib.getInstance().loginUser() == null) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_NOT_LOGIN, "用户未登录", null);
            return;
        }
        if (TextUtils.isEmpty(stationCode) || TextUtils.isEmpty(lineCode) || TextUtils.isEmpty(token)) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_PARAM, "参数错误", null);
            return;
        }
        if (!stationCodes.contains(stationCode)) {
            stationCodes.add(stationCode);
        }
        ConnectivityJourney.getInstance().open(stationCode, lineCode);
        ConnectivityLib.finish(listener, 0, null, new Response(0, "补登成功"));
    }
}

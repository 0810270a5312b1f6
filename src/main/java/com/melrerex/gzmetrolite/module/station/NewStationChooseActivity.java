/*
 * onCreate fills codes and names from the cached station table in the same order, so one list
 * position indexes both; an empty table shows an empty list. A tap passes that station plus the
 * caller's extras on to ReasonActivity. Any non-cancelled result is handed back unchanged before
 * this activity closes.
 */
package com.melrerex.gzmetrolite.module.station;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Station choice of a self-service finish or make-up trip: the user picks the station, then
 * ReasonActivity takes the reason and posts; its result code (1001 finish, 1002 make-up) is
 * handed back to the caller.
 */
public class NewStationChooseActivity extends Activity {
    private static final int REQUEST_REASON = 101;
    private final List<String> codes = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Map.Entry<String, String> e : StationNameUtils.getStations(this).entrySet()) {
            codes.add(e.getKey());
            names.add(e.getValue());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> choose(position));
        setContentView(listView);
    }

    /**
     * The caller's trade_no arrives at ReasonActivity as ticketTransSeq, and the code is sent both
     * as stationId and as enStationId; absent boolean extras default to false.
     */
    void choose(int position) {
        Intent in = getIntent();
        Intent intent = new Intent(this, ReasonActivity.class);
        intent.putExtra("forSuprecord", in.getBooleanExtra("forSuprecord", false));
        intent.putExtra("forNpsTemp", in.getBooleanExtra("forNpsTemp", false));
        intent.putExtra("orderType", in.getStringExtra("orderType"));
        intent.putExtra("waterNo", in.getStringExtra("waterNo"));
        intent.putExtra("ticketTransSeq", in.getStringExtra("trade_no"));
        intent.putExtra("colorStr", in.getStringExtra("colorStr"));
        intent.putExtra("stationId", codes.get(position));
        intent.putExtra("enStationId", codes.get(position));
        intent.putExtra("stationCN", names.get(position));
        startActivityForResult(intent, REQUEST_REASON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from ReasonActivity cancelled keeps the list open for another pick; any
        // other result, e.g. 1001, is forwarded with its data.
        if (requestCode == REQUEST_REASON && resultCode != RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        }
    }
}

/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. A plain map: it keeps
 * the overlays, status and "my location" it is given and draws a blank surface; no tiles, no search.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}

package com.torderix.router;

import com.torderix.router.entity.RouteClassInfo;

import java.util.List;
import java.util.Map;

/**
 * Called each time the route table has been (re)loaded, with its entries by tag and its page names
 * (name -> URL).
 */
public interface RouteInitInterceptor {
    void onIntercept(Map<String, List<RouteClassInfo>> routes, Map<String, String> names);
}

package com.torderix.yisdk.extra.ddh;

import java.util.Map;

/**
 * The Shanghai code needs fresh authorisation data from the DDH server (through the page).
 */
public interface IGetInfoFromDDHServer {
    void needGetInfoFromDDHServer(Map<String, String> params);
}

package com.torderix.msx.uiwidget.api.response;

import com.torderix.msx.uiwidget.entity.WeatherInfo;

import java.util.List;

/**
 * The Gaode weather answer: status "1" on success, and the live weather entries.
 */
public class WeatherResponse {

    public String status;
    public List<WeatherInfo> lives;

    public boolean isSuccess() {
        return "1".equals(status);
    }
}

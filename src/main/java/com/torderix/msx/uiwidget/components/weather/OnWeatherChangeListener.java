/*
 * Callback through which fetched or cached weather, possibly null, reaches views.
 */
package com.torderix.msx.uiwidget.components.weather;

import com.torderix.msx.uiwidget.entity.WeatherInfo;

import javax.annotation.Nullable;

public interface OnWeatherChangeListener {
    void onWeatherChange(@Nullable WeatherInfo weatherInfo);
}

/*
 * Contract for the weather sources: request reports a result, or null, through the listener.
 */
package com.torderix.msx.uiwidget.components.weather

/**
 * 天气请求接口
 */
interface IWeatherRequest {
    fun request(listener: OnWeatherChangeListener)
}

/*
 * Holds the per-city settings list, which stays null until assigned.
 */
package com.torderix.metro.ridecode.core._data.config

data class Config(
    var cities: List<CityConfig>? = null
)

/*
 * Computes great-circle distances in metres between longitude/latitude points using the haversine
 * formula. It also defines fixed station points, each with a maximum distance.
 */
package com.torderix.metro.ridecode.ui.utils

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Description:百度地图工具
 */
object BaiduMapUtils {
  /**
   * 地球円柱型投影半径
   * */
  private val EARTH_RADIUS = 6378.137

  /**
   *
   * 2点間の距離
   *
   * */
  fun getDistance(lng1: Double, lat1: Double, lng2: Double, lat2: Double): Double {
    val radLat1: Double = rad(lat1)
    val radLat2: Double = rad(lat2)
    val a: Double = radLat1 - radLat2
    val b: Double = rad(lng1) - rad(lng2)
    // Haversine central angle, where a is the latitude difference and b the longitude difference,
    // both in radians.
    var s = 2 * asin(sqrt(sin(a / 2).pow(2) + cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2)))
    s *= EARTH_RADIUS
    // s is in kilometres. Rounding 10000·s keeps four decimals, and ×1000 then gives metres:
    // 1.23456 km becomes 1.2346, then 1234.6.
    return (10000 * s).roundToInt() / 10000.0 * 1000

  }

  /**
   * Each pair is read as (longitude, latitude), matching the argument order of the four-argument
   * overload.
   */
  fun getDistance(point: Pair<Double, Double>, point2: Pair<Double, Double>): Double =
      getDistance(point.first, point.second, point2.first, point2.second)

  /**
   * 転換ラジアン
   * */
  private fun rad(d: Double): Double {
    return d * Math.PI / 180.0
  }

  data class SenselessSwitchSite(val lng1: Double, val lat1: Double, val maxDistance: Int)

  /**
   * 特殊な駅を定義する
   * */
  object SpecialSite {
    val huaQiaoStation = SenselessSwitchSite(121.110706, 31.304845, 1000)
    val guangmingRoadStation = SenselessSwitchSite(121.123995, 31.302117, 1200)
    val zhaofengRoadStation = SenselessSwitchSite(121.156828, 31.294652, 1200)
  }


}

/*
 * Stamps saved entries with an expiry time and checks that stamp on load, both as strings of epoch
 * milliseconds. provideCacheTime returns now plus maxSeconds, and isExpired compares a stored
 * stamp with the current clock.
 */
package com.torderix.bwtcache.internal.control

import com.torderix.bwtcache.CacheValidateControl
import com.torderix.bwtcache.LoadParam
import com.torderix.bwtcache.SaveParam
import java.util.Calendar
import java.util.Date

class DefaultCacheValidateControl(private val maxSeconds: Long) : CacheValidateControl {


    override fun provideCacheTime(param: SaveParam): String {
        val instance = Calendar.getInstance()
        instance.time = Date()
        // With maxSeconds 60 and a current time of 1000000 ms, the returned stamp is "1060000".
        instance.add(Calendar.SECOND, maxSeconds.toInt())
        return instance.time.time.toString()
    }

    override fun isExpired(time: String, loadParam: LoadParam): Boolean {
        return time.toLong() < System.currentTimeMillis()
    }
}

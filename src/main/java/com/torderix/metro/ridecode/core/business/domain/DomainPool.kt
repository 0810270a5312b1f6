/*
 * Holds the domain list as a stack whose top is the domain in use, falling back to defaultDomain
 * when the stack is empty.
 */
package com.torderix.metro.ridecode.core.business.domain

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import java.util.Stack

/**
 * 域名池
 *
 */
object DomainPool {

    var defaultDomain: String? = null

    private val stack = Stack<String>()

    fun setDomains(_list: List<String>?) {
        Log.w(" DomainDomainManager", "server change url " + Gson().toJson(_list))
        // A null or empty list leaves the current stack untouched.
        if (!_list.isNullOrEmpty()) {
            stack.clear()
            // Pushed in reverse so the first entry is on top: for [a, b] the top is "a/", and
            // after one pop it is "b/".
            for (i in (_list.size - 1) downTo 0) {
                stack.push(addFileSeparatorChar(_list[i]))
            }
        }
    }

    fun top(): String? {
        return try {
            stack.peek()
        } catch (e: Exception) {
            e.printStackTrace()
            defaultDomain
        }
    }

    fun pop(): String? {
        return try {
            stack.pop()
        } catch (e: Exception) {
            e.printStackTrace()
            defaultDomain
        }
    }

    private fun addFileSeparatorChar(url: String): String {
        // A trailing slash lets callers append paths such as "sdk/" directly.
        return if (TextUtils.isEmpty(url) || url.endsWith("/")) url else "$url/"
    }
}

/*
 * Contract for registering the push message handlers for station entry and exit.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

interface PushHandler {

    fun handlerInOutMessage()
}

/*
 * Contract for ride-code SDK setup, where each implementation loads its settings and starts its
 * SDK in initSdk.
 */
package com.torderix.metro.ridecode.core.sdk.init

interface SdkInitializer {
    fun initSdk()
}

/*
 * Wraps the WifiManager's private mService reference in a dynamic proxy so that, while the hook
 * flag is set, getConnectionInfo returns a WifiInfo with an empty MAC address and BSSID and a null
 * SSID, and every other call goes to the real service. hookMacAddress installs the proxy and sets
 * the flag. closeHookMacAddress only clears the flag, so the proxy stays in place but forwards
 * everything, getConnectionInfo included. The flag and the cached WifiInfo live on this object and
 * are shared by every handler instance.
 */
package com.torderix.metro.lanuch.privacy

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

import com.torderix.metro.logger.Logger

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Arrays

object HookPrivacyUtils {

    /**
     * Built on the first intercepted call and returned for every later one. Nothing in this object
     * resets it.
     */
    private var cacheWifiInfo:WifiInfo? = null
    /**
     * Read by the handler on every call, so changing it takes effect without reinstalling the
     * proxy.
     */
    private var isHookMacAddress = true
    
    fun hookMacAddress(context: Context){

        try {
            isHookMacAddress = true
            var claz = Class.forName("android.net.wifi.IWifiManager")
            var field = WifiManager::class.java.getDeclaredField("mService")
            field?.isAccessible = true
            var wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var service = field?.get(wifiManager)
            // The proxy implements IWifiManager through that interface's own class loader and
            // keeps the original service object to forward to.
            var proxy = Proxy.newProxyInstance(claz.classLoader, arrayOf(claz),
                MacAddressInvocationHandler("getConnectionInfo",service))
            // Once written back, calls made through this WifiManager instance pass through the
            // handler. Any reflection failure above is printed and leaves the service unchanged.
            field.set(wifiManager,proxy)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun closeHookMacAddress(){
        isHookMacAddress = false
    }

    class MacAddressInvocationHandler constructor(private val methodName:String,private val real: Any?): InvocationHandler {

        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {

            // Forwarding happens when the hook is closed or the method name differs. For example,
            // after closeHookMacAddress a getConnectionInfo call reaches the real service.
            if (!isHookMacAddress || methodName != method.name){
                Logger.d("agreeing to a privacy agreement, Providing Real values")
                try {
                     return if (args == null)
                        method.invoke(real)
                    else
                        method.invoke(real, *Arrays.copyOf(args,args.size))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Logger.e("HookPrivacyUtils",Unit.toString())
                    // Unwraps InvocationTargetException so callers see the service's own exception
                    // rather than the reflection wrapper.
                    throw (e as? java.lang.reflect.InvocationTargetException)?.targetException ?: e
                }
                return Unit
            }

            cacheWifiInfo?.apply {
                return this
            }

            var wifiInfo: WifiInfo? = null
            try {
               // wifiInfo is assigned before the fields are set. If a field lookup fails, the
               // partly filled instance is still returned but is not cached, so the next call
               // tries again.
               var testWifiInfo = WifiInfo::class.java.newInstance()
               wifiInfo = testWifiInfo

               var filedMacAddress = WifiInfo::class.java.getDeclaredField("mMacAddress")
               filedMacAddress?.isAccessible = true
               filedMacAddress.set(testWifiInfo,"")

               var filedBSSID = WifiInfo::class.java.getDeclaredField("mBSSID")
               filedBSSID?.isAccessible = true
               filedBSSID.set(testWifiInfo,"")

               var filedWifiSSID = WifiInfo::class.java.getDeclaredField("mWifiSsid")
               filedWifiSSID?.isAccessible = true
               filedWifiSSID.set(testWifiInfo,null)

               cacheWifiInfo = testWifiInfo

               Logger.d("Not agreeing to a privacy agreement, Providing virtual values")

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            return wifiInfo
        }
    }
}

/*
 * Classifies the current connection by asking the ConnectivityManager for the active network and
 * its capabilities on every call.
 */
package com.belsavik.talrovo.sdk.platform.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkTypeDetector constructor(private val context: Context) : PlatformNetworkTypeDetector {

    override fun getNetworkType(): NetworkType {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager;
            // With no active network, or no capabilities for it, the result is NONE.
            val activeNetwork = connectivityManager.activeNetwork ?: return NetworkType.NONE
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                ?: return NetworkType.NONE

            return when {
                // Wi‑Fi is checked first, so a network with both Wi‑Fi and cellular transports
                // reports WIFI; other transports, such as Ethernet, give UNKNOWN.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
                else -> NetworkType.UNKNOWN
            }
        }
}

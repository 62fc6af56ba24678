/*
 * Lists the kinds of network connection that can be reported.
 */
package com.belsavik.talrovo.sdk.platform.network;

public enum NetworkType {
    NONE,
    WIFI,
    CELLULAR,
    UNKNOWN
}

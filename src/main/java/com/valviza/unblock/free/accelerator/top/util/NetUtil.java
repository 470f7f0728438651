/*
 * Classifies a connection as none, 2G, 3G, 4G, Wi-Fi or unknown. NET_TYPE_NO is ordinal 0 and
 * NET_TYPE_UNKNOWN is ordinal 5.
 */
package com.valviza.unblock.free.accelerator.top.util;

/** Network helpers' types. */
public final class NetUtil {
public enum NetType {

    /**
     * Declaration order sets each ordinal(), so new types belong at the end.
     */
    NET_TYPE_NO,

    NET_TYPE_2G,

    NET_TYPE_3G,

    NET_TYPE_4G,

    NET_TYPE_WIFI,

    NET_TYPE_UNKNOWN;

    NetType() {
    }
}
}

/*
 * Names three network states, eNone, eWifi and eNoWifi, with ordinals 0 to 2.
 */
package com.valviza.unblock.free.accelerator.top.util;

/** Network state handling types. */
public final class NetworkHandler {
public enum NetState {
    /**
     * eNone is ordinal 0, and reordering changes the ordinal() values callers see.
     */
    eNone,
    eWifi,
    eNoWifi
}
}

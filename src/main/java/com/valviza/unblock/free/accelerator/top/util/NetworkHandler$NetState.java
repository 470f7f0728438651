package com.valviza.unblock.free.accelerator.top.util;

public enum NetworkHandler$NetState {
    /**
     * eNone is ordinal 0, and reordering changes the ordinal() values callers see.
     */
    eNone,
    eWifi,
    eNoWifi
}

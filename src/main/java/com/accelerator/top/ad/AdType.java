/*
 * Each constant holds a fixed lowercase string, returned unchanged by getValue, for matching
 * platform names.
 */
package com.accelerator.top.ad;

/** The ad networks; the value is the platform name the ad config gives and loaders are kept by. */
public enum AdType {
    AD_MOB("admob");

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

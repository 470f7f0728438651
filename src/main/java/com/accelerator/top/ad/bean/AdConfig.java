/*
 * A plain data holder: a list of Platform entries, each naming an ad network and unit for one
 * position.
 */
package com.accelerator.top.ad.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad config (JSON, from the API or the "AD" preferences): one platform per ad slot. Slots: 1
 * connecting, 2 connected, 3 floating native ads, 4 the interstitial after a connect, 5 the
 * app-open ad.
 */
public class AdConfig {
    /**
     * Starts empty, so the default config has no platform for any slot.
     */
    public List<Platform> platforms = new ArrayList<>();

    /** With no config yet, every slot is "default": no ad is loaded until the API sends one. */
    public static AdConfig getDefaultAdConfig() {
        return new AdConfig();
    }

    public static class Platform {
        /**
         * position is the slot number the class comment lists.
         */
        public int position;
        public String name = "default";
        public String unitId = "";

        public String getName() {
            return name;
        }

        public String getUnitId() {
            return unitId;
        }
    }
}

/*
 * result starts null and stays null unless a reply sets it.
 */
package com.accelerator.top.ad.bean;

/** The ad-config API reply: the config under "result". */
public class AdConfigWrapper {
    public AdConfig result;
}

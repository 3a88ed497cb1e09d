package com.obbevel.mygold.service;

/**
 * Close-button settings of an ad kind in the app config.
 */
public class AdCloseConfig {
    public boolean show;
    public String openTips;
}

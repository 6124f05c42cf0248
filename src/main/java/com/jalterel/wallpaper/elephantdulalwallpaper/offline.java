package com.jalterel.wallpaper.elephantdulalwallpaper;

/**
 * Plain data holder pairing a ship record with a count; no behaviour.
 */
public class offline {

    public ship shipData;

    public long audienceCount;

}

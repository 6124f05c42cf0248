package com.jalterel.wallpaper.elephantdulalwallpaper;

/**
 * Plain data holder pairing a country settings record with a count; no behaviour.
 */
public class offline {

    public CountrySettings countrySettings;

    public long audienceCount;

}

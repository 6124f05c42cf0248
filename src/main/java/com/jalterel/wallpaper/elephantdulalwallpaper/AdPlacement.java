package com.jalterel.wallpaper.elephantdulalwallpaper;

/**
 * One ad placement, parsed from a plain string of eight fields separated by commas:
 * network,adUnit,delay,impressionLimit,clickLimit,interval,continuous,dailyLimit
 * for example "admob,exitauto,2000,5,2,1,2,5". A Unity unit is "game#placement". Any other string,
 * "" among them, gives ceilings of 0, so the callers' gates never pass.
 */
public class AdPlacement {

    public String network = "";
    public String adUnit = "";
    public long delay;
    public long impressionLimit;
    public long clickLimit;
    public long interval;
    public long continuous;
    public long dailyLimit;

    public AdPlacement(String placement) {
        String[] fields = placement.split(",");
        if (fields.length != 8) {
            return;
        }
        network = fields[0];
        adUnit = fields[1];
        delay = Long.parseLong(fields[2]);
        impressionLimit = Long.parseLong(fields[3]);
        clickLimit = Long.parseLong(fields[4]);
        interval = Long.parseLong(fields[5]);
        continuous = Long.parseLong(fields[6]);
        dailyLimit = Long.parseLong(fields[7]);
    }
}

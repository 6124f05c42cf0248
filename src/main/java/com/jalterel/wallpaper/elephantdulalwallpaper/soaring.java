package com.jalterel.wallpaper.elephantdulalwallpaper;

/**
 * One ad placement, parsed from a plain string of eight fields separated by commas:
 * network,adUnit,delay,impressionCeiling,clickCeiling,interval,continuous,dailyLimit
 * for example "admob,exitauto,2000,5,2,1,2,5". A Unity unit is "game#placement". Any other string,
 * "" among them, gives ceilings of 0, so the callers' gates never pass.
 */
public class soaring {

    public String hyundai = "";
    public String algeria = "";
    public long basistha;
    public long weighting;
    public long besides;
    public long jungle;
    public long apology;
    public long outlined;

    public soaring(String placement) {
        String[] fields = placement.split(",");
        if (fields.length != 8) {
            return;
        }
        hyundai = fields[0];
        algeria = fields[1];
        basistha = Long.parseLong(fields[2]);
        weighting = Long.parseLong(fields[3]);
        besides = Long.parseLong(fields[4]);
        jungle = Long.parseLong(fields[5]);
        apology = Long.parseLong(fields[6]);
        outlined = Long.parseLong(fields[7]);
    }
}

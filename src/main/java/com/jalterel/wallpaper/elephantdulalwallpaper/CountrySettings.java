/*
 * A plain record with only public fields and no behaviour: two strings, several long values, two
 * more strings, and eight lineNPartM strings, two parts for each of four lines, which callers fill
 * and read directly.
 */
package com.jalterel.wallpaper.elephantdulalwallpaper;

public class CountrySettings {

    public String  name;
    public String  commitment;
    public long duration;
    public long endTime;
    public long startTime;

    public long nearestTime;
    public long elapsed;

    public String caretaker;
    public String printedText;
    public long deaf;

    public String line1Part1;
    public String line1Part2;
    public String line2Part1;
    public String line2Part2;
    public String line3Part1;
    public String line3Part2;
    public String line4Part1;
    public String line4Part2;

}

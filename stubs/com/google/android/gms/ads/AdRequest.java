package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest, which is not to be had here: a request carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

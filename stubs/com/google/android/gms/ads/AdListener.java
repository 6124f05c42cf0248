package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdListener, which is not to be had here. onAdLeftApplication is the
 * person tapping the ad; nothing here calls it.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}

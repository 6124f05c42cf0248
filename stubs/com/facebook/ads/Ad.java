package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's Ad, which is not to be had here.
 */
public interface Ad {
}

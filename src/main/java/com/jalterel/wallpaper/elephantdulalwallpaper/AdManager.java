/*
 * Shows interstitial ads from AdMob, Facebook's ad library or Unity Ads. The network is chosen by
 * comparing adNetwork with network names read from the "goldstein" SharedPreferences, so
 * setAdNetwork and loadSettings must run before anything loads. There are two slots. prepareAd
 * loads a manual ad, and startAdFlow shows it later. loadAdUnit loads an auto ad whose listener
 * starts its own flow as soon as it loads. Both flows add to a daily "muddy" impression counter,
 * can open blonde for a result first, and end in showPendingAd, which picks the slot by autoShow;
 * the host activity has to pass its results to onAdActivityResult for that path to finish.
 */
package com.jalterel.wallpaper.elephantdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state lives in static fields, so every activity in the process shares one manual slot, one
 * auto slot and one set of click keys.
 */
public class AdManager {

    /**
     * This is the activity that last called loadAdUnit or prepareAd. isAdReady and startAdFlow
     * compare its class name with the caller's, and Unity shows ads on it.
     */
    private static Activity currentActivity;
    /**
     * Only this value is lowercased. The stored network names are compared exactly as read, so
     * they match only if they are already lowercase.
     */
    private static String adNetwork;
    /**
     * The manual AdMob slot. prepareAd fills it, isAdReady polls it, and showPendingAd shows it
     * when autoShow is false.
     */
    public static InterstitialAd admobAd;
    private static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * The auto slot. loadAdUnit replaces it on each call, and its onAdLoaded listener starts
     * startAutoAdFlow.
     */
    private static InterstitialAd admobAdAuto;
    private static com.facebook.ads.InterstitialAd facebookAdAuto;
    /**
     * Set by both flows to the key of the ad being shown, just before its impression is counted.
     */
    public static String impressionKey;
    /**
     * The network names read in loadSettings from the keys "pump", "procedure" and "poker".
     * adNetwork is matched against them in that order.
     */
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;
    /**
     * The request code used to start blonde. onAdActivityResult ignores results that carry any
     * other code.
     */
    private static int adRequestCode;
    /**
     * Picks the slot that showPendingAd shows. startAutoAdFlow sets it to true and startAdFlow to
     * false, so whichever flow started last wins.
     */
    private static boolean autoShow;
    private static String errorSuffix;
    public static String lastAdKey;
    private static Activity launchActivity;
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";
    /**
     * Set only in startAdFlow. The toasts in isAdReady and showPendingAd use it.
     */
    private static Context appContext;
    private static AdRequest adRequest;
    private static Context toastContext;
    /**
     * The key that the auto ad's click listeners read when the callback fires, so a later
     * loadAdUnit call changes which counter a click on an older ad adds to.
     */
    public static String adUnitKey;
    /**
     * The same as adUnitKey, but for the manual slot's listeners. prepareAd sets it.
     */
    public static String adUnitKeyAlt;
    /**
     * Counts every loadAdUnit and prepareAd call. It is never reset, so after the first load the
     * zero check in isAdReady no longer blocks anything.
     */
    private static int loadCount;
    private static String sceneryDefault;
    private static String dateSeparator;
    private static String empty;
    /**
     * Reassigned by nearly every method. The listeners read whatever this holds when their
     * callback runs.
     */
    private static SharedPreferences prefs;

    /**
     * A null network throws NullPointerException here, because the value is lowercased without a
     * check.
     */
    public static void setAdNetwork (String network){
        adNetwork = network.toLowerCase();
    }

    /**
     * The null check on facebookNetwork makes the body run only once per process: getString
     * returns "" for a missing key, so after the first run the field is never null again.
     */
    public static void loadSettings(Activity activity){
        if (facebookNetwork == null){
            prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("circus", empty);
            sceneryDefault = prefs.getString("scenery", empty);
            facebookNetwork = prefs.getString("procedure", empty);
            admobNetwork = prefs.getString("pump", empty);
            unityNetwork = prefs.getString("poker", empty);
            // "russians" falls back to the "scenery" value, which itself defaults to "". When
            // neither key is stored, parseInt("") throws NumberFormatException, and nothing here
            // catches it.
            adRequestCode = Integer.parseInt(prefs.getString("russians", sceneryDefault));
            // getImpressionCount, getClickCount and every counter write use this separator, so
            // loadSettings has to run before any of them.
            dateSeparator = "-";
        }
    }

    /**
     * Reads today's impression count for keyName. The stored count is 0 on a new day, because the
     * day stamp is part of the key.
     */
    public static long getImpressionCount(Activity activity, String keyName) {
        // java.sql.Date.toString gives yyyy-mm-dd in the default time zone. With the dashes
        // removed it becomes an eight-digit day stamp, so each day uses a new key.
        String key = "muddy" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + keyName;
        prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);
        return prefs.getLong(key,0);
    }

    /**
     * Reads today's "pranit" count for keyName. The listeners in loadAdUnit and prepareAd write
     * these counts.
     */
    public static long getClickCount(Activity activity, String keyName) {
        String key = "pranit" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + keyName;
        prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);
        return prefs.getLong(key,0);
    }

    // Counts this call; an ad is due after the first "interval" calls, then every "continuous" calls, while under the daily limit
    public static Boolean shouldShowAd(Activity activity, String adKey, Long interval, Long continuous, Long dailyLimit) {

        // The pooled "chase" counter is bumped before the check, so every call counts, including
        // ones that return false. Nothing here resets it. The daily count is the day's impressions.
        prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String key = "chase" + adKey;
        // The unboxed increment works for any stored count. A missing key starts at 0, so the
        // first call stores 1.
        Long impressionsPooled = prefs.getLong(key,0);
        impressionsPooled += 1;
        editor.putLong(key, impressionsPooled);
        editor.apply();

        // This method only reads the daily count. startAdFlow and startAutoAdFlow write it when an
        // ad is shown.
        Long impressionsDaily = getImpressionCount(activity, adKey);

        // With interval 3 and continuous 2, calls 1 to 3 fail the first test. Call 4 gives
        // difference 0 and is due, call 5 gives 1 and is not, call 6 gives 2 and is due.
        Long difference = impressionsPooled - interval - 1;
        // continuous must be positive. A value of 0 throws ArithmeticException from the modulo on
        // any call where pooled is above interval. Null arguments throw when they are unboxed.
        if (impressionsPooled > interval && difference % continuous == 0 && impressionsDaily < dailyLimit){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Loads the auto interstitial, and its listeners show it as soon as it loads. AdMob goes
     * through startAutoAdFlow with preAdDelay, so it records an impression and may launch
     * blonde first. Facebook calls show() directly and records no impression.
     */
    public static void loadAdUnit(final String unitString, final Activity activity, final Long preAdDelay, final String adKey) {

        // prefs is read before the try so that the catch block can check the "riverside" flag.
        prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);

        try {

            // Replacing currentActivity makes isAdReady return false for a manual ad prepared from
            // another activity class.
            currentActivity = activity;
            toastContext = activity;
            // lastAdKey is written by both loaders and read nowhere in the shown code.
            adUnitKey = adKey;
            lastAdKey = adKey;
            // adNetwork must already be set by setAdNetwork. If it is null, the equals below
            // throws, and the exception lands in the catch as a toast or log.
            // isAdReady returns false until some load has raised this above zero.
            loadCount += 1;

            if (adNetwork.equals(admobNetwork)) {

                // A new ad object replaces the previous auto ad on every call. The old ad's
                // listener still refers to admobAdAuto, which now points to the new ad.
                admobAdAuto = new InterstitialAd(activity);
                admobAdAuto.setAdUnitId(unitString);
                adRequest = new AdRequest.Builder().build();

                admobAdAuto.setAdListener(new AdListener() {

                    public void onAdLoaded() {
                        if (admobAdAuto != null) {
                            // currentActivity is read when the callback fires, so the flow runs on
                            // whichever activity loaded last, not necessarily the one passed in.
                            startAutoAdFlow(currentActivity, preAdDelay, adKey);
                        }
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // "riverside" is the only switch for user-visible toasts. When it is off,
                        // failures go to stdout only.
                        if (prefs.getBoolean("riverside", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    // Leaving the app counts as a click twice: once under adUnitKey and once under
                    // the value stored at "lineage". The second is a counter shared by all units.
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String clickDateTimeStamp = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) +  adUnitKey;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) +  prefs.getString("lineage", empty);
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        editor.apply();
                        // prefs is reloaded from currentActivity after the write. It is the same
                        // named file, read through the newest activity.
                        prefs = currentActivity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }

                });

                // Load ads into Interstitial Ads
                admobAdAuto.loadAd(adRequest);
            }

            else if (adNetwork.equals(facebookNetwork)) {
                // Replaces the previous Facebook auto ad. Its listener, set below, shows the ad on
                // load without going through startAutoAdFlow.
                facebookAdAuto = new com.facebook.ads.InterstitialAd(activity, unitString);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("riverside", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAdAuto != null) {
                            // This path records no impression and never sets autoShow, so a
                            // showPendingAd call that comes later still follows the last flow
                            // started.
                            facebookAdAuto.show();
                        }
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Counts a click under adUnitKey and under the "lineage" value, like the
                        // AdMob auto listener does.
                        SharedPreferences.Editor editor = prefs.edit();
                        String clickDateTimeStamp = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) +  adUnitKey;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) +  prefs.getString("lineage", empty);
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                facebookAdAuto.setAdListener(interstitialAdListener);
                facebookAdAuto.loadAd();
            }

            else if (adNetwork.equals(unityNetwork)) {
                // A unit string of the form "game#placement" gives two parts. A string with no
                // "#", or with two of them, falls to the else branch and shows the "werner" text.
                String[] unitArray = unitString.split("#");
                // Clearing both ids first means a malformed unit string does not leave the
                // previous auto ids in place.
                unityGameId = "";
                unityPlacementId = "";
                // Game id and placement id separated by '#'
                if (unitArray.length == 2){
                    unityGameId = unitArray[0];
                    unityPlacementId = unitArray[1];
                    // If the placement is already ready, this branch neither initializes nor shows
                    // anything, so the ad appears only if showPendingAd runs later with autoShow
                    // true.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        // The last argument to initialize, the test-mode flag, is the same
                        // "riverside" value that controls toasts.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(final String placementId) {
                                if (placementId.equals(unityPlacementId)){
                                    // The ad is shown straight from the ready callback, skipping
                                    // startAutoAdFlow, so no impression is recorded and autoShow
                                    // is left unchanged.
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }
                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // A COMPLETED finish and an ERROR finish both add to the "pranit"
                                // counters. SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String clickDateTimeStamp = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + adUnitKey;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + prefs.getString("lineage", empty);
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("goldstein", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String clickDateTimeStamp = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + adUnitKey;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + prefs.getString("lineage", empty);
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("goldstein", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("riverside", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }

                        }, prefs.getBoolean("riverside", false));
                    }
                }
                else {
                    // Reached when the unit string does not split into exactly two parts.
                    if (prefs.getBoolean("riverside", false)) {
                        Toast.makeText(toastContext, prefs.getString("werner", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch(Exception e) {
            // Any exception from the loading steps ends here, including a null adNetwork. The
            // method then returns without loading anything.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("riverside", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Reports only the manual slot: admobAd, facebookAd or the unityPlacementIdAlt placement. The
     * auto slot is never checked. It is true only when the caller's class matches currentActivity,
     * a load has happened and that slot reports loaded.
     */
    public static boolean isAdReady(Activity activity) {

        if (currentActivity == null){
            return false;
        } else {
            if (activity == null) {
                return false;
            }
            prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);
            // getLocalClassName compares classes, not instances. A new instance of the activity
            // that prepared the ad still passes.
            if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
                return false;
            }
        }

        try {
            if (loadCount == 0) {
                return false;
            } else if (adNetwork.equals(admobNetwork)) {
                if (admobAd == null) {
                    return false;
                }
                else {
                    return admobAd.isLoaded();
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (facebookAd == null) {
                    return false;
                }
                else {
                    return facebookAd.isAdLoaded();
                }
            } else if (adNetwork.equals(unityNetwork)) {
                // Readiness is judged on the prepareAd placement alone; the auto ids stay, so a
                // later ready callback for the auto placement still shows it.
                return UnityAds.isReady(unityPlacementIdAlt);
            } else {
                // None of the three network names matched. The toast shows the "werner" text
                // through appContext.
                if (prefs.getBoolean("riverside", false)) {
                    Toast.makeText(appContext, prefs.getString("werner", empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }

        } catch(Exception e) {
            Log.e("lawyers", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("riverside", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }

    }

    /**
     * Loads the manual slot. Its listeners never show the ad, so it waits for isAdReady and
     * startAdFlow.
     */
    public static void prepareAd(final String unitString, final Activity activity, final String adKey) {

        prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);

        try {

            currentActivity = activity;
            toastContext = activity;
            adUnitKeyAlt = adKey;
            lastAdKey = adKey;
            // This adds to the same counter as loadAdUnit, so either loader is enough to get past
            // the zero check in isAdReady.
            loadCount += 1;

            if (adNetwork.equals(admobNetwork)) {

                // Replaces the previous manual ad. A loaded ad that was never shown is dropped.
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(unitString);
                adRequest = new AdRequest.Builder().build();

                admobAd.setAdListener(new AdListener() {

                    // Nothing happens on load. Callers poll isAdReady instead.
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("lawyers", errorCode + errorSuffix);
                        if (prefs.getBoolean("riverside", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    // Counts a click under adUnitKeyAlt and under the "lineage" value.
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String clickDateTimeStamp = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) +  adUnitKeyAlt;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) +  prefs.getString("lineage", empty);
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }

                });

                // Load ads into Interstitial Ads
                admobAd.loadAd(adRequest);

            } else if (adNetwork.equals(facebookNetwork)) {

                facebookAd = new com.facebook.ads.InterstitialAd(activity, unitString);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("lawyers", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("riverside", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String clickDateTimeStamp = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + adUnitKeyAlt;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + prefs.getString("lineage", empty);
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("goldstein", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                facebookAd.setAdListener(interstitialAdListener);
                facebookAd.loadAd();
            } else if (adNetwork.equals(unityNetwork)) {
                // Same "game#placement" format as in loadAdUnit. With a malformed string both ids
                // stay empty and nothing is initialized or reported.
                String[] unitArray = unitString.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if (unitArray.length == 2){
                    unityGameIdAlt = unitArray[0];
                    unityPlacementIdAlt = unitArray[1];
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            // The ready callback does nothing here, unlike the auto listener. The
                            // manual placement is shown only through showPendingAd.
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // As with the auto listener, a COMPLETED or ERROR finish adds to
                                // the click counters and SKIPPED does not.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String clickDateTimeStamp = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + adUnitKeyAlt;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + prefs.getString("lineage", empty);
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("goldstein", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String clickDateTimeStamp = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + adUnitKeyAlt;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    clickKey = "pranit" + clickDateTimeStamp.replace(dateSeparator, empty) + prefs.getString("lineage", empty);
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("goldstein", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("riverside", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }

                        }, prefs.getBoolean("riverside", false));
                    }
                }
            } else {
                if (prefs.getBoolean("riverside", false)) {
                    // The "werner" text is read through toastContext. It is the same "goldstein"
                    // file that prefs points to.
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("goldstein", Context.MODE_PRIVATE).getString("werner", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch(Exception e) {
            System.out.println(e.getMessage());
            // This catch writes to both stdout and the log. The other catch blocks use one or the
            // other.
            Log.e("lawyers", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("riverside", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Shows the manual slot. currentActivity must already be set by a load; if it is null, the
     * class check throws and the catch logs it.
     */
    public static void startAdFlow(Activity activity, long preAdDelay, String keyName) {

        prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);

        // autoShow is set before anything can fail, so a blonde result that arrives later still
        // shows the manual slot.
        autoShow = false;

        try {

            launchActivity = activity;
            appContext = launchActivity.getApplicationContext();

            // A mismatch shows the "pachaimani" text and returns before any impression is counted.
            if (!currentActivity.getLocalClassName().equals(launchActivity.getLocalClassName())) {
                if (prefs.getBoolean("riverside", false)) {
                    Toast.makeText(appContext, prefs.getString("pachaimani", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Records the key of the ad being shown, which mandith's onResume compares.
            impressionKey = keyName;

            SharedPreferences.Editor editor = prefs.edit();
            String impressionDateTimeStamp = new Date(System.currentTimeMillis()).toString();
            // The day's impression count goes up under keyName and, on the next line, under the
            // "lineage" value, whether or not the ad is actually shown later.
            String counterKey = "muddy" + impressionDateTimeStamp.replace(dateSeparator, empty) +  keyName;
            editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);counterKey = "muddy" + impressionDateTimeStamp.replace(dateSeparator, empty) +  prefs.getString("lineage", empty);
            editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);

            // A non-zero preAdDelay opens blonde for a result first. The ad then appears only through
            // onAdActivityResult with RESULT_OK. A preAdDelay of 0 shows it at once.
            if (preAdDelay != 0){
                Intent preAdIntent = new Intent(appContext,blonde.class);
                // blonde gets the delay as "robertson" and the stored "auth" string as "auth".
                preAdIntent.putExtra("robertson", preAdDelay);
                preAdIntent.putExtra("auth", prefs.getString("auth", empty));
                // The result comes back to launchActivity's onActivityResult. That method must
                // pass it to onAdActivityResult, or the ad is never shown.
                launchActivity.startActivityForResult(preAdIntent, adRequestCode);
            } else {
                showPendingAd();
            }

        } catch(Exception e) {
            Log.e("lawyers", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("riverside", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Has no class check. It runs on currentActivity and toastContext as set by the last
     * loadAdUnit or prepareAd.
     */
    public static void startAutoAdFlow(Activity activity, long preAdDelay, String keyName) {

        prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);

        // Choosing the auto slot here means the showPendingAd call reached through blonde shows
        // admobAdAuto, facebookAdAuto or unityPlacementId.
        autoShow = true;

        try {

            impressionKey = keyName;

            SharedPreferences.Editor editor = prefs.edit();
            String impressionDateTimeStamp = new Date(System.currentTimeMillis()).toString();
            String counterKey = "muddy" + impressionDateTimeStamp.replace(dateSeparator, empty) +  keyName;
            editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);counterKey = "muddy" + impressionDateTimeStamp.replace(dateSeparator, empty) +  prefs.getString("lineage", empty);
            editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("goldstein",Context.MODE_PRIVATE);

            if (preAdDelay != 0){
                // Only the delayed path copies "meetings" into "cyril" before blonde opens.
                // showPendingAd later writes "fravash" into "cyril" when the ad is shown.
                editor = prefs.edit();
                editor.putString("cyril",prefs.getString("meetings", empty));
                editor.apply();
                // Unlike startAdFlow, the intent is built on toastContext and started from
                // currentActivity, so the result goes to that activity.
                Intent preAdIntent = new Intent(toastContext,blonde.class);
                preAdIntent.putExtra("robertson", preAdDelay);
                preAdIntent.putExtra("auth", prefs.getString("auth", empty));
                currentActivity.startActivityForResult(preAdIntent, adRequestCode);
            } else {
                showPendingAd();
            }

        } catch(Exception e) {
            // This catch only shows a toast when "riverside" is set. Otherwise the failure is
            // silent.
            if (prefs.getBoolean("riverside", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * For AdMob, both references are set to null without a destroy call. For Facebook, destroy is
     * called but the references are kept. For Unity, nothing is released.
     */
    public static void destroyAds(Activity activity) {

        try {

            // A null adNetwork means setAdNetwork was never called, so the method does nothing.
            if (adNetwork != null){
                if (adNetwork.equals(admobNetwork)) {
                    if (admobAd != null) {
                        admobAd = null;
                    }
                    if (admobAdAuto != null) {
                        admobAdAuto = null;
                    }
                } else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (facebookAdAuto != null) {
                        facebookAdAuto.destroy();
                    }
                } else if (!adNetwork.equals(unityNetwork)) {
                    if (prefs.getBoolean("riverside", false)) {
                        Toast.makeText(activity, prefs.getString("werner", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch(Exception e) {
            Log.e("lawyers", e.getMessage());
            if (prefs.getBoolean("riverside", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * The host activity must call this from onActivityResult. Any result other than RESULT_OK,
     * such as a cancel, drops the ad, though its impression was already counted.
     */
    static void onAdActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == adRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showPendingAd();
            }
        }
    }

    /**
     * Shows the slot that autoShow points to, on the network named by adNetwork. Both flows and
     * onAdActivityResult call it.
     */
    static void showPendingAd() {

        try {

            // The "fravash" value is copied into "cyril" just before each show, in the branches
            // below.
            String adShownMarker = prefs.getString("fravash", empty);

            if (adNetwork.equals(admobNetwork)) {
                if (autoShow) {
                    // AdMob and Facebook ads are shown only when the slot object exists. A slot
                    // that was never created is skipped without a message.
                    if (admobAdAuto != null) {
                        prefs.edit().putString("cyril", adShownMarker).apply();
                        admobAdAuto.show();
                    }
                } else {
                    if (admobAd != null) {
                        prefs.edit().putString("cyril", adShownMarker).apply();
                        admobAd.show();
                    }
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (autoShow) {
                    if (facebookAdAuto != null) {
                        prefs.edit().putString("cyril", adShownMarker).apply();
                        facebookAdAuto.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("cyril", adShownMarker).apply();
                        facebookAd.show();
                    }
                }
            } else if (adNetwork.equals(unityNetwork)) {
                // Unity has no null or ready check. An empty placement id left by a malformed unit
                // string is passed to UnityAds.show as it is.
                if (autoShow) {
                    prefs.edit().putString("cyril", adShownMarker).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("cyril", adShownMarker).apply();
                    UnityAds.show(currentActivity, unityPlacementIdAlt);
                }
            } else {
                if (prefs.getBoolean("riverside", false)) {
                    Toast.makeText(appContext, prefs.getString("werner", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch(Exception e) {
            // Failures are logged under "lawyers", and a toast is shown through appContext when
            // "riverside" is set.
            Log.e("lawyers", e.getMessage());
            if (prefs.getBoolean("riverside", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

}

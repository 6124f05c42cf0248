/*
 * Drives AdManager through the exit and more-apps screens, using AdMob, Facebook and Unity SDK
 * classes that load and show at once without a network, so each ad's load, show and click can be
 * set off by hand. Placements are written into the "countries" setting before launch. Results are
 * read back as impression and click counts, the "cyril" marker, started activities and toasts. A
 * tap on an ad is acted out by pulling an SDK object's private listener with Phone.held and
 * calling its callback directly.
 */
package com.jalterel.wallpaper.elephantdulalwallpaper;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.sql.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 11 and 12: AdManager over the three networks' stand-ins, as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Builds the per-day key that the impression count reads: "muddy", then today's java.sql.Date
     * text with its dashes removed (eight digits), then the placement key. Writing to it seeds
     * today's count.
     */
    private static String today(String key) {
        return "muddy" + new Date(System.currentTimeMillis()).toString().replace("-", "") + key;
    }

    @Test
    public void exitScreenAutoAdShowsAfterThePreAdScreenAndKeepsTheScreen() throws Exception {
        // The exit auto placement gets interval 0 and continuous 1, where Phone.EXIT_AUTO has 1
        // and 2; with these values the very first launch is expected to show it.
        Phone.placements("none", "admob,exitauto,2000,5,2,0,1,5", Phone.EXIT_BUTTON, Phone.MORE_AUTO);
        ActivityController<mandith> controller = Phone.launch();
        mandith screen = controller.get();

        assertEquals(1, AdManager.getImpressionCount(screen, "exitauto"));
        assertEquals("waiting", Phone.prefs().getString("cyril", ""));
        ShadowActivity.IntentForResult preAd = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(blonde.class.getName(), preAd.intent.getComponent().getClassName());

        // The screen is paused while the pre-ad screen covers it, and the result arrives in that
        // state; the marker then turns from waiting to advertised.
        controller.pause();
        shadowOf(screen).receiveResult(preAd.intent, Activity.RESULT_OK, new Intent());
        assertEquals("advertised", Phone.prefs().getString("cyril", ""));
        // Unlike the More button's ad, the auto ad leaves the exit screen open after it is shown.
        controller.resume();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void moreAppsAutoAdShowsAtOnceOnFacebookAndUnity() throws Exception {
        // A stored count of 5 makes the rate button open the more-apps screen, whose auto
        // placement is the one under test.
        Phone.prefs().edit().putLong("wills", 5).commit();
        String[] placements = {"facebook,moreauto,0,5,2,0,1,5", "unity,game#moreauto,0,5,2,0,1,5"};
        for (String placement : placements) {
            Phone.placements("none", Phone.EXIT_AUTO, Phone.EXIT_BUTTON, placement);
            mandith exit = Phone.launch().get();
            exit.findViewById(R.id.ibook).performClick();
            Phone.follow(exit, jyotichandra.class);
        }
        // The Facebook InterstitialAd here clears isAdLoaded on show or destroy; the test reads
        // false as the auto ad having been used.
        com.facebook.ads.InterstitialAd shown =
                (com.facebook.ads.InterstitialAd) Phone.held(AdManager.class, "facebookAdAuto");
        assertFalse(shown.isAdLoaded());
        // The Unity show finished COMPLETED, which counts as a click on the auto ad.
        assertEquals(1, AdManager.getClickCount(Robolectric.buildActivity(blonde.class).get(), "moreauto"));
    }

    @Test
    public void emptyPlacementLoadsNothing() throws Exception {
        // With every placement empty, AdPlacement leaves all ceilings at 0, so no ad loads and the
        // More tap closes the screen at once.
        Phone.placements("none", "", "", "");
        mandith screen = Phone.launch().get();
        screen.findViewById(R.id.exposing).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(0, AdManager.getImpressionCount(screen, "allads"));
    }

    @Test
    public void shouldShowAdFollowsIntervalContinuousAndTheDaysImpressions() throws Exception {
        Activity screen = Phone.launch().get();
        StringBuilder due = new StringBuilder();
        // Trace with interval 3, continuous 2 and daily limit 10: calls 1 to 3 are skipped, then
        // every second call is due (4, 6 and 8), which gives FFFTFTFT.
        for (int call = 1; call <= 8; call++) {
            due.append(AdManager.shouldShowAd(screen, "pace", 3L, 2L, 10L) ? 'T' : 'F');
        }
        assertEquals("FFFTFTFT", due.toString());

        // Today's count of 2 reaches a daily limit of 2 but not one of 3. Interval 0 and
        // continuous 1 make the call due, so only the limit decides.
        Phone.prefs().edit().putLong(today("limited"), 2).commit();
        assertFalse(AdManager.shouldShowAd(screen, "limited", 0L, 1L, 2L));
        assertTrue(AdManager.shouldShowAd(screen, "limited", 0L, 1L, 3L));

        // A count under another day's key is ignored. The true answer above did not add an
        // impression, so the count stays 2.
        Phone.prefs().edit().putLong("muddy19990101limited", 9).commit();
        assertEquals(2, AdManager.getImpressionCount(screen, "limited"));
    }

    @Test
    public void admobAdClickCountsForItsKeyAndLineage() throws Exception {
        mandith screen = Phone.launch().get();
        // Calling onAdLeftApplication acts out a tap on the AdMob ad; the click is added both to
        // the placement's key and to allads.
        AdListener tapped = (AdListener) Phone.held(AdManager.admobAd, "listener");
        tapped.onAdLeftApplication();

        assertEquals(1, AdManager.getClickCount(screen, "exitbutton"));
        assertEquals(1, AdManager.getClickCount(screen, "allads"));
    }

    @Test
    public void facebookAdShowsAtOnceWithNoDelayAndCountsItsClick() throws Exception {
        // With the exit button placement on Facebook and a delay of 0, the ad is ready after
        // launch and the More tap shows it directly, with no pre-ad screen.
        Phone.placements("none", Phone.EXIT_AUTO, "facebook,exitfb,0,5,2,0,1,5", Phone.MORE_AUTO);
        mandith screen = Phone.launch().get();
        assertTrue(AdManager.isAdReady(screen));
        screen.findViewById(R.id.exposing).performClick();

        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertEquals(1, AdManager.getImpressionCount(screen, "exitbutton"));
        // Showing the ad cleared its loaded flag, so the screen has no ready ad left.
        assertFalse(AdManager.isAdReady(screen));
        Object ad = Phone.held(AdManager.class, "facebookAd");
        ((com.facebook.ads.InterstitialAdListener) Phone.held(ad, "listener"))
                .onAdClicked((com.facebook.ads.Ad) ad);
        assertEquals(1, AdManager.getClickCount(screen, "exitbutton"));
    }

    @Test
    public void unityPreparedAdCountsItsFinishUnderItsOwnKey() throws Exception {
        Phone.placements("none", Phone.EXIT_AUTO, "unity,game#exitplace,0,5,2,0,1,5", Phone.MORE_AUTO);
        mandith screen = Phone.launch().get();
        assertTrue(AdManager.isAdReady(screen));
        // The Unity show finishes COMPLETED at once, which already counts one click.
        screen.findViewById(R.id.exposing).performClick();
        assertEquals(1, AdManager.getClickCount(screen, "exitbutton"));

        ((IUnityAdsListener) Phone.held(UnityAds.class, "listener"))
                .onUnityAdsFinish("exitplace", UnityAds.FinishState.ERROR);
        // A later finish for the bare placement id exitplace, even one with ERROR, is counted
        // under exitbutton, the key the ad was prepared for, which makes 2 clicks.
        assertEquals(2, AdManager.getClickCount(screen, "exitbutton"));
    }

    @Test
    public void unityAutoAdStillShowsWhenItsReadyComesAfterAReadyCheck() throws Exception {
        Phone.placements("none", "", "", "");
        mandith screen = Phone.launch().get();
        AdManager.setAdNetwork("unity");
        // Loads an auto unit directly with no delay; the show that follows its ready report counts
        // one click.
        AdManager.loadAdUnit("game#lateauto", screen, 0L, "lateauto");
        assertEquals(1, AdManager.getClickCount(screen, "lateauto"));

        // A ready check comes between the load and the ready callback; the callback for lateauto
        // must still show the auto ad, which raises the count to 2.
        AdManager.isAdReady(screen);
        ((IUnityAdsListener) Phone.held(UnityAds.class, "listener")).onUnityAdsReady("lateauto");
        assertEquals(2, AdManager.getClickCount(screen, "lateauto"));
    }

    @Test
    public void preparedAdBelongsToTheScreenThatPreparedIt() throws Exception {
        // riverside turns on the debug toasts, so the refusal below can be read as text.
        Phone.prefs().edit().putBoolean("riverside", true).commit();
        mandith screen = Phone.launch().get();
        Activity other = Robolectric.buildActivity(blonde.class).setup().get();

        assertTrue(AdManager.isAdReady(screen));
        assertFalse(AdManager.isAdReady(other));
        // Asking another activity to show the ad prepared by the exit screen is refused with a
        // toast and adds no impression.
        AdManager.startAdFlow(other, 0, "exitbutton");
        assertEquals("This ad belongs to another screen", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdManager.getImpressionCount(screen, "exitbutton"));

        // destroyAds drops the prepared ad, so the screen that prepared it is no longer ready
        // either.
        AdManager.destroyAds(screen);
        assertFalse(AdManager.isAdReady(screen));
    }

    @Test
    public void unknownNetworkAndErrorsToastOnlyWithTheDebugFlag() throws Exception {
        // With riverside unset, the unknown network raises no toast.
        Phone.placements("none", Phone.EXIT_AUTO, "bogus,unit,0,5,2,0,1,5", Phone.MORE_AUTO);
        Phone.launch();
        assertNull(ShadowToast.getLatestToast());

        Phone.prefs().edit().putBoolean("riverside", true).commit();
        Phone.launch();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());

        // An empty Facebook placement id fails the load, and the SDK's error message reaches the
        // toast.
        Phone.placements("none", Phone.EXIT_AUTO, "facebook,,0,5,2,0,1,5", Phone.MORE_AUTO);
        Phone.launch();
        assertEquals("No placement id", ShadowToast.getTextOfLatestToast());
    }
}

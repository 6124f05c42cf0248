/*
 * Checks mandith, the screen the launcher opens, as a person uses it. It covers the labels it
 * shows, the rate button's three outcomes (chosen by stored counts and the caretaker setting), the
 * layout after enough use, the More button's prepared ad and the Close button. It also covers
 * coming back to the screen, where the "cyril" marker decides whether the screen stays or closes,
 * after which the marker is reset to stay. Settings and counts are written to the shared
 * preferences before launch and read back after the taps.
 */
package com.jalterel.wallpaper.elephantdulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 6: the exit screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the marker the screen reads when it comes back, then pauses and resumes it as if
     * another activity had covered it.
     */
    private static void comeBack(ActivityController<mandith> controller, String marker) {
        Phone.prefs().edit().putString("cyril", marker).commit();
        controller.pause().resume();
    }

    @Test
    public void launcherOpensTheExitScreenWithTheSettingsWords() throws Exception {
        mandith screen = Phone.launch().get();

        assertEquals("Rate us", text(screen, R.id.ibook));
        assertEquals("More", text(screen, R.id.exposing));
        assertEquals("Close", text(screen, R.id.auckland));
        assertEquals("Enjoying the app? Please rate it.", text(screen, R.id.delicate));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.eclectic).getVisibility());
        assertEquals("Do you want to exit?", text(screen, R.id.shikha));
        assertEquals("See you soon.", text(screen, R.id.result));
    }

    @Test
    public void firstRateTapOpensTheWebStorePageAndCountsOnce() throws Exception {
        mandith screen = Phone.launch().get();
        screen.findViewById(R.id.ibook).performClick();

        // No app resolves a market link here, so the first tap falls back to the web store page,
        // and regardless records the single tap.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + screen.getPackageName()),
                opened.getData());
        assertEquals(1, Phone.prefs().getLong("regardless", 0));
    }

    @Test
    public void firstRateTapPrefersTheStoreApp() throws Exception {
        mandith screen = Phone.launch().get();
        // Once the store app resolves the market link, the first tap goes to that app instead of
        // the browser.
        Phone.storeApp("market://details?id=" + screen.getPackageName());

        screen.findViewById(R.id.ibook).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
        assertEquals(Uri.parse("market://details?id=" + screen.getPackageName()), opened.getData());
    }

    @Test
    public void laterRateTapsOpenTheMoreAppsScreenOrTheDeveloperPage() throws Exception {
        // With one earlier rate tap stored, the next tap opens the more-apps screen instead of a
        // store page.
        Phone.prefs().edit().putLong("regardless", 1).commit();
        mandith screen = Phone.launch().get();
        screen.findViewById(R.id.ibook).performClick();
        assertEquals(jyotichandra.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With caretaker set to Developer, the same later tap opens the developer page in a new
        // task instead.
        Phone.placements("Developer", Phone.EXIT_AUTO, Phone.EXIT_BUTTON, Phone.MORE_AUTO);
        ActivityController<mandith> controller = Phone.launch();
        screen = controller.get();
        screen.findViewById(R.id.ibook).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Wallpapers"), opened.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Coming back from that page closes the exit screen.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void enoughUsageLeavesTheRateButtonAloneThenThePlainMessage() throws Exception {
        // These stored counts make the screen lay out the rate button alone, and each such layout
        // adds one to wills.
        Phone.prefs().edit().putLong("audubon", 10).putLong("vibhas", 6)
                .putLong("frances", 1).putLong("struct", 1).commit();
        mandith screen = Phone.launch().get();

        assertEquals(View.GONE, screen.findViewById(R.id.exposing).getVisibility());
        // Once More is hidden, the rate button is centred and loses its right alignment.
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.ibook).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, Phone.prefs().getLong("wills", 0));
        assertEquals("Enjoying the app? Please rate it.", text(screen, R.id.delicate));

        // After five rate-only layouts, the message turns plain and eclectic is hidden.
        Phone.prefs().edit().putLong("wills", 5).commit();
        screen = Phone.launch().get();
        assertEquals("Thank you for using the app!", text(screen, R.id.delicate));
        assertEquals(View.GONE, screen.findViewById(R.id.eclectic).getVisibility());
    }

    @Test
    public void secondButtonShowsThePreparedAdAfterThePreAdScreenThenCloses() throws Exception {
        ActivityController<mandith> controller = Phone.launch();
        mandith screen = controller.get();
        // With the default placements, the More tap shows the prepared exit-button ad, counting
        // one impression under exitbutton and one under allads.
        screen.findViewById(R.id.exposing).performClick();

        assertEquals(1, AdManager.getImpressionCount(screen, "exitbutton"));
        assertEquals(1, AdManager.getImpressionCount(screen, "allads"));
        ShadowActivity.IntentForResult preAd = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(blonde.class.getName(), preAd.intent.getComponent().getClassName());
        // The pre-ad screen receives its wait in the robertson extra: 2000 ms, after which it
        // returns OK.
        assertEquals(2000L, preAd.intent.getLongExtra("robertson", 0));

        // The screen is paused while the pre-ad screen is up; its OK result shows the AdMob ad,
        // and the show clears the ad's loaded flag.
        controller.pause();
        shadowOf(screen).receiveResult(preAd.intent, Activity.RESULT_OK, new Intent());
        assertFalse(AdManager.admobAd.isLoaded());
        // After the button ad, the exit screen closes on resume.
        controller.resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void secondButtonClosesAtOnceWithoutAReadyAd() throws Exception {
        // An empty AdMob unit id fails the load, so no ad is ready and More closes the screen
        // without starting the pre-ad screen.
        Phone.placements("none", Phone.EXIT_AUTO, "admob,,2000,5,2,0,1,5", Phone.MORE_AUTO);
        mandith screen = Phone.launch().get();
        screen.findViewById(R.id.exposing).performClick();

        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void closeButtonClosesTheExitScreen() throws Exception {
        mandith screen = Phone.launch().get();
        screen.findViewById(R.id.auckland).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningStaysOnlyForItsOwnMarkers() throws Exception {
        String[] markers = {"waiting", "stay", "advertised", "browsing"};
        // On return, waiting and stay keep the screen while advertised and browsing close it; in
        // each case the marker is then reset to stay.
        boolean[] stays = {true, true, false, false};
        for (int i = 0; i < markers.length; i++) {
            ActivityController<mandith> controller = Phone.launch();
            AdManager.impressionKey = "exitbutton";
            comeBack(controller, markers[i]);
            assertEquals(markers[i], stays[i], !controller.get().isFinishing());
            assertEquals("stay", Phone.prefs().getString("cyril", ""));
        }
    }

    @Test
    public void returningPreparesTheButtonAdAgainAndDestroyLeavesTheStayMarker() throws Exception {
        ActivityController<mandith> controller = Phone.launch();
        mandith screen = controller.get();
        AdManager.destroyAds(screen);
        assertFalse(AdManager.isAdReady(screen));

        // Coming back with waiting prepares the button ad again after destroyAds dropped it.
        comeBack(controller, "waiting");
        assertTrue(AdManager.isAdReady(screen));

        // Destroying the screen resets the marker, browsing here, to stay.
        Phone.prefs().edit().putString("cyril", "browsing").commit();
        controller.destroy();
        assertEquals("stay", Phone.prefs().getString("cyril", ""));
    }
}

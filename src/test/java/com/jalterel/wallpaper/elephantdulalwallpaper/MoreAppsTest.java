/*
 * Checks jyotichandra, the more-apps screen reached through the exit screen's rate button, and
 * blonde, the pre-ad screen that the more-apps auto ad opens. It covers the eight app entries and
 * the links their images open, the back and Exit buttons, the share menu item and how the pre-ad
 * screen times its return. Where a test needs a market link to resolve, it registers a store app
 * with Phone.storeApp.
 */
package com.jalterel.wallpaper.elephantdulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 10: the more-apps screen as the exit screen opens it, its share item, the pre-ad screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * Web store prefix. When no store app resolves the link, each entry's image opens this prefix
     * followed by that app's package name.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=";

    /** After five rate-only layouts, the rate button opens the more-apps screen. */
    private static jyotichandra open() throws Exception {
        Phone.prefs().edit().putLong("wills", 5).commit();
        mandith exit = Phone.launch().get();
        exit.findViewById(R.id.ibook).performClick();
        return Phone.follow(exit, jyotichandra.class).get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void moreAppsScreenListsEightEntriesAndOpensEachLink() throws Exception {
        Phone.placements("none", Phone.EXIT_AUTO, Phone.EXIT_BUTTON, "");
        jyotichandra screen = open();

        assertEquals("More apps", text(screen, R.id.flores));
        int[] titles = {R.id.rosie, R.id.deviation, R.id.kidding, R.id.rajarshirajrishi,
                R.id.pradyumna, R.id.tires, R.id.caliber, R.id.mormon};
        int[] images = {R.id.invoked, R.id.strategic, R.id.restored, R.id.generation,
                R.id.digitally, R.id.syria, R.id.salt, R.id.broadcasts};
        int[] captions = {R.id.voicemail, R.id.casual, R.id.barton, R.id.aladdin,
                R.id.decrease, R.id.classmates, R.id.nabhomani, R.id.seemed};
        // Entry i is titled Wallpaper plus its capitalised word and links to com.example.wallpaper
        // plus that word; entry 0, for example, is Wallpaper One and its package ends in one.
        String[] words = {"one", "two", "three", "four", "five", "six", "seven", "eight"};
        for (int i = 0; i < 8; i++) {
            assertEquals("Wallpaper " + Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1),
                    text(screen, titles[i]));
            assertEquals("Free download", text(screen, captions[i]));
            screen.findViewById(images[i]).performClick();
            assertEquals(Uri.parse(WEB + "com.example.wallpaper." + words[i]),
                    shadowOf(screen).getNextStartedActivity().getData());
        }
        // Once the store app resolves the first entry's market link, that image opens the store
        // app instead.
        Phone.storeApp("market://details?id=com.example.wallpaper.one");
        screen.findViewById(R.id.invoked).performClick();
        assertEquals("com.android.vending", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void moreAppsScreenOpensWithoutPlacementsAndSurvivesALinkNothingOpens() throws Exception {
        Phone.prefs().edit().putLong("wills", 5).commit();
        mandith exit = Phone.launch().get();
        // The countries setting is removed after the exit screen starts and before more apps
        // opens, so the more-apps screen must build with no placements.
        Phone.prefs().edit().remove("countries").commit();
        exit.findViewById(R.id.ibook).performClick();
        jyotichandra screen = Phone.follow(exit, jyotichandra.class).get();
        assertEquals("More apps", text(screen, R.id.flores));

        // checkActivities makes a start that no activity resolves throw; the image tap must
        // neither crash the test nor close the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.invoked).performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backAndExitButtonsCloseTheMoreAppsScreen() throws Exception {
        jyotichandra screen = open();
        screen.findViewById(R.id.slide).performClick();
        assertTrue(screen.isFinishing());

        screen = open();
        ArrayList<View> exit = new ArrayList<>();
        // The Exit button is found by its label text.
        screen.getWindow().getDecorView().findViewsWithText(exit, "Exit", View.FIND_VIEWS_WITH_TEXT);
        exit.get(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        jyotichandra screen = open();
        // The share item sends the app's own web store link as plain text.
        shadowOf(screen).clickMenuItem(R.id.action_share);

        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(WEB + screen.getPackageName(), shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", shared.getType());
    }

    @Test
    public void preAdScreenShowsItsMessageThenReturnsOk() throws Exception {
        jyotichandra screen = open();
        // Opening more apps with the default placements started the pre-ad screen for its auto ad,
        // and that screen is rebuilt here from the same intent.
        ShadowActivity.IntentForResult preAd = shadowOf(screen).getNextStartedActivityForResult();
        blonde wait = Robolectric.buildActivity(blonde.class, preAd.intent).setup().get();

        ViewGroup content = (ViewGroup) wait.findViewById(android.R.id.content);
        TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Loading an ad...", message.getText().toString());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) message.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertTrue((wait.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The wait comes from the intent, 2000 ms here: the screen is still open after 1000 ms and
        // has finished with RESULT_OK and a shown extra after 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(wait.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(wait.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
        assertTrue(shadowOf(wait).getResultIntent().hasExtra("shown"));

        // Started without the wait extra, the pre-ad screen does not finish even after 60 seconds.
        blonde plain = Robolectric.buildActivity(blonde.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(plain.isFinishing());
    }
}

/*
 * Builds a list screen from the "stairs" layout and fills every title and caption from the
 * "goldstein" preferences. Each entry's package name is read only when its image is tapped.
 * openStorePage first tries an activity from the app named by "deleted" for the "isolated" link,
 * and otherwise falls back to the "carrie" web link. On create the screen also writes "eritrea"
 * into "cyril", and it may load one ad unit through AdManager when the counters for the
 * "subsequent" key and the country settings allow it. The options menu shares a link to this app.
 */
package com.jalterel.wallpaper.elephantdulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Lists eight entries whose titles, captions and link targets all come from the "goldstein"
 * preferences. Tapping an entry's image opens its link through openStorePage.
 */
public class jyotichandra extends Activity {

    /**
     * Package of the app that openStorePage prefers, taken from "deleted".
     */
    String storePackage;
    String moreAppsMarker;
    /**
     * Key under which AdManager counts this screen's impressions and clicks, and under which the
     * ad unit is loaded.
     */
    String autoAdKey;
    String viewUriPrefix;
    /**
     * Web link prefix from "carrie", used both for openStorePage's fallback and for the shared
     * text.
     */
    String storeUrl;
    String ashisValue;
    String stadiumValue;
    /**
     * MIME type for the share intent, from "apple".
     */
    String shareType;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    String swappingValue;
    String defaultValue;

    /**
     * Closes the screen, as a tap on the "slide" view does.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stairs);
        // A tap on the "slide" view ends the activity without setting a result.
        findViewById(R.id.slide)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        prefs = getSharedPreferences("goldstein", MODE_PRIVATE);

        // Every lookup below defaults to the empty string, so a missing key shows blank text
        // rather than failing.
        defaultValue = "";
        moreAppsMarker = prefs.getString("eritrea", defaultValue);
        autoAdKey = prefs.getString("subsequent", defaultValue);
        viewUriPrefix = prefs.getString("isolated", defaultValue);
        storeUrl = prefs.getString("carrie", defaultValue);
        ashisValue = prefs.getString("ashis", defaultValue);
        stadiumValue = prefs.getString("stadium", defaultValue);
        storePackage = prefs.getString("deleted", defaultValue);
        shareType = prefs.getString("apple", defaultValue);
        swappingValue = prefs.getString("swapping", defaultValue);

        // mandith launches this screen from its rate button. On return, mandith.onResume reads
        // "cyril" and closes itself unless this value matches one of the markers it accepts.
        getSharedPreferences("goldstein", MODE_PRIVATE)
                .edit().putString("cyril", moreAppsMarker).apply();

        TextView titleView = findViewById(R.id.flores);
        titleView.setText(prefs.getString("accessed", defaultValue));

        titleView = findViewById(R.id.rosie);
        titleView.setText(prefs.getString("latif", defaultValue));

        ImageView imageView = findViewById(R.id.invoked);


        TextView captionView = findViewById(R.id.voicemail);
        // All eight captions show the same "nylons" text, so only the titles and link keys differ
        // from entry to entry.
        captionView.setText(prefs.getString("nylons", defaultValue));

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The package name is read at tap time, so a preference change made while the
                // screen is open applies on the next tap.
                openStorePage(jyotichandra.this, prefs.getString("possess", defaultValue));
            }
        });

        TextView secondTitleView = findViewById(R.id.deviation);
        secondTitleView.setText(prefs.getString("adverts", defaultValue));

        imageView = findViewById(R.id.strategic);

        captionView = findViewById(R.id.casual);
        captionView.setText(prefs.getString("nylons", defaultValue));

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openStorePage(jyotichandra.this, prefs.getString("nasdaq", defaultValue));
            }
        });


        // Each remaining entry repeats the same pattern: a title view, an image view, the shared
        // caption, and a listener whose preference key picks the package to open.
        TextView entryTitleView = findViewById(R.id.kidding);
        entryTitleView.setText(prefs.getString("netscape", defaultValue));
        imageView = findViewById(R.id.restored);

        captionView = findViewById(R.id.barton);
        captionView.setText(prefs.getString("nylons", defaultValue));
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openStorePage(jyotichandra.this, prefs.getString("lennon", defaultValue));
            }
        });

        entryTitleView = findViewById(R.id.rajarshirajrishi);
        entryTitleView.setText(prefs.getString("thirumani", defaultValue));
        imageView = findViewById(R.id.generation);

        captionView = findViewById(R.id.aladdin);
        captionView.setText(prefs.getString("nylons", defaultValue));

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openStorePage(jyotichandra.this, prefs.getString("hotels", defaultValue));
            }
        });

        entryTitleView = findViewById(R.id.pradyumna);
        entryTitleView.setText(prefs.getString("kantilal", defaultValue));
        imageView = findViewById(R.id.digitally);


        captionView = findViewById(R.id.decrease);
        captionView.setText(prefs.getString("nylons", defaultValue));
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openStorePage(jyotichandra.this, prefs.getString("fibers", defaultValue));
            }
        });

        entryTitleView = findViewById(R.id.tires);
        entryTitleView.setText(prefs.getString("anjuman", defaultValue));
        imageView = findViewById(R.id.syria);


        captionView = findViewById(R.id.classmates);
        captionView.setText(prefs.getString("nylons", defaultValue));
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openStorePage(jyotichandra.this, prefs.getString("desirable", defaultValue));
            }
        });
        entryTitleView = findViewById(R.id.caliber);
        entryTitleView.setText(prefs.getString("opposite", defaultValue));
        imageView = findViewById(R.id.salt);
        captionView = findViewById(R.id.nabhomani);
        captionView.setText(prefs.getString("nylons", defaultValue));
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openStorePage(jyotichandra.this, prefs.getString("owning", defaultValue));
            }
        });

        entryTitleView = findViewById(R.id.mormon);
        entryTitleView.setText(prefs.getString("placement", defaultValue));
        imageView = findViewById(R.id.broadcasts);
        captionView = findViewById(R.id.seemed);
        captionView.setText(prefs.getString("nylons", defaultValue));
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Last of the eight entries. Its link comes from "massage".
                openStorePage(jyotichandra.this, prefs.getString("massage", defaultValue));
            }
        });

        RelativeLayout mainLayout = findViewById(R.id.mainLL);
        mainLayout.setBackgroundColor(Color.BLACK);

        // An absent "countries" parses as empty settings, and a missing line4Part1 becomes empty
        // so that AdPlacement never receives null.
        CountrySettings countryHolder = new Gson().fromJson(prefs.getString("countries", "{}"), CountrySettings.class);
        if (countryHolder.line4Part1 == null) countryHolder.line4Part1 = "";
        // Settings are loaded before any of the counter queries below.
        AdManager.loadSettings(this);
        // The placement values parsed from line4Part1 supply the limits, interval, network, unit
        // and delay used below.
        AdPlacement placement = new AdPlacement(countryHolder.line4Part1);
        // All five checks must pass, and shouldShowAd runs only if the first four do. "regardless" stays
        // below 1 only until mandith's rate button has launched once.
        if (AdManager.getImpressionCount(this, autoAdKey) < placement.impressionLimit &&
                AdManager.getClickCount(this, autoAdKey) < placement.clickLimit && prefs.getLong("regardless", 0) < 1
                && prefs.getBoolean("jalendu", false) && AdManager.shouldShowAd(this, autoAdKey, placement.interval, placement.continuous, placement.dailyLimit)) {
            // The network is set before loadAdUnit, which receives the placement's delay and the
            // same autoAdKey that the counters were read with.
            AdManager.setAdNetwork(placement.network);
            AdManager.loadAdUnit(placement.adUnit, this, placement.delay, autoAdKey);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.experience, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The shared text is storeUrl followed directly by this app's package name, with no
            // separator.
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    storeUrl + getPackageName());
            shareIntent.setType(shareType);
            startActivity(shareIntent);
            return true;
        }
        // Any other item falls through to Activity's default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Launches a view intent for pkgname, preferring the storePackage app and otherwise using the
     * web link. The first URI is viewUriPrefix + pkgname. queryIntentActivities lists every
     * activity that can handle it, and the loop stops at the first one whose owning package equals
     * storePackage.
     */
    public void openStorePage(Context context, String pkgname) {
        // open the link in the configured store app if present, otherwise fall back to the web link
        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(viewUriPrefix + pkgname));
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> installedApps = pm
                .queryIntentActivities(viewIntent, 0);
        boolean installed = false;
        // If no handler belongs to storePackage, installed stays false and the web fallback below
        // runs.
        for (ResolveInfo resInfo : installedApps) {
            if (resInfo.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                final ComponentName componentName = new ComponentName(
                        resInfo.activityInfo.applicationInfo.packageName,
                        resInfo.activityInfo.name);
                // NEW_TASK with RESET_TASK_IF_NEEDED and CLEAR_TOP opens the page in that app's
                // own task, clearing any activities above the target if it is already running
                // there.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Setting the component makes the intent explicit, so no chooser appears even when
                // other apps also handle the URI.
                viewIntent.setComponent(componentName);
                context.startActivity(viewIntent);

                installed = true;
                break;
            }
        }

        // With no activity for the web link either, the tap opens nothing and the list stays.
        if (!installed) {
            // The fallback URI is storeUrl + pkgname, handled by whatever app answers ACTION_VIEW
            // for it.
            viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeUrl + pkgname));
            try {
                context.startActivity(viewIntent);
            } catch (ActivityNotFoundException anfe) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to AdManager.onAdActivityResult.
        AdManager.onAdActivityResult(requestCode, resultCode, data);
    }

}

package com.jalterel.wallpaper.elephantdulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

/**
 * Exit screen with a rate button (ibook), a second button (exposing) and a close button
 * (auckland). Which message and layout appear depends on stored counters.
 */
public class mandith extends Activity {

    String autoAdKey;
    String allAdsKey;
    String secondButtonAdKey;
    String stayMarker;
    String preAdMarker;
    String adShownMarker;
    String linkOpenedMarker;
    String biochemValue;
    String neuralValue;
    String nickValue;

    String circusValue;
    String storePackage;
    String emptyDefault;
    SharedPreferences.Editor editor;

    CountrySettings defaultCountrySettings;
    long regardlessCount;
    long resumeCount;
    int intentFlags;
    SharedPreferences prefs;
    String expansionUrl;
    String stadiumValue;
    String limestoneValue;
    String anguillaValue;
    String bowmanValue;
    long franceCount;
    long audubonCount;
    long structCount;
    long vibhasCount;
    long evidentlyCount;
    long willsCount;
    String viewUriPrefix;
    String assistanceValue;
    String madhupValue;
    String educationValue;
    String interactValue;
    String storeUrl;

    Button rateButton;
    Button secondButton;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts resumes of this instance. The first onResume just follows onCreate; only later
        // returns to the screen are checked.
        resumeCount = 0;
        defaultCountrySettings = new CountrySettings();
        PreferenceManager.setDefaultValues(this, "goldstein", MODE_PRIVATE, R.xml.goldstein, false);
        prefs = getSharedPreferences("goldstein", MODE_PRIVATE);
        stayMarker = prefs.getString("websphere", "");
        autoAdKey = prefs.getString("derived", "");
        secondButtonAdKey = prefs.getString("clinically", "");

        preAdMarker = prefs.getString("meetings", "");
        adShownMarker = prefs.getString("fravash", "");
        linkOpenedMarker = prefs.getString("started", "");
        allAdsKey = prefs.getString("lineage", "");
        biochemValue = prefs.getString("biochem", "");
        neuralValue = prefs.getString("neural", "");

        storePackage = prefs.getString("deleted", "");
        emptyDefault = "";

        circusValue = prefs.getString("circus", "");
        nickValue = prefs.getString("nick", "");
        bowmanValue = prefs.getString("bowman", "");

        educationValue = prefs.getString("education", "");
        madhupValue = prefs.getString("madhup", "");
        assistanceValue = prefs.getString("assistance", "");
        interactValue = prefs.getString("interact", "");

        viewUriPrefix = prefs.getString("isolated", "");
        storeUrl = prefs.getString("carrie", "");

        expansionUrl = prefs.getString("ashis", "");
        stadiumValue = prefs.getString("stadium", "");

        anguillaValue = prefs.getString("anguilla", "");
        limestoneValue = prefs.getString("limestone", "");
        // The flags for the rate button's link come from "stories", or from "anguilla" when that
        // key is absent. Whichever is used must be a decimal integer, or parseInt throws.
        intentFlags = Integer.parseInt(prefs.getString("stories", anguillaValue));

        // Starts with "cyril" at the websphere value, which onResume accepts as a reason to stay
        // open.
        getSharedPreferences("goldstein", MODE_PRIVATE)
                .edit().putString("cyril", stayMarker).apply();

        String savedCountries = prefs.getString("countries", "");

        CountrySettings countryHolder = new Gson().fromJson(savedCountries, CountrySettings.class);

        // These counters are read once here. Only wills and regardless are also kept up to date
        // locally when this class changes them.
        franceCount = prefs.getLong("frances", 0);
        structCount = prefs.getLong("struct", 0);
        audubonCount = prefs.getLong("audubon", 0);
        vibhasCount = prefs.getLong("vibhas", 0);
        evidentlyCount = prefs.getLong("evidently", 0);
        regardlessCount = prefs.getLong("regardless", 0);

        willsCount = prefs.getLong("wills", 0);

        setContentView(R.layout.prevailing);
        rateButton = findViewById(R.id.ibook);
        rateButton.setText(prefs.getString("bldg", ""));

        secondButton = findViewById(R.id.exposing);
        secondButton.setText(prefs.getString("improved", ""));

        // The listeners are inner classes, so besides going through host they read this instance's
        // fields, such as allAdsKey and prefs, directly.
        rateButton.setOnClickListener(new RateClickListener(this));

        secondButton.setOnClickListener(new SecondButtonClickListener(this));

        Button closeButton = findViewById(R.id.auckland);
        final RatingBar ratingBar = findViewById(R.id.eclectic);
        ratingBar.setVisibility(View.GONE);

        closeButton.setOnClickListener(new CloseClickListener(this));

        if (countryHolder.line3Part1 == null) countryHolder.line3Part1 = "";
        AdManager.loadSettings(this);
        AdPlacement placement = new AdPlacement(countryHolder.line3Part1);

        // autoAdDue records whether the autoAdKey checks passed. It picks the message, and later
        // triggers setAdNetwork and loadAdUnit once the texts are set.
        boolean autoAdDue = false;

        if (AdManager.getImpressionCount(this, autoAdKey) < placement.impressionLimit &&
                AdManager.getClickCount(this, autoAdKey) < placement.clickLimit && prefs.getLong("regardless", 0) < 1
                && prefs.getBoolean("jalendu", false) && AdManager.shouldShowAd(this, autoAdKey, placement.interval, placement.continuous, placement.dailyLimit)) {
            autoAdDue = true;
        }

        // The plain "transistor" text appears when the lineage check or autoAdDue holds, after a
        // rating launch (regardlessCount > 0), or after five rate-only layouts (willsCount > 4).
        // Otherwise the rating bar and "suite" text show.
        if (AdManager.getImpressionCount(this, allAdsKey) != 0 || autoAdDue ||
                regardlessCount > 0 || willsCount > 4) {
            TextView messageView = findViewById(R.id.delicate);
            messageView.setText(prefs.getString("transistor", ""));

        } else {
            TextView messageView = findViewById(R.id.delicate);
            messageView.setText(prefs.getString("suite", ""));

            ratingBar.setVisibility(View.VISIBLE);
            String savedCn = prefs.getString("countries", "");
            countryHolder = new Gson().fromJson(savedCn, CountrySettings.class);
            if (countryHolder.line3Part2 == null) countryHolder.line3Part2 = "";
            // In the test below, && binds before ||. The usage clause alone qualifies:
            // audubon+vibhas = 16 with france+struct = 2 is enough.
            // only the rate button is left, centred, once enough usage has been counted
            if ((!prefs.getBoolean("jalendu", false) || AdManager.getImpressionCount(this, allAdsKey) == 0)
                    && (franceCount + structCount) > countryHolder.deaf && countryHolder.printedText.equals(limestoneValue)
                    || (audubonCount + vibhasCount) > 15 && (franceCount + structCount) > 1) {
                Button hiddenButton = findViewById(R.id.exposing);
                hiddenButton.setVisibility(View.GONE);

                rateButton = findViewById(R.id.ibook);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rateButton.getLayoutParams();
                // A value of 0 removes ALIGN_PARENT_RIGHT and TRUE sets CENTER_IN_PARENT, which
                // centres the one remaining button.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rateButton.setLayoutParams(layoutParams);

                editor = prefs.edit();

                // wills counts how often the rate-only layout was shown. At 5, both this screen
                // and the rate button stop offering the rate path.
                editor.putLong("wills", prefs.getLong("wills", 0) + 1);

                editor.apply();
                prefs = getSharedPreferences("goldstein", MODE_PRIVATE);
                // The local copy is bumped too, so the rate button sees it without re-reading prefs.
                ++willsCount;
            }
        }
        TextView textView = findViewById(R.id.shikha);
        textView.setText(prefs.getString("thompson", ""));
        textView = findViewById(R.id.result);
        textView.setText(prefs.getString("talank", ""));

        if (autoAdDue) {
            AdManager.setAdNetwork(placement.network);
            AdManager.loadAdUnit(placement.adUnit, this, placement.delay, autoAdKey);
        }

        // countryHolder is whichever parse ran last. line3Part2 is normalised again because the else
        // branch may not have run.
        if (countryHolder.line3Part2 == null) countryHolder.line3Part2 = "";
        placement = new AdPlacement(countryHolder.line3Part2);

        // Same gate as autoAdDue but without shouldShowAd, and keyed on secondButtonAdKey.
        if (AdManager.getImpressionCount(this, secondButtonAdKey) < placement.impressionLimit &&
                AdManager.getClickCount(this, secondButtonAdKey) < placement.clickLimit && prefs.getLong("regardless", 0) < 1
                && prefs.getBoolean("jalendu", false)) {
            AdManager.setAdNetwork(placement.network);
            AdManager.prepareAd(placement.adUnit, this, secondButtonAdKey);

        }
    }

    class CloseClickListener implements View.OnClickListener {
        final mandith host;

        CloseClickListener(mandith host) {
            this.host = host;
        }

        @Override
        public void onClick(View view) {
            host.finish();
        }
    }

    class RateClickListener implements View.OnClickListener {
        /**
         * Parsed once, when the listener is built in onCreate, so clicks never see later changes
         * to "countries".
         */
        CountrySettings countrySettings = new Gson().fromJson(prefs.getString("countries", ""), CountrySettings.class);
        final mandith host;


        RateClickListener(mandith host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {

            // The rate path is open only while never rated and shown fewer than five times. A
            // successful launch sets "regardless" to 1, which also closes every gate that requires
            // regardless < 1.
            if (AdManager.getImpressionCount(this.host, allAdsKey) == 0 && this.host.regardlessCount < 1 && this.host.willsCount < 5) {
                try {
                    // If openStorePage throws, the counter is not raised and the screen finishes
                    // instead.
                    openStorePage(host, host.getPackageName());
                    host.editor = host.prefs.edit();
                    host.editor.putLong("regardless", host.prefs.getLong("regardless", 0) + 1);
                    host.editor.apply();
                    prefs = getSharedPreferences("goldstein", MODE_PRIVATE);
                    ++host.regardlessCount;
                } catch (ActivityNotFoundException anfe) {
                    host.finish();
                }
            } else if (((host.franceCount + host.structCount) % 2 == 0 && countrySettings.caretaker.toLowerCase().equals(biochemValue)) ||
                    countrySettings.caretaker.toLowerCase().equals(neuralValue)) {

                // Reached when france+struct is even and caretaker matches biochem, or whenever caretaker
                // matches neural. For example, a sum of 3 gets here only through the neural match.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(expansionUrl + host.prefs.getString("accessory", "")));
                viewIntent.addFlags(intentFlags);
                try {
                    // "cyril" is set before the launch, so on return onResume closes the screen
                    // unless linkOpenedMarker equals a value it accepts.
                    getSharedPreferences("goldstein", MODE_PRIVATE)
                            .edit().putString("cyril", linkOpenedMarker).apply();
                    host.startActivity(viewIntent);
                } catch (ActivityNotFoundException anfe) {
                    host.finish();
                }
            } else
                host.startActivity(new Intent(host, jyotichandra.class));
        }
    }

    /**
     * Second button: calls AdManager.startAdFlow only when every gate and AdManager.isAdReady pass, and
     * otherwise closes the screen.
     */
    class SecondButtonClickListener implements View.OnClickListener {
        final mandith host;

        SecondButtonClickListener(mandith host) {
            this.host = host;
        }

        @Override
        public void onClick(View view) {
            CountrySettings countrySettings = new Gson().fromJson(prefs.getString("countries", ""), CountrySettings.class);

            if (countrySettings.line3Part2 == null) countrySettings.line3Part2 = "";
            AdPlacement placement = new AdPlacement(countrySettings.line3Part2);

            if (AdManager.getImpressionCount(this.host, secondButtonAdKey) < placement.impressionLimit &&
                    AdManager.getClickCount(this.host, secondButtonAdKey) < placement.clickLimit && prefs.getLong("regardless", 0) < 1
                    && prefs.getBoolean("jalendu", false) && AdManager.shouldShowAd(this.host, secondButtonAdKey, placement.interval, placement.continuous, placement.dailyLimit)
                    ) {
                if (AdManager.isAdReady(this.host))
                    AdManager.startAdFlow(this.host, placement.delay, secondButtonAdKey);

                else
                    host.finish();
            } else {
                host.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves "cyril" at the websphere value as the screen goes away.
        getSharedPreferences("goldstein", MODE_PRIVATE)
                .edit().putString("cyril", stayMarker).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ++resumeCount;


        boolean stayOpen = false;

        if (resumeCount > 1) {

            if (resumeCount > 1) {
                // preAdMarker or stayMarker keeps the screen open. adShownMarker keeps it
                // only if AdManager.impressionKey equals autoAdKey. Any other marker, such as the
                // rate button's linkOpenedMarker, closes it.
                if (getSharedPreferences("goldstein", MODE_PRIVATE).getString("cyril", "").equals(preAdMarker)) {
                    stayOpen = true;
                } else if (getSharedPreferences("goldstein", MODE_PRIVATE).getString("cyril", "").equals(adShownMarker)) {
                    if (AdManager.impressionKey.equals(autoAdKey)) {
                        stayOpen = true;
                    }
                } else if (getSharedPreferences("goldstein", MODE_PRIVATE).getString("cyril", "").equals(stayMarker)) {
                    stayOpen = true;
                }
            }

            if (stayOpen) {


                CountrySettings countrySettings = new Gson().fromJson(prefs.getString("countries", ""), CountrySettings.class);

                if (countrySettings.line3Part2 == null) countrySettings.line3Part2 = "";
                AdPlacement placement = new AdPlacement(countrySettings.line3Part2);

                if (AdManager.getImpressionCount(this, secondButtonAdKey) < placement.impressionLimit &&
                        AdManager.getClickCount(this, secondButtonAdKey) < placement.clickLimit && prefs.getLong("regardless", 0) < 1
                        && prefs.getBoolean("jalendu", false)
                        ) {
            // When isAdReady passes, the calls are skipped once AdManager.lastAdKey equals
            // secondButtonAdKey. When it fails, setAdNetwork and prepareAd always run.
            if (AdManager.isAdReady(this)) {
                if (!AdManager.lastAdKey.equals(secondButtonAdKey)) {
                    AdManager.destroyAds(this);
                    AdManager.setAdNetwork(placement.network);

                    AdManager.prepareAd(placement.adUnit, this, secondButtonAdKey);

                }
            } else {
                AdManager.setAdNetwork(placement.network);
                AdManager.prepareAd(placement.adUnit, this, secondButtonAdKey);

            }

        }
            }
            // Both branches reset "cyril" to stayMarker, so each check only sees a marker set
            // since the previous resume.
            if (!stayOpen) {
                getSharedPreferences("goldstein", MODE_PRIVATE)
                        .edit().putString("cyril", stayMarker).apply();

                finish();
            } else
                getSharedPreferences("goldstein", MODE_PRIVATE)
                        .edit().putString("cyril", stayMarker).apply();
        }
    }

    public void openStorePage(Context context, String pkgname) {
        // open the link in the configured store app if present, otherwise fall back to the web link
        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(viewUriPrefix + pkgname));
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> installedApps = pm
                .queryIntentActivities(viewIntent, 0);
        boolean installed = false;
        for (ResolveInfo resInfo : installedApps) {
            if (resInfo.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                final ComponentName componentName = new ComponentName(
                        resInfo.activityInfo.applicationInfo.packageName,
                        resInfo.activityInfo.name);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                viewIntent.setComponent(componentName);
                context.startActivity(viewIntent);

                installed = true;
                break;
            }
        }

        if (!installed) {
            viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeUrl + pkgname));
            context.startActivity(viewIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to AdManager.onAdActivityResult.
        AdManager.onAdActivityResult(requestCode, resultCode, data);
    }

}

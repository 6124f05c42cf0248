package com.jalterel.wallpaper.elephantdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as the phone and the person: start the app, change a setting, tap an ad. */
final class Phone {

    static final String EXIT_AUTO = "admob,exitauto,2000,5,2,1,2,5";
    static final String EXIT_BUTTON = "admob,exitbutton,2000,5,2,0,1,5";
    static final String MORE_AUTO = "admob,moreauto,2000,5,2,0,1,5";

    private Phone() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("goldstein", Context.MODE_PRIVATE);
    }

    /** The "countries" placements, with the caretaker setting. */
    static void placements(String caretaker, String line3Part1, String line3Part2, String line4Part1) {
        prefs().edit().putString("countries", "{\"caretaker\":\"" + caretaker + "\",\"printedText\":\"on\","
                + "\"deaf\":3,\"line3Part1\":\"" + line3Part1 + "\",\"line3Part2\":\"" + line3Part2
                + "\",\"line4Part1\":\"" + line4Part1 + "\"}").commit();
    }

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER entry, resolved. */
    @SuppressWarnings("unchecked")
    static ActivityController<mandith> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo entry = context.getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
        return (ActivityController<mandith>) Robolectric.buildActivity(screen,
                launcher.setClassName(context, entry.activityInfo.name)).setup();
    }

    /** Opens the activity that the given one started last, with the intent it was given. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Installs the store app ("deleted") as the one that opens the given link. */
    static void storeApp(String link) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.Details";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
    }

    /** The listener that an ad stand-in holds, through which a test taps the ad. */
    static Object held(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }
}

/*
 * Shows the "auth" extra as one line of white text, centred in a full-screen window with no title
 * bar. When the "robertson" extra gives a positive delay in milliseconds, the screen returns
 * RESULT_OK with an empty extra named by the "centro" preference and closes once that delay
 * passes. Before it builds the view, it copies the "meetings" preference into "cyril", the marker
 * that mandith.onResume checks.
 */
package com.jalterel.wallpaper.elephantdulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class blonde extends Activity {

    /**
     * Milliseconds to wait before returning a result. It is 0 when there are no extras or no
     * "robertson" entry, because Bundle.getLong defaults to 0.
     */
    long delay;
    String resultKey;
    Bundle extras;
    String message;
    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        if (extras == null) {
            delay = 0l;
            message = "";
        } else {
            delay = extras.getLong("robertson");
            message = extras.getString("auth");
        }
        prefs = getSharedPreferences("goldstein", MODE_PRIVATE);
        resultKey = prefs.getString("centro", "");
        // mandith reads "meetings" as preAdMarker, so while "cyril" holds that value, mandith
        // stays open when it resumes after this screen.
        prefs.edit().putString("cyril", prefs.getString("meetings", "")).apply();

        // requestWindowFeature must come before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

// create views
        TextView tv;
        RelativeLayout layout = new RelativeLayout(this);
// set layout parameters
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(relParams);
// set views parameters and properties, and add it

        tv = new TextView(this);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);
        relParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); // set TextView center position
        layout.addView(tv, relParams);

// finally, show created layout
        setContentView(layout);

        // With a delay of 0 or less, no timer starts, so no result is set here and the screen
        // stays until the user leaves it.
        if (delay > 0l) {
            // The interval equals the total, so onTick does nothing and onFinish fires once after
            // delay ms. For example, 3000 gives a single three-second wait.
            new CountDownTimer(delay, delay) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // hand the result back to the caller and close
                    Intent resultIntent = new Intent();

                    resultIntent.putExtra(resultKey, "");
                    // The caller receives this result in its onActivityResult only if it launched
                    // this screen with startActivityForResult.
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }.start();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}

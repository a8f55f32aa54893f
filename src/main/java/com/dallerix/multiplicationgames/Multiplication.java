/*
 * Level-select screen for ten multiplication levels. On creation it logs one analytics event,
 * attaches an adaptive banner ad, and reads one completion flag per level from the default shared
 * preferences. A level's image gets its level drawable and is made clickable and enabled only when
 * the level before it is stored as "completed". Each click handler checks the same flag again
 * before opening the matching Mul1 to Mul10 screen. All ten images run one bounce animation, and
 * the back key opens MainActivity and finishes this screen.
 */
package com.dallerix.multiplicationgames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerix.multiplicationgames.MyApplication.AppOpenAdManager;

public class Multiplication extends Activity {
    /**
     * Completion flags from the "MulLevel1" to "MulLevel10" preference keys, null when a key was
     * never written. They are read only in onCreate, so a change made while this screen stays
     * alive is not seen until it is created again.
     */
    String level1Status;
    String level2Status;
    String level3Status;
    String level4Status;
    String level5Status;
    String level6Status;
    String level7Status;
    String level8Status;
    String level9Status;
    String level10Status;
    /**
     * Level buttons: image N+1 is unlocked by level N's flag, and image 1 is never gated.
     */
    ImageView level1Image;
    ImageView level2Image;
    ImageView level3Image;
    ImageView level4Image;
    ImageView level5Image;
    ImageView level6Image;
    ImageView level7Image;
    ImageView level8Image;
    ImageView level9Image;
    ImageView level10Image;
    /**
     * Default shared preferences of the app, the store the level flags are read from.
     */
    SharedPreferences prefs;
    FirebaseAnalytics analytics;
    Boolean adReady = false;
    AppOpenAdManager appOpenAdManager;
    //banner
    private AdView adView;
    /**
     * Holder view from the layout; the banner AdView is built in code and added to it.
     */
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle bundle){
        // The no-title request has to come before setContentView adds the content, otherwise the
        // call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.multiply_dash);

        // The event name and the item name are the same string resource, with item id 1, so every
        // creation of this screen logs an identical event.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.multiplicationgames));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames), params);

            // The new AdView has no size yet; loadBanner gives it one from the screen width, and
            // an AdView needs its size set before it can load.
            adContainer = findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banneradid));
            adContainer.addView(adView);
            loadBanner();

        // A missing key gives null, which the unlock checks below treat as locked.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        level1Status = prefs.getString("MulLevel1", null);
        level2Status = prefs.getString("MulLevel2", null);
        level3Status = prefs.getString("MulLevel3", null);
        level4Status = prefs.getString("MulLevel4", null);
        level5Status = prefs.getString("MulLevel5", null);
        level6Status = prefs.getString("MulLevel6", null);
        level7Status = prefs.getString("MulLevel7", null);
        level8Status = prefs.getString("MulLevel8", null);
        level9Status = prefs.getString("MulLevel9", null);
        level10Status = prefs.getString("MulLevel10", null);

        level1Image = findViewById(R.id.level1);
        level2Image = findViewById(R.id.level2);
        level3Image = findViewById(R.id.level3);
        level4Image = findViewById(R.id.level4);
        level5Image = findViewById(R.id.level5);
        level6Image = findViewById(R.id.level6);
        level7Image = findViewById(R.id.level7);
        level8Image = findViewById(R.id.level8);
        level9Image = findViewById(R.id.level9);
        level10Image = findViewById(R.id.level10);

        // A separate AppOpenAdManager is built from the application context and asked once whether
        // it holds an ad; adReady keeps that single answer.
        appOpenAdManager = new AppOpenAdManager(getApplicationContext());
        adReady = appOpenAdManager.isAdAvailable();

        // Null is tested first because equals on a null flag would throw. For example, MulLevel1
        // stored as "completed" gives level2Image the level2 drawable and makes it clickable and
        // enabled; any other value or a missing key leaves it as the layout defines it.
        if(level1Status != null)
            if(level1Status.equals("completed")) {
                level2Image.setImageResource(R.drawable.level2);
                level2Image.setClickable(true);
                level2Image.setEnabled(true);
            }

        // Each block from here repeats the rule one level up: MulLevel2 unlocks level three, and
        // so on until MulLevel9 unlocks level ten. level10Status is read but unlocks nothing on
        // this screen.
        if(level2Status != null)
            if(level2Status.equals("completed")) {
                level3Image.setImageResource(R.drawable.level3);
                level3Image.setClickable(true);
                level3Image.setEnabled(true);
            }

        if(level3Status != null)
            if(level3Status.equals("completed")) {
                level4Image.setImageResource(R.drawable.level4);
                level4Image.setClickable(true);
                level4Image.setEnabled(true);
            }

        if(level4Status != null)
            if(level4Status.equals("completed")) {
                level5Image.setImageResource(R.drawable.level5);
                level5Image.setClickable(true);
                level5Image.setEnabled(true);
            }

        if(level5Status != null)
            if(level5Status.equals("completed")) {
                level6Image.setImageResource(R.drawable.level6);
                level6Image.setClickable(true);
                level6Image.setEnabled(true);
            }

        if(level6Status != null)
            if(level6Status.equals("completed")) {
                level7Image.setImageResource(R.drawable.level7);
                level7Image.setClickable(true);
                level7Image.setEnabled(true);
            }

        if(level7Status != null)
            if(level7Status.equals("completed")) {
                level8Image.setImageResource(R.drawable.level8);
                level8Image.setClickable(true);
                level8Image.setEnabled(true);
            }

        if(level8Status != null)
            if(level8Status.equals("completed")) {
                level9Image.setImageResource(R.drawable.level9);
                level9Image.setClickable(true);
                level9Image.setEnabled(true);
            }

        if(level9Status != null)
            if(level9Status.equals("completed")) {
                level10Image.setImageResource(R.drawable.level10);
                level10Image.setClickable(true);
                level10Image.setEnabled(true);
            }

        //animation
        Animation blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        // One Animation object is started on all ten images, locked or not, so they share its
        // timing.
        level1Image.startAnimation(blinkAnim);
        level2Image.startAnimation(blinkAnim);
        level3Image.startAnimation(blinkAnim);
        level4Image.startAnimation(blinkAnim);
        level5Image.startAnimation(blinkAnim);
        level6Image.startAnimation(blinkAnim);
        level7Image.startAnimation(blinkAnim);
        level8Image.startAnimation(blinkAnim);
        level9Image.startAnimation(blinkAnim);
        level10Image.startAnimation(blinkAnim);

        //onclick
        level1Image.setOnClickListener(new View.OnClickListener() {
            // Level one has no prerequisite and always opens Mul1.
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Mul1.class);
                startActivity(intent);
            }
        });

        level2Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The handler applies the same gate as the unlock step, so level two opens only if
                // level one was read as completed when this screen was created, whatever the
                // image's enabled state.
                if(level1Status != null)
                    if (level1Status.equals("completed")) {
                        Intent intent = new Intent(getApplicationContext(), Mul2.class);
                        startActivity(intent);
                    }
            }
        });

        level3Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(level2Status != null)
                if (level2Status.equals("completed")) {
                        Intent intent = new Intent(getApplicationContext(), Mul3.class);
                        startActivity(intent);
                    }
            }
        });

        level4Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(level3Status != null)
                if (level3Status.equals("completed")) {
                        Intent intent = new Intent(getApplicationContext(), Mul4.class);
                        startActivity(intent);
                    }
            }
        });

        level5Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(level4Status != null)
                if (level4Status.equals("completed")) {
                        Intent intent = new Intent(getApplicationContext(), Mul5.class);
                        startActivity(intent);
                    }
            }
        });
        level6Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(level5Status != null)
                if (level5Status.equals("completed")) {
                        Intent intent = new Intent(getApplicationContext(), Mul6.class);
                        startActivity(intent);
                    }
            }
        });

        level7Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(level6Status != null)
                if (level6Status.equals("completed")) {
                        Intent intent = new Intent(getApplicationContext(), Mul7.class);
                        startActivity(intent);
                    }
            }
        });

        level8Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(level7Status != null)
                if (level7Status.equals("completed")) {
                        Intent intent = new Intent(getApplicationContext(), Mul8.class);
                        startActivity(intent);
                    }
            }
        });

        level9Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(level8Status != null)
                if (level8Status.equals("completed")) {
                        Intent intent = new Intent(getApplicationContext(), Mul9.class);
                        startActivity(intent);
                    }
            }
        });

       level10Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(level9Status != null)
                if (level9Status.equals("completed")) {
                        Intent intent = new Intent(getApplicationContext(), Mul10.class);
                        startActivity(intent);
                    }
            }
        });
    }

    /**
     * Converts the screen width from pixels to density-independent units, truncating the result.
     * For example, 1080 pixels at density 2.75 gives 392.7, which is cast to 392. It then asks for
     * an anchored adaptive banner of that width in the current orientation.
     */
    private AdSize buildAdSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Called once from onCreate; the size is applied before loadAd issues the request.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // Back opens MainActivity and finishes this screen, and the key is then still passed to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
}

/*
 * Shows the 5 times table, rows 0 to 10, on the mtable layout it shares with Eight and Four,
 * differing from them only in the header and row text. onCreate picks the layout, loads two asset
 * fonts, binds and fills the twelve TextViews, then adds an AdView to the ad container and loads
 * it. loadAd asks computeAdSize for a width-based banner size before requesting. Pressing back
 * goes to Numbers and finishes this activity; onDestroy destroys the AdView.
 */
package com.dallerix.multiplicationgames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

// This inherits from the generic Activity class
public class Five extends Activity {


    Typeface rowFont; //Indie Flower regular font
    Typeface headerFont; //Exo 2 light italic

    /**
     * Built in onCreate rather than taken from the layout, then added to adContainer; onDestroy
     * relies on it having been set.
     */
    private AdView adView;
    private FrameLayout adContainer;

    //Layout variables
    TextView headerView;
    /**
     * Rows for multipliers 0 through 10, in the same order as their layout ids.
     */
    TextView zeroView;
    TextView oneView;
    TextView twoView;
    TextView threeView;
    TextView fourView;
    TextView fiveView;
    TextView sixView;
    TextView sevenView;
    TextView eightView;
    TextView nineView;
    TextView tenView;


    //Banner size from the screen width in dp
    private AdSize computeAdSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated toward zero; a 720 px screen at density 2.0 gives exactly 360 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        // Size goes on before the request because loading needs both the size and the ad unit id
        // in place.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the title bar; this request only works before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mtable); //Select the xml layout file

        //Get the font from the assets
        headerFont = Typeface.createFromAsset(getAssets(), "fonts/Exo2-LightItalic.ttf");
        rowFont = Typeface.createFromAsset(getAssets(), "fonts/IndieFlower-Regular.ttf");

        //Get the views
        headerView = findViewById(R.id.header);
        // These ids come from mtable; a missing one leaves its field null and the setTypeface call
        // for it fails.
        zeroView = findViewById(R.id.zero);
        oneView = findViewById(R.id.one);
        twoView = findViewById(R.id.two);
        threeView = findViewById(R.id.three);
        fourView = findViewById(R.id.four);
        fiveView = findViewById(R.id.five);
        sixView = findViewById(R.id.six);
        sevenView = findViewById(R.id.seven);
        eightView = findViewById(R.id.eight);
        nineView = findViewById(R.id.nine);
        tenView = findViewById(R.id.ten);

        //Assign the fonts
        headerView.setTypeface(headerFont);
        zeroView.setTypeface(rowFont);
        oneView.setTypeface(rowFont);
        twoView.setTypeface(rowFont);
        threeView.setTypeface(rowFont);
        fourView.setTypeface(rowFont);
        fiveView.setTypeface(rowFont);
        sixView.setTypeface(rowFont);
        sevenView.setTypeface(rowFont);
        eightView.setTypeface(rowFont);
        nineView.setTypeface(rowFont);
        tenView.setTypeface(rowFont);


        //Assign the text
        headerView.setText("Five - 5");
        // Hardcoded text with the products already worked out, such as 5 x 7 = 35; nothing here
        // multiplies.
        zeroView.setText("5 x 0 = 0");
        oneView.setText("5 x 1 = 5");
        twoView.setText("5 x 2 = 10");
        threeView.setText("5 x 3 = 15");
        fourView.setText("5 x 4 = 20");
        fiveView.setText("5 x 5 = 25");
        sixView.setText("5 x 6 = 30");
        sevenView.setText("5 x 7 = 35");
        eightView.setText("5 x 8 = 40");
        nineView.setText("5 x 9 = 45");
        tenView.setText("5 x 10 = 50");


        //Ad banner init
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // Ad unit id is read from string resources and must be set before loadAd runs below.
        adView.setAdUnitId(getResources().getString(R.string.banneradid));
        adContainer.addView(adView);
        loadAd();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Acts on the key press only, so the matching key release does not trigger a second
        // navigation.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(getApplicationContext(), Numbers.class);
            // Reuses a Numbers instance already in the task and clears the screens above it rather
            // than starting a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            // Returning true marks the back key as handled so the system does not also finish the
            // activity.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so the banner is released while the activity still exists.
        adView.destroy();
        super.onDestroy();
    }
}

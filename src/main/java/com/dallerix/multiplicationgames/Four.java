/*
 * Displays the 4 times table from 4 x 0 to 4 x 10 on the mtable layout, styling the header and
 * rows with two fonts loaded from assets. Setup happens entirely in onCreate, ending with an
 * AdView placed in the ad container and loaded through loadAd, which uses computeAdSize to fit an
 * adaptive banner to the screen width. The back key navigates to Numbers and finishes, and
 * onDestroy destroys the banner.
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
public class Four extends Activity {


    Typeface rowFont; //Indie Flower regular font
    Typeface headerFont; //Exo 2 light italic

    /**
     * Assigned once in onCreate; loadAd and onDestroy both assume it is already set.
     */
    private AdView adView;
    private FrameLayout adContainer;

    //Layout variables
    TextView headerView;
    /**
     * Eleven row views for multipliers 0 to 10, looked up by ids of the same name.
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

        // Pixels divided by density gives dp, then the cast drops the fraction: 1440 px at density
        // 3.5 is 411.43, so 411 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        // Ordering matters: the size is set first, as the request needs it.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mtable); //Select the xml layout file

        //Get the font from the assets
        headerFont = Typeface.createFromAsset(getAssets(), "fonts/Exo2-LightItalic.ttf");
        rowFont = Typeface.createFromAsset(getAssets(), "fonts/IndieFlower-Regular.ttf");

        //Get the views
        headerView = findViewById(R.id.header);
        // All ids must be present in mtable or the font assignment below throws on a null view.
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
        headerView.setText("Four - 4");
        // Fixed strings; changing the table means editing the header and every row by hand.
        zeroView.setText("4 x 0 = 0");
        oneView.setText("4 x 1 = 4");
        twoView.setText("4 x 2 = 8");
        threeView.setText("4 x 3 = 12");
        fourView.setText("4 x 4 = 16");
        fiveView.setText("4 x 5 = 20");
        sixView.setText("4 x 6 = 24");
        sevenView.setText("4 x 7 = 28");
        eightView.setText("4 x 8 = 32");
        nineView.setText("4 x 9 = 36");
        tenView.setText("4 x 10 = 40");


        //Ad banner init
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banneradid));
        // The banner is added to the container before loading so it has a place in the layout.
        adContainer.addView(adView);
        loadAd();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Handles the down action of the back key only; anything else is passed to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(getApplicationContext(), Numbers.class);
            // Brings an existing Numbers to the front and drops whatever sits above it, avoiding
            // duplicate copies.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Closes this table so back from Numbers does not return here.
            finish();
            // The event is consumed, so the default back handling is skipped.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the superclass tears the activity down.
        adView.destroy();
        super.onDestroy();
    }
}

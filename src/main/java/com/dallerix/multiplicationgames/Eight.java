/*
 * Shows the 8 times table, rows 0 to 10, on the mtable layout with a header in one font and the
 * rows in another, plus a banner ad in the layout's ad container. onCreate runs all setup in a
 * fixed order: window feature, layout, fonts, view lookup, text, then the banner, whose loadAd
 * call sizes it through computeAdSize before requesting an ad. The back key returns to the Numbers
 * activity and closes this one, and onDestroy releases the banner.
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
public class Eight extends Activity {


    Typeface rowFont; //Indie Flower regular font
    Typeface headerFont; //Exo 2 light italic

    /**
     * Created in onCreate and used by loadAd and onDestroy, so it is non-null whenever those run
     * after setup.
     */
    private AdView adView;
    private FrameLayout adContainer;

    //Layout variables
    TextView headerView;
    /**
     * One TextView per multiplier 0 to 10; each field name matches both its layout id and the
     * multiplier it shows.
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

        // Converts physical pixels to density-independent pixels and truncates; for example 1080
        // px at density 2.625 gives 411.43, cast to 411 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        // The size has to be set before loadAd is called, since the banner cannot request an ad
        // without one.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is why it comes straight after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mtable); //Select the xml layout file

        //Get the font from the assets
        headerFont = Typeface.createFromAsset(getAssets(), "fonts/Exo2-LightItalic.ttf");
        rowFont = Typeface.createFromAsset(getAssets(), "fonts/IndieFlower-Regular.ttf");

        //Get the views
        headerView = findViewById(R.id.header);
        // Each id must exist in mtable, otherwise the lookup returns null and the setTypeface
        // calls below throw.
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
        headerView.setText("Eight - 8");
        // Products are fixed strings, not computed, so the header and every row must be edited
        // together to show another table.
        zeroView.setText("8 x 0 = 0");
        oneView.setText("8 x 1 = 8");
        twoView.setText("8 x 2 = 16");
        threeView.setText("8 x 3 = 24");
        fourView.setText("8 x 4 = 32");
        fiveView.setText("8 x 5 = 40");
        sixView.setText("8 x 6 = 48");
        sevenView.setText("8 x 7 = 56");
        eightView.setText("8 x 8 = 64");
        nineView.setText("8 x 9 = 72");
        tenView.setText("8 x 10 = 80");


        //Ad banner init
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banneradid));
        adContainer.addView(adView);
        loadAd();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Only the press of the back key is handled; its release and all other keys fall through
        // to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(getApplicationContext(), Numbers.class);
            // CLEAR_TOP with SINGLE_TOP removes activities above an existing Numbers instance and
            // reuses it instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Ends this activity so it does not stay on the back stack behind Numbers.
            finish();
            // Consuming the event stops the default back action from also running.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Frees the banner's resources before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
}

/*
 * Shows the nine times table from 9 x 0 to 9 x 10 as fixed text rows, with a header font and a
 * body font loaded from the app's assets and an adaptive banner ad below. The back key returns to
 * the Numbers screen.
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

public class Nine extends Activity {
    Typeface headerFont;
    Typeface bodyFont;
    TextView headerText;
    TextView zeroText;
    TextView oneText;
    TextView twoText;
    TextView threeText;
    TextView fourText;
    TextView fiveText;
    TextView sixText;
    TextView sevenText;
    TextView eightText;
    TextView nineText;
    TextView tenText;
    //banner
    private AdView adView;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Here the request comes after super.onCreate but still before setContentView, which is
        // the point it must precede.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mtable);

        //fonts
        headerFont = Typeface.createFromAsset(getAssets(), "fonts/Exo2-LightItalic.ttf");
        // The header uses the first font and all eleven rows use this one. createFromAsset throws
        // if the named asset file is missing.
        bodyFont = Typeface.createFromAsset(getAssets(), "fonts/IndieFlower-Regular.ttf");

        //text variables
        headerText = findViewById(R.id.header);
        zeroText = findViewById(R.id.zero);
        oneText = findViewById(R.id.one);
        twoText = findViewById(R.id.two);
        threeText = findViewById(R.id.three);
        fourText = findViewById(R.id.four);
        fiveText = findViewById(R.id.five);
        sixText = findViewById(R.id.six);
        sevenText = findViewById(R.id.seven);
        eightText = findViewById(R.id.eight);
        nineText = findViewById(R.id.nine);
        tenText = findViewById(R.id.ten);

        //set fonts
        headerText.setTypeface(headerFont);
        zeroText.setTypeface(bodyFont);
        oneText.setTypeface(bodyFont);
        twoText.setTypeface(bodyFont);
        threeText.setTypeface(bodyFont);
        fourText.setTypeface(bodyFont);
        fiveText.setTypeface(bodyFont);
        sixText.setTypeface(bodyFont);
        sevenText.setTypeface(bodyFont);
        eightText.setTypeface(bodyFont);
        nineText.setTypeface(bodyFont);
        tenText.setTypeface(bodyFont);

        //set text
        headerText.setText("Nine - 9");
        // The products are fixed strings, not computed: row N shows 9 × N, so the eight row reads
        // 72.
        zeroText.setText("9 x 0 = 0");
        oneText.setText("9 x 1 = 9");
        twoText.setText("9 x 2 = 18");
        threeText.setText("9 x 3 = 27");
        fourText.setText("9 x 4 = 36");
        fiveText.setText("9 x 5 = 45");
        sixText.setText("9 x 6 = 54");
        sevenText.setText("9 x 7 = 63");
        eightText.setText("9 x 8 = 72");
        nineText.setText("9 x 9 = 81");
        tenText.setText("9 x 10 = 90");

        //banner
            adContainer = findViewById(R.id.ad_view_container);
            // Same banner setup as the level screen: loadBanner sets the size from the screen
            // width before the first load.
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banneradid));
            adContainer.addView(adView);
            loadBanner();

    }

    /**
     * Width in pixels divided by density gives the width in dp, truncated; for example, 720 pixels
     * at density 2.0 gives a 360 dp anchored adaptive banner.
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

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press of back is handled. CLEAR_TOP with SINGLE_TOP returns to an existing
        // Numbers screen in the back stack, removing the screens above it and handing it the
        // intent instead of creating a new one. Returning true skips the default back handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), Numbers.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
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

/*
 * Shows the multiplication table for 3 on the shared mtable layout, with a header, eleven rows
 * from "3 x 0" to "3 x 10", and an adaptive banner ad beneath. onCreate inflates the layout,
 * applies two asset fonts, fills in fixed row text, then creates the AdView, attaches it and calls
 * loadAd. loadAd sizes the banner through getAdSize. The adView field is created in onCreate and
 * released in onDestroy. Back starts the Numbers screen and finishes this one.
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

public class Three extends Activity {
	/**
	 * Labels bound to the header and row ids of mtable; each row label is named after its
	 * multiplier.
	 */
	TextView headerLabel,zeroLabel,oneLabel,twoLabel,threeLabel,fourLabel,fiveLabel,sixLabel,sevenLabel,eightLabel,nineLabel,tenLabel;
	 /**
	  * Assigned in onCreate, then used by loadAd and onDestroy.
	  */
	 private AdView adView;
	 private FrameLayout adContainer;
	 Typeface headerFont,rowFont;
	 // Ad size sized to the screen width in dp
	 private AdSize getAdSize() {
	        // Width in dp is pixels divided by density. For example, 1080 px at density 3.0 gives
	        // exactly 360, and a fractional result would be truncated by the int cast.
	        Display display = getWindowManager().getDefaultDisplay();
	        DisplayMetrics outMetrics = new DisplayMetrics();
	        display.getMetrics(outMetrics);
	        float widthPixels = outMetrics.widthPixels;
	        float density = outMetrics.density;
	        int adWidth = (int) (widthPixels / density);
	        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	    }


	    /**
	     * Must run after adView is created. The size is applied first, because the ad request
	     * needs a set size.
	     */
	    private void loadAd() {
	        AdRequest adRequest = new AdRequest.Builder().build();
	       

	        AdSize adSize = getAdSize();
	        adView.setAdSize(adSize);
	        adView.loadAd(adRequest);

	    }
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Precedes setContentView, since window features cannot be requested once content is
			// present.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView(R.layout.mtable);
			// The typefaces are built from asset files each time the activity is created.
			headerFont = Typeface.createFromAsset(getAssets(),"fonts/Exo2-LightItalic.ttf");
			rowFont = Typeface.createFromAsset(getAssets(),"fonts/IndieFlower-Regular.ttf");
			headerLabel = findViewById(R.id.header);
			zeroLabel  = findViewById(R.id.zero);
			oneLabel = findViewById(R.id.one);
			twoLabel = findViewById(R.id.two);
			threeLabel = findViewById(R.id.three);
			fourLabel = findViewById(R.id.four);
			fiveLabel = findViewById(R.id.five);
			sixLabel = findViewById(R.id.six);
			sevenLabel = findViewById(R.id.seven);
			eightLabel = findViewById(R.id.eight);
			nineLabel = findViewById(R.id.nine);
			tenLabel = findViewById(R.id.ten);
			headerLabel.setTypeface(headerFont);
			zeroLabel.setTypeface(rowFont);
			oneLabel.setTypeface(rowFont);
			twoLabel.setTypeface(rowFont);
			threeLabel.setTypeface(rowFont);
			fourLabel.setTypeface(rowFont);
			fiveLabel.setTypeface(rowFont);
			sixLabel.setTypeface(rowFont);
			sevenLabel.setTypeface(rowFont);
			eightLabel.setTypeface(rowFont);
			nineLabel.setTypeface(rowFont);
			tenLabel.setTypeface(rowFont);
			// The products are typed in, not calculated, so each row must be edited separately.
			// For example, the four row reads "3 x 4 = 12".
			headerLabel.setText("Three - 3");
			zeroLabel.setText("3 x 0 = 0");
			oneLabel.setText("3 x 1 = 3");
			twoLabel.setText("3 x 2 = 6");
			threeLabel.setText("3 x 3 = 9");
			fourLabel.setText("3 x 4 = 12");
			fiveLabel.setText("3 x 5 = 15");
			sixLabel.setText("3 x 6 = 18");
			sevenLabel.setText("3 x 7 = 21");
			eightLabel.setText("3 x 8 = 24");
			nineLabel.setText("3 x 9 = 27");
			tenLabel.setText("3 x 10 = 30");
			// The banner view is constructed in code, given its unit id, and inserted into
			// ad_view_container.
			adContainer = this.findViewById(R.id.ad_view_container);
	            adView = new AdView(this);
	            adView.setAdUnitId(getResources().getString(R.string.banneradid));

	            adContainer.addView(adView);

	            // Called once the view is attached and the unit id is set.
	            loadAd();
	        }
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // Only down actions reach the Back branch.
		    if (event.getAction() == KeyEvent.ACTION_DOWN) {
		        switch (keyCode) {
		        case KeyEvent.KEYCODE_BACK:
		        	// CLEAR_TOP with SINGLE_TOP returns to an existing Numbers instance, clearing
		        	// activities above it, instead of starting another; finish closes this table.
		        	Intent go = new Intent(getApplicationContext(), Numbers.class);
					go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
					finish();
					// Consumes Back so the default behaviour does not run as well.
					return true;
		        }
			
		    }

		    // Other keys fall back to the standard Activity handling.
		    return super.onKeyDown(keyCode, event);
		}
		

		

	@Override
	protected void onDestroy() {
		// The banner is destroyed ahead of super.onDestroy so its resources are freed first.
		adView.destroy();
		super.onDestroy();
	}
}

/*
 * Asks the user to rate the app and records the answer in the "MyRaungs" preferences as the
 * boolean "Rated". Changing the rating bar or tapping the rate button opens the store page through
 * an ACTION_VIEW intent and stores true. Tapping "not now" stores false and closes the screen.
 * Back is always consumed, and it closes the screen only when "key_name" in the separate "MyPref"
 * file is absent or equals "false".
 */
package com.dallerix.multiplicationgames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;

public class Rateus extends Activity {
	RatingBar ratingBar;
	Button rateButton,notNowButton;
	SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, since window features cannot be
		// added once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rateus);
		ratingBar= findViewById(R.id.ratingBar);
		rateButton = findViewById(R.id.rateus);
		notNowButton = findViewById(R.id.notnow);
		 ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
		        @Override
		        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		           // Runs on every change of the bar's value. It opens the store page first and
		           // then marks the app as rated.
		           Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.dallerix.coolmathgames"));
		        	startActivity(i);
		        	preferences = getSharedPreferences("MyRaungs",MODE_PRIVATE);
		        	SharedPreferences.Editor editor = preferences.edit();
		       		 editor.putBoolean("Rated", true);
		       		 // commit writes synchronously, so the flag is stored before the listener
		       		 // returns.
		       		 editor.commit();
		        }
		    });
		 rateButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does the same as the rating listener, storing true after launching the store
				// page.
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.dallerix.coolmathgames"));
				startActivity(i);
				preferences = getSharedPreferences("MyRaungs",MODE_PRIVATE);
	        	SharedPreferences.Editor editor = preferences.edit();
	       		 editor.putBoolean("Rated", true);
	       		 editor.commit();
			}
		});
		 notNowButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records an explicit false answer and closes the screen without opening the
				// store.
				preferences = getSharedPreferences("MyRaungs",MODE_PRIVATE);
	        	SharedPreferences.Editor editor = preferences.edit();
	       		 editor.putBoolean("Rated", false);
	       		 editor.commit();
				finish();
				
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
	                          prefs.getString("key_name","false");
	                                // The default "false" means a missing key also lets Back close
	                                // the screen; any other stored value leaves it open.
	                                if(prefs.getString("key_name","false").equals("false")){
	                                      finish();
	                }
	                // Back is consumed in both branches, so the system never closes this screen on
	                // its own here.
	                return true;
	    } 
	    return super.onKeyDown(keyCode, event);
	}

	
	
}

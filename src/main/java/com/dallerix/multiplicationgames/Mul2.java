/*
 * Runs the second multiplication level as a five-question quiz. Each question puts fixed texts on
 * four answer buttons, a tap is judged by which button it was and the current question index, and
 * after a one-second pause the next question or the result panel shows. The running mark is kept
 * in default SharedPreferences under "multlevel2mark", two points per right answer, and is set to
 * zero on start, on Back, on Next and after the result, which also records the level as completed.
 * A banner, a native ad and an interstitial are loaded in onCreate, and the interstitial is shown
 * with the result or on Back. Background music lives in musicPlayer; it is recreated in onResume
 * and released on pause, at the result and when leaving.
 */
package com.dallerix.multiplicationgames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Mul2 extends Activity {

	/**
	 * Null once released; releaseMusic checks for null first, so it can be called several times in
	 * a row.
	 */
	private MediaPlayer musicPlayer;
	/**
	 * Each sound effect gets a new player that releases itself on completion, so this field only
	 * points at the latest one.
	 */
	private MediaPlayer effectPlayer;

	TextView questionText, scoreText, scoreTitleText, quizTitleText, headerText;
	ImageView  starsImage;
	Button answerButtonA, answerButtonB, answerButtonC, answerButtonD,
			nextButton, replyButton, homeButton;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences markPrefs;

	RelativeLayout resultLayout;
	/**
	 * questions, answers and questionTitles are indexed by questionIndex from 0 to 4 and must stay
	 * in the same order as the cases in showQuestion, highlightCorrectButton and the four button
	 * listeners.
	 */
	String[] questions = { " 3 x 5 = ? ", " 4 x 4 = ? ", " 2 x 2 = ?",
			" 5 x 4 = ?", " 1 x 5 = ?" };
	String[] answers = { " 3 x 5 = 15 ", " 4 x 4 = 16 ",
			" 2 x 2 = 4" ," 5 x 4 = 20" ," 1 x 5 = 5" };
	
	String[] questionTitles = { "Question 1", "Question 2", "Question 3", "Question 4", "Question 5" };
	/**
	 * Copy of the stored mark, written by onCorrectAnswer; the result reads the stored value and
	 * uses this only as the default.
	 */
	int score = 0;
	/**
	 * Advanced only by nextQuestion; after the last answer it stays at 4.
	 */
	int questionIndex = 0;
	// Set by an answer until the next question shows, so taps in that second count nothing.
	boolean answered = false;
	Typeface typeface;

	/**
	 * Also turns the right button green, so after a wrong tap both the tapped button and the right
	 * one are coloured. It relies on questionIndex still naming the answered question, which holds
	 * because nextQuestion increments only after its one-second delay.
	 */
	private void playWrongAnswerSound() {
		highlightCorrectButton(questionIndex);
		effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
		effectPlayer.start();
		effectPlayer.setOnCompletionListener(MediaPlayer::release);
	}

	private void showResult() {
     // Set now rather than in the delayed run, so taps during the pause count nothing; nothing
     // clears it afterwards, so the answer buttons stay locked behind the result.
     answered = true;
     new Handler().postDelayed(new Runnable() { //1000 miliseconds (1 sec) delay for counting the score and change the view
	public void run() {
		// Back may have left the level during the delay; a finished screen shows no result.
		if (isFinishing()) return;
		resultLayout.setVisibility(View.VISIBLE);
		releaseMusic();
// Shown only if loading succeeded; once shown, the callback sets the field to null, so Back will
// not show it again.
if (interstitialAd != null) {
    interstitialAd.show(Mul2.this);
}	
		prefs = PreferenceManager.getDefaultSharedPreferences(Mul2.this); 
		// This local score shadows the field; the stored mark wins, and the field is only the
		// fallback when the key is missing.
		int score = prefs.getInt("multlevel2mark", Mul2.this.score); //value of mark
        // Six marks means three right answers: 3 right gives 6 and the final-score sound, 2 right
        // gives 4 and the low-score sound.
        effectPlayer = MediaPlayer.create(getApplicationContext(), score >= 6 ? R.raw.finalscore : R.raw.lowscore);
		effectPlayer.start();
		effectPlayer.setOnCompletionListener(MediaPlayer::release);
		// Within one round each right answer adds 2, so the mark is 0, 2, 4, 6, 8 or 10: 8 or 10
		// gives Excellent with three stars, 6 gives Good with two, 2 or 4 gives Bad with one, and
		// 0 reaches the last else.
		if (score == 10 || score == 9 || score == 8) {
			scoreTitleText.setText("Excellent");
			scoreText.setText(String.valueOf(score));
			starsImage.setImageResource(R.drawable.threestar);
		} else if (score == 7 || score == 6 || score == 5) {
			scoreTitleText.setText("Good");
			scoreText.setText(String.valueOf(score));
			starsImage.setImageResource(R.drawable.twostar);
		} else if (score == 4 || score == 3 || score == 2) {
			scoreTitleText.setText("Bad");
			scoreText.setText(String.valueOf(score));
			starsImage.setImageResource(R.drawable.onestar);
		} else {
			if (score > 10) {
				scoreTitleText.setText("Impressive");
				scoreText.setText(String.valueOf(score));
				starsImage.setImageResource(R.drawable.threestar);
			} else {
				// With a mark below 2, the next-level button is hidden, so a round with no right
				// answer cannot move on to the next level from this panel.
				nextButton.setVisibility(View.GONE); //hide next level button
				scoreTitleText.setText("Very Bad");
				scoreText.setText(String.valueOf(score));
				starsImage.setImageResource(R.drawable.onestar);
			}
		}
		prefs = PreferenceManager // set score to 0 for next game
				.getDefaultSharedPreferences(Mul2.this);
		prefsEditor = prefs.edit();
		prefsEditor.putString("MulLevel2", "completed"); //mark this level as completed
		
		// Cleared only after being read above, so a later round starts from 0.
		prefsEditor.putInt("multlevel2mark", 0);
		prefsEditor.apply();

releaseMusic();

	}
	      }, 1000);
	}

	/**
	 * Converts the screen width to dp for the adaptive banner: 1080 px at density 2.625 gives
	 * 411.43, which the int cast truncates to 411 dp.
	 */
	private AdSize getAdSize() {  
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int dpWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, dpWidth);
    }
	
	private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The size is set before loadAd so that the request is made for the adaptive width.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
	
	/**
	 * The increment happens inside the delayed run, so during the pause questionIndex still names
	 * the answered question for highlighting and scoring.
	 */
	private void nextQuestion() {
     answered = true;
     new Handler().postDelayed(new Runnable() { //1000 miliseconds (1 sec) delay before showing the next question
	public void run() {
		// Clears both the tapped and the highlighted button before the next question's texts
		// appear.
		resetButtonBackgrounds();
		// Pre-increment, so showQuestion gets the new index.
		showQuestion(++questionIndex);
		answered = false;
	}
	      }, 1000);
	}

	private FrameLayout adViewContainer;
	private AdView adView;
	FirebaseAnalytics firebaseAnalytics;
	private NativeAd nativeAd;

	/**
	 * Registers each asset view from the inflated layout with the NativeAdView and then fills it
	 * from the ad; setNativeAd comes last, once every view is in place.
	 */
	private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		MediaView mediaView = adView.findViewById(R.id.ad_media);
		// A missing media resource is only logged, and the rest of the ad is still filled.
		try {
			adView.setMediaView(mediaView);
			mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
		} catch (Resources.NotFoundException notFoundException) {
			notFoundException.printStackTrace();
		}

		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		// Body, call to action and store are made INVISIBLE rather than GONE when absent, so they
		// keep their space in the layout.
		if (nativeAd.getBody() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		if (nativeAd.getIcon() != null) {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
		}
		// The icon view is shown whether or not the ad has an icon.
		adView.getIconView().setVisibility(View.VISIBLE);

		// The price view ends up GONE in both branches; the text is set when present but not
		// shown. Star rating and advertiser below are handled the same way.
		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.GONE);
		} else {
			adView.getPriceView().setVisibility(View.GONE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}

		if (nativeAd.getStarRating() != null) {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
		}
		adView.getStarRatingView().setVisibility(View.GONE);

		if (nativeAd.getAdvertiser()  != null) {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser() );
		}
		adView.getAdvertiserView().setVisibility(View.GONE);

		// Binds the ad to the view after all asset views have been registered and filled.
		adView.setNativeAd(nativeAd);

		VideoController vc = nativeAd
				.getMediaContent().getVideoController();

		if (vc.hasVideoContent()) {
			vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});
		}
	}

	/**
	 * Each loaded ad replaces whatever fl_adplaceholder holds with a newly inflated
	 * ad_unified_small view, filled by populateNativeAdView.
	 */
	private void loadNativeAd() {

		 AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeadid));
		 builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

				@Override
				public void onNativeAdLoaded(NativeAd ad) {

					// An ad that arrives after the activity has started going away is passed to
					// destroy() and never attached.
					if (isDestroyed() || isFinishing()
							|| isChangingConfigurations()) {
						ad.destroy();
						return;
					}
					// The previous ad gets the same destroy() call before the field is overwritten, so
					// only the latest ad is held.
					if (nativeAd != null) {
						nativeAd.destroy();
					}
					nativeAd = ad;
					FrameLayout frameLayout =
							findViewById(R.id.fl_adplaceholder);
					NativeAdView adView = (NativeAdView) getLayoutInflater()
							.inflate(R.layout.ad_unified_small, null);
					populateNativeAdView(ad, adView);
					// Cleared before adding, so the placeholder holds one ad view at a time.
					frameLayout.removeAllViews();
					frameLayout.addView(adView);
				}
			});

		VideoOptions videoOptions = new VideoOptions.Builder()
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {

			}
		}).build();
		// The ad unit id comes from the nativeadid string resource.
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Null until loading succeeds, and null again after a failed load or once the ad has shown;
	 * both show sites check for null first.
	 */
	private InterstitialAd interstitialAd;

	private void resetButtonBackgrounds() {
		answerButtonA.setBackgroundResource(R.drawable.button_bg_answers);
		answerButtonB.setBackgroundResource(R.drawable.button_bg_answers);
		answerButtonC.setBackgroundResource(R.drawable.button_bg_answers);
		answerButtonD.setBackgroundResource(R.drawable.button_bg_answers);
	}

	/**
	 * Indexes outside 0 to 4 match no case and leave the screen unchanged. The right option is B
	 * "15" for 0, D "16" for 1, B "4" for 2, D "20" for 3 and D "5" for 4, which must match
	 * highlightCorrectButton and the listeners.
	 */
	private void showQuestion(int index) {
		
		switch (index) {
		case 0:
			questionText.setText(questions[index]);
			quizTitleText.setText(questionTitles[index]);
			answerButtonA.setText("12");
			answerButtonB.setText("15");
			answerButtonC.setText("11");
			answerButtonD.setText("18");
			
			break;
		case 1:
			questionText.setText(questions[index]);
			quizTitleText.setText(questionTitles[index]);
			answerButtonA.setText("15");
			answerButtonB.setText("11");
			answerButtonC.setText("13");
			answerButtonD.setText("16");
			
			break;
		case 2:
			questionText.setText(questions[index]);
			quizTitleText.setText(questionTitles[index]);
			answerButtonA.setText("5");
			answerButtonB.setText("4");
			answerButtonC.setText("6");
			answerButtonD.setText("9");
			
			break;
		case 3:
			questionText.setText(questions[index]);
			quizTitleText.setText(questionTitles[index]);
			answerButtonA.setText("18");
			answerButtonB.setText("19");
			answerButtonC.setText("24");
			answerButtonD.setText("20");
			
			break;
		case 4:
			questionText.setText(questions[index]);
			quizTitleText.setText(questionTitles[index]);
			answerButtonA.setText("2");
			answerButtonB.setText("4");
			answerButtonC.setText("6");
			answerButtonD.setText("5");
			
			break;

		}
	}

	/**
	 * Reads the stored mark, adds 2 and writes it back. apply updates the in-memory preferences at
	 * once, so the next read sees the new value before the disk write ends; for example a stored 4
	 * becomes 6 on the third right answer.
	 */
	private void onCorrectAnswer() {
		effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correctanswer);
		effectPlayer.start();
		effectPlayer.setOnCompletionListener(MediaPlayer::release);
		markPrefs = PreferenceManager.getDefaultSharedPreferences(Mul2.this);
		score = markPrefs.getInt("multlevel2mark", 0) + 2;
		prefs = PreferenceManager.getDefaultSharedPreferences(Mul2.this);
		prefsEditor = prefs.edit();
		prefsEditor.putInt("multlevel2mark", (score));
		prefsEditor.apply();
	}

	/**
	 * The parameter shadows the field; an index with no case returns without colouring anything.
	 */
	private void highlightCorrectButton(int questionIndex) {
		View correctButton;
		switch (questionIndex) {
		case 0:
			correctButton = answerButtonB;
			break;
		case 1:
			correctButton = answerButtonD;
			break;
		case 2:
			correctButton = answerButtonB;
			break;
		case 3:
			correctButton = answerButtonD;
			break;
		case 4:
			correctButton = answerButtonD;
			break;
		default:
			return;
		}
		correctButton.setBackgroundResource(R.drawable.button_bg_green);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi);
		
		typeface = Typeface.createFromAsset(getAssets(),"fonts/Exo2-LightItalic.ttf");
		
		scoreText = findViewById(R.id.score);
		scoreTitleText = findViewById(R.id.scoretext);
		starsImage = findViewById(R.id.stars);
		questionText = findViewById(R.id.question);
		headerText = findViewById(R.id.headertext);
		homeButton = findViewById(R.id.home);
		replyButton = findViewById(R.id.reply);
		nextButton = findViewById(R.id.next);
		answerButtonA = findViewById(R.id.buttona);
		answerButtonB = findViewById(R.id.buttonb);
		answerButtonC = findViewById(R.id.buttonc);
		answerButtonD = findViewById(R.id.buttond);
		resultLayout = findViewById(R.id.result);
		quizTitleText = findViewById(R.id.quiztitle);
		
		headerText.setText(R.string.multiplicationgames2);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bndl = new Bundle();
		bndl.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
		bndl.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.multiplicationgames2));
		// The event name and item name both come from the multiplicationgames2 string resource.
		firebaseAnalytics.logEvent(getResources().getString(R.string.multiplicationgames2), bndl);
		questionText.setTypeface(typeface);
		scoreTitleText.setTypeface(typeface);
		scoreText.setTypeface(typeface);
		
		adViewContainer = findViewById(R.id.ad_view_container);
		// The banner is built in code; its unit id is set before it is added to the container and
		// loaded.
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banneradid));
		adViewContainer.addView(adView);
		loadBannerAd();
		loadNativeAd();

		AdRequest adRequest = new AdRequest.Builder().build();
        // On success the ad is kept in interstitialAd; on failure the field stays null.
        InterstitialAd.load(this,getResources().getString(R.string.interstitialadid), adRequest,new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared as soon as the ad appears, so it is shown at most once per
                            // load.
                            interstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                }
            });

		// onResume follows onCreate and releases this player before creating a new one.
		musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
		playBackgroundMusic();

		homeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				releaseMusic();

				Intent i = new Intent(getApplicationContext(),
						Multiplication.class);
				startActivity(i);
				// Home goes back to the Multiplication screen and closes this level.
				finish();

				finish();

			}
		});

		replyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				releaseMusic();
				// The relaunched Mul2 has its own fields, and its onCreate clears the stored mark
				// again.
				score = 0;

				Intent i = new Intent(getApplicationContext(), Mul2.class);
				startActivity(i);

				finish();

			}

		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				prefs = PreferenceManager.getDefaultSharedPreferences(Mul2.this);
				prefsEditor = prefs.edit();
				
				// The mark is cleared before moving on to Mul3.
				prefsEditor.putInt("multlevel2mark", 0); 
				prefsEditor.apply();  

				releaseMusic();
				
				Intent i = new Intent(getApplicationContext(), Mul3.class);
				startActivity(i);
				finish();
			}
		});

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		// A round starts at question 0, so its mark starts at 0 too, even when the last round
		// was left some other way than Back, Next or the result.
		prefsEditor.putInt("multlevel2mark", 0);
		prefsEditor.apply();
		// Shows question 0; questionIndex has not been changed yet.
		showQuestion(questionIndex);

		// Button A is the right answer for no question. Every case marks it and plays the
		// wrong-answer path, and case 4 goes to showResult instead of nextQuestion.
		answerButtonA.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		// Ignores taps while an answer is pending or after the result has been scheduled.
        		if (answered) return;
        		switch(questionIndex) {
        		case 0:
        			//wrong answer
        			answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;
        		case 1:
        		//wrong answer
        			answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;
        		case 2:
            //wrong answer
        			answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;
               
            case 3:
            //wrong answer
        			answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;

            case 4:
            //wrong answer
        			answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
        			showResult();
        			break;
        	}}});

        // Button B is right for questions 0 and 2 and wrong for the rest.
        answerButtonB.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		if (answered) return;
        		switch(questionIndex) {
        		case 0:
            //correct answer
        		answerButtonB.setBackgroundResource(R.drawable.button_bg_green);
        		// On a right answer the question line is replaced by the full equation from
        		// answers before the pause.
        		questionText.setText(answers[questionIndex]);
        		onCorrectAnswer();
                nextQuestion();
        			break;
        		case 1:
            //wrong answer
        		answerButtonB.setBackgroundResource(R.drawable.button_bg_addition);
        		playWrongAnswerSound();
                nextQuestion();
        			break;
        		case 2:
        			//correct answer
            		answerButtonB.setBackgroundResource(R.drawable.button_bg_green);
            		questionText.setText(answers[questionIndex]);
            		onCorrectAnswer();
                    nextQuestion();
            			break;
        				
        			case 3:
            //wrong answer
        			answerButtonB.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;

            case 4:
            //wrong answer
        			answerButtonB.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
        			showResult();
        			break;

        	}}});

        // Button C is the right answer for no question, so each case takes the wrong-answer path.
        answerButtonC.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		if (answered) return;
        		switch(questionIndex) {
        		case 0:
            //wrong answer
        			answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;
        		case 1:
            //wrong answer
        			answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;
        		case 2:
            //wrong answer
        			answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;
               
            case 3:
            //wrong answer
        			answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;

            case 4:
            //wrong answer
        			answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
        			showResult();
        			break;
        	}}});

        // Button D is right for questions 1, 3 and 4; at 4 the right answer scores before
        // showResult reads the mark.
        answerButtonD.setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		if (answered) return;
        		switch(questionIndex) {
        		case 0:
            //wrong answer
        			answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;
        		case 1:
            //correct answer
        			answerButtonD.setBackgroundResource(R.drawable.button_bg_green);
        			questionText.setText(answers[questionIndex]);
        			onCorrectAnswer();
                nextQuestion();
        			break;
        		case 2:
            //wrong answer
        			answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
        			playWrongAnswerSound();
                nextQuestion();
        			break;

               
            case 3:
            //correct answer
        			answerButtonD.setBackgroundResource(R.drawable.button_bg_green);
        			questionText.setText(answers[questionIndex]);
        			onCorrectAnswer();
                nextQuestion();
        			break;

            case 4:
            //correct answer
        			answerButtonD.setBackgroundResource(R.drawable.button_bg_green);
        			questionText.setText(answers[questionIndex]);
        			onCorrectAnswer();
        			showResult();
        			break;
        	}}});

	}

    /**
     * Back clears the mark. If an interstitial is loaded, it shows and the key is consumed, so the
     * activity stays open; because showing clears the field, the next Back takes the else path to
     * the menu.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			prefs = PreferenceManager.getDefaultSharedPreferences(Mul2.this);
			prefsEditor = prefs.edit();

			prefsEditor.putInt("multlevel2mark", 0);

			prefsEditor.apply();
if (interstitialAd != null) {
    interstitialAd.show(Mul2.this);
    return true;
}	else {
			releaseMusic();

			startActivity(new Intent(Mul2.this, Multiplication.class));
			finish();
		}
		}
		// Other keys, and Back after the else branch has already started the menu and finished, go
		// on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("onPause", "onPause");
		// Music stops while the activity is not in the foreground.
		releaseMusic();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onResume", "onResume");
		// Releases any player still held first, so the one from onCreate or an earlier resume is
		// not left running.
		releaseMusic();
		// Once the result has stopped the music, it stays off.
		if (resultLayout.getVisibility() == View.VISIBLE) return;
		musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
		playBackgroundMusic();
	}

	private void playBackgroundMusic() {
		// Plays both channels at a fifth of full volume.
		musicPlayer.setVolume(0.2f, 0.2f);
		musicPlayer.start();
	}
    private void releaseMusic() {
		if (musicPlayer != null) {
			musicPlayer.release();
			musicPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The ads hold views and resources of their own until they are destroyed.
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		// adView is always created in onCreate, so it is not null here.
		adView.destroy();
		super.onDestroy();
	}
}

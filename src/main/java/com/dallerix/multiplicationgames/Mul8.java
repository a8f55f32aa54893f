/*
 * Runs one five-question multiplication quiz level in which each prompt hides one factor and four
 * buttons offer choices. The correct button for each question is fixed in three places: the tap
 * handlers, highlightCorrectButton and the labels in showQuestion. A tap colours the buttons and
 * plays a sound, and a correct tap adds 2 to a mark stored under "multlevel8mark" in the default
 * shared preferences. After one second, advanceQuestion shows the next question, or after the last
 * one showResult shows stars and the score. Music is recreated on each resume and released on
 * pause and on leaving, and banner, native and interstitial ads load in onCreate.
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

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.ads.nativead.NativeAdOptions;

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
import com.google.android.gms.ads.AdError;

public class Mul8 extends Activity {

    // Display the questions
    TextView questionView;
    TextView scoreView;
    TextView scoreTitleView;
    TextView headerView;
    TextView quizTitleView;

    ImageView starsView;
    RelativeLayout resultLayout;

    // Button display
    Button replyButton;
    Button homeButton;
    Button nextButton;
    Button optionA;
    Button optionB;
    Button optionC;
    Button optionD;

    //typeface and firebase
    Typeface typeface;
    FirebaseAnalytics analytics;

    //Managing Music
    private MediaPlayer musicPlayer;
    private MediaPlayer effectPlayer;
    
    //Admob
    private AdView bannerAd;
    private FrameLayout adContainer;
    /**
     * Holds the one native ad on screen, so it can be destroyed when a newer ad replaces it and in
     * onDestroy.
     */
    private NativeAd nativeAd;
    /**
     * Null until a load succeeds, and null again after a failed load or once the ad has been
     * shown. Both showResult and the Back handler check it before calling show().
     */
    private InterstitialAd interstitialAd;

    // Elements controlling the flow of the game
    String[] questionPrompts = {"? x 2 = 18 ", " ? x 4 = 32", " ? x 4 = 16", " ? x 7 = 42",
            " ? x 5 = 25"};
    String[] questionAnswers = {"9 x 2 = 18 ", " 8 x 4 = 32", " 4 x 4 = 16",
            " 6 x 7 = 42", " 5 x 5 = 25"};
    String[] questionTitles = {"Question 1", "Question 2", "Question 3", "Question 4", "Question 5"};
    /**
     * Copies the stored mark after each correct answer; showResult uses it only as the default
     * when reading that mark back.
     */
    int score =0;
    /**
     * Chooses the case in every switch below. Only advanceQuestion's delayed runnable raises it,
     * and case 4 calls showResult instead, so it never goes past 4.
     */
    int questionIndex = 0;
    // Set by an answer until the next question shows, so taps in that second count nothing.
    boolean answered = false;

    // Prefs
    SharedPreferences prefs;
    /**
     * Points at the same default preferences as prefs; it is only used to read the mark in
     * recordCorrectAnswer.
     */
    SharedPreferences levelPrefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Comes after requestWindowFeature, because window features must be requested before any
        // content is added.
        setContentView(R.layout.multi);

        // Display the questions
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-LightItalic.ttf");
        // These lookups need setContentView to have run first, or they return null.
        scoreView = findViewById(R.id.score);
        scoreTitleView = findViewById(R.id.scoretext);
        starsView = findViewById(R.id.stars);
        questionView = findViewById(R.id.question);
        headerView = findViewById(R.id.headertext);
        homeButton = findViewById(R.id.home);
        replyButton = findViewById(R.id.reply);
        nextButton = findViewById(R.id.next);
        optionA = findViewById(R.id.buttona);
        optionB = findViewById(R.id.buttonb);
        optionC = findViewById(R.id.buttonc);
        optionD = findViewById(R.id.buttond);
        resultLayout = findViewById(R.id.result);
        quizTitleView = findViewById(R.id.quiztitle);
        headerView.setText(R.string.multiplicationgames8);

        //Firebase event
        analytics = FirebaseAnalytics.getInstance(this);
        // Logs one analytics event named after the level's title string, with item id 1 and the
        // same title as item name.
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.multiplicationgames8));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames8), bundle);
        questionView.setTypeface(typeface);
        scoreTitleView.setTypeface(typeface);
        scoreView.setTypeface(typeface);

        adContainer = findViewById(R.id.ad_view_container);
        // The banner is built in code and placed in its container before loadBannerAd gives it an
        // adaptive size and requests an ad.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banneradid));
        adContainer.addView(bannerAd);
        loadBannerAd();

        loadNativeAd();
        
        // The interstitial loads once per activity instance and arrives asynchronously. Until it
        // does, interstitialAd stays null, and Back and the result screen go on without an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd
                .load(
                        this,
                        getResources().getString(R.string.interstitialadid),
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                // Only this callback sets interstitialAd. The onAdShowedFullScreenContent() callback below
                                // clears it again, next to the "shown" log, so one loaded ad is
                                // used at most once.
                                interstitialAd = ad;
                                interstitialAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {}
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                Log.d("TAG", "The ad failed to show.");
                                            }
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                interstitialAd = null;
                                                Log.d("TAG", "The ad was shown.");
                                            }
                                        });
                            }
                        });




// Start background music

        musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        // This player is short-lived, because onResume runs right after onCreate, releases it and
        // starts a new one.
        playBackgroundMusic();



        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the music before starting Multiplication and finishing this screen. The
                // mark is not reset here, but the next onCreate of this level resets it.
                releaseMusic();
                Intent intent = new Intent(getApplicationContext(), Multiplication.class);
                startActivity(intent);
                Mul8.this.finish();
            }
        });



        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseMusic();
                score = 0;
                // Replay starts a new instance of this activity, whose onCreate zeroes the stored
                // mark and starts again at question 0.
                Intent intent = new Intent(getApplicationContext(), Mul8.class);
                startActivity(intent);
                Mul8.this.finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul8.this);

                editor = prefs.edit();
                // Zeroes this level's mark before moving on to Mul9.
                editor.putInt("multlevel8mark", 0 );
                editor.apply();
                releaseMusic();
                Intent intent = new Intent(getApplicationContext(), Mul9.class);
                startActivity(intent);
                Mul8.this.finish();
            }
        });




        prefs = PreferenceManager.getDefaultSharedPreferences(Mul8.this);
        editor = prefs.edit();
        // A round starts at question 0, so its mark starts at 0 too, even when the last round
        // was left some other way than Back, Next or the result.
        editor.putInt("multlevel8mark", 0);
        editor.apply();
// Initialise the first question
        showQuestion(questionIndex);
// Display the question, see if it is correct
        optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered) return;
                // Question 0 traced: the prompt is "? x 2 = 18" and the labels are A 8, B 5, C 6,
                // D 9. Only optionD's case 0 is correct, so tapping A gives A button_bg_addition,
                // and playWrongAnswer turns D green. For optionA only case 3 (6 x 7 = 42) is
                // correct. Case 4 calls showResult in place of advanceQuestion because there is no
                // sixth question.
                switch (questionIndex) {
                    case 0:
                        optionA.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 1:
                        optionA.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 2:
                        optionA.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 3:
                        optionA.setBackgroundResource(R.drawable.button_bg_green);
                        // Shows the solved equation first. It stays up for the one-second delay
                        // before showQuestion overwrites it.
                        questionView.setText(questionAnswers[questionIndex]);
                        recordCorrectAnswer();
                        advanceQuestion();
                        break;
                    case 4:
                        optionA.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        showResult();
                        break;

                }
            }
        });

        optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered) return;
                // No case is correct for optionB, so every tap here plays the wrong-answer sound
                // and lights the right button green.
                switch (questionIndex) {
                    case 0:
                        optionB.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 1:
                        optionB.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 2:
                        optionB.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 3:
                        optionB.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 4:
                        optionB.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        showResult();
                        break;

                }
            }
        });

        optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered) return;
                // optionC is correct only for the last question (5 x 5 = 25), which also ends the
                // round through showResult.
                switch (questionIndex) {
                    case 0:
                        optionC.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 1:
                        optionC.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 2:
                        optionC.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 3:
                        optionC.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 4:
                        optionC.setBackgroundResource(R.drawable.button_bg_green);
                        questionView.setText(questionAnswers[questionIndex]);
                        recordCorrectAnswer();
                        showResult();
                        break;

                }
            }
        });

        optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered) return;
                // optionD is correct for the first three questions: 9 x 2, 8 x 4 and 4 x 4.
                switch (questionIndex) {
                    case 0:
                        optionD.setBackgroundResource(R.drawable.button_bg_green);
                        questionView.setText(questionAnswers[questionIndex]);
                        recordCorrectAnswer();
                        advanceQuestion();
                        break;
                    case 1:
                        optionD.setBackgroundResource(R.drawable.button_bg_green);
                        questionView.setText(questionAnswers[questionIndex]);
                        recordCorrectAnswer();
                        advanceQuestion();
                        break;
                    case 2:
                        optionD.setBackgroundResource(R.drawable.button_bg_green);
                        questionView.setText(questionAnswers[questionIndex]);
                        recordCorrectAnswer();
                        advanceQuestion();
                        break;
                    case 3:
                        optionD.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        advanceQuestion();
                        break;
                    case 4:
                        optionD.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        showResult();
                        break;

                }
            }
        });

    }


    /**
     * Button labels live here and not in the arrays. Changing a question means editing this
     * switch, the four tap handlers and highlightCorrectButton together. An index outside 0 to 4
     * matches no case and leaves the screen as it was.
     */
    private void showQuestion(int thisQuestionIndex) {

        switch (thisQuestionIndex) {

// Load each question from array
            case 0:
// Display the question and its title
                questionView.setText(questionPrompts[thisQuestionIndex]);
                quizTitleView.setText(questionTitles[thisQuestionIndex]);
// Populate the buttons
                optionA.setText("8");
                optionB.setText("5");
                optionC.setText("6");
                optionD.setText("9");
                break;
            case 1:
                //choices for question 1
                questionView.setText(questionPrompts[thisQuestionIndex]);
                quizTitleView.setText(questionTitles[thisQuestionIndex]);
                // Populate the buttons with answers
                optionA.setText("5");
                optionB.setText("9");
                optionC.setText("6");
                optionD.setText("8");
                break;
            case 2:
                //choices for question 2
                questionView.setText(questionPrompts[thisQuestionIndex]);
                quizTitleView.setText(questionTitles[thisQuestionIndex]);
                // Populate the buttons with answers
                optionA.setText("5");
                optionB.setText("3");
                optionC.setText("6");
                optionD.setText("4");
                break;
            case 3:
                //choices for question 3
                questionView.setText(questionPrompts[thisQuestionIndex]);
                quizTitleView.setText(questionTitles[thisQuestionIndex]);
                // Populate the buttons with answers
                optionA.setText("6");
                optionB.setText("4");
                optionC.setText("2");
                optionD.setText("5");
                break;
            case 4:
                //choices for question 4
                questionView.setText(questionPrompts[thisQuestionIndex]);
                quizTitleView.setText(questionTitles[thisQuestionIndex]);
                // Populate the buttons with answers
                optionA.setText("10");
                optionB.setText("9");
                optionC.setText("5");
                optionD.setText("7");
                break;
        }


    }


    /**
     * Controls the flow of questions
     * when an answer is selected
     */
    private void advanceQuestion() {
        // Set before posting, so extra taps during the delay return early in the handlers instead
        // of queuing more advances.
        answered = true;

        // A Handler built without a looper uses the current thread's looper. Here that is the UI
        // thread, so the runnable may touch views.
        final Handler questionHandler = new Handler();
        questionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
// Reset buttons highlight
                resetButtonBackgrounds();
// Increment the question
                questionIndex++;
// Show the next question
                showQuestion(questionIndex);
                answered = false;

            }
        }, 1000);
    }



    /**
     * Each effect gets a new MediaPlayer that releases itself on completion. The effectPlayer
     * field only keeps the latest reference.
     */
    private void playWrongAnswer() {
        highlightCorrectButton(questionIndex);
        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);
    }



/*Deal with the the user getting the question correct.
It Adds to the total score
 */

    private void recordCorrectAnswer(){
        // Same self-releasing effect player as in playWrongAnswer, using the correct-answer sound.
        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correctanswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);
        levelPrefs = PreferenceManager.getDefaultSharedPreferences(Mul8.this);
        // The mark grows by 2 from the stored value, so five correct answers reach 10. Example:
        // correct on questions 0, 2 and 4 stores 2, then 4, then 6. apply() updates the in-memory
        // preferences at once, so the next getInt sees the new value even before the disk write
        // ends.
        int marks = levelPrefs.getInt("multlevel8mark", 0);
        marks = marks + 2;
        score =  marks;
        prefs = PreferenceManager.getDefaultSharedPreferences(Mul8.this);
        editor = prefs.edit();
        editor.putInt("multlevel8mark", score);
        editor.apply();
    }

    /**
     * Restores the neutral background on all four buttons. The runnable calls it before drawing
     * the next question, so neither the green highlight nor the tapped colour carries over.
     */
    private void resetButtonBackgrounds() {
        optionA.setBackgroundResource(R.drawable.button_bg_answers);
        optionB.setBackgroundResource(R.drawable.button_bg_answers);
        optionC.setBackgroundResource(R.drawable.button_bg_answers);
        optionD.setBackgroundResource(R.drawable.button_bg_answers);

    }


    /*
* Highlighting the correct button green
* */
    private void highlightCorrectButton(int thisQuestionIndex) {
        // Must match the correct case in each tap handler: D for questions 0 to 2, A for question
        // 3 and C for question 4.
        switch (thisQuestionIndex) {
            case 0:
                optionD.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 1:
                optionD.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 2:
                optionD.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 3:
                optionA.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 4:
                optionC.setBackgroundResource(R.drawable.button_bg_green);
                break;
        }
    }


    /*
* Controls the display of stars based on the score the user has achieved
* */
    private void showResult() {
        // Never cleared again, so taps after the final answer do nothing.
        answered = true;

        final Handler resultHandler = new Handler();
        // The one-second delay leaves the final highlight and sound on screen before the result
        // panel covers them.
        resultHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back may have left the level during the delay; a finished screen shows no result.
                if (isFinishing()) return;
                resultLayout.setVisibility(View.VISIBLE);
//release the music file
                releaseMusic();

                if (interstitialAd != null) {
                    // Shown over the result panel when one has loaded; onAdShowedFullScreenContent
                    // then clears the field.
                    interstitialAd.show(Mul8.this);
                }

//retrieve the score
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul8.this);
                // This class stores 0, 2, 4, 6, 8 or 10. Example: three correct answers read 6,
                // which is not below 6, so finalscore plays and the panel shows "Good" with two
                // stars. A mark of 0 plays lowscore and shows "Very Bad" without setting any star
                // image.
                int marks = prefs.getInt("multlevel8mark", score);
                if(marks < 6) {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.lowscore);
                }
                else {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.finalscore);
                }


                effectPlayer.start();
                effectPlayer.setOnCompletionListener(MediaPlayer::release);
// Which star & score to display
                if (marks == 2 || marks == 3 || marks == 4) {
                    scoreTitleView.setText("Bad");
                    scoreView.setText(String.valueOf(marks));
                    starsView.setImageResource(R.drawable.onestar);
                } else if (marks == 7 || marks == 6 || marks == 5) {
                    scoreTitleView.setText("Good");
                    scoreView.setText(String.valueOf(marks));
                    starsView.setImageResource(R.drawable.twostar);
                } else if (marks == 8 || marks == 9 || marks == 10) {
                    scoreTitleView.setText("Excellent");
                    scoreView.setText(String.valueOf(marks));
                    starsView.setImageResource(R.drawable.threestar);
                } else {
                    if(marks >=  10) {
                        scoreTitleView.setText("Impressive");
                        scoreView.setText(String.valueOf(marks));
                        starsView.setImageResource(R.drawable.threestar);
                    }
                    else {
                        scoreTitleView.setText("Very Bad");
                        scoreView.setText(String.valueOf(marks));
                    }


                }

                // Marks the level completed whatever the score, and zeroes the mark so the next
                // read starts from nothing.
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul8.this);
                editor = prefs.edit();
                editor.putString("MulLevel8", "completed");
                editor.putInt("multlevel8mark", 0);
                editor.apply();

//release the music file
                releaseMusic();
            }
        }, 1000);
    }





    /**
     * Controls the background music
     */
    private void playBackgroundMusic() {

        // Plays at one fifth volume on both channels. Callers create musicPlayer right before
        // calling this, because a released player cannot be restarted.
        musicPlayer.setVolume(0.2f, 0.2f);

// Start the music
        musicPlayer.start();
    }

// Release music

    private void releaseMusic() {
        // The null check makes repeated calls harmless. Here, showResult calls this twice, and
        // onPause may call it again.
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    private void loadNativeAd() {
        // Ads arrive through the listener below, which inflates ad_unified_small into
        // fl_adplaceholder.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeadid));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // If the activity is going away, it calls destroy() on the incoming ad and
                        // returns without touching any views.
                        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                            nativeAd.destroy();
                            return;
                        }
                        // Only one native ad is kept: destroy() is called on the earlier one before the
                        // new one replaces it.
                        if (Mul8.this.nativeAd != null) {
                            Mul8.this.nativeAd.destroy();
                        }
                        Mul8.this.nativeAd = nativeAd;
                        FrameLayout frameLayout =
                                findViewById(R.id.fl_adplaceholder);
                        NativeAdView adView =
                                (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                        populateNativeAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        // Default video options; they only matter when the loaded ad has video content.
        VideoOptions videoOptions =
                new VideoOptions.Builder().build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private void loadBannerAd() {

        // The size must be set on the AdView before loadAd, which is why getAdSize runs first.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();

        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);
    }

    private void populateNativeAdView(
            NativeAd nativeAd, NativeAdView adView) {
        // Each asset view is registered with the NativeAdView so the ads SDK can track clicks on
        // it. Only a missing resource is caught while the media view is set up.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        try {
            adView.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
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

        // INVISIBLE keeps the view's space in the layout, while GONE, used for some views below,
        // removes it.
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
        // The icon view is made visible even when the ad has no icon, so it keeps whatever
        // drawable the layout gave it.
        adView.getIconView().setVisibility(View.VISIBLE);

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

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.GONE);
        }

        // Called after every asset view has been registered and filled, since this call ties the
        // ad to those views.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // The lifecycle callback is only attached when the ad has video, and on end it only calls
        // the default behaviour.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(
                    new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
        }
    }

    private AdSize getAdSize() {

        // Converts the screen width from pixels to dp. Example: 1080 px at density 2.75 gives
        // 392.7, which the int cast cuts to 392 dp, and that width sets the anchored adaptive
        // banner size.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        int adWidth = (int) (outMetrics.widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back zeroes the level mark. With an interstitial loaded it calls show() on it and stays
        // here; otherwise it releases music and returns to Multiplication.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            prefs = PreferenceManager.getDefaultSharedPreferences(Mul8.this);

            editor = prefs.edit();
            editor.putInt("multlevel8mark", 0 );
            editor.apply();
            if (interstitialAd != null) {
                interstitialAd.show(this);
                // Returning true consumes Back, so the default handling does not finish the
                // activity while the ad is up.
                return true;
            } else {
                releaseMusic();
                startActivity(new Intent(this, Multiplication.class));
                Mul8.this.finish();

            }
        }

        // Default handling runs for every other key, and for back when no interstitial was shown.
        return super.onKeyDown(keycode, e);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause", "onPause");
        // Every pause drops the music player; onResume builds a new one unless the result is
        // showing.
        releaseMusic();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        // A released MediaPlayer cannot be restarted, so each resume creates a new one. This also
        // runs right after onCreate, so the player that onCreate started is released first.
        releaseMusic();
        // Once the result has stopped the music, it stays off.
        if (resultLayout.getVisibility() == View.VISIBLE) return;
        // A new player for each resume, started through playBackgroundMusic.
        musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playBackgroundMusic();

    }

    @Override
    protected void onDestroy() {
        // The ads hold views and resources of their own until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // bannerAd is always created in onCreate, so it is not null here.
        bannerAd.destroy();
        super.onDestroy();
    }
}

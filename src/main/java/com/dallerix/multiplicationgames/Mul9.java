/*
 * Runs one five-question multiplication quiz level. Each question shows a "? x n = m" prompt with
 * four numeric options, and a tap colours the chosen button, plays a sound and, after one second,
 * shows either the next question or the graded result panel. The running score is kept in the
 * default SharedPreferences under "multlevel9mark", with two points for each correct answer, so a
 * round ends with an even total from 0 to 10. onCreate, Back and Next each reset that key to 0,
 * and the result step reads it, grades it and resets it again. The field questionIndex and the
 * answered flag tie the four option listeners to the delayed steps; background music is released
 * on pause and recreated on resume, and a banner and a native ad load at start and are destroyed
 * with the activity.
 */
package com.dallerix.multiplicationgames;

import android.annotation.SuppressLint;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds one round's state, which is shared by the click listeners and the delayed runnables. All
 * of them are created and run on the main thread, so the fields are never touched concurrently.
 */
public class Mul9 extends Activity {

    /**
     * Background track. stopMusic sets it to null, so startMusic may only follow a fresh
     * MediaPlayer.create.
     */
    private MediaPlayer musicPlayer;
    /**
     * Most recently created answer or result sound. Each such player releases itself when playback
     * completes, so this field can refer to an already released player.
     */
    private MediaPlayer soundEffectPlayer;

    Button homeButton, replyButton, nextButton;
    Button optionAButton, optionBButton, optionCButton, optionDButton;
    RelativeLayout resultLayout;
    Typeface typeface;
    TextView quizTitleText, questionText, headerText, resultText, scoreText;
    ImageView starsImage;
    /**
     * The editor and both preference fields are reassigned before nearly every read or write; all
     * of them point at the same default SharedPreferences.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences preferences, savedPreferences;
    FirebaseAnalytics analytics;

    /**
     * Parallel arrays indexed by questionIndex 0 to 4. answerTexts replaces the prompt after a
     * correct tap, while the four option labels for each index live in showQuestion.
     */
    String[] questionPrompts = new String[]{
            " ? x 7 = 28 ",
            " ? x 5 = 45 ",
            " ? x 6 = 36",
            " ? x 7 = 21",
            " ? x 40 = 80"
    };

    String[] answerTexts = new String[]{
            " 4 x 7 = 28 ",
            " 9 x 5 = 45 ",
            " 6 x 6 = 36",
            " 3 x 7 = 21",
            " 2 x 40 = 80"
    };

    String[] questionTitles = new String[]{
            "Question 1",
            "Question 2",
            "Question 3",
            "Question 4",
            "Question 5"
    };

    /**
     * Copy of the last stored total. The result screen reads the stored key and uses this field
     * only as the fallback when the key is absent.
     */
    int mark = 0;
    /**
     * Index of the question on screen. Only advanceQuestionAfterDelay increments it and nothing in
     * this instance resets it, so a replay works by starting a new activity.
     */
    int questionIndex = 0;
    // Set by an answer until the next question shows, so taps in that second count nothing.
    boolean answered = false;

    private AdView bannerAd;
    /**
     * The container is kept only to receive the banner AdView that is built in code.
     */
    private FrameLayout adContainer;
    private NativeAd nativeAd;
    /**
     * When this holds an ad, Back shows it instead of opening the menu directly.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi);
        // The font is applied below to the question, result and score texts only.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-LightItalic.ttf");
        scoreText = findViewById(R.id.score);
        resultText = findViewById(R.id.scoretext);
        starsImage = findViewById(R.id.stars);
        questionText = findViewById(R.id.question);
        headerText = findViewById(R.id.headertext);
        homeButton = findViewById(R.id.home);
        replyButton = findViewById(R.id.reply);
        nextButton = findViewById(R.id.next);
        optionAButton = findViewById(R.id.buttona);
        optionBButton = findViewById(R.id.buttonb);
        optionCButton = findViewById(R.id.buttonc);
        optionDButton = findViewById(R.id.buttond);
        resultLayout = findViewById(R.id.result);
        quizTitleText = findViewById(R.id.quiztitle);
        headerText.setText(R.string.multiplicationgames9);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        // Logs one analytics event per start of this level; the event name and the item name both
        // come from the level's title string, and the item id is 1.
        Bundle params = new Bundle();
        params.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.multiplicationgames9));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames9), params);

        questionText.setTypeface(typeface);
        resultText.setTypeface(typeface);
        scoreText.setTypeface(typeface);

        // The banner is created in code and added to the container first. Its size is set later in
        // loadBannerAd because the adaptive size depends on the screen width.
        adContainer = findViewById(R.id.ad_view_container);

        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banneradid));
        adContainer.addView(bannerAd);

        loadBannerAd();

        loadNativeAd();
        // onResume runs right after onCreate and releases this player, replacing it with a new
        // one, so every visible start plays the track from the beginning.
        musicPlayer= MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        startMusic();

        // Add Click Listener to home Button
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The music is released before leaving; otherwise it would keep playing behind the
                // menu.
                stopMusic();
                Intent multiplicationintent = new Intent(getApplicationContext(), Multiplication.class);
                startActivity(multiplicationintent);
                finish();
            }
        });
        // Add Click Listener to reply Button
        replyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopMusic();
                // Only the field is cleared here. The new Mul9 instance resets the stored key in
                // its own onCreate, and this one finishes.
                mark = 0;
                Intent stage9Intent = new Intent(getApplicationContext(), Mul9.class);
                startActivity(stage9Intent);
                finish();
            }
        });
        // Add Click Listener to next Button
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored mark is cleared before moving on to the following level, Mul10.
                preferences = PreferenceManager.getDefaultSharedPreferences(Mul9.this);
                prefsEditor = preferences.edit();
                prefsEditor.putInt("multlevel9mark", 0);
                prefsEditor.apply();
                stopMusic();
                Intent stage10Intent = new Intent(getApplicationContext(), Mul10.class);
                startActivity(stage10Intent);
                finish();
            }
        });
        // Get the Shared Preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = preferences.edit();
        // A round starts at question 0, so its mark starts at 0 too, even when the last round
        // was left some other way than Back, Next or the result.
        prefsEditor.putInt("multlevel9mark", 0);
        prefsEditor.apply();
        // Shows question 0. Each listener below reads questionIndex at tap time, so it always
        // grades the question currently on screen.
        showQuestion(questionIndex);
        // All four listeners follow one pattern. While answered is set, a tap is ignored.
        // Otherwise the tapped button turns green if it is right for questionIndex, or takes the
        // wrong-answer background if not; the listener then moves to the result at index 4 and to
        // the next question at lower indices. Option A is not the right answer for any question.
        optionAButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (answered) return;
                if (questionIndex == 0) {
                    optionAButton.setBackgroundResource(R.drawable.button_bg_addition);
                    // onWrongAnswer turns the correct option green while this button keeps the
                    // wrong-answer background, so both show during the one-second delay.
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 1) {
                    optionAButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 2) {
                    optionAButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 3) {
                    optionAButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 4) {
                    optionAButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    // The last question goes to the result rather than incrementing again. An
                    // increment would call showQuestion(5), which matches no case.
                    showResultAfterDelay();
                }

            }

        });

        // Option B is correct for questions 0, 1 and 3 (4 x 7, 9 x 5 and 3 x 7). On a correct tap
        // the prompt is replaced by the full equation before the score is updated.
        optionBButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (answered) return;
                if (questionIndex == 0) {
                    optionBButton.setBackgroundResource(R.drawable.button_bg_green);
                    questionText.setText(answerTexts[questionIndex]);
                    onCorrectAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 1) {
                    optionBButton.setBackgroundResource(R.drawable.button_bg_green);
                    questionText.setText(answerTexts[questionIndex]);
                    onCorrectAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 2) {
                    optionBButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 3) {
                    optionBButton.setBackgroundResource(R.drawable.button_bg_green);
                    questionText.setText(answerTexts[questionIndex]);
                    onCorrectAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 4) {
                    optionBButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    showResultAfterDelay();
                }

            }

        });

        // Option C is correct for questions 2 and 4 (6 x 6 and 2 x 40).
        optionCButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (answered) return;
                if (questionIndex == 0) {
                    optionCButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 1) {
                    optionCButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 2) {
                    optionCButton.setBackgroundResource(R.drawable.button_bg_green);
                    questionText.setText(answerTexts[questionIndex]);
                    onCorrectAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 3) {
                    optionCButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 4) {
                    optionCButton.setBackgroundResource(R.drawable.button_bg_green);
                    questionText.setText(answerTexts[questionIndex]);
                    onCorrectAnswer();
                    showResultAfterDelay();
                }

            }

        });

        // Option D is wrong for every question, so each tap here reveals the right button through
        // onWrongAnswer.
        optionDButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (answered) return;
                if (questionIndex == 0) {
                    optionDButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 1) {
                    optionDButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 2) {
                    optionDButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 3) {
                    optionDButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    advanceQuestionAfterDelay();
                } else if (questionIndex == 4) {
                    optionDButton.setBackgroundResource(R.drawable.button_bg_addition);
                    onWrongAnswer();
                    showResultAfterDelay();
                }

            }

        });
    }

    // Add our Native Advanced Ad Here
    private void loadNativeAd() {
        // Builds a loader for the native ad unit named in resources. From the loaded callback on,
        // the ad is owned by the nativeAd field.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeadid));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // An ad that arrives after the activity has started to close, or while it
                        // is being recreated, is destroyed at once, because no view would show it
                        // and nothing would destroy it later.
                        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                            ad.destroy();
                            return;
                        }
                        // Only one native ad is kept. The previous one is destroyed before the
                        // field is overwritten, so onDestroy has only the current one to release.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                        // The view is inflated without a parent and added by hand after
                        // removeAllViews, so a second load replaces the old view instead of
                        // stacking on top of it.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                        populateNativeAd(ad, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(nativeAdOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                }).build();

        // Loading runs asynchronously; the result arrives through the callbacks registered above.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    // Add our method to show result with stars
    private void showResultAfterDelay() {
        // answered is set here and never cleared, which blocks every option tap after the final
        // answer.
        answered = true;

        new Handler().postDelayed(new Runnable() {

            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Back may have left the level during the delay; a finished screen shows no result.
                if (isFinishing()) return;

                resultLayout.setVisibility(View.VISIBLE);
                stopMusic();
                preferences = PreferenceManager.getDefaultSharedPreferences(Mul9.this);
                // Reads the stored total. For example, correct answers on questions 1, 3 and 5
                // leave 6 stored, and mark is used only if the key is missing.
                int finalScore = preferences.getInt("multlevel9mark", mark);

                int scoreSoundId;
                // Totals of 6 or more get the final-score sound and lower totals get the low-score
                // sound. Because the total moves in steps of 2, this separates 6, 8 and 10 from 0,
                // 2 and 4.
                if (finalScore >= 6) {
                    scoreSoundId = R.raw.finalscore;
                } else {
                    scoreSoundId = R.raw.lowscore;
                }

                soundEffectPlayer = MediaPlayer.create(getApplicationContext(), scoreSoundId);
                soundEffectPlayer.start();
                soundEffectPlayer.setOnCompletionListener(MediaPlayer::release);

                // Grades the total: 8 to 10 gets three stars, 5 to 7 two stars, 2 to 4 one star,
                // and above 10 three stars. Anything else, in practice 0, gets one star and hides
                // the Next button. A total of 6 therefore shows "Good" with two stars.
                if (finalScore == 8 || finalScore == 9 || finalScore == 10) {
                    resultText.setText("Excellent");
                    scoreText.setText("" + finalScore);
                    starsImage.setImageResource(R.drawable.threestar);
                } else if (finalScore == 7 || finalScore == 6 || finalScore == 5) {
                    resultText.setText("Good");
                    scoreText.setText("" + finalScore);
                    starsImage.setImageResource(R.drawable.twostar);
                } else if (finalScore == 2 || finalScore == 3 || finalScore == 4) {
                    resultText.setText("Bad");
                    scoreText.setText("" + finalScore);
                    starsImage.setImageResource(R.drawable.onestar);
                } else if (finalScore > 10) {
                    resultText.setText("Impressive");
                    scoreText.setText("" + finalScore);
                    starsImage.setImageResource(R.drawable.threestar);
                } else {
                    nextButton.setVisibility(View.GONE);
                    resultText.setText("Very Bad");
                    scoreText.setText("" + finalScore);
                    starsImage.setImageResource(R.drawable.onestar);
                }

                // After grading, the level is marked completed and the stored total is set back to
                // 0, so a later read does not start from this round's score.
                preferences = PreferenceManager.getDefaultSharedPreferences(Mul9.this);
                prefsEditor = preferences.edit();
                prefsEditor.putString("MulLevel9", "completed");
                prefsEditor.putInt("multlevel9mark", 0);
                prefsEditor.apply();

                stopMusic(); // Stop the background music after the game ends
            }

        }, 1000);

    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Adaptive banner size for the screen width in dp
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdSize adSize = buildAdSize();
        // The size has to be on the AdView before loadAd is called. This method runs once, from
        // onCreate, after the AdView is in its container.
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
    }

    /**
     * Locks the options through answered, then after 1000 ms restores the neutral backgrounds,
     * shows the next question and unlocks. The increment happens inside the runnable, so
     * questionIndex still names the answered question while its feedback is on screen.
     */
    private void advanceQuestionAfterDelay() {
        answered = true;

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                resetOptionColors();
                // Only reached from indices 0 to 3, so the new index is 1 to 4.
                showQuestion(++questionIndex);
                answered = false;

            }

        }, 1000);
    }

    // NATIVE AD
    @SuppressLint("SetTextI18n")
    private void populateNativeAd(NativeAd nativead, NativeAdView adView) {
        // Every asset view is registered on the NativeAdView first; setNativeAd at the end then
        // binds the ad to those registered views.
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

        ((TextView) adView.getHeadlineView()).setText(nativead.getHeadline());

        // A missing body, call to action or store hides its view with INVISIBLE, which keeps the
        // layout's space. Price, rating and advertiser use GONE instead.
        if (nativead.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativead.getBody());
        }

        if (nativead.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativead.getCallToAction());
        }

        if (nativead.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativead.getIcon().getDrawable());
        }
        // The icon view is made visible whether or not the ad supplied an icon.
        adView.getIconView().setVisibility(View.VISIBLE);

        if (nativead.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativead.getPrice());
        }

        if (nativead.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativead.getStore());
        }

        if (nativead.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating((float) nativead.getStarRating().floatValue());
        }

        // This code block is hiding the rating bar
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativead.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativead.getAdvertiser());
        }

        // This code block is hiding the advertiser view.
        adView.getAdvertiserView().setVisibility(View.GONE);

        adView.setNativeAd(nativead);

        VideoController videoController = nativead.getMediaContent().getVideoController();

        // Video lifecycle callbacks are attached only when the ad's media contains video.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    // Method to start the background music
    private void startMusic() {
        // Plays at 20% volume on both channels. musicPlayer must be non-null, so every caller
        // creates it first, because stopMusic sets it to null.
        musicPlayer.setVolume(0.2f, 0.2f);
        musicPlayer.start();
    }

    // Method to stop the background music
    private void stopMusic() {
        // Releasing and then nulling makes repeated calls harmless. onPause, onResume, the result
        // step and every exit call this, sometimes twice in a row.
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    // Add our method to set our correct sound
    private void onCorrectAnswer() {
        // Create correct answer sound instance
        soundEffectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correctanswer);
        // Start Sound effect
        soundEffectPlayer.start();
        soundEffectPlayer.setOnCompletionListener(MediaPlayer::release);
        // The new total is read from preferences, not from the field, and 2 is added, so correct
        // answers to questions 1 and 2 move the stored value from 0 to 2 to 4. apply writes to
        // disk later but updates the in-memory preferences at once, so the result step's read sees
        // the new value.
        savedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mark = savedPreferences.getInt("multlevel9mark", 0) + 2; // Increase the mark for a correct answer
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = preferences.edit();
        // Any correct answer already marks the level completed, before the result step writes the
        // same value.
        prefsEditor.putString("MulLevel9", "completed");
        prefsEditor.putInt("multlevel9mark", mark);
        prefsEditor.apply();
    }

    /**
     * Restores the neutral background on all four options, clearing both the green and the
     * wrong-answer colours of the last question.
     */
    private void resetOptionColors() {
        optionAButton.setBackgroundResource(R.drawable.button_bg_answers);
        optionBButton.setBackgroundResource(R.drawable.button_bg_answers);
        optionCButton.setBackgroundResource(R.drawable.button_bg_answers);
        optionDButton.setBackgroundResource(R.drawable.button_bg_answers);
    }

    // Add Our show question method
    private void showQuestion(int questionIndex) {
        // Indexes outside 0 to 4 match no case and leave the screen unchanged. The right label
        // sits on B or C, matching the listeners: 4, 9, 6, 3 and 2 for questions 0 to 4.
        switch (questionIndex) {
            case 0:
                questionText.setText(questionPrompts[questionIndex]);
                quizTitleText.setText(questionTitles[questionIndex]);
                optionAButton.setText("6");
                optionBButton.setText("4");
                optionCButton.setText("5");
                optionDButton.setText("7");
                break;
            case 1:
                questionText.setText(questionPrompts[questionIndex]);
                quizTitleText.setText(questionTitles[questionIndex]);
                optionAButton.setText("7");
                optionBButton.setText("9");
                optionCButton.setText("8");
                optionDButton.setText("6");
                break;
            case 2:
                questionText.setText(questionPrompts[questionIndex]);
                quizTitleText.setText(questionTitles[questionIndex]);
                optionAButton.setText("8");
                optionBButton.setText("7");
                optionCButton.setText("6");
                optionDButton.setText("4");
                break;
            case 3:
                questionText.setText(questionPrompts[questionIndex]);
                quizTitleText.setText(questionTitles[questionIndex]);
                optionAButton.setText("4");
                optionBButton.setText("3");
                optionCButton.setText("5");
                optionDButton.setText("6");
                break;
            case 4:
                questionText.setText(questionPrompts[questionIndex]);
                quizTitleText.setText(questionTitles[questionIndex]);
                optionAButton.setText("5");
                optionBButton.setText("3");
                optionCButton.setText("2");
                optionDButton.setText("7");
                break;

        }
    }

    // Add our method to show the correct answer
    private void highlightCorrectOption(int questionIndex) {

        // Has to agree with the correct branches of the option listeners: B for questions 0, 1 and
        // 3, and C for questions 2 and 4.
        switch (questionIndex) {
            case 0:
                optionBButton.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 1:
                optionBButton.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 2:
                optionCButton.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 3:
                optionBButton.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 4:
                optionCButton.setBackgroundResource(R.drawable.button_bg_green);
                break;

        }
    }

    // Add our method to show wrong answer sound
    private void onWrongAnswer() {
        // Reads the field questionIndex, so it must run before the delayed runnable increments it.
        // The listeners call it before scheduling that runnable.
        highlightCorrectOption(questionIndex);
        // Create wrong answer sound instance
        soundEffectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
        // Start sound effect
        soundEffectPlayer.start();
        soundEffectPlayer.setOnCompletionListener(MediaPlayer::release);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back clears the stored total so an abandoned round leaves no partial score. Then it
        // either shows the held interstitial, or releases the music, opens the menu and finishes.
        // In both cases the event still goes on to the default key handling.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                preferences = PreferenceManager.getDefaultSharedPreferences(Mul9.this);
                prefsEditor = preferences.edit();
                prefsEditor.putInt("multlevel9mark", 0);
                prefsEditor.apply();
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    stopMusic(); // Stop the background music before leaving the game
                    // Progress to main menu when interstitial ad is not available
                    startActivity(new Intent(Mul9.this, Multiplication.class));
                    finish();
                }
                break;
        }
        return super.onKeyDown(keycode, e);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause", "onPause");
        // Releasing the music rather than pausing it means onResume always starts the track again
        // from the beginning.
        stopMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");

        // Restart the background music from the beginning
        stopMusic();
        // Once the result has stopped the music, it stays off.
        if (resultLayout.getVisibility() == View.VISIBLE) return;
        // The activity is not showing its result here, so a fresh player is created, because
        // stopMusic just set the field to null.
        musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        startMusic();
    }

    @Override
    protected void onDestroy() {
        // The ads hold views and resources of their own until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // bannerAd is always assigned in onCreate before anything loads, so it is destroyed here
        // without a null check.
        bannerAd.destroy();
        super.onDestroy();
    }
}

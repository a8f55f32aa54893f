/*
 * Runs one quiz level as an Activity. The level has five "? x n = m" questions, each answered with
 * one of four buttons, shown alongside a banner ad, a native ad and background music. onCreate
 * binds the views, starts the ads and music, zeroes the stored mark and shows question 0. Each tap
 * checks questionIndex to decide right or wrong, colours the buttons and plays a sound, then
 * either schedules the next question through nextQuestion or ends the round through showResult.
 * The running mark lives in SharedPreferences under "multlevel7mark": onCorrectAnswer raises it by
 * 2 per right answer, and showResult reads it back to pick a rating.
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
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class Mul7 extends Activity{
    /**
     * The entry at index i is shown by showQuestion(i), and the matching answerTexts entry
     * replaces it when the right button is tapped. Both arrays must keep the same order and length
     * as the five switch cases.
     */
    String[] questionTexts = {" ? x 4 = 8 ", " ? x 8 = 24 ", " ? x 3 = 12"," ? x 7 = 7", " ? x 8 = 16" };
    String[] answerTexts = {" 2 x 4 = 8 ", " 3 x 8 = 24 ", " 4 x 3 = 12"," 1 x 7 = 7", " 2 x 8 = 16" };
    String[] questionTitles = {"Question 1","Question 2","Question 3","Question 4","Question 5"};
    private MediaPlayer musicPlayer;
    private MediaPlayer effectPlayer;
    /**
     * Mirrors the stored mark after each correct answer; showResult uses it only as the default
     * when the preference key is missing.
     */
    int score=0;
    /**
     * Holds 0 to 4 for the current question. Only nextQuestion advances it, and every tap handler
     * switches on it to know which button is right.
     */
    int questionIndex = 0;
    // Set by an answer until the next question shows, so taps in that second count nothing.
    boolean answered = false;
    //Answer button
    Button replyButton;
    Button answerButtonA;
    Button answerButtonB;
    Button answerButtonC;
    Button answerButtonD;
    Button nextButton;
    Button homeButton;
    TextView quizTitle;
    TextView questionText;
    TextView resultText;
    TextView headerText;
    TextView scoreValue;
    ImageView starsImage;
    RelativeLayout resultLayout;
    //SharedPreferences
    FirebaseAnalytics analytics;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefsReader;
    private InterstitialAd interstitialAd;
    Typeface typeface;
    //AdMob
    private FrameLayout bannerContainer;
    private AdView bannerAdView;
    private NativeAd nativeAd;

    /**
     * Requests one native ad with default video options. On success the ad is rendered into the
     * small ad layout inside fl_adplaceholder; a failed load does nothing, so the placeholder
     * keeps what it held.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeadid));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // When the activity is finishing, destroyed or being recreated, the new ad is not
                // attached to any view. It is handed to destroy() and the callback returns.
                if (Mul7.this.isDestroyed() || Mul7.this.isFinishing() || Mul7.this.isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }
                // An ad already held is handed to destroy() before the field is replaced. This way only
                // the latest ad stays referenced.
                if (Mul7.this.nativeAd != null) {
                    Mul7.this.nativeAd.destroy();
                }

                Mul7.this.nativeAd = nativeAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // The small layout is inflated without a parent; it is added to the placeholder
                // only after populateAdView has filled it.
                NativeAdView adView = (NativeAdView) Mul7.this.getLayoutInflater()
                        .inflate(R.layout.ad_unified_small, null);
                populateAdView(nativeAd, adView);
                // Clearing first keeps a single ad view in the placeholder when a later ad
                // replaces an earlier one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // A load failure is neither reported nor retried.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Ends the round after the last question. Setting answered here blocks further taps, and
     * nothing resets it, so the answer buttons stay inert on the result screen.
     */
    private void showResult() {
        answered = true;
        // The Handler is created on the UI thread, so the runnable runs there. The one-second
        // delay lets the last tap's colours and sound show before the result panel appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back may have left the level during the delay; a finished screen shows no result.
                if (isFinishing()) return;
                resultLayout.setVisibility(View.VISIBLE);
                releaseMusic();

                prefs = PreferenceManager.getDefaultSharedPreferences(Mul7.this);
                // The stored preference is read, not the field; the field is only the fallback
                // when no mark was saved. Since each right answer adds 2 to a mark zeroed in
                // onCreate, the value is 0, 2, 4, 6, 8 or 10.
                int marks = prefs.getInt("multlevel7mark", score);

                // Example: three right answers give 6, which plays the final score sound; two
                // right answers give 4 and the low score sound.
                int soundid = marks >= 6 ? R.raw.finalscore : R.raw.lowscore;
                effectPlayer = MediaPlayer.create(getApplicationContext(), soundid);
                effectPlayer.start();
                effectPlayer.setOnCompletionListener(MediaPlayer::release);

                // Bands: 8 to 10 is Excellent with three stars, 5 to 7 Good with two, 2 to 4 Bad
                // with one, and above 10 Impressive. Anything else, such as 0 when no answer was
                // right, falls to Very Bad.
                if (marks == 8 || marks == 9 || marks == 10) {
                    resultText.setText("Excellent");
                    scoreValue.setText(String.valueOf(marks));
                    starsImage.setImageResource(R.drawable.threestar);
                } else if (marks == 7 || marks == 6 || marks == 5) {
                    resultText.setText("Good");
                    scoreValue.setText(String.valueOf(marks));
                    starsImage.setImageResource(R.drawable.twostar);
                } else if (marks == 2 || marks == 3 || marks == 4) {
                    resultText.setText("Bad");
                    scoreValue.setText(String.valueOf(marks));
                    starsImage.setImageResource(R.drawable.onestar);
                } else if (marks > 10) {
                    resultText.setText("Impressive");
                    scoreValue.setText(String.valueOf(marks));
                    starsImage.setImageResource(R.drawable.threestar);
                } else {
                    // Only this lowest band hides Next, so a round with no right answer cannot
                    // move on to the following level from the result panel.
                    nextButton.setVisibility(View.GONE);
                    resultText.setText("Very Bad");
                    scoreValue.setText(String.valueOf(marks));
                    starsImage.setImageResource(R.drawable.onestar);
                }

                // Mark the level as completed and reset the stored score
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul7.this);
                prefsEditor = prefs.edit();
                prefsEditor.putString("MulLevel7", "completed");
                // The mark is cleared once it has been displayed, while the completed flag stays
                // set.
                prefsEditor.putInt("multlevel7mark", 0);
                prefsEditor.apply();

                releaseMusic();

            }
        }, 1000);
    }

    /**
     * Converts the screen width from pixels to density-independent pixels for an anchored adaptive
     * banner. Example: 1080 pixels at density 2.75 give 1080 / 2.75 = 392.7, which the cast
     * truncates to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // Load a banner ad.
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // The size is set before loadAd() is called with the request, so the banner is requested at
        // full screen width.
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
    }
    // Delay before showing the next question
    private void nextQuestion() {
        // Called only from the handlers for questions 0 to 3; question 4 goes to showResult
        // instead.
        answered = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Backgrounds are reset before the new question is drawn so the previous green and
                // wrong-pick colours never appear on it. answered is cleared last, so taps resume
                // only once the new labels are shown.
                resetButtonBackgrounds();
                // The pre-increment advances the index before it is shown. Because callers stop at
                // question 3, the index never goes past 4.
                showQuestion(++questionIndex);
                answered = false;
            }
        }, 1000);
    }

    /**
     * Binds each native ad asset to its view in the inflated layout, fills the views, then
     * registers the layout with the ad. Body, call to action and store views become INVISIBLE when
     * their asset is null, so they keep their space. The price, star rating and advertiser views
     * end GONE in both branches; only the value set on them differs.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Only Resources.NotFoundException is caught; it is printed, and the remaining assets are
        // still bound.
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
        // The icon view ends VISIBLE in both branches; a drawable is set only when the ad supplies
        // an icon.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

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

        // setNativeAd comes after all asset views are registered and filled, so the ad is attached
        // to the complete layout.
        adView.setNativeAd(nativeAd);

        // hasVideoContent on this controller tells whether the ad's media content is a video.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // The video callback is registered only when vc.hasVideoContent() returns true.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    // Reset the background of all buttons
    private void resetButtonBackgrounds() {
        // Restores the neutral answer background, undoing both the background set on a wrong pick
        // and the green set by highlightCorrectAnswer.
        answerButtonA.setBackgroundResource(R.drawable.button_bg_answers);
        answerButtonB.setBackgroundResource(R.drawable.button_bg_answers);
        answerButtonC.setBackgroundResource(R.drawable.button_bg_answers);
        answerButtonD.setBackgroundResource(R.drawable.button_bg_answers);
    }

    /**
     * Sets the question text, title and four button labels for the given index. The right label
     * sits on buttons B, D, C, B and C for indexes 0 to 4. That layout must match the tap handlers
     * and highlightCorrectAnswer. An index outside 0 to 4 changes nothing.
     */
    private void showQuestion(int index) {
        switch (index) {
            case 0:
                questionText.setText(questionTexts[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("3");
                answerButtonB.setText("2");
                answerButtonC.setText("1");
                answerButtonD.setText("4");
                break;
            case 1:
                questionText.setText(questionTexts[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("5");
                answerButtonB.setText("7");
                answerButtonC.setText("2");
                answerButtonD.setText("3");
                break;
            case 2:
                questionText.setText(questionTexts[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("5");
                answerButtonB.setText("3");
                answerButtonC.setText("4");
                answerButtonD.setText("7");
                break;
            case 3:
                questionText.setText(questionTexts[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("3");
                answerButtonB.setText("1");
                answerButtonC.setText("2");
                answerButtonD.setText("4");
                break;
            case 4:
                questionText.setText(questionTexts[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("1");
                answerButtonB.setText("4");
                answerButtonC.setText("2");
                answerButtonD.setText("5");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi);

        // Loaded once from assets and shared by the question, rating and score text views below.
        typeface = Typeface.createFromAsset(getAssets(),"fonts/Exo2-LightItalic.ttf");

        scoreValue = findViewById(R.id.score);
        resultText = findViewById(R.id.scoretext);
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
        quizTitle = findViewById(R.id.quiztitle);
        headerText.setText(R.string.multiplicationgames7);
        // Logs one analytics event when the level opens. The level's title string serves both as
        // the event name and as the item name, with item id 1.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.multiplicationgames7));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames7), bundle);

        //Fonts
        questionText.setTypeface(typeface);
        resultText.setTypeface(typeface);
        scoreValue.setTypeface(typeface);

        //AdMob
        bannerContainer = findViewById( R.id.ad_view_container );
        // The banner is created in code and added to its container before loadBannerAd sets its
        // size and sends the request.
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.banneradid));
        bannerContainer.addView(bannerAdView);

        loadBannerAd();
        loadNativeAd();

        // This first player does not last long: onResume, which follows onCreate, releases it and
        // starts a fresh one.
        musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playMusic();

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Release Music
                releaseMusic();

                //Intent
                Intent intent = new Intent(getApplicationContext(), Multiplication.class);
                startActivity(intent);
                finish();
            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Release Music
                releaseMusic();

                // Resets this instance's field only. The new Mul7 started below has its own
                // fields, and its onCreate zeroes the stored mark.
                score = 0;
                //Intent
                Intent intent = new Intent(getApplicationContext(), Mul7.class);
                startActivity(intent);
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored mark before opening the next level and finishing this one.
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul7.this);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("multlevel7mark", 0);
                prefsEditor.apply();

                //Release Music
                releaseMusic();

                //Intent
                Intent intent = new Intent(getApplicationContext(), Mul8.class);
                startActivity(intent);
                finish();
            }
        });

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // A round starts at question 0, so its mark starts at 0 too, even when the last round
        // was left some other way than Back, Next or the result.
        prefsEditor.putInt("multlevel7mark", 0);
        prefsEditor.apply();
        // Question 0 is shown only after the mark has been cleared, so the first right answer adds
        // to zero.
        showQuestion(questionIndex);

        answerButtonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button A is wrong for every question. A tap gives it the wrong-pick background
                // and shows the right button in green. On the last question the tap leads to the
                // result instead of another question.
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 1:
                        answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 2:
                        answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 3:
                        answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 4:
                        answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        showResult();
                        break;
                }
            }
        });

        answerButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button B is right for questions 0 and 3. A right tap turns it green, replaces
                // the question with the solved equation and adds 2 to the stored mark before
                // moving on.
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        answerButtonB.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);
                        onCorrectAnswer();
                        nextQuestion();
                        break;
                    case 1:
                        answerButtonB.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 2:
                        answerButtonB.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 3:
                        answerButtonB.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);
                        onCorrectAnswer();
                        nextQuestion();
                        break;
                    case 4:
                        answerButtonB.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        showResult();
                        break;
                }
            }
        });

        answerButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button C is right for questions 2 and 4. On question 4, onCorrectAnswer runs
                // before showResult. apply updates the in-memory preferences at once, so the mark
                // read one second later includes this answer.
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 1:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 2:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);
                        onCorrectAnswer();
                        nextQuestion();
                        break;
                    case 3:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 4:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);
                        onCorrectAnswer();
                        showResult();
                        break;
                }
            }
        });


        answerButtonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button D is right only for question 1; on question 4 a tap is wrong and ends the
                // round.
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 1:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);
                        onCorrectAnswer();
                        nextQuestion();
                        break;
                    case 2:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 3:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 4:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        showResult();
                        break;
                }
            }
        });
    }

    // Handle back button press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back zeroes the stored mark, so leaving mid-round does not carry a partial score into
        // the next visit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("multlevel7mark", 0);
            prefsEditor.apply();
            // Show interstitial ad if available
            if (interstitialAd != null) {
                // In this branch the interstitial is only shown; music is not released and the
                // activity is not finished here.
                interstitialAd.show(this);
            } else {
                // No ad to show; release music and go back to the levels screen
                releaseMusic();
                startActivity(new Intent(this, Multiplication.class));
                finish();
            }
        }
        // Every key event, Back included, is still passed on to the base class.
        return super.onKeyDown(keyCode, event);
    }

    // Handle activity pause
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause", "onPause");
        // The music is released rather than paused, so onResume has to create a new player.
        releaseMusic();
    }

    // Handle activity resume
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        // Releasing first means the player from onCreate, or any earlier one, is gone before a new
        // one starts, so only one music player is referenced at a time.
        releaseMusic();
        // Once the result has stopped the music, it stays off.
        if (resultLayout.getVisibility() == View.VISIBLE) return;
        musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playMusic();
    }

    // Play background music
    private void playMusic() {
        // Sets both channels to 0.2 of full volume before starting. The player must not be null,
        // which is why this is called only right after MediaPlayer.create.
        musicPlayer.setVolume(0.2f, 0.2f);
        musicPlayer.start();
    }

    // Release music player
    private void releaseMusic() {
        // The null check and the reset to null let showResult, onPause, onResume and the buttons
        // all call this in any order. Only the first call after a create releases anything.
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * Plays the right-answer sound, which releases itself when done, then raises the stored mark
     * by 2 and saves it with the completed flag. Example: after two right answers the key holds 4;
     * a third reads 4 and stores 6.
     */
    private void onCorrectAnswer() {
        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correctanswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);
        prefsReader = PreferenceManager.getDefaultSharedPreferences(this);
        score = prefsReader.getInt("multlevel7mark", 0) + 2;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        prefsEditor.putString("MulLevel7", "completed");
        prefsEditor.putInt("multlevel7mark", score);
        prefsEditor.apply();

    }

    /**
     * Marks the right button for the given question in green. The button chosen for each index
     * must match the labels in showQuestion and the right-tap branches in the listeners.
     */
    private void highlightCorrectAnswer(int questionIndex) {
        switch (questionIndex) {
            case 0:
                answerButtonB.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 1:
                answerButtonD.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 2:
                answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 3:
                answerButtonB.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 4:
                answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                break;
        }
    }

    /**
     * Runs on every wrong tap, so the player sees the right answer during the one-second pause
     * before the next question or the result.
     */
    private void onWrongAnswer() {
        // Highlight the correct answer
        highlightCorrectAnswer(questionIndex);

        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);
    }

    @Override
    protected void onDestroy() {
        // The ads hold views and resources of their own until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // bannerAdView is assigned in onCreate, so it is set by the time this runs.
        bannerAdView.destroy();
        super.onDestroy();
    }
}

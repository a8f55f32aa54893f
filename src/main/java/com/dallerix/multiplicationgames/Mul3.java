/*
 * Runs level three of a multiplication quiz as one Android activity: five fixed questions, each
 * with four answer buttons, scored at two points per correct answer and ended by a result panel
 * with stars and a message. The running mark lives in default SharedPreferences under
 * "multlevel3mark". onCorrectAnswer adds to it, showResult reads it, and onCreate, Back, Next and
 * the result each put it back to 0. A tap goes from a button listener to onCorrectAnswer or
 * onWrongAnswer, then advanceQuestion moves on after a second, or on the fifth question showResult
 * ends the round. Background music is created in onCreate and onResume and released on pause, on
 * leaving and when the result shows; a banner and a native ad load at creation and are destroyed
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

/**
 * The round's state sits in plain fields (questionIndex, answered and levelMark), so a new round
 * needs a new instance, which is how the replay button starts over.
 */
@SuppressLint({"MissingInflatedId", "Instantiatable"})
public  class Mul3 extends Activity {
     // Result panel views, filled in only by showResult once resultLayout is made visible.
     TextView scoreText;
     TextView scoreMessage;
     ImageView starsImage;

     // Shows the question, and after a correct tap shows the matching entry of answers until the
     // next question appears.
     TextView questionText;
     TextView quizTitle;
     TextView headerText;
     Button replyButton;
     Button nextButton;
     Button homeButton;
     // The four answer buttons take their labels from showQuestion. A tap turns them green or to
     // the wrong-answer drawable, and resetButtonBackgrounds puts them back.
     Button answerButtonA;
     Button answerButtonB;
     Button answerButtonC;
     Button answerButtonD;
     // Hidden during play; onResume also reads its visibility to tell whether the round has ended.
     RelativeLayout resultLayout;

      // Created in code in onCreate, not inflated from the layout, and destroyed in onDestroy.
      private AdView bannerAd;
     private InterstitialAd interstitialAd;
    // The native ad on screen, replaced and destroyed by the load listener, and destroyed again in
    // onDestroy.
    private NativeAd nativeAd;
    private FrameLayout adContainer;
    Typeface lightItalicFont;
    FirebaseAnalytics analytics;

     // Reassigned from the default preferences in each method that uses them; the stored values,
     // not these references, carry the mark from call to call.
     SharedPreferences prefs;
     SharedPreferences.Editor prefsEditor;
     // Read only by onCorrectAnswer; it refers to the same default preferences as prefs.
     SharedPreferences prefsForMark;

     // musicPlayer plays the level track and is released and nulled by releaseMusic. effectPlayer
     // is replaced by each sound effect, and each effect releases itself on completion, so the
     // field may refer to a player that is already released.
     private MediaPlayer musicPlayer,effectPlayer;

     // The three arrays are parallel and indexed by questionIndex from 0 to 4; answers holds the
     // solved form shown after a correct tap.
     String[] questions = {
             " 6 x 4 = ? ",
             " 8 x 2 = ? ",
             " 4 x 5 = ?",
             " 2 x 1 = ?",
             " 7 x 3 = ?"
     };

     String[] answers = {
             " 6 x 4 = 24 ",
             " 8 x 2 = 16 ",
             " 4 x 5 = 20",
             " 2 x 1 = 2",
             " 7 x 3 = 21"
     };

     String[] questionTitles = {
             "Question 1",
             "Question 2",
             "Question 3",
             "Question 4",
             "Question 5"
     };
     // In-memory copy of the mark, refreshed from storage on each correct answer; showResult uses
     // it only as the default when the key is absent.
     int levelMark = 0;

     // Index of the question on screen. It only grows, through advanceQuestion, and stays at 4
     // once the last question shows, since that one ends with showResult.
     int questionIndex = 0;
     // Set by an answer until the next question shows, so taps in that second count nothing.
     boolean answered = false;

    // Loads one native ad with default video options. On success it inflates the small native
    // layout and puts it into the placeholder, replacing whatever view was there.
    private void loadNativeAd() {
        // Create the native ad loader
        AdLoader.Builder builder = new AdLoader.Builder(this,getResources().getString(R.string.nativeadid));


        // The listener runs when the ad arrives, which can be after the user has left the screen,
        // hence the checks below.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad that arrives after the activity has begun closing is handed back through
                // destroy() and never attached.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }
                // The ad currently held goes through destroy() before the field is replaced, so only one
                // ad is held at a time.
                if (Mul3.this.nativeAd != null) {
                    Mul3.this.nativeAd.destroy();
                }
                Mul3.this.nativeAd = nativeAd;

                // Looked up on each load, so this local receives the native ad; the adContainer
                // field holds the banner instead.
                FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);

                // Inflated without a parent and attached only after its asset views are filled.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_small, null);

                // Populate the Native Ad View
                populateNativeAdView(nativeAd, adView);

                // Show the adView in the placeholder container
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        // The video options carry no settings, so the ad's own video defaults apply.
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Load failures are ignored.
            }
        };

        // Building and loading happen in one chain with no retry, so after a failure the
        // placeholder keeps whatever it showed before.
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }
    // Ends the round. It blocks further taps at once, then after one second shows the result
    // panel, stops the music, plays a high or low score sound, fills in message, mark and stars,
    // and resets the stored mark to 0.
    private void showResult() {
        // Never cleared here, so the answer buttons stay inert for the rest of this activity's
        // life.
        answered = true;
        // A Handler made with no arguments binds to the calling thread's looper, the main thread
        // for a click, so the runnable may touch views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Back may have left the level during the delay; a finished screen shows no result.
                if (isFinishing()) return;

                resultLayout.setVisibility(View.VISIBLE);
                releaseMusic();

                // getInt sees the mark just written by onCorrectAnswer, because apply() updates
                // the in-memory preferences at once even though the disk write comes later.
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul3.this);
                int marks = prefs.getInt("multlevel3mark", levelMark);

                // A mark of 6 or more, that is three or more correct answers, plays the
                // final-score sound; two correct answers give 4 and the low-score sound.
                if(marks>= 6) {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.finalscore);
                    effectPlayer.start();
                    effectPlayer.setOnCompletionListener(MediaPlayer::release);
                }else {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.lowscore);
                    effectPlayer.start();
                    effectPlayer.setOnCompletionListener(MediaPlayer::release);
                }
                        // Marks step by two from 0 to 10. Four or five correct answers (8, 10)
                        // give Excellent and three stars; three correct (6) give Good and two
                        // stars; one or two correct (2, 4) give Bad and one star; none gives Very
                        // Bad.
                        if(marks == 8 || marks == 9||marks == 10) {
                            scoreMessage.setText("Excellent");
                            scoreText.setText(String.valueOf(marks));
                            starsImage.setImageResource(R.drawable.threestar);
                        }else if(marks == 7 || marks== 6||marks== 5) {
                            scoreMessage.setText("Good");
                            scoreText.setText(String.valueOf(marks));
                            starsImage.setImageResource(R.drawable.twostar);
                        }else if(marks==2 || marks==3 || marks == 4) {
                                    scoreMessage.setText("Bad");
                                    scoreText.setText(String.valueOf(marks));
                                    starsImage.setImageResource(R.drawable.onestar);
                                }else if(marks > 10) {
                                    scoreMessage.setText("Impressive");
                                    scoreText.setText(String.valueOf(marks));
                                    starsImage.setImageResource(R.drawable.threestar);
                                    } else {
                                        // With no correct answers the Next button is hidden, so
                                        // the player can only replay or go home.
                                        nextButton.setVisibility(View.GONE);
                                        scoreMessage.setText("Very Bad");
                                        scoreText.setText(String.valueOf(marks));
                                        starsImage.setImageResource(R.drawable.onestar);
                                    }

                prefs = PreferenceManager.getDefaultSharedPreferences(Mul3.this);
                prefsEditor = prefs.edit();
                // Marks the level completed whatever the score, then clears the mark so a later
                // round does not add to this one.
                prefsEditor.putString("MulLevel3", "completed");
                prefsEditor.putInt("multlevel3mark", 0);
                prefsEditor.apply();
                // Music was already released above; this second call does nothing because the
                // player field is null by then.
                releaseMusic();

            }
        }, 1000);
    }

    // Builds an adaptive anchored banner size from the screen width measured in dp.
    private AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, truncated; a screen 1080 px wide at density 2.75
        // yields 392.
        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    // Called once from onCreate, after the banner has its ad unit and sits in its container.
    private void loadBannerAd()
    { AdRequest adRequest = new AdRequest.Builder().build();

        // The size is set on the banner before the request is passed to loadAd().
        AdSize adSize = getAdSize();
bannerAd.setAdSize(adSize);
       bannerAd.loadAd(adRequest);

    }

    // Locks taps, then after one second clears the highlights, shows the next question and
    // unlocks. It is called only for questions 0 to 3, so showQuestion never gets an index past 4.
    private void advanceQuestion() {
        answered = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                resetButtonBackgrounds();
                // The pre-increment moves the index before it is shown: from 2, question 3
                // appears.
                showQuestion(++questionIndex);
                answered = false;
            }
        }, 1000);
    }

    // Binds each asset view of the inflated layout to the ad, fills the ones the ad supplies, then
    // registers the ad with the view through setNativeAd.
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // A missing resource while wiring the media view is logged, and the remaining assets are
        // still bound.
        try {
            adView.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }




        // These ids must exist in ad_unified_small; each lookup tells the ad view which child
        // shows which asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // A null optional asset hides its view with INVISIBLE, which keeps its space in the
        // layout, rather than GONE.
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


        // The icon is filled only when present, but the view is made visible either way.
        if (nativeAd.getIcon() == null) {


        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }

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


        // The rating is copied into the RatingBar when present; the bar and the advertiser view
        // below are then set to GONE in every case.
        if (nativeAd.getStarRating() == null) {


        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
        }

        adView.getStarRatingView().setVisibility(View.GONE);


        if (nativeAd.getAdvertiser() == null) {

        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        adView.getAdvertiserView().setVisibility(View.GONE);

        // Called after every asset view is set and filled, so the ad is registered with a complete
        // view.
        adView.setNativeAd(nativeAd);

        // Video lifecycle callbacks are attached only when the media content has video, and the
        // end callback does nothing beyond the default.
        VideoController vc = nativeAd.getMediaContent().getVideoController();


        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();

                }
            });
        }
    }

     // Returns all four buttons to the neutral drawable, undoing the green and wrong-answer
     // highlights of the last tap.
     private void resetButtonBackgrounds() {
        answerButtonA.setBackgroundResource(R.drawable.button_bg_answers);
        answerButtonB.setBackgroundResource(R.drawable.button_bg_answers);
        answerButtonC.setBackgroundResource(R.drawable.button_bg_answers);
        answerButtonD.setBackgroundResource(R.drawable.button_bg_answers);
    }



     // Fills the question, title and four labels for indexes 0 to 4; any other index leaves the
     // screen unchanged. The labels must stay in step with the correct button chosen in each
     // listener and in onWrongAnswer: for example, question 0's answer, 24, is on C.
     private void showQuestion(int index) {
        switch (index) {
            case 0:
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("21");
                answerButtonB.setText("25");
                answerButtonC.setText("24");
                answerButtonD.setText("26");
                break;
            case 1:
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("15");
                answerButtonB.setText("17");
                answerButtonC.setText("18");
                answerButtonD.setText("16");
                break;
            case 2:
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("15");
                answerButtonB.setText("14");
                answerButtonC.setText("20");
                answerButtonD.setText("19");
                break;
            case 3:
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("2");
                answerButtonB.setText("3");
                answerButtonC.setText("4");
                answerButtonD.setText("6");
                break;
            case 4:
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                answerButtonA.setText("21");
                answerButtonB.setText("24");
                answerButtonC.setText("27");
                answerButtonD.setText("28");
                break;
        }
    }

     // Plays the correct sound and adds 2 to the stored mark, reading it first so that storage,
     // not levelMark, holds the running total; a stored 4 becomes 6.
     private void onCorrectAnswer() {
        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correctanswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);


        prefsForMark = PreferenceManager.getDefaultSharedPreferences(Mul3.this);
        levelMark = prefsForMark.getInt("multlevel3mark", 0);
        levelMark = levelMark + 2;
        prefs = PreferenceManager.getDefaultSharedPreferences(Mul3.this);
        prefsEditor = prefs.edit();
        // Each correct answer also marks the level completed, before the result does so as well.
        prefsEditor.putString("MulLevel3", "completed");
        prefsEditor.putInt("multlevel3mark", levelMark);
        prefsEditor.apply();


    }

     // Highlights the correct answer for the current question and plays the wrong-answer sound.
     private void onWrongAnswer() {
        // The green button is the right answer for each index in turn: C, D, C, A, A, matching the
        // labels in showQuestion.
        switch (questionIndex) {
            case 0:
                answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 1:
                answerButtonD.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 2:
                answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 3:
                answerButtonA.setBackgroundResource(R.drawable.button_bg_green);
                break;
            case 4:
                answerButtonA.setBackgroundResource(R.drawable.button_bg_green);
                break;
        }
        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);
    }
    // Starts the current musicPlayer at a fifth of full volume. The caller must have just created
    // the player, since releaseMusic leaves the field null. The track is not set to loop.
    private void playBackgroundMusic() {
        musicPlayer.setVolume(0.2f, 0.2f);
        musicPlayer.start();
    }

    // The null check makes repeated calls harmless; pause, the result and the buttons all call
    // this.
    private void releaseMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    // Builds the screen and the whole round: it finds the views, logs an analytics event, starts
    // ads and music, wires the navigation buttons, clears the stored mark, shows question 0 and
    // wires the answer buttons.
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi);
       lightItalicFont = Typeface.createFromAsset(getAssets(), "fonts/Exo2-LightItalic.ttf");

        scoreText = findViewById(R.id.score);
        scoreMessage = findViewById(R.id.scoretext);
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

        headerText.setText(R.string.multiplicationgames3);



        // Logs one event per screen creation, named after the level title string and carrying item
        // id 1.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.multiplicationgames3));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames3) , bundle);


        questionText.setTypeface(lightItalicFont);
        scoreMessage.setTypeface(lightItalicFont);
        scoreText.setTypeface(lightItalicFont);

        adContainer = findViewById(R.id.ad_view_container);
        // Created here rather than in the layout so that loadBannerAd can set the adaptive size
        // before the first load.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banneradid));
        adContainer.addView(bannerAd);
        loadBannerAd();

        loadNativeAd();


       // onResume runs right after onCreate and releases and replaces this player.
       musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playBackgroundMusic();


        // Open home page
        homeButton.setOnClickListener(new View.OnClickListener() {
             @SuppressLint("UnsafeIntentLaunch")
             @Override
             public void onClick(View v) {

                 // Music stops before the next screen starts, and finish() keeps this level off
                 // the back stack.
                 releaseMusic();

                 Intent i = new Intent(getApplicationContext(), Multiplication.class);
                 startActivity(i);
                 finish();
             }
         }
        );
       // Retry level game
        replyButton.setOnClickListener(new View.OnClickListener() {
             @SuppressLint("UnsafeIntentLaunch")
             @Override
             public void onClick(View v) {

                 releaseMusic();
                 // The new instance starts with its own fields anyway, and its onCreate clears the
                 // stored mark.
                 levelMark = 0;

                 Intent i = new Intent(getApplicationContext(), Mul3.class);
                 startActivity(i);
                 finish();
             }
         }
        );

      // Open next level game
        nextButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"UnsafeIntentLaunch", "ApplySharedPref"})
            @Override
            public void onClick(View v) {


                prefs = PreferenceManager.getDefaultSharedPreferences(Mul3.this);
                prefsEditor = prefs.edit();

                // Clears the stored mark before moving on to the next level.
                prefsEditor.putInt("multlevel3mark", 0);
                prefsEditor.apply();

                releaseMusic();

                // Next leads to Mul4; showResult hides it only for a score of zero.
                Intent i = new Intent(getApplicationContext(), Mul4  .class);
                    startActivity(i);
                    finish();



            }
        }
        );
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();


        // A round starts at question 0, so its mark starts at 0 too, even when the last round
        // was left some other way than Back, Next or the result.
        prefsEditor.putInt("multlevel3mark", 0);
        prefsEditor.apply();
        // questionIndex is 0 in a new instance, so this shows the first question.
        showQuestion(questionIndex);

        // Button A is right for questions 3 and 4, and on question 4 the result takes the place of
        // the usual advance. A wrong pick gets the wrong-answer drawable while onWrongAnswer turns
        // the right button green.
        answerButtonA.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("UnsafeIntentLaunch")
            @Override
            public void onClick(View v) {
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                    case 1:
                    case 2:
                        answerButtonA.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        break;
                    case 3:
                        answerButtonA.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answers[questionIndex]);
                        onCorrectAnswer();
                        break;
                    case 4:
                        answerButtonA.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answers[questionIndex]);
                        onCorrectAnswer();
                        // Returning here skips advanceQuestion, so the index stays at 4.
                        showResult();
                        return;
                    // Any other index does nothing. Taps after the round has ended are already
                    // stopped by answered, which showResult sets.
                    default:
                        return;
                }

                advanceQuestion();
            }
        });
        // Button B is wrong for every question. For questions 0 to 3 it advances from inside the
        // switch, and on question 4 it ends the round.
        answerButtonB.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("UnsafeIntentLaunch")
            @Override
            public void onClick(View v) {
                if (answered) return;
                switch (questionIndex) {

                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        answerButtonB.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        advanceQuestion();
                        break;
                    case 4:
                        answerButtonB.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        showResult();
                        break;
                }

            }
        });

        // Button C is right for questions 0 and 2.
        answerButtonC.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("UnsafeIntentLaunch")
            @Override
            public void onClick(View v) {

                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answers[questionIndex]);
                        onCorrectAnswer();
                        break;
                    case 1:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        break;
                    case 2:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answers[questionIndex]);
                        onCorrectAnswer();
                        break;
                    case 3:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        break;
                    case 4:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        showResult();
                        return;
                    default:
                        return;
                }
                advanceQuestion();
            }
        });

        // Button D is right only for question 1.
        answerButtonD.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("UnsafeIntentLaunch")
            @Override
            public void onClick(View v) {
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        break;
                    case 1:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answers[questionIndex]);
                        onCorrectAnswer();
                        break;
                    case 2:
                    case 3:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        break;
                    case 4:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        showResult();
                        return;
                    default:
                        return;

                }
                advanceQuestion();
            }
        });

    }
    // On Back, clears the stored mark, then either shows the interstitial or stops the music,
    // opens Multiplication and finishes this screen; the key event is still passed on to the
    // default handler.
    @SuppressLint("UnsafeIntentLaunch")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();

            prefsEditor.putInt("multlevel3mark", 0);

            prefsEditor.apply();
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }else {
                releaseMusic();
                Intent intent = new Intent(Mul3.this, Multiplication.class);
                startActivity(intent);
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    // Music stops whenever the screen leaves the foreground, and onResume creates a new player.
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause", "onPause");
        releaseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        // The player that onCreate started is released first, so only one track plays; a new
        // player is created on every resume.
        releaseMusic();
        // Once the result has stopped the music, it stays off.
        if (resultLayout.getVisibility() == View.VISIBLE) return;
        musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playBackgroundMusic();

    }

    @Override
    protected void onDestroy() {
        // The ads hold views and resources of their own until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The banner always exists here, because onCreate creates it before anything else can use
        // it.
        bannerAd.destroy();
        super.onDestroy();
    }
}

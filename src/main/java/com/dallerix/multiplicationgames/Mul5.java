/*
 * Runs one multiplication quiz level with five fixed questions, each answered by tapping one of
 * four buttons whose click handlers know the right button for each question index. A right answer
 * turns the tapped button green, fills in the missing factor and adds 2 to the mark stored under
 * the preference key multlevel5mark. A wrong answer marks the tapped button and greens the right
 * one. Either way nextQuestion waits one second and shows the next question, except on the fifth
 * question, where showResult reads the stored mark, picks a title, stars and sound, and clears the
 * mark. Background music, a banner and a native ad follow the activity lifecycle through onCreate,
 * onPause, onResume and onDestroy.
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

public class Mul5 extends Activity {

    /**
     * Their texts are set per question by showQuestion, while the right button for each question
     * is fixed in the click handlers: C, C, C, B and A for questions 0 to 4.
     */
    Button answerButtonA, answerButtonB, answerButtonC, answerButtonD;
    Button nextButton, replyButton, homeButton;
    TextView questionText, headerText, scoreText, scoreTitleText, quizTitleText;
    Typeface quizFont;
    ImageView starsImage;
    /**
     * In-memory copy of the mark. onCorrectAnswer reloads it from preferences before adding, so
     * the stored value is what counts, and showResult uses this field only as the default when the
     * key is missing.
     */
    int levelMark = 0;
    RelativeLayout resultLayout;

    /**
     * Each entry shows ? in place of the missing factor, at the same index as questionIndex.
     */
    String[] questionTemplates = {
            " 5 x ? = 30 ", " 7 x ? = 21 ", " 8 x ? = 8", " 4 x ? = 16", " 3 x ? = 6"
    };
    /**
     * The same questions with the factor filled in, shown in questionText only when the right
     * button is tapped.
     */
    String[] solvedQuestions = {
            " 5 x 6 = 30 ", " 7 x 3 = 21 ", " 8 x 1 = 8", " 4 x 4 = 16", " 3 x 2 = 6"
    };
    /**
     * Shown in quizTitleText by showQuestion, one per question index.
     */
    String[] questionTitles = {
            "Question 1", "Question 2", "Question 3", "Question 4", "Question 5"
    };
    /**
     * Index 0 to 4 of the shown question. It only moves forward, one step at a time, inside
     * nextQuestion's delayed runnable.
     */
    int questionIndex = 0;
    // Set by an answer until the next question shows, so taps in that second count nothing.
    boolean answered = false;

    FirebaseAnalytics analytics;
    /**
     * Re-fetched before most reads and writes. Every access uses the default preferences, so this
     * field and levelPrefs point at the same store.
     */
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences levelPrefs;
    private FrameLayout adViewContainer;
    private AdView bannerAd;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    /**
     * backgroundMusic is null after stopBackgroundMusic releases it. effectPlayer is replaced for
     * every sound, and each instance releases itself when it finishes playing.
     */
    private MediaPlayer backgroundMusic, effectPlayer;

    /**
     * Called once from onCreate, after the ad unit id is set. The size has to be set on the AdView
     * before loadAd is called.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    // Adaptive banner size for the full screen width in dp.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts pixels to dp. For example, 1080 px at density 2.625 gives 411.43, which the int
        // cast truncates to 411 dp.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadNativeAd() {
        // The ad unit id comes from a string resource. The loaded ad is handed to the listener
        // below on arrival.
        final AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeadid));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                // The ad can arrive after the screen has finished or while it is being rebuilt. In
                // that case it is destroyed at once, so it is neither kept nor attached to a dead
                // layout.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // Only one native ad is held at a time. The previous one is destroyed before the
                // field is replaced, and onDestroy destroys whichever one is held last.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // Inflated without a parent and filled before it goes into the placeholder.
                // removeAllViews then drops any earlier ad view, so the placeholder holds just
                // this one.
                @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                populateNativeAdView(unifiedNativeAd, adView);

                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        // Video options are built with defaults and passed to the loader along with the listener.
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // A failed load does nothing, so the placeholder keeps whatever it already showed.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        }).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the NativeAdView first, then copies the ad's assets into
     * them. The casts assume that ad_unified_small uses a TextView, Button, ImageView and
     * RatingBar for the matching ids.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // If the media resource is not found, the error is printed and skipped, so the headline
        // and other assets are still filled in.
        try {
            adView.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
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

        // INVISIBLE rather than GONE keeps the body's space in the layout when the ad has no body
        // text. The call to action below is handled the same way.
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

        // The icon view stays visible whether or not the ad has an icon; it simply has no new
        // drawable set when the icon is null.
        if (nativeAd.getIcon() != null) {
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

        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        adView.getAdvertiserView().setVisibility(View.GONE);

        // Binds the ad to the views registered above. It comes after they are registered and
        // filled.
        adView.setNativeAd(nativeAd);

        // Video lifecycle callbacks are attached only when the media content actually has video.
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

    /**
     * Locks the answer buttons at once, so a second tap during the one-second pause can't score or
     * advance twice.
     */
    private void nextQuestion() {
        answered = true;
        // Created from click handlers on the main thread, so the runnable also runs on that thread
        // after 1000 ms and can touch views.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Colours are cleared before the next question is drawn, removing both the green
                // marker and the tapped-button marker.
                resetAnswerBackgrounds();
                // Pre-increments and then shows the question. The index never reaches 5 here,
                // because every handler calls showResult instead of nextQuestion on question 4.
                showQuestion(++questionIndex);
                answered = false;
            }
        }, 1000);
    }

    /**
     * Sets answered and never clears it, so once the last answer is given the four answer buttons
     * stay inert.
     */
    private void showResult() {
        answered = true;
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back may have left the level during the delay; a finished screen shows no result.
                if (isFinishing()) return;
                resultLayout.setVisibility(View.VISIBLE);
                stopBackgroundMusic();

                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Mul5.this);
                // Reads the mark that onCorrectAnswer wrote. apply updates the in-memory
                // preferences at once, so the latest +2 is already visible after the delay.
                int finalMark = sharedPrefs.getInt("multlevel5mark", levelMark);

                // Picks the closing sound. For example, three right answers give 6, which plays
                // finalscore, while two right answers give 4, which plays lowscore.
                if (finalMark >= 6) {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.finalscore);
                } else {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.lowscore);
                }
                effectPlayer.start();
                effectPlayer.setOnCompletionListener(MediaPlayer::release);

                // Marks move in steps of 2 from 0, so the reachable values are 0, 2, 4, 6, 8 and
                // 10. For example, 6 gives Good with two stars, and 10 gives Excellent with three.
                if (finalMark == 10 || finalMark == 9 || finalMark == 8) {
                    scoreTitleText.setText("Excellent");
                    scoreText.setText(String.valueOf(finalMark));
                    starsImage.setImageResource(R.drawable.threestar);
                } else if (finalMark == 7 || finalMark == 6 || finalMark == 5) {
                    scoreTitleText.setText("Good");
                    scoreText.setText(String.valueOf(finalMark));
                    starsImage.setImageResource(R.drawable.twostar);
                } else if (finalMark == 4 || finalMark == 3 || finalMark == 2) {
                    scoreTitleText.setText("Bad");
                    scoreText.setText(String.valueOf(finalMark));
                    starsImage.setImageResource(R.drawable.onestar);
                } else {
                    if (finalMark > 10) {
                        scoreTitleText.setText("Impressive");
                        scoreText.setText(String.valueOf(finalMark));
                        starsImage.setImageResource(R.drawable.threestar);
                    } else {
                        // Reached with a mark of 0, when all five answers were wrong. With Next
                        // hidden, only Home and Reply leave the result.
                        nextButton.setVisibility(View.GONE);
                        scoreTitleText.setText("Very Bad");
                        scoreText.setText(String.valueOf(finalMark));
                        starsImage.setImageResource(R.drawable.onestar);
                    }
                }

                // After the mark is displayed, the level is stored as completed and the mark is
                // cleared, so a later round starts again from 0.
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Mul5.this);
                prefsEditor = sharedPrefs.edit();
                prefsEditor.putString("MulLevel5", "completed");
                prefsEditor.putInt("multlevel5mark", 0);
                prefsEditor.apply();

                stopBackgroundMusic();

            }
        }, 1000);
    }

    /**
     * Undoes both the green marker and the tapped-button marker before each new question.
     */
    private void resetAnswerBackgrounds() {
        answerButtonA.setBackgroundResource(R.drawable.button_bg_answers);
        answerButtonB.setBackgroundResource(R.drawable.button_bg_answers);
        answerButtonC.setBackgroundResource(R.drawable.button_bg_answers);
        answerButtonD.setBackgroundResource(R.drawable.button_bg_answers);
    }

    /**
     * Only indexes 0 to 4 are handled; any other value leaves the screen unchanged. The answer
     * texts here must stay in step with the right buttons chosen in the click handlers.
     */
    private void showQuestion(int index){
        switch(index){
            case 0:
                questionText.setText(questionTemplates[index]);
                quizTitleText.setText(questionTitles[index]);
                answerButtonA.setText("2"); answerButtonB.setText("5");
                answerButtonC.setText("6"); answerButtonD.setText("1");
                break;
            case 1:
                questionText.setText(questionTemplates[index]);
                quizTitleText.setText(questionTitles[index]);
                answerButtonA.setText("5"); answerButtonB.setText("7");
                answerButtonC.setText("3"); answerButtonD.setText("6");
                break;
            case 2:
                questionText.setText(questionTemplates[index]);
                quizTitleText.setText(questionTitles[index]);
                answerButtonA.setText("0"); answerButtonB.setText("3");
                answerButtonC.setText("1"); answerButtonD.setText("2");
                break;
            case 3:
                questionText.setText(questionTemplates[index]);
                quizTitleText.setText(questionTitles[index]);
                answerButtonA.setText("6"); answerButtonB.setText("4");
                answerButtonC.setText("8"); answerButtonD.setText("5");
                break;
            case 4:
                questionText.setText(questionTemplates[index]);
                quizTitleText.setText(questionTitles[index]);
                answerButtonA.setText("2"); answerButtonB.setText("4");
                answerButtonC.setText("7"); answerButtonD.setText("5");
                break;
        }
    }

    /**
     * Reads the stored mark, adds 2 and writes it back, so the running total survives between
     * questions. The level is also marked completed as soon as any answer is right.
     */
    private void onCorrectAnswer(){
        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correctanswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);

        levelPrefs = PreferenceManager.getDefaultSharedPreferences(Mul5.this);
        levelMark = levelPrefs.getInt("multlevel5mark", 0);
        // For example, a stored 4 after two right answers becomes 6 on the third.
        levelMark += 2;

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Mul5.this);
        prefsEditor = sharedPrefs.edit();
        prefsEditor.putString("MulLevel5", "completed");
        prefsEditor.putInt("multlevel5mark", levelMark);
        prefsEditor.apply();
    }

    /**
     * Called for every wrong tap, after the tapped button has been marked. It adds nothing to the
     * mark.
     */
    private void onWrongAnswer(){
        // Highlight the correct answer for the current question
        switch(questionIndex){
            case 0: answerButtonC.setBackgroundResource(R.drawable.button_bg_green);break;
            case 1: answerButtonC.setBackgroundResource(R.drawable.button_bg_green);break;
            case 2: answerButtonC.setBackgroundResource(R.drawable.button_bg_green);break;
            case 3: answerButtonB.setBackgroundResource(R.drawable.button_bg_green);break;
            case 4: answerButtonA.setBackgroundResource(R.drawable.button_bg_green);break;
        }

        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);
    }

    /**
     * Needs a non-null backgroundMusic, so each caller creates a fresh player first. 0.2 is a
     * fraction of full volume on each channel.
     */
    private void playBackgroundMusic() {
        backgroundMusic.setVolume(0.2f, 0.2f);
        backgroundMusic.start();
    }

    /**
     * Releasing frees the player for good, which is why onResume creates a new one instead of
     * restarting this one. The null check makes repeated calls harmless.
     */
    private void stopBackgroundMusic() {
        if (backgroundMusic != null) {
            backgroundMusic.release();
            backgroundMusic = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // this prohibits program from printing the title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView adds content, which is why it
        // comes first.
        setContentView(R.layout.multi);

        quizFont= Typeface.createFromAsset(getAssets(),"fonts/Exo2-LightItalic.ttf");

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

        headerText.setText(R.string.multiplicationgames5);

        // Logs one event, named after the level's title string, each time this screen is created.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", 1);
        bundle.putString("item_name", getResources().getString(R.string.multiplicationgames5));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames5), bundle);

        questionText.setTypeface(quizFont);
        scoreTitleText.setTypeface(quizFont);
        scoreText.setTypeface(quizFont);

        adViewContainer = findViewById(R.id.ad_view_container);
        // The banner is built in code rather than in the layout. Its ad unit id must be set before
        // loadBannerAd requests an ad.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banneradid));
        adViewContainer.addView(bannerAd);
        loadBannerAd();

        loadNativeAd();

        // onResume runs right after onCreate, so this player is released there and replaced by a
        // fresh one.
        backgroundMusic = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playBackgroundMusic();

        // Home stops the music, opens the Multiplication screen and finishes this one.
        homeButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                stopBackgroundMusic();
                Intent intent = new Intent(getApplicationContext(), Multiplication.class);
                startActivity(intent);
                finish();
            }
        });

        // Reply opens a new instance of this level and finishes the current one. The new instance
        // starts at question 0, and its onCreate clears the stored mark.
        replyButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                stopBackgroundMusic();
                levelMark = 0;
                Intent intent = new Intent(getApplicationContext(), Mul5.class);
                startActivity(intent);
                finish();
            }
        });

        // Next clears the stored mark before leaving for the following level, so Mul6 starts with
        // no mark left over from this one.
        nextButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Mul5.this);
                prefsEditor = sharedPrefs.edit();
                prefsEditor.putInt("multlevel5mark", 0);
                prefsEditor.apply();
                stopBackgroundMusic();
                Intent intent = new Intent(getApplicationContext(), Mul6.class);
                startActivity(intent);
                finish();
            }
        });

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Mul5.this);
        prefsEditor = sharedPrefs.edit();

        // A round starts at question 0, so its mark starts at 0 too, even when the last round
        // was left some other way than Back, Next or the result.
        prefsEditor.putInt("multlevel5mark", 0);
        prefsEditor.apply();
        // questionIndex is still 0 here, so the first question is shown.
        showQuestion(questionIndex);

        // For button A, questions 0 to 3 are wrong answers. Question 4 is the right one and ends
        // the round.
        answerButtonA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ignores taps during the one-second pause between questions and after the result
                // has been scheduled.
                if (answered) return;
                switch(questionIndex){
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
                        // The last case needs no break. The right answer is counted before
                        // showResult reads the mark.
                        answerButtonA.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(solvedQuestions[questionIndex]);
                        onCorrectAnswer();
                        showResult();
                }
            }
        });

        // For button B, question 3 is the right answer. A wrong tap on question 4 still ends the
        // round through showResult.
        answerButtonB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answered) return;
                switch(questionIndex){
                    case 0:
                        answerButtonB.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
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
                        questionText.setText(solvedQuestions[questionIndex]);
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

        // For button C, questions 0, 1 and 2 are right answers, and questions 3 and 4 are wrong.
        answerButtonC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answered) return;
                switch(questionIndex){
                    case 0:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(solvedQuestions[questionIndex]);
                        onCorrectAnswer();
                        nextQuestion();
                        break;
                    case 1:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(solvedQuestions[questionIndex]);
                        onCorrectAnswer();
                        nextQuestion();
                        break;
                    case 2:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(solvedQuestions[questionIndex]);
                        onCorrectAnswer();
                        nextQuestion();
                        break;
                    case 3:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 4:
                        answerButtonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        showResult();
                        break;
                }
            }
        });

        // Button D is wrong for every question. On question 4 it ends the round without adding to
        // the mark.
        answerButtonD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answered) return;
                switch(questionIndex){
                    case 0:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        nextQuestion();
                        break;
                    case 1:
                        answerButtonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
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

    /**
     * Back clears the stored mark before leaving, so a half-played round leaves no mark behind.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Mul5.this);
            prefsEditor = sharedPrefs.edit();
            prefsEditor.putInt("multlevel5mark", 0);
            prefsEditor.apply();

            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                // When no interstitial is held, Back stops the music and returns to the
                // Multiplication screen.
                stopBackgroundMusic();
                startActivity(new Intent(this, Multiplication.class));
                finish();
            }

        }
        // super still runs for every key, including Back after the branch above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the music whenever the screen leaves the foreground, so nothing plays in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause", "onPause");
        stopBackgroundMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        // Stopping first ensures that only one gameplay player exists, including the one created
        // in onCreate.
        stopBackgroundMusic();
        // Once the result has stopped the music, it stays off.
        if (resultLayout.getVisibility() == View.VISIBLE) return;
        backgroundMusic = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playBackgroundMusic();
    }

    @Override
    protected void onDestroy() {
        // The ads hold views and resources of their own until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // bannerAd is always created in onCreate, so it needs no null check here, unlike nativeAd,
        // which may never load.
        bannerAd.destroy();
        super.onDestroy();
    }
}

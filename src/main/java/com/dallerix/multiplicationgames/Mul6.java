/*
 * Runs a five-question multiplication quiz in which the player picks the missing factor from four
 * buttons, with background music, sound effects and banner, native and interstitial ads around it.
 * onCreate binds the views, starts the ad loads and the music, zeroes the stored mark and shows
 * question 0. Each answer button checks questionIndex and marks the tapped choice. A right answer
 * adds 2 to the mark kept in default SharedPreferences under "multlevel6mark". The quiz then
 * advances after one second, or on the fifth question shows the result screen, which reads that
 * stored mark back, picks a rating and star image, records the level as completed and zeroes the
 * mark again. The answered flag, questionIndex and the stored mark are the state the handlers
 * share.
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
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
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

/**
 * Music follows the lifecycle: onPause releases the player and onResume builds a new one, unless
 * the result screen is already showing.
 */
public class Mul6 extends Activity {

    TextView questionText, quizTitleText, scoreText, scoreTitleText, headerText;
    Button homeButton, nextButton, buttonA, buttonB, buttonC, buttonD, replyButton;
    RelativeLayout resultLayout;
    /**
     * Indexed by questionIndex from 0 to 4; equationTexts, questionTitles, the cases in
     * showQuestion, highlightAnswerButton and the four click handlers must all keep this same
     * order and length.
     */
    String[] questionTexts = {"4 x ? = 24 ", " 7 x ? = 28", " 9 x ? = 36", " 2 x ? = 32", " 5 x ? = 35"};
    /**
     * Replaces the question text when the right button is tapped, so the player sees the completed
     * equation during the one-second pause.
     */
    String[] equationTexts = {"4 x 6 = 24 ", " 7 x 4 = 28", " 9 x 4 = 36", " 2 x 16 = 32", " 5 x 7 = 35"};
    String[] questionTitles = {"Question 1", "Question 2", "Question 3", "Question 4", "Question 5"};
    Typeface typeface;
    /**
     * Holds the last mark read in onCorrectAnswer; the tally that counts is the preference
     * "multlevel6mark", which showResult reads.
     */
    int score = 0;
    /**
     * Moves from 0 to 4 only through advanceQuestion, which runs for questions 0 to 3, so it never
     * passes 4.
     */
    int questionIndex = 0;
    // Set by an answer until the next question shows, so taps in that second count nothing.
    boolean answered = false;
    SharedPreferences prefs, defaultPrefs;
    SharedPreferences.Editor prefsEditor;
    ImageView starsImage;
    /**
     * effectPlayer is reassigned for each sound and each instance releases itself on completion,
     * so the field may point at a released player; musicPlayer is null whenever no music is held.
     */
    private MediaPlayer effectPlayer, musicPlayer;

    FirebaseAnalytics analytics;
    private AdView bannerAdView;
    private FrameLayout adContainer;
    /**
     * Null until a load succeeds and set back to null once the ad has been shown, so each loaded
     * ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * The one native ad currently displayed, kept so it can be destroyed when replaced or when the
     * activity goes away.
     */
    private NativeAd nativeAd;

    /**
     * Called after the tapped button has been marked wrong; it then marks the right button for the
     * current question green so both choices are visible, and plays the wrong-answer sound.
     */
    private void playWrongAnswer() {
        highlightAnswerButton(questionIndex);
        effectPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.wronganswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);
    }

    /**
     * Requests one native ad with default video options; on success it is rendered from
     * ad_unified_small into the placeholder frame.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeadid));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd native_Ad) {
                // When the activity is going away, the incoming object gets destroy() and is not stored
                // or shown, so nothing is attached to a dying view tree.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    native_Ad.destroy();
                    return;
                }
                // The previously held object gets destroy() before the field is replaced, so at most one
                // is held at a time.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = native_Ad;
                // The frame is looked up on each load, so it must exist in the layout set in
                // onCreate before a load completes.
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_small, null);
                populateNativeAd(native_Ad, adView);
                // Clearing first means a later load replaces the shown ad instead of stacking a
                // second one beside it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // A failed load does nothing, so the placeholder keeps whatever it held before, or stays
        // empty.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdLoader gAdLoader = builder.withAdListener(adListener).build();

        gAdLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Setting answered here keeps every answer button inert from the last tap onward, since
     * nothing after this clears it; the one-second delay lets the last answer's colour and sound
     * play out first.
     */
    private void showResult() {
        answered = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Back may have left the level during the delay; a finished screen shows no result.
                if (isFinishing()) return;
                resultLayout.setVisibility(View.VISIBLE);
                releaseGameplayMusic();
                // The interstitial, if one has loaded and not yet been shown, appears over the
                // result screen.
                if (interstitialAd != null) {
                    interstitialAd.show(Mul6.this);
                }
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul6.this);
                // The fallback to score applies only if the key is missing, and onCreate always
                // writes it. Example: four right answers leave a stored mark of 8.
                int scores = prefs.getInt("multlevel6mark", score);
                // A mark of 6 or more plays the final-score sound, and anything lower plays the
                // low-score one.
                effectPlayer = MediaPlayer.create(Mul6.this.getApplicationContext(), scores >= 6 ? R.raw.finalscore : R.raw.lowscore);
                effectPlayer.start();
                effectPlayer.setOnCompletionListener(MediaPlayer::release);

                // Each right answer adds 2 over five questions, so a round yields 0, 2, 4, 6, 8 or
                // 10. Example: three right gives 6, which is "Good" with two stars.
                if (scores == 10 || scores == 9 || scores == 8) {
                    scoreTitleText.setText("Excellent");
                    scoreText.setText(String.valueOf(scores));
                    starsImage.setImageResource(R.drawable.threestar);
                } else if (scores == 7 || scores == 6 || scores == 5) {
                    scoreTitleText.setText("Good");
                    scoreText.setText(String.valueOf(scores));
                    starsImage.setImageResource(R.drawable.twostar);
                } else if (scores == 2 || scores == 3 || scores == 4) {
                    scoreTitleText.setText("Bad");
                    scoreText.setText(String.valueOf(scores));
                    starsImage.setImageResource(R.drawable.onestar);
                } else if (scores > 10) {
                    scoreTitleText.setText("Impressive");
                    scoreText.setText(String.valueOf(scores));
                    starsImage.setImageResource(R.drawable.threestar);
                } else {
                    nextButton.setVisibility(View.GONE);
                    scoreTitleText.setText("Very Bad");
                    scoreText.setText(String.valueOf(scores));
                    starsImage.setImageResource(R.drawable.onestar);
                }
                // The level is flagged completed whatever the mark, and the mark is zeroed so a
                // later round starts from nothing.
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul6.this);
                prefsEditor = prefs.edit();
                prefsEditor.putString("MulLevel6", "completed");
                prefsEditor.putInt("multlevel6mark", 0);
                prefsEditor.apply();
                releaseGameplayMusic();
            }
        }, 1000);
    }

    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner. Example: 1080
     * px at density 2.625 gives 411.4, truncated to 411 dp.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size is set before loading, as an AdView needs a size before its first load.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);

    }

    /**
     * Blocks taps for one second, then clears the button colours and shows the next question. The
     * pre-increment moves the index before showQuestion reads it; answered is cleared only after
     * the new question is on screen.
     */
    private void advanceQuestion() {
        answered = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                resetAnswerButtons();
                showQuestion(++questionIndex);
                answered = false;
            }
        }, 1000);
    }

    /**
     * Registers each asset view with the NativeAdView, then fills them from the ad; setNativeAd
     * comes last so the ad is bound to views that are already filled.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // A missing media resource is only printed, and the remaining assets are still filled.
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


        // Body, call to action and store hide with INVISIBLE when absent, so they keep their space
        // in the small layout.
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
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
        }

        // The icon view is shown even when the ad has no icon, keeping whatever image the layout
        // gave it.
        adView.getIconView().setVisibility(View.VISIBLE);

        // Price, star rating and advertiser views all end up GONE whatever the ad holds; only
        // their contents are filled.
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
        }

        adView.getStarRatingView().setVisibility(View.GONE);


        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        adView.getAdvertiserView().setVisibility(View.GONE);

        adView.setNativeAd(nativeAd);

        // The callback only defers to the base class, so video end changes nothing here.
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
     * Puts all four buttons back to the default background, clearing both the wrong-answer mark
     * and the green highlight.
     */
    private void resetAnswerButtons() {
        buttonA.setBackgroundResource(R.drawable.button_bg_answers);
        buttonB.setBackgroundResource(R.drawable.button_bg_answers);
        buttonC.setBackgroundResource(R.drawable.button_bg_answers);
        buttonD.setBackgroundResource(R.drawable.button_bg_answers);
    }

    /**
     * Sets the question, its title and four hard-coded options; an index outside 0 to 4 leaves the
     * views unchanged. The right option sits on buttons C, B, D, A, C for questions 0 to 4.
     */
    private void showQuestion(int index) {
        switch (index) {
            case 0:
                questionText.setText(questionTexts[index]);
                quizTitleText.setText(questionTitles[index]);
                buttonA.setText("8");
                buttonB.setText("5");
                buttonC.setText("6");
                buttonD.setText("10");
                break;
            case 1:
                questionText.setText(questionTexts[index]);
                quizTitleText.setText(questionTitles[index]);
                buttonA.setText("5");
                buttonB.setText("4");
                buttonC.setText("9");
                buttonD.setText("6");
                break;
            case 2:
                questionText.setText(questionTexts[index]);
                quizTitleText.setText(questionTitles[index]);
                buttonA.setText("5");
                buttonB.setText("3");
                buttonC.setText("6");
                buttonD.setText("4");
                break;
            case 3:
                questionText.setText(questionTexts[index]);
                quizTitleText.setText(questionTitles[index]);
                buttonA.setText("16");
                buttonB.setText("14");
                buttonC.setText("18");
                buttonD.setText("15");
                break;
            case 4:
                questionText.setText(questionTexts[index]);
                quizTitleText.setText(questionTitles[index]);
                buttonA.setText("2");
                buttonB.setText("4");
                buttonC.setText("7");
                buttonD.setText("5");
                break;
        }
    }

    /**
     * Read, add, write through SharedPreferences. apply updates the in-memory copy at once and
     * writes to disk later, so showResult's read a second later sees the new value. Example: a
     * stored 4 becomes 6.
     */
    private void onCorrectAnswer() {
        effectPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.correctanswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        score = defaultPrefs.getInt("multlevel6mark", 0);
        score += 2;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("multlevel6mark", score);
        prefsEditor.apply();
    }

    /**
     * Maps each question to the button holding its right answer. Example: question 3, "2 x ? =
     * 32", has 16 on button A. It must match showQuestion and the click handlers.
     */
    private void highlightAnswerButton(int index) {
        View buttonToHighlight;
        switch (index) {
            case 0:
                buttonToHighlight = buttonC;
                break;
            case 1:
                buttonToHighlight = buttonB;
                break;
            case 2:
                buttonToHighlight = buttonD;
                break;
            case 3:
                buttonToHighlight = buttonA;
                break;
            case 4:
                buttonToHighlight = buttonC;
                break;
            default:
                return;
        }
        buttonToHighlight.setBackgroundResource(R.drawable.button_bg_green);
    }

    /**
     * Expects musicPlayer to be non-null; both callers create it immediately before.
     */
    private void playGameplayMusic() {
        musicPlayer.setVolume(0.2f, 0.2f);
        musicPlayer.start();
    }

    /**
     * Nulling the field makes repeated calls harmless and lets onResume tell that no player is
     * held.
     */
    private void releaseGameplayMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * requestWindowFeature comes before super.onCreate and setContentView because window features
     * must be requested before any content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-LightItalic.ttf");
        scoreText = findViewById(R.id.score);
        scoreTitleText = findViewById(R.id.scoretext);
        starsImage = findViewById(R.id.stars);
        questionText = findViewById(R.id.question);
        headerText = findViewById(R.id.headertext);
        homeButton = findViewById(R.id.home);
        replyButton = findViewById(R.id.reply);
        nextButton = findViewById(R.id.next);
        buttonA = findViewById(R.id.buttona);
        buttonB = findViewById(R.id.buttonb);
        buttonC = findViewById(R.id.buttonc);
        buttonD = findViewById(R.id.buttond);
        resultLayout = findViewById(R.id.result);
        quizTitleText = findViewById(R.id.quiztitle);
        headerText.setText(R.string.multiplicationgames6);

        // Logs one analytics event whose name and item name both come from the level's title
        // string.
        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.multiplicationgames6));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames6), bundle);

        questionText.setTypeface(typeface);
        scoreTitleText.setTypeface(typeface);
        scoreText.setTypeface(typeface);

        // The banner view is built in code, added to its container and loaded at once; onDestroy
        // relies on it being non-null.
        adContainer = findViewById(R.id.ad_view_container);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.banneradid));
        adContainer.addView(bannerAdView);
        loadBannerAd();
        loadNativeAd();

        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial is loaded once per activity instance; showResult and Back show it only
        // if this callback has already stored it.
        InterstitialAd.load(this,
                getResources().getString(R.string.interstitialadid),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError interstitialAd) {
                        Mul6.this.interstitialAd = null;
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
                                // Clearing the field as the ad appears stops a second show, and
                                // makes the next Back leave the level.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
        // Music starts here, and onResume, which runs right after onCreate, releases this player
        // and starts a fresh one.
        musicPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.gameplay);
        playGameplayMusic();
        // Home leaves without touching the stored mark; the next onCreate of this level zeroes it.
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                releaseGameplayMusic();
                Intent intent = new Intent(getApplicationContext(), Multiplication.class);
                startActivity(intent);
                Mul6.this.finish();
            }
        });

        // Replay starts a new instance of this activity and finishes this one; the new onCreate
        // zeroes the stored mark and starts at question 0.
        replyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                releaseGameplayMusic();
                score = 0;
                Intent intent = new Intent(getApplicationContext(), Mul6.class);
                startActivity(intent);
                Mul6.this.finish();
            }
        });

        // Next zeroes the mark before moving to Mul7, though showResult has already done so.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul6.this);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("multlevel6mark", 0);
                prefsEditor.apply();
                releaseGameplayMusic();
                Intent intent = new Intent(getApplicationContext(), Mul7.class);
                startActivity(intent);
                Mul6.this.finish();
            }
        });

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // A round starts at question 0, so its mark starts at 0 too, even when the last round
        // was left some other way than Back, Next or the result.
        prefsEditor.putInt("multlevel6mark", 0);
        prefsEditor.apply();
        showQuestion(questionIndex);

        // Button A is right only for question 3; for every other question it is marked wrong and
        // the right button is highlighted.
        buttonA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 1:
                        buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 2:
                        buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 3:
                        buttonA.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(equationTexts[questionIndex]);
                        onCorrectAnswer();
                        break;
                    case 4:
                        buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        // last question: show the result instead of advancing
                        showResult();
                        return;
                    default:
                        return;
                }
                // Reached only for questions 0 to 3, since case 4 returns after showResult and
                // default returns at once.
                advanceQuestion();
            }
        });

        // Button B is right only for question 1.
        buttonB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 1:
                        buttonB.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(equationTexts[questionIndex]);
                        onCorrectAnswer();
                        break;
                    case 2:
                        buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 3:
                        buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 4:
                        buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        showResult();
                        return;
                    default:
                        return;
                }
                advanceQuestion();
            }
        });

        // Button C is right for questions 0 and 4; on question 4 the mark is updated before
        // showResult, so the result counts that last answer.
        buttonC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        buttonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(equationTexts[questionIndex]);
                        onCorrectAnswer();
                        break;
                    case 1:
                        buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 2:
                        buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 3:
                        buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 4:
                        buttonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(equationTexts[questionIndex]);
                        onCorrectAnswer();
                        showResult();
                        return;
                    default:
                        return;
                }
                advanceQuestion();
            }
        });

        // Button D is right only for question 2.
        buttonD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answered) return;
                switch (questionIndex) {
                    case 0:
                        buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 1:
                        buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 2:
                        buttonD.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(equationTexts[questionIndex]);
                        onCorrectAnswer();
                        break;
                    case 3:
                        buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        break;
                    case 4:
                        buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        playWrongAnswer();
                        showResult();
                        return;
                    default:
                        return;
                }
                advanceQuestion();
            }
        });
    }


    /**
     * Back zeroes the stored mark first. If an interstitial is waiting it is shown and the key is
     * consumed, so the player stays in the level after closing the ad, and any round continued
     * from there counts only later answers; otherwise the music stops and the menu opens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("multlevel6mark", 0);
            prefsEditor.apply();

            if (interstitialAd != null) {
                interstitialAd.show(Mul6.this);
                return true;
            } else {
                releaseGameplayMusic();
                Intent intent = new Intent(Mul6.this, Multiplication.class);
                startActivity(intent);
                Mul6.this.finish();
            }
        }
        // Keys other than Back, and Back after the activity has finished, go to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releasing on pause stops the music whenever the screen is covered, including while an
     * interstitial shows.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause", "onPause");
        releaseGameplayMusic();
    }

    /**
     * Any held player is released before a new one is made, so at most one music player exists at
     * a time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        releaseGameplayMusic();
        // Once the result has stopped the music, it stays off.
        if (resultLayout.getVisibility() == View.VISIBLE) return;
        musicPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.gameplay);
        playGameplayMusic();
    }

    /**
     * The native ad is destroyed before the base teardown, and the banner is destroyed
     * unconditionally.
     */
    @Override
    protected void onDestroy() {
        // The ads hold views and resources of their own until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        bannerAdView.destroy();
        super.onDestroy();
    }
}

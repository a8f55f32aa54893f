/*
 * Runs the fourth multiplication quiz level: five fill-in-the-blank questions, each with four
 * buttons, where a correct answer adds 2 to a running mark. The mark lives in the default
 * SharedPreferences under "multlevel4mark" and is zeroed at every entry and exit path. After each
 * answer, advanceQuestion waits one second before showing the next question. The last question
 * instead calls showResult, which after the same delay grades the stored mark, shows the result
 * panel and marks the level completed. Background music, answer sounds and three kinds of Google
 * Mobile Ads (banner, native, interstitial) run alongside the quiz, and the lifecycle methods and
 * navigation buttons stop the music and destroy the ads.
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

/**
 * One activity instance holds one quiz round; replaying starts a fresh instance rather than
 * rewinding this one.
 */
public class Mul4 extends Activity {

    TextView scoreText;
    TextView scoreLabel;
    ImageView starsImage;
    TextView questionText;
    TextView headerText;

    Button homeButton;
    Button replyButton;
    Button nextButton;
    Button buttonA, buttonB, buttonC, buttonD ;

    /**
     * puzzleTexts and answerTexts are parallel by questionIndex: the puzzle shows first, and the
     * matching solved line replaces it when the right button is tapped.
     */
    String puzzleTexts[] ={ "2 x ? = 6 ", " 4 x ? = 12", " 6 x ? = 0" ," 1 x ? = 5"," 3 x ? = 18" };
    String answerTexts[] ={"2 x 3 = 6 ", " 4 x 3 = 12"," 6 x 0 = 0", " 1 x 5 = 5"," 3 x 6 = 18" };

    RelativeLayout resultLayout;
    /**
     * Mirrors the last mark written by rewardCorrectAnswer; showResult uses it only as the
     * fallback when the stored key is absent.
     */
    int points= 0;
    /**
     * Ranges over 0 to 4 and selects the entries in the three string arrays, the button labels and
     * the correct button.
     */
    int questionIndex = 0;
    // Set by an answer until the next question shows, so taps in that second count nothing.
    boolean answered = false;
    /**
     * Reassigned by each method that reads or writes the mark, so no method depends on an earlier
     * one having set it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Typeface typeface;
    SharedPreferences scorePrefs;
    TextView quizTitle;
    /**
     * Indexed in step with puzzleTexts, giving the heading shown above each question.
     */
    String questionTitles[] ={"Question 1", "Question 2", "Question 3" , "Question 4", "Question 5"};


    FirebaseAnalytics analytics;
    /**
     * The banner and the native ad are destroyed in onDestroy. The interstitial reference is null
     * whenever no unshown ad is ready.
     */
    private AdView bannerAd;
        private NativeAd nativeAd;
        private InterstitialAd interstitialAd;
    private FrameLayout adContainer;

    /**
     * musicPlayer loops the background track and is nulled once released; effectPlayer holds only
     * the most recent answer or result sound, and each one releases itself on completion.
     */
    private MediaPlayer musicPlayer;
    private MediaPlayer effectPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The title-bar request must come before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-LightItalic.ttf");

        scoreText = findViewById(R.id.score);
        scoreLabel = findViewById(R.id.scoretext);
        starsImage = findViewById(R.id.stars);
        questionText = findViewById(R.id.question);
        headerText = findViewById(R.id.headertext);

        homeButton = findViewById(R.id.home);
        replyButton = findViewById(R.id.reply);
        nextButton = findViewById(R.id.next);
        buttonA = findViewById(R.id.buttona);
        buttonB = findViewById(R.id.buttonb);
        buttonC = findViewById(R.id.buttonc) ;
        buttonD = findViewById(R.id.buttond) ;

        resultLayout = findViewById(R.id.result);
        quizTitle = findViewById(R.id.quiztitle);
        headerText.setText(R.string.multiplicationgames4);

        analytics = FirebaseAnalytics.getInstance(this);

        // Logs one analytics event per level start, named by the level's title string, with item
        // id 1.
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.multiplicationgames4));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames4), bundle);

        questionText.setTypeface(typeface);
        scoreLabel.setTypeface(typeface);
        scoreText.setTypeface(typeface);

        // The banner is built in code and added to the layout's container before loadBannerAd
        // sizes and requests it.
        adContainer = findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banneradid));
        adContainer.addView(bannerAd);
        loadBannerAd();
        loadNativeAd();



        // Load an Interstitial Ad
        AdRequest adRequesti = new AdRequest.Builder()
                .build();

        // The interstitial loads once per activity, in the background. It is shown either when the
        // result appears or on the first Back press, whichever comes first.
        InterstitialAd.load(
                Mul4.this,
                getResources().getString(R.string.interstitialadid), adRequesti,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAdi) {
                        // The interstitialAdi reference will be null until
                        // an ad is loaded.
                        Mul4.this.interstitialAd = interstitialAdi;
                        // Nulling the reference when the ad shows means Back or the result can
                        // show the ad only once.
                        interstitialAdi.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Mul4.this.interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Leaving the field null makes both show paths skip the ad and carry on
                        // normally.
                        interstitialAd = null;
                    }
                });


        // onResume runs right after onCreate and replaces this player with a fresh one, so only
        // one gameplay player is held at a time.
        musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playMusic();
        // When user clicks on home button

        homeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The music must be released before leaving, because the new screen starts its own
                // track.
                releaseMusic();
                Intent intent = new Intent(getApplicationContext(), Multiplication.class);
                startActivity(intent);

                finish();
            }
        }


        );

        // When user clicks on play again button

        replyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                releaseMusic();
                // Only the field is cleared here. The new run clears the stored mark when it
                // starts.
                points=0;
                // The new instance zeroes the mark and starts at question 0 in its own onCreate.
                Intent intent= new Intent(getApplicationContext(), Mul4.class);
                startActivity(intent);
                finish();
            }
        }


        );

       // Next zeroes the mark before moving to the following level, so a half-finished round
       // leaves no score behind.
       nextButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Reset the stored score of this level
               prefs = PreferenceManager.getDefaultSharedPreferences(Mul4.this);
               editor = prefs.edit();
               editor.putInt("multlevel4mark", 0);
               editor.apply();

               releaseMusic();

               Intent intent= new Intent(getApplicationContext(), Mul5.class);
               startActivity(intent);finish();

           }
       });

        // These references are created again in each method that writes the mark; here they
        // only clear it for the new round.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        // A round starts at question 0, so its mark starts at 0 too, even when the last round
        // was left some other way than Back, Next or the result.
        editor.putInt("multlevel4mark", 0);
        editor.apply();
       // Fills in question 0 and its labels before any listener can fire.
       showQuestion(questionIndex);

       // if user clicks on option A

        buttonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (answered) return;
               // Option A is wrong for all five questions, so every case highlights the right
               // button and plays the error sound.
               switch(questionIndex){
                   case 0:buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                       showWrongAnswer();
                   advanceQuestion();
                       break;
                   case 1:buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                       showWrongAnswer();
                       advanceQuestion();
                       break;
                   case 2: buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                       showWrongAnswer();
                       advanceQuestion();
                       break;
                   case 3: buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                       showWrongAnswer();
                       advanceQuestion();
                       break;
                   // The fifth question has no successor, so it ends the round instead of
                   // advancing; showResult sets answered itself.
                   case 4:buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                       showWrongAnswer();
                       showResult();
                       break;

               }
                }



        });

       // If User clicks on option B

        buttonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered) return;
                switch(questionIndex){
                    case 0:buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();
                        advanceQuestion();
                        break;
                    case 1:buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();
                        advanceQuestion();
                        break;
                    case 2: buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();
                        advanceQuestion();

                        break;
                    case 3: buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();
                        advanceQuestion();
                        break;
                    case 4: buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();
                        showResult();
                        break;

                }
            }
        });

        // if User clicks on option C

        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered) return;
                switch(questionIndex){
                    // Wrong cases fall out of the switch with break and reach the shared
                    // advanceQuestion call after it.
                    case 0:buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();

                        break;
                    // C is the right answer for questions 1 (4 x 3) and 4 (3 x 6); the puzzle is
                    // swapped for its solved line before the mark is raised.
                    case 1:buttonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);

                        rewardCorrectAnswer();
                        break;
                    case 2: buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();

                        break;
                    case 3: buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();

                        break;
                    case 4: buttonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);

                        rewardCorrectAnswer();
                        showResult();
                        // Return, not break, so the shared advanceQuestion below never runs for
                        // the last question and the index never passes 4.
                        return;
                    default:
                        return;

                }
                advanceQuestion();

            }
        });

        // if User clicks on option D

        buttonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered) return;
                switch(questionIndex){
                    // D is the right answer for questions 0, 2 and 3, whose labels are "3", "0"
                    // and "5".
                    case 0:buttonD.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);
                        rewardCorrectAnswer();

                        break;
                    case 1:buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();

                        break;
                    case 2: buttonD.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);
                        rewardCorrectAnswer();

                        break;
                    case 3: buttonD.setBackgroundResource(R.drawable.button_bg_green);
                        questionText.setText(answerTexts[questionIndex]);
                        rewardCorrectAnswer();

                        break;
                    case 4: buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        showWrongAnswer();
                        showResult();
                        return;
                    default:
                        return;

                }


                // Reached only by questions 0 to 3, after any answer, right or wrong.
                advanceQuestion();
            }
        });



    }

    /**
     * Paints the correct button green next to the red wrong one, so the player sees the answer
     * during the one-second pause.
     */
    private void showWrongAnswer() {

        highlightCorrectButton(questionIndex);

        // A new player is made for each sound; the completion listener releases it, so earlier
        // players free themselves even after effectPlayer is reassigned.
        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);

    }

    // Method to load Native Ad

    private void loadNativeAd() {
        // Requests one native ad and places it in the fl_adplaceholder frame when it arrives.
        AdLoader.Builder builderi = new AdLoader.Builder(Mul4.this, getResources().getString(R.string.nativeadid));

        builderi.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAdi) {
                // If this callback occurs after the activity is destroyed, you must call
                // destroy and return or you may get a memory leak.

                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nativeAdi.destroy();
                    return;
                }

                // Only one native ad is kept, so the previous one is freed before it is replaced.
                if(nativeAd !=null) {
                    nativeAd.destroy();
                }

                nativeAd = nativeAdi;
                FrameLayout frameLayout =findViewById(R.id.fl_adplaceholder);

                // Inflated with no parent; it becomes the only child of the placeholder two lines
                // below.
                NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small,null);

                populateNativeAdView(nativeAdi, nativeAdView);
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdView);
            }
        });
        VideoOptions videoOptionsi=new VideoOptions.Builder().build();
        NativeAdOptions adOptionsi =  new NativeAdOptions.Builder().setVideoOptions(videoOptionsi).build();

        builderi.withNativeAdOptions(adOptionsi);

        AdLoader adLoaderi = builderi.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adErrori) {
            }
        })
                .build();

        // The failure listener is empty, so a failed load just leaves the placeholder as the
        // layout defines it.
        adLoaderi.loadAd(new AdRequest.Builder().build());
    }

    // Showing the result once all the questions gets over

         private void showResult() {
             // Set at once so that taps during the one-second delay cannot score again; it is
             // never cleared, so the round stays closed.
             answered = true;

        // The delay lets the answer colour and sound play before the result panel covers the quiz.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back may have left the level during the delay; a finished screen shows no result.
                if (isFinishing()) return;
                resultLayout.setVisibility(View.VISIBLE);

                releaseMusic();
                // Shows the interstitial only if it loaded and has not already been used by Back.
                if (interstitialAd != null) {
                    interstitialAd.show(Mul4.this);
                }

                prefs= PreferenceManager.getDefaultSharedPreferences(Mul4.this);
                // The stored mark already includes the last answer, because SharedPreferences
                // apply updates the in-memory values immediately.
                int points= prefs.getInt("multlevel4mark", Mul4.this.points);
                // The mark moves in steps of 2 from 0 to 10, so 6, 8 and 10 get the final-score
                // sound and 0, 2 and 4 the low-score sound.
                effectPlayer = MediaPlayer.create(getApplicationContext(), points >= 6? R.raw.finalscore : R.raw.lowscore);
                effectPlayer.start();
                effectPlayer.setOnCompletionListener(MediaPlayer::release);
                // With only even marks: 8 or 10 gives Excellent with three stars, 6 gives Good
                // with two, 2 or 4 gives Bad with one, and 0 falls through to Very Bad.
                if(points == 8 || points == 9 || points == 10){
                    scoreLabel.setText("Excellent");
                    scoreText.setText(String.valueOf(points));
                    starsImage.setImageResource(R.drawable.threestar);

                }
                else if(points == 7 || points == 6 || points == 5){

                    scoreLabel.setText("Good");
                    scoreText.setText(String.valueOf(points));
                    starsImage.setImageResource(R.drawable.twostar);
                }else if(points == 2 || points == 3 || points == 4){
                    scoreLabel.setText("Bad");
                    scoreText.setText(String.valueOf(points));
                    starsImage.setImageResource(R.drawable.onestar);
                }else {
                    if(points > 10){
                        scoreLabel.setText("Impressive");
                        scoreText.setText(String.valueOf(points));
                        starsImage.setImageResource(R.drawable.threestar);
                    }else{
                        // Only the Very Bad grade, a mark of 0 here, hides the button that moves
                        // on to the next level.
                        nextButton.setVisibility(View.GONE);
                        scoreLabel.setText("Very Bad");
                        scoreText.setText(String.valueOf(points));
                        starsImage.setImageResource(R.drawable.onestar);
                    }
                }

                prefs=PreferenceManager.getDefaultSharedPreferences(Mul4.this);
                editor=prefs.edit();
                // Records the level as finished and zeroes the mark, so the next round of this
                // level starts from nothing.
                editor.putString("MulLevel4", "completed");
                editor.putInt("multlevel4mark", 0);
                editor.apply();

               releaseMusic();
            }
        }, 1000);
    }

    /**
     * Finds the screen width in density-independent pixels for the adaptive banner width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density give dp: a 1080 px wide screen at density 2.625 yields 411
        // after the cast drops 411.43.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getInlineAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Sets the adaptive size before the first load, because the ad view needs a size before it can
     * load.
     */
    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
    }

    // Method for processing new Question

    private void advanceQuestion() {
        // Blocks taps at once; the delayed task clears the colours, shows the next question and
        // reopens input after 1000 ms.
        answered = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetButtonColors();
                // The index changes only after the 1000 ms pause. Until then, answered keeps taps
                // from counting as answers again. The pre-increment hands showQuestion the next
                // index. Question 4 never calls this method, so the index stays within 0 to 4.
                showQuestion(++questionIndex);
                // Reopened only after the new labels are shown, so a tap always refers to the
                // question on screen.
                answered = false;

            }
        }, 1000);

    }

    /*
    Method to map the views using nativeAd object
    */

    private void populateNativeAdView(NativeAd nativeAdi, NativeAdView adView) {

        // Bind the native ad views to the native ad assets.

        MediaView mMediaView = adView.findViewById(R.id.ad_media);
        // The media-view setup sits in a try block that catches a missing-resource error, so that
        // error does not stop the other assets from being bound.
        try {
            adView.setMediaView(mMediaView);
            mMediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // set other ad assets
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline is guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAdi.getHeadline());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAdi.getBody() == null) {
            // Optional assets that are absent are made invisible rather than gone, so the small
            // layout keeps its shape.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAdi.getBody());
        }

        if (nativeAdi.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAdi.getCallToAction());
        }

        if (nativeAdi.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAdi.getIcon().getDrawable());
        }
        // The icon view is made visible whether or not an icon arrived.
        adView.getIconView().setVisibility(View.VISIBLE);

        // The price view ends up gone either way; its text is set only when the ad has a price.
        if (nativeAdi.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAdi.getPrice());
        }

        if (nativeAdi.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAdi.getStore());
        }

        // The rating is set on the bar when present, and the bar is hidden on the following line
        // in every case.
        if (nativeAdi.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAdi.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAdi.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAdi.getAdvertiser());
        }
        // The advertiser view is likewise hidden after any text is set.
        adView.getAdvertiserView().setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAdi);

        // Get the video controller for the ad.

        VideoController videoControlleri = nativeAdi.getMediaContent().getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.

        if (videoControlleri.hasVideoContent()) {
            // Video callbacks are attached only when the ad carries video; the one override only
            // delegates to the default.
            videoControlleri.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                @Override
                public void onVideoEnd() {

                    super.onVideoEnd();
                }
            });
        }
    }
    /**
     * Returns all four option buttons to the neutral background, clearing the red and green from
     * the last answer.
     */
    private void resetButtonColors() {
        buttonA.setBackgroundResource(R.drawable.button_bg_answers);
        buttonB.setBackgroundResource(R.drawable.button_bg_answers);
        buttonC.setBackgroundResource(R.drawable.button_bg_answers);
        buttonD.setBackgroundResource(R.drawable.button_bg_answers);
    }


    // Showing user the questions

    private void showQuestion(int index){

        // Each case sets the puzzle, the title and four labels; an index outside 0 to 4 changes
        // nothing.
        switch(index){

            // Question 0 "2 x ? = 6" puts its answer "3" on D, which matches
            // highlightCorrectButton and the D listener.
            case 0: questionText.setText(puzzleTexts[index]);
                quizTitle.setText(questionTitles[index]);
                buttonA.setText("2");
                buttonB.setText("5");
                buttonC.setText("6");
                buttonD.setText("3");

                break;
            case 1: questionText.setText(puzzleTexts[index]);
                quizTitle.setText(questionTitles[index]);

                buttonA.setText("5");
                buttonB.setText("7");
                buttonC.setText("3");
                buttonD.setText("6");
                break;
            case 2:questionText.setText(puzzleTexts[index]);
                quizTitle.setText(questionTitles[index]);

                buttonA.setText("2");
                buttonB.setText("3");
                buttonC.setText("1");
                buttonD.setText("0");
                break;
            case 3:questionText.setText(puzzleTexts[index]);
                quizTitle.setText(questionTitles[index]);
                buttonA.setText("6");
                buttonB.setText("4");
                buttonC.setText("8");
                buttonD.setText("5");
                break;
            case 4:questionText.setText(puzzleTexts[index]);
                quizTitle.setText(questionTitles[index]);
                buttonA.setText("2");
                buttonB.setText("4");
                buttonC.setText("6");
                buttonD.setText("8");

                break;

        }

    }


 // to play sound when user taps on correct answer

    private void rewardCorrectAnswer() {
        // The sound starts before the mark is written; the two steps are independent.
        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correctanswer);
        effectPlayer.start();
        effectPlayer.setOnCompletionListener(MediaPlayer::release);
        scorePrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Builds on the stored value rather than the field: after correct answers to questions 0
        // and 1 the key goes 0, then 2, then 4.
        points = scorePrefs.getInt("multlevel4mark", 0) + 2;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        editor.putInt("multlevel4mark", points);
        editor.apply();
        }

    // To highlight the correct answer when user input the wrong answer

    private void highlightCorrectButton(int questionIndex) {
        // The null start is never dereferenced, because the default case returns first.
        View correctAnswerButton = null;
        // The mapping must stay in step with the labels in showQuestion and with the correct cases
        // in the C and D listeners.
        switch(questionIndex){
           case 0: correctAnswerButton = buttonD;
                    break;
            case 1:correctAnswerButton = buttonC;
                    break;
            case 2:correctAnswerButton = buttonD;
                    break;
            case 3:correctAnswerButton =buttonD;
                    break;
            case 4:correctAnswerButton = buttonC;
                break;
            default:
                return;

        }
        // Green marks the right answer; the tapped wrong button was already painted by its
        // listener.
        correctAnswerButton.setBackgroundResource(R.drawable.button_bg_green);
    }

    /**
     * Quiet volume keeps the answer sounds audible over the background track.
     */
    private void playMusic() {
        musicPlayer.setVolume(0.2f,0.2f);
        musicPlayer.start();
    }

    /**
     * Nulling after release makes repeated calls harmless, because several paths call it more than
     * once in a row.
     */
    private void releaseMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only Back is handled; every other key goes straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            editor = prefs.edit();
            // Back zeroes the mark first, so leaving mid-round keeps no partial score.
            editor.putInt("multlevel4mark", 0);
            editor.apply();

            // If an interstitial is ready, the first Back press only shows it and stays on the
            // quiz; the ad reference is then null, so the next press leaves.
            if (interstitialAd != null) {
                interstitialAd.show(Mul4.this);
                return true;
            } else {
                // Without an ad, Back releases the music, opens the level menu and finishes this
                // screen.
                releaseMusic();
                Intent intent = new Intent(this, Multiplication.class);
                startActivity(intent);

                finish();
            }
        }

        // After finish the default handling still runs for Back, and for all other keys it is the
        // only handling.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        // Music stops whenever the screen leaves the foreground; onResume makes a new player if
        // the quiz is still running.
        super.onPause();
        Log.i("onPause", "onPause");
        releaseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        // Releases any current player first, so a resume never holds two tracks.
        releaseMusic();
        // Once the result has stopped the music, it stays off.
        if (resultLayout.getVisibility() == View.VISIBLE) return;
        // The music is recreated because onPause released the old player, which cannot be
        // restarted.
        musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playMusic();
    }

    @Override
    protected void onDestroy() {
        // The ads hold views and resources of their own until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The banner was created unconditionally in onCreate, so it is destroyed here without a
        // null check.
        bannerAd.destroy();
        super.onDestroy();
    }
}

/*
 * Runs a five-question multiplication quiz and shows a rated score at the end, with banner, native
 * and interstitial ads. onCreate wires the views, starts the ad loads and music, zeroes the stored
 * mark and shows question 0. Each answer button then switches on questionIndex to judge the tap. A
 * right tap adds 2 to the mark in default shared preferences, and a wrong one highlights the right
 * button. Both paths call nextQuestion, which advances after one second, until question 4 sends
 * every tap to showResult instead. The answered flag and the stored mark are the state these
 * handlers share.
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

//Multiplication level ten
public class Mul10 extends Activity {

    /**
     * Each run of this level shows five fixed questions and moves on one second after every tap.
     * The running mark is kept in the default shared preferences under "multlevel10mark", not in
     * the score field. It is zeroed when a run starts, when the result is shown, on Next and on
     * Back.
     */
    TextView scoreText, resultText, quizTitle, questionText, headerText;
    Button homeButton, replyButton, nextButton;
    Button buttonA, buttonB, buttonC, buttonD;
    ImageView starsImage;
    /**
     * Both fields end up holding the default shared preferences; every read or write fetches them
     * again first instead of relying on an earlier assignment.
     */
    SharedPreferences prefs, levelPrefs;
    SharedPreferences.Editor prefsEditor;
    RelativeLayout resultLayout;
    FirebaseAnalytics analytics;
    Typeface typeface;
    /**
     * gameplayMusic is released and nulled only by releaseMusic. soundEffect is reassigned for
     * every short clip, and each clip releases itself in its completion listener, so the field may
     * point at a player that is already released.
     */
    private MediaPlayer gameplayMusic, soundEffect;

    //String array for the questions
    String[] questions = {
            "11 x ? = 77 ",       // Question one
            " ? x 7 = 49",        // Question two
            " 7 x 8 = ?",         // Question three
            " 12 x ? = 48",       // Question four
            " 3 x 17 = ?"         // Question five
    };
    //Answers string array
    String[] answers = {
            "11 x 7 = 77 ",   // Answer one
            " 7 x 7 = 49",    // Answer two
            " 7 x 8 = 56",    // Answer three
            " 12 x 4 = 48",   // Answer four
            " 3 x 17 = 51"    // Answer five
    };
    //String array for question headers
    String[] questionTitles = {
            "Question 1",     // Title for the first question
            "Question 2",     // Title for second question
            "Question 3",     // Title for third question
            "Question 4",     // Title for the fourth question
            "Question 5",     // Title for the fifth question
    };
    //initialization of the score to zero
    int score = 0;
    //Initialization of the question number to zero
    int questionIndex = 0;
    // Set by an answer until the next question shows, so taps in that second count nothing.
    boolean answered = false;

    /**
     * Used only by the two interstitial log lines in the full-screen callback.
     */
    private static final String TAG = "TAG";
    private AdView bannerAdView;
    private FrameLayout adContainer;
    /**
     * Stays null until the load callback assigns it and is cleared again in the onAdShowedFullScreenContent() callback, so
     * every use checks for null first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds the native ad currently attached to the placeholder, so it can be destroyed when a
     * newer one replaces it or when the activity is destroyed.
     */
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature has to be requested before any content is set, so this precedes
        // setContentView; asking after it would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi);

        // The font comes from the app's assets and is applied only to the question, result and
        // score text below, not to the buttons.
        typeface = Typeface.createFromAsset(getAssets(),"fonts/Exo2-LightItalic.ttf");

        scoreText = findViewById(R.id.score);
        resultText = findViewById(R.id.scoretext);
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
        quizTitle = findViewById(R.id.quiztitle);
        headerText.setText(R.string.multiplicationgames10);

        // Logs one analytics event each time the screen is created, named by the level title
        // string, with item id 1 and the same title as the item name.
        analytics = FirebaseAnalytics.getInstance(Mul10.this);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.multiplicationgames10));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames10), bundle);

        questionText.setTypeface(typeface);
        resultText.setTypeface(typeface);
        scoreText.setTypeface(typeface);

        // Prepare the banner ad
        adContainer = findViewById(R.id.ad_view_container);
        // The banner view is built in code rather than taken from the layout, so it gets its unit
        // id here and its size and request later in loadBannerAd.
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.banneradid));
        adContainer.addView(bannerAdView);

        // Load the banner and native ads
        loadBannerAd();
        loadNativeAd();

        // The interstitial is requested once per activity instance. Once it has been shown and
        // cleared, nothing in this class loads another, so a later Back press or result on the
        // same screen finds it null.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the interstitial ad.
        InterstitialAd.load(this,getResources().getString(R.string.interstitialadid), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        Mul10.this.interstitialAd = interstitialAd;
                        // The listener is attached as soon as the ad arrives, so the clearing in
                        // onAdShowedFullScreenContent() covers whichever use comes first, from showResult or the Back key.
                        Mul10.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d(TAG, "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Mul10.this.interstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }
                });

        // onResume runs right after onCreate and replaces this player with a new one, so this
        // start is short-lived.
        gameplayMusic = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playGameplayMusic();

        // Home leaves the stored mark untouched; the next run's onCreate zeroes it anyway.
        homeButton.setOnClickListener(view -> {
            releaseMusic();
            Intent homeIntent = new Intent(getApplicationContext(), Multiplication.class);
            startActivity(homeIntent);
            Mul10.this.finish();

        });

        // Reply starts a fresh instance of this screen, whose onCreate resets questionIndex,
        // answered and the stored mark; setting score here affects only the instance being
        // finished.
        replyButton.setOnClickListener(view -> {
            releaseMusic();
            score = 0;
            Intent replyIntent = new Intent(getApplicationContext(), Mul10.class);
            startActivity(replyIntent);
            Mul10.this.finish();
        });
        nextButton.setOnClickListener(view -> {
            //Reset the stored score of this level
            prefs = PreferenceManager.getDefaultSharedPreferences(Mul10.this);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("multlevel10mark", 0);
            prefsEditor.apply();
            releaseMusic();
            Intent nextIntent = new Intent(getApplicationContext(), Multiplication.class);
            startActivity(nextIntent);
            Mul10.this.finish();
        });

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so reads later in this run see the zero immediately.
        prefs = PreferenceManager.getDefaultSharedPreferences(Mul10.this);
        prefsEditor = prefs.edit();

        // A round starts at question 0, so its mark starts at 0 too, even when the last round
        // was left some other way than Back, Next or the result.
        prefsEditor.putInt("multlevel10mark", 0);
        prefsEditor.apply();
        // questionIndex is still 0 here, so the first question and its four labels are shown.
        showQuestion(questionIndex);

        //Start the quiz
        buttonA.setOnClickListener(view -> {
            // Drops taps made during the one-second pause after an answer, or any tap after the
            // result has been triggered.
            if (answered) return;
            // The correct button is C for question 0, B for questions 1 to 3 and A for question 4.
            // This must agree with the labels in showQuestion and with highlightCorrectButton, so
            // a change to one needs the same change in all four switches and in both methods.
            switch (questionIndex) {
                case 0:
                    buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 1:
                    buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 2:
                    buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 3:
                    buttonA.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                // On the last question every button calls showResult instead of nextQuestion, so
                // questionIndex stops at 4 and showQuestion is never asked for index 5.
                case 4:
                    buttonA.setBackgroundResource(R.drawable.button_bg_green);
                    // The question text is replaced by the completed equation from answers, at the
                    // same index as the question.
                    questionText.setText(answers[questionIndex]);
                    // The mark is written before showResult is called, and showResult's delayed
                    // task reads it back from the same preferences a second later, so the last
                    // right answer is counted.
                    recordCorrectAnswer();
                    showResult();
                    break;
            }
        });
        buttonB.setOnClickListener(view -> {
            if (answered) return;
            switch (questionIndex) {
                case 0:
                    buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 1:
                    buttonB.setBackgroundResource(R.drawable.button_bg_green);
                    questionText.setText(answers[questionIndex]);
                    recordCorrectAnswer();
                    nextQuestion();
                    break;

                case 2:
                    buttonB.setBackgroundResource(R.drawable.button_bg_green);
                    questionText.setText(answers[questionIndex]);
                    recordCorrectAnswer();
                    nextQuestion();
                    break;

                case 3:
                    buttonB.setBackgroundResource(R.drawable.button_bg_green);
                    questionText.setText(answers[questionIndex]);
                    recordCorrectAnswer();
                    nextQuestion();
                    break;

                case 4:
                    // A wrong last answer still goes to the result; showWrongAnswer colours button
                    // A, the right one for this question, green.
                    buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    showResult();
                    break;
            }
        });
        buttonC.setOnClickListener(view -> {
            if (answered) return;
            switch (questionIndex) {
                case 0:
                    buttonC.setBackgroundResource(R.drawable.button_bg_green);
                    questionText.setText(answers[questionIndex]);
                    recordCorrectAnswer();
                    nextQuestion();
                    break;

                case 1:
                    buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 2:
                    buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 3:
                    buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 4:
                    buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    showResult();
                    break;
            }
        });
        buttonD.setOnClickListener(view -> {
            if (answered) return;
            switch (questionIndex) {
                case 0:
                    buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 1:
                    buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 2:
                    buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();

                    break;

                case 3:
                    buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    nextQuestion();
                    break;

                case 4:
                    buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                    showWrongAnswer();
                    showResult();

                    break;
            }
        });
    }
    /**
     * Sets the four answer labels, the question text and its title for the given index. An index
     * with no case changes nothing, which leaves the previous question on screen.
     */
    private void showQuestion(int index) {
        switch (index) {
            case 0:
                buttonC.setText("7");
                buttonD.setText("9");
                buttonA.setText("6");
                buttonB.setText("5");
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                break;
            case 1:
                buttonA.setText("5");
                buttonB.setText("7");
                buttonC.setText("8");
                buttonD.setText("6");
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                break;
            case 2:
                buttonA.setText("55");
                buttonB.setText("56");
                buttonC.setText("57");
                buttonD.setText("58");
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                break;
            case 3:
                buttonA.setText("6");
                buttonB.setText("4");
                buttonC.setText("8");
                buttonD.setText("5");
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                break;
            case 4:
                buttonA.setText("51");
                buttonB.setText("81");
                buttonC.setText("71");
                buttonD.setText("61");
                questionText.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                break;
        }
    }

    /**
     * Plays the correct-answer sound and raises the stored mark by 2. For example, after two right
     * answers the stored mark is 4, so a third makes score 6, and that value is written back. With
     * five questions the mark reaches at most 10 in a run that starts from onCreate's zero.
     */
    private void recordCorrectAnswer() {
            soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.correctanswer);
            soundEffect.start();
            soundEffect.setOnCompletionListener(MediaPlayer::release);
        levelPrefs = PreferenceManager.getDefaultSharedPreferences(Mul10.this);
        // The base comes from the stored mark, not the score field, so the zero written in
        // onCreate is what the first right answer adds to.
        score = levelPrefs.getInt("multlevel10mark", 0) + 2;
        prefs = PreferenceManager.getDefaultSharedPreferences(Mul10.this);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("multlevel10mark", score);
        prefsEditor.apply();
    }

    /**
     * Colours the right button for the given question green. The mapping mirrors the answer
     * switches in onCreate, and an index outside 0 to 4 leaves correctButton null, so nothing is
     * coloured.
     */
    private void highlightCorrectButton(int index) {
            Button correctButton = null;

            if (index == 0) {
                correctButton = buttonC;
            } else if (index == 1 || index == 2 || index == 3) {
                correctButton = buttonB;
            } else if (index == 4) {
                correctButton = buttonA;
            }

            if (correctButton != null) {
                correctButton.setBackgroundResource(R.drawable.button_bg_green);
            }
        }

    /**
     * Uses questionIndex as it is at tap time, before nextQuestion's delayed increment. The caller
     * has already coloured the tapped button, so a wrong tap shows two coloured buttons until
     * resetButtonBackgrounds runs.
     */
    private void showWrongAnswer() {
        // Highlight the correct answer button
        highlightCorrectButton(questionIndex);
        soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
        soundEffect.start();
        soundEffect.setOnCompletionListener(MediaPlayer::release);

    }

    /**
     * answered is set here and never cleared afterwards, so all four buttons stay inert from the
     * last tap on. The result itself appears one second later.
     */
    private void showResult() {
        answered = true;
        //Hide the next button
        nextButton.setVisibility(View.GONE);
        // The no-argument Handler posts to the looper of the calling thread, here the main thread,
        // because this is reached from a click listener.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // Back may have left the level during the delay; a finished screen shows no result.
            if (isFinishing()) return;
            //display the result layout
            resultLayout.setVisibility(View.VISIBLE);
            // Stops the background track before the result sound; the second releaseMusic at the
            // end of this task then finds it null and does nothing.
            releaseMusic();
            // Present the Interstitial Ad
            if (interstitialAd != null) {
                // When the interstitial has loaded, it opens over the result, and its showed
                // callback clears the field.
                interstitialAd.show(Mul10.this);
            }
            //The next button should be invisible
            nextButton.setVisibility(View.GONE);

            prefs = PreferenceManager.getDefaultSharedPreferences(Mul10.this);
            // The score argument is only the fallback for a missing key; onCreate always writes
            // the key, so the stored mark is what is read.
            int userScore = prefs.getInt("multlevel10mark", score);
            // A mark of 6 or more, meaning at least three right answers, gets the final-score
            // sound; lower marks get the low-score sound.
            if (userScore >= 6) {
                soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.finalscore);
                soundEffect.start();
                soundEffect.setOnCompletionListener(MediaPlayer::release);
            } else {
                soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.lowscore);
                soundEffect.start();
                soundEffect.setOnCompletionListener(MediaPlayer::release);
            }
                // A run that starts at onCreate's zero moves the mark in steps of 2, so 10 and 8
                // give Excellent, 6 gives Good, 4 and 2 give Bad, and 0 falls to Very Bad. The odd
                // values and the over-10 branch apply only if the key holds some other value.
                if (userScore == 10 || userScore == 9 || userScore == 8) {
                    resultText.setText("Excellent");
                    scoreText.setText(String.valueOf(userScore));
                    starsImage.setImageResource(R.drawable.threestar);
                } else if (userScore == 7 || userScore == 6 || userScore == 5) {
                    resultText.setText("Good");
                    scoreText.setText(String.valueOf(userScore));
                    starsImage.setImageResource(R.drawable.twostar);
                } else if (userScore == 4 || userScore == 3 || userScore == 2) {
                    resultText.setText("Bad");
                    scoreText.setText(String.valueOf(userScore));
                    starsImage.setImageResource(R.drawable.onestar);
                } else if (userScore > 10){
                    resultText.setText("Impressive");
                    scoreText.setText(String.valueOf(userScore));
                    starsImage.setImageResource(R.drawable.threestar);
                } else {
                    nextButton.setVisibility(View.GONE);
                    resultText.setText("Very Bad");
                    scoreText.setText(String.valueOf(userScore));
                    starsImage.setImageResource(R.drawable.onestar);
                }
                //Record the game as complete
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul10.this);
                prefsEditor = prefs.edit();
                prefsEditor.putString("MulLevel10", "completed");
                prefsEditor.putInt("multlevel10mark", 0);
                prefsEditor.apply();
                releaseMusic();
            },1000);
    }

    /**
     * questionIndex changes only inside the delayed task; for that second answered keeps taps from
     * acting on the current question again.
     */
    private void nextQuestion(){
        // Blocks further taps at once and, one second later, clears the colours, shows the next
        // question and allows taps again. The delay leaves the green or red feedback visible for
        // that second.
        answered = true;
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            resetButtonBackgrounds();
            // The pre-increment moves questionIndex on before showQuestion reads it, so an answer
            // on question 0 shows question 1.
            showQuestion(++questionIndex);
            answered = false;
        }, 1000);
    }

    /**
     * Returns all four buttons to the neutral background, undoing the green and red colours left
     * by the last answer.
     */
    private void resetButtonBackgrounds() {
        buttonA.setBackgroundResource(R.drawable.button_bg_answers);
        buttonB.setBackgroundResource(R.drawable.button_bg_answers);
        buttonC.setBackgroundResource(R.drawable.button_bg_answers);
        buttonD.setBackgroundResource(R.drawable.button_bg_answers);
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event){
        // Back zeroes the stored mark like Next. When interstitialAd is held, show(this) is called
        // and the music release and navigation below are skipped; otherwise the screen returns to
        // Multiplication.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The mark is zeroed before either branch, so leaving by Back never carries a partial
            // mark into a later run.
            prefs = PreferenceManager.getDefaultSharedPreferences(Mul10.this);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("multlevel10mark", 0);
            prefsEditor.apply();
            if (interstitialAd != null) {
                interstitialAd.show(this);
                // Returning true consumes the key, so the screen stays open behind the ad while
                // the music keeps playing.
                return true;
            } else {
                releaseMusic();

                startActivity(new Intent(this, Multiplication.class));
                finish();
            }
        }
        // Reached after the navigation branch has already finished the screen, and for every key
        // other than Back.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The adaptive banner API takes a width in density-independent pixels, so the pixel width is
     * divided by density. For example, 1080 px at density 2.625 gives 411.43, and the cast
     * truncates it to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        //  Return the Optimal AdSize that matches the current device.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size has to be set on the view before loadAd is called, and it is set only once, from
     * the orientation at creation time.
     */
    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
    }

    //Native Ads
    private void loadNativeAd(){
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeadid));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd loadedAd) {
                // An ad that finishes loading while the activity is going away is passed to destroy()
                // and never attached.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    loadedAd.destroy();
                    return;
                }
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = loadedAd;
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                NativeAdView adView =
                        (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                populateNativeAdView(loadedAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Default video options, passed to the native ad request through NativeAdOptions.
        VideoOptions videoOptions =
                new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Load failures are ignored
            }
        };
        AdLoader adLoader = builder.withAdListener(adListener)
                .build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Registers each asset view with the NativeAdView, fills it from the ad, then hands the ad
     * over. When body, call to action or store is missing, that view becomes INVISIBLE and keeps
     * its space. Price, star rating and advertiser are filled when present but end up GONE in
     * every case, and the icon view is made visible whether or not an icon came with the ad.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        try {
            adView.setMediaView(mediaView);
            // FIT_XY stretches the main image to the media view's bounds, ignoring its aspect
            // ratio.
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        adView.getAdvertiserView().setVisibility(View.GONE);

        // The ad is handed over only after every asset view is registered, so the SDK can attach
        // its clicks and impressions to those views.
        adView.setNativeAd(nativeAd);
        // The video callback registered below only calls its super method, so video end changes
        // nothing on screen.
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

    private void playGameplayMusic() {
        // The same volume is set on both channels, keeping the background track quiet under the
        // sound effects.
        gameplayMusic.setVolume(0.2f,0.2f);
        gameplayMusic.start();
    }

    /**
     * The null check and the nulling let this run any number of times, from Home, Reply, Next,
     * Back, the result, onPause or onResume, without touching a released player.
     */
    private void releaseMusic() {
        if (gameplayMusic != null) {
            gameplayMusic.release();
            gameplayMusic = null;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause", "onPause");
        // The track is released rather than paused, so onResume has to build a new player.
        releaseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        // A new player is needed here because onPause released and nulled the previous one; the
        // player that onCreate started is released first.
        releaseMusic();
        // Once the result has stopped the music, it stays off.
        if (resultLayout.getVisibility() == View.VISIBLE) return;
        gameplayMusic = MediaPlayer.create(getApplicationContext(), R.raw.gameplay);
        playGameplayMusic();

    }

    @Override
    protected void onDestroy() {
        // The ads hold views and resources of their own until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // bannerAdView is always set in onCreate, so it is destroyed without a null check.
        bannerAdView.destroy();
        super.onDestroy();
    }
}

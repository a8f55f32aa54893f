/*
 * Runs the first multiplication quiz level: five fixed questions, each with four answer buttons
 * whose correct choice is hard-coded per button and per question index. onCreate wires the views,
 * ads, music and click handlers and shows question 0. A tap scores or marks the answer, then
 * nextQuestion waits one second, clears the button colours, advances questionIndex and calls
 * showQuestion; the fifth tap calls showResult instead. The running mark lives in default
 * SharedPreferences under "multlevel1mark", which onCorrectAnswer and showResult read and write,
 * and which is zeroed on start, Next, Back and after the result. Background music is held by
 * musicPlayer, started in onCreate and onResume and released through stopMusic, while the banner
 * and native ads are loaded once and destroyed in onDestroy.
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
 * Activity for one level; its click handlers and the Runnables posted from them run on the main
 * thread, so the fields below are read and written without locking.
 */
public class Mul1 extends Activity{

    /**
     * Background loop; it is null after stopMusic, which is how stopMusic tells whether a player
     * still needs releasing.
     */
    private MediaPlayer musicPlayer;
    /**
     * Holds only the latest sound effect; each effect releases itself on completion, so
     * overwriting this reference leaves no player unreleased.
     */
    private MediaPlayer sfxPlayer;

    TextView scoreView;
    TextView resultLabel;
    TextView questionView;
    TextView headerText;
    TextView quizTitle;

    Button homeButton;
    Button replyButton;
    Button nextButton;
    Button buttonA;
    Button buttonB;
    Button buttonC;
    Button buttonD;

    ImageView starsImage;

    RelativeLayout resultLayout;

    /**
     * Parallel to answers and questionTitles, all indexed by questionIndex from 0 to 4. The option
     * labels are set in showQuestion and the correct button in markButtonCorrect and the click
     * handlers, so a changed question must be changed in all of these places.
     */
    String [] questions = {" 1 x 1 = ? "," 2 x 5 = ? "," 7 x 2 = ?"," 2 x 3 = ?"," 3 x 3 = ?"};
    /**
     * Shown in place of the question after a correct tap, e.g. index 2 shows " 7 x 2 = 14".
     */
    String [] answers = {" 1 x 1 = 1 "," 2 x 5 = 10 "," 7 x 2 = 14"," 2 x 3 = 6"," 3 x 3 = 9"};

    String [] questionTitles = {"Question 1","Question 2","Question 3","Question 4","Question 5"};

    /**
     * Takes the stored mark only in onCorrectAnswer; showResult reads the stored value and uses
     * this field only as the fallback when the key is absent.
     */
    int score = 0;
    /**
     * Advanced only inside nextQuestion's delayed Runnable, so during the one-second pause the
     * handlers still see the index of the question just answered.
     */
    int questionIndex = 0;
    // Set by an answer until the next question shows, so taps in that second count nothing.
    boolean answered = false;

    /**
     * These preference fields are scratch references reassigned in each method that touches
     * preferences; all of them resolve to the same default preferences file.
     */
    SharedPreferences prefs;
    SharedPreferences defaultPrefs;
    SharedPreferences.Editor prefsEditor;

    FirebaseAnalytics analytics;

    Typeface typeface;

    private FrameLayout adContainer;
    /**
     * Created in code rather than taken from the layout, so its ad unit id and size are set before
     * loadAd and it is destroyed in onDestroy.
     */
    private AdView bannerAdView;
    private NativeAd nativeAd;
    /**
     * Checked on Back: when set, it is shown instead of leaving the screen directly.
     */
    private InterstitialAd interstitialAd;

    //AdSize must be provided to reserve space for an ad with these height and width
	private AdSize buildAdSize() {

		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to density-independent pixels, which the adaptive size expects; e.g.
		// 1080 px at density 3.0 gives 360, and the cast drops any fraction.
		int adWidth = (int) (widthPixels / density);

		// Return the appropriate banner size for the device screen size
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	//Build the AdRequest and load the banner ad
	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// ad sizes
		AdSize adSize = buildAdSize();
		// The size is set before loadAd so the request is made for the computed slot.
		bannerAdView.setAdSize(adSize);
		bannerAdView.loadAd(adRequest);
	}

    /**
     * Fills the question text, its title and the four option labels for the given index. The
     * correct answers sit on buttons C, D, B, A and C for indexes 0 to 4, which markButtonCorrect
     * and the click handlers must match.
     */
    private void showQuestion(int index) {

        switch (index) {

            case 0:
                //display first question on the text view
                questionView.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                //provide answers
                buttonA.setText("2");
                buttonB.setText("5");
                buttonC.setText("1");
                buttonD.setText("3");
                break;

            case 1:
                questionView.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                buttonA.setText("15");
                buttonB.setText("11");
                buttonC.setText("13");
                buttonD.setText("10");
                break;

            case 2:
                questionView.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                buttonA.setText("15");
                buttonB.setText("14");
                buttonC.setText("16");
                buttonD.setText("19");
                break;

            case 3:
                questionView.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                buttonA.setText("6");
                buttonB.setText("9");
                buttonC.setText("4");
                buttonD.setText("3");
                break;

            case 4:
                questionView.setText(questions[index]);
                quizTitle.setText(questionTitles[index]);
                buttonA.setText("2");
                buttonB.setText("4");
                buttonC.setText("9");
                buttonD.setText("8");
                break;

            // Any other index leaves the views as they are.
            default:
                break;
        }
    }

    /**
     * Builds the level screen and shows the first question; requestWindowFeature runs before
     * setContentView because window features cannot be requested once content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //remove window title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi);

        //set fonts
        typeface = Typeface.createFromAsset(getAssets(),"fonts/Exo2-LightItalic.ttf");

        //connect views in java code to views in layout
        scoreView = findViewById(R.id.score);
        resultLabel = findViewById(R.id.scoretext);
        starsImage = findViewById(R.id.stars);
        questionView = findViewById(R.id.question);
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

        //display header text
        headerText.setText(R.string.multiplicationgames1);

        //add  analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // Logs one analytics event named by the level's title string, with item id 1 and the same
        // string as item name.
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID,1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,getResources().getString(R.string.multiplicationgames1));
        analytics.logEvent(getResources().getString(R.string.multiplicationgames1),bundle);

        //set fonts for textviews
        questionView.setTypeface(typeface);
        resultLabel.setTypeface(typeface);
        scoreView.setTypeface(typeface);

        //add banner ad
        adContainer = findViewById(R.id.ad_view_container);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.banneradid));
        adContainer.addView(bannerAdView);
        loadBannerAd();

        //add native ad
        loadNativeAd();

        //play background music
        musicPlayer = MediaPlayer.create(getApplicationContext(),R.raw.gameplay );
        // Music starts here, but onResume, which follows onCreate, releases this player and starts
        // a fresh one.
        playMusic();

        //onclick on Home Button
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //stop music
                stopMusic();

                // Opens the Multiplication activity; finish removes this screen from the back
                // stack.
                Intent intent = new Intent(getApplicationContext(),Multiplication.class);
                startActivity(intent);
                finish();
            }
        });

        //onclick Reply button
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //stop music
                stopMusic();

                // Clears the field of the instance being finished; the new Mul1 started below
                // begins with its own fields, and its onCreate zeroes the stored mark.
                score = 0;

                Intent intent = new Intent(getApplicationContext(),Mul1.class);
                startActivity(intent);
                finish();
            }
        });

        //Next Button
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //reset score
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul1.this);
                prefsEditor = prefs.edit();
                // Zeroes the stored mark before moving on to Mul2, so a later replay of this level
                // starts from 0.
                prefsEditor.putInt("multlevel1mark",0);
                prefsEditor.apply();

                //stop music
                stopMusic();

                Intent intent = new Intent(getApplicationContext(),Mul2.class);
                startActivity(intent);
                finish();
            }
        });

        //Default editor prefs
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // A round starts at question 0, so its mark starts at 0 too, even when the last round
        // was left some other way than Back, Next or the result.
        prefsEditor.putInt("multlevel1mark", 0);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the first onCorrectAnswer already reads 0.
        prefsEditor.apply();
        // questionIndex is 0 at this point, so the first question is shown.
        showQuestion(questionIndex);

        //Button A
        buttonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set by nextQuestion and showResult, this guard drops taps during the one-second
                // pause and every tap after the last question.
                if (answered) return;
                // Button A is correct only for question 3 ("6"); at every other index A is
                // coloured as wrong and onWrongAnswer highlights the right button.
                switch (questionIndex) {

                    case 0:
                        buttonA.setBackgroundResource(R.drawable.button_bg_addition);

                        onWrongAnswer();
                        break;

                    case 1:
                        buttonA.setBackgroundResource(R.drawable.button_bg_addition);

                        onWrongAnswer();
                        break;

                    case 2:
                        buttonA.setBackgroundResource(R.drawable.button_bg_addition);

                        onWrongAnswer();
                        break;

                    case 3:

                        buttonA.setBackgroundResource(R.drawable.button_bg_green);
                        questionView.setText(answers[questionIndex]);

                        onCorrectAnswer();

                        break;

                    case 4:

                        buttonA.setBackgroundResource(R.drawable.button_bg_addition);

                        onWrongAnswer();
                        showResult();

                        // Returning skips nextQuestion, so questionIndex stays 4 and showResult
                        // alone decides what follows.
                        return;

                    default:
                        return;
                }

                // Reached for indexes 0 to 3 whether the answer was right or wrong.
                nextQuestion();

            }
        });

        //Button B
        buttonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (answered) return;
                // Button B is correct only for question 2 ("14").
                switch (questionIndex) {

                    case 0:

                        buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        break;

                    case 1:

                        buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        break;

                    case 2:

                        buttonB.setBackgroundResource(R.drawable.button_bg_green);
                        questionView.setText(answers[questionIndex]);

                        onCorrectAnswer();

                        break;

                    case 3:

                        buttonB.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();

                        break;

                    case 4:

                        buttonB.setBackgroundResource(R.drawable.button_bg_addition);

                        onWrongAnswer();
                        showResult();

                        return;

                    default:
                        return;
                }

                nextQuestion();

            }
        });

        //Button C
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (answered) return;
                // Button C is correct for questions 0 ("1") and 4 ("9"); at index 4 the mark is
                // added before showResult reads it.
                switch (questionIndex) {

                    case 0:

                        buttonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionView.setText(answers[questionIndex]);

                        onCorrectAnswer();

                        break;

                    case 1:

                        buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        break;

                    case 2:

                        buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();

                        break;

                    case 3:

                        buttonC.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();


                        break;

                    case 4:

                        buttonC.setBackgroundResource(R.drawable.button_bg_green);
                        questionView.setText(answers[questionIndex]);

                        onCorrectAnswer();
                        showResult();

                        return;

                    default:
                        return;
                }

                nextQuestion();

            }
        });

        //Button D
        buttonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (answered) return;
                // Button D is correct only for question 1 ("10").
                switch (questionIndex) {

                    case 0:

                        buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        break;

                    case 1:

                        buttonD.setBackgroundResource(R.drawable.button_bg_green);
                        questionView.setText(answers[questionIndex]);

                        onCorrectAnswer();

                        break;

                    case 2:

                        buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();

                        break;

                    case 3:

                        buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();


                        break;

                    case 4:

                        buttonD.setBackgroundResource(R.drawable.button_bg_addition);
                        onWrongAnswer();
                        showResult();

                        return;

                    default:
                        return;
                }

                nextQuestion();
            }
        });
    }

    /**
     * Adds 2 to the stored mark and plays the correct-answer sound; with five questions the mark
     * can only be 0, 2, 4, 6, 8 or 10.
     */
    private void onCorrectAnswer() {

        //Play sfx when answer is correct
        sfxPlayer = MediaPlayer.create(getApplicationContext(),R.raw.correctanswer );
        sfxPlayer.start();
        // Releasing on completion frees each effect's player, which is why every effect creates
        // its own.
        sfxPlayer.setOnCompletionListener(MediaPlayer::release);

        //increment score by 2 marks for correct answer
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(Mul1.this);
        // Reads from preferences rather than the field, e.g. after two correct answers it reads 4
        // and stores 6.
        score = defaultPrefs.getInt("multlevel1mark",0);
        score = score + 2;//2 marks

        prefs = PreferenceManager.getDefaultSharedPreferences(Mul1.this);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("multlevel1mark",score);
        prefsEditor.apply();

    }

    /**
     * Shows the right answer in green beside the tapped wrong button and plays the wrong-answer
     * sound; the stored mark is left unchanged.
     */
    private void onWrongAnswer() {

        //mark correct answer in green
        markButtonCorrect(questionIndex);

        //Play sfx when the answer is wrong
        sfxPlayer = MediaPlayer.create(getApplicationContext(),R.raw.wronganswer );
        sfxPlayer.start();
        sfxPlayer.setOnCompletionListener(MediaPlayer::release);

    }

    /**
     * Must stay in step with the correct cases in the four click handlers: C, D, B, A, C for
     * indexes 0 to 4.
     */
    private void markButtonCorrect(int qIndex) {

        switch (qIndex) {

            case 0:
                buttonC.setBackgroundResource(R.drawable.button_bg_green);
                break;

            case 1:
                buttonD.setBackgroundResource(R.drawable.button_bg_green);
                break;

            case 2:
                buttonB.setBackgroundResource(R.drawable.button_bg_green);
                break;

            case 3:
                buttonA.setBackgroundResource(R.drawable.button_bg_green);
                break;

            case 4:
                buttonC.setBackgroundResource(R.drawable.button_bg_green);
                break;

            default:
                break;
        }

    }

    /**
     * Locks the answer buttons, then posts the next question after 1000 ms; the no-argument
     * Handler binds to the calling thread's Looper, here the main thread.
     */
    private void nextQuestion() {
        answered = true;
        //show next question
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Buttons are reset before the new labels appear so the colours of the last answer
                // do not carry over.
                resetAnswerButtons();
                questionIndex++;
                showQuestion(questionIndex);
                // Unlocking last means a tap reaches the handlers only once the new index and
                // labels are in place.
                answered = false;
            }
        },1000);
    }

    /**
     * Restores the neutral background on all four answer buttons.
     */
    private void resetAnswerButtons() {

        buttonA.setBackgroundResource(R.drawable.button_bg_answers);
        buttonB.setBackgroundResource(R.drawable.button_bg_answers);
        buttonC.setBackgroundResource(R.drawable.button_bg_answers);
        buttonD.setBackgroundResource(R.drawable.button_bg_answers);
    }

    //show result of each game
    private void showResult() {
        // Never cleared afterwards, so the answer buttons stay locked for the rest of this screen.
        answered = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back may have left the level during the delay; a finished screen shows no result.
                if (isFinishing()) return;

                // Shows the result overlay; onResume checks this visibility to keep the music off.
                resultLayout.setVisibility(View.VISIBLE);

                stopMusic();

                prefs = PreferenceManager.getDefaultSharedPreferences(Mul1.this);

                // Reads the stored mark, falling back to the score field only if the key is
                // missing.
                int marks = prefs.getInt("multlevel1mark",score);

                // A mark of 6 or more, i.e. at least three correct answers, plays the final-score
                // sound; lower marks play the low-score sound.
                if (marks >= 6) {

                    sfxPlayer = MediaPlayer.create(getApplicationContext(), R.raw.finalscore);
                }
                else {

                    sfxPlayer = MediaPlayer.create(getApplicationContext(), R.raw.lowscore);
                }

                sfxPlayer.start();
                sfxPlayer.setOnCompletionListener(MediaPlayer::release);

                // Maps the mark to a label and stars: 8 to 10 is Excellent with three stars, 5 to
                // 7 Good with two, 2 to 4 Bad with one. Traced: three right answers give 6, Good,
                // two stars, and Next stays visible; two right answers give 4, Bad, and Next is
                // hidden.
                switch (marks) {

                    case 10:
                    case 9:
                    case 8:
                        resultLabel.setText("Excellent");
                        scoreView.setText(String.valueOf(marks));
                        starsImage.setImageResource(R.drawable.threestar);
                        break;

                    case 7:
                    case 6:
                    case 5:
                        resultLabel.setText("Good");
                        scoreView.setText(String.valueOf(marks));
                        starsImage.setImageResource(R.drawable.twostar);
                        break;

                    case 4:
                    case 3:
                    case 2:
                        resultLabel.setText("Bad");

                        // Hiding Next leaves Home and Reply as the ways on from a low mark.
                        nextButton.setVisibility(View.GONE);
                        scoreView.setText(String.valueOf(marks));
                        starsImage.setImageResource(R.drawable.onestar);
                        break;

                    // Catches marks outside 2 to 10: above 10 shows Impressive with three stars,
                    // and anything else, such as 0 after five wrong answers, shows Very Bad and
                    // hides Next.
                    default:
                        if (marks > 10) {
                            resultLabel.setText("Impressive");
                            scoreView.setText(String.valueOf(marks));
                            starsImage.setImageResource(R.drawable.threestar);
                        } else {
                            resultLabel.setText("Very Bad");

                            nextButton.setVisibility(View.GONE);
                            scoreView.setText(String.valueOf(marks));
                            starsImage.setImageResource(R.drawable.onestar);
                        }
                        break;
                }

                //Default prefs
                prefs = PreferenceManager.getDefaultSharedPreferences(Mul1.this);
                prefsEditor = prefs.edit();
                // Records the level as completed whatever the mark, and zeroes the mark for the
                // next round.
                prefsEditor.putString("MulLevel1","completed");
                prefsEditor.putInt("multlevel1mark",0);
                prefsEditor.apply();

                //stop music
                stopMusic();
            }
        },1000);
    }

    /**
     * Plays at one fifth volume on both channels; callers must have just created musicPlayer, as
     * onCreate and onResume do.
     */
    private void playMusic() {

        musicPlayer.setVolume(0.2f,0.2f);
        musicPlayer.start();
    }

    private void stopMusic() {
        // The null check makes repeated calls harmless, e.g. showResult calls this twice and
        // onPause runs after the button handlers have already stopped the music.
        if (musicPlayer != null) {

            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * Handles Back by zeroing the mark, then either showing the interstitial or stopping the music
     * and returning to the Multiplication activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //Reset score = 0
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("multlevel1mark",0);
            prefsEditor.apply();

            if (interstitialAd != null) {

                //Back button pressed functionalities
                interstitialAd.show(Mul1.this);
            }
            else {

                //Back button pressed functionalities

                //stop music
                stopMusic();

                Intent intent = new Intent(this,Multiplication.class);
                startActivity(intent);
                finish();
            }
        }
        // Other keys, and Back after the steps above, still go through the default Activity
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stopping here releases the player, so onResume has to build a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause","onPause");

        //stop music
        stopMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume","onResume");

        //release the player started in onCreate before starting a new one
        stopMusic();
        // Once the result has stopped the music, it stays off.
        if (resultLayout.getVisibility() == View.VISIBLE) return;

        //play background music
        musicPlayer = MediaPlayer.create(getApplicationContext(),R.raw.gameplay );
        // Reached only while the result is hidden, so the quiz music comes back when the screen
        // returns to the foreground mid-round.
        playMusic();
    }

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // If the media view resources are missing, the exception is printed and the remaining
        // assets are still registered.
        try {
            adView.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Optional assets are checked before they are displayed.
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

        // The icon view is made visible even when the ad has no icon, keeping whatever image the
        // layout gives it.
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
        // This view is set GONE after its rating is filled, as are the advertiser view below and
        // the price view above, so none of these three assets is displayed here.
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        adView.getAdvertiserView().setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Only ads with video content get lifecycle callbacks, and onVideoEnd defers to the
        // default behaviour.
        if (vc.hasVideoContent()) {
            // Register video lifecycle callbacks with the VideoController.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {

                    super.onVideoEnd();
                }
            });
        }
    }


    /**
     * Requests one native ad; on success it replaces whatever the fl_adplaceholder frame holds,
     * and a failure leaves the frame unchanged because onAdFailedToLoad does nothing.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeadid));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAdd) {
                // OnNativeAdLoadedListener implementation.

                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    // An ad that arrives while the screen is closing, destroyed or being recreated
                    // is destroyed at once instead of being attached to views that are going away.
                    nativeAdd.destroy();
                    return;
                }
                // Destroy the previously loaded ad before replacing it.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // Kept in the field so the next load or onDestroy can destroy it.
                nativeAd = nativeAdd;

                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                // Inflated with no parent; the frame becomes its parent through addView below.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_small, null);
                populateNativeAdView(nativeAdd, adView);
                // Clearing first keeps a single ad view in the frame even if the listener fires
                // again.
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
        })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Destroys both ads before super.onDestroy; nativeAd is still null if no ad loaded, while the
     * banner exists from onCreate onward.
     */
    @Override
    protected void onDestroy() {
        // The ads hold views and resources of their own until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The banner is destroyed without a null check because onCreate always creates it.
        bannerAdView.destroy();
        super.onDestroy();
    }
}

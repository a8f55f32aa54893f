/*
 * Runs the same checks against each of the ten quiz screens, one parameter set per level, because
 * every level has its own class. A run opens the screen, works out the answer from the question
 * text and taps buttons by their label. It then checks the backgrounds, the running mark stored as
 * multlevel<N>mark, the result panel and the MulLevel<N> completion entry in the default shared
 * preferences. One second of looper time follows each answer so the next question or the result
 * can appear.
 */
package com.dallerix.multiplicationgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Each quiz level, Mul1 to Mul10, through its own code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class QuizLevelsTest {
    private static final int[] ANSWER_BUTTONS = {R.id.buttona, R.id.buttonb, R.id.buttonc, R.id.buttond};

    /**
     * The columns are the level number, its screen, the screen its next button starts (null for
     * the last level), whether Back shows an interstitial, and whether a score of 0 hides next.
     * Interstitials are expected on even levels only, and Mul8 is the only level that keeps next
     * visible at 0.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Mul{0}")
    public static Collection<Object[]> levels() {
        return Arrays.asList(new Object[][]{
                {1, Mul1.class, Mul2.class, false, true},
                {2, Mul2.class, Mul3.class, true, true},
                {3, Mul3.class, Mul4.class, false, true},
                {4, Mul4.class, Mul5.class, true, true},
                {5, Mul5.class, Mul6.class, false, true},
                {6, Mul6.class, Mul7.class, true, true},
                {7, Mul7.class, Mul8.class, false, true},
                {8, Mul8.class, Mul9.class, true, false},
                {9, Mul9.class, Mul10.class, false, true},
                {10, Mul10.class, null, true, true},
        });
    }

    @Rule
    public final AppHost host = new AppHost();

    private final int level;
    private final Class<? extends Activity> screen;
    private final Class<? extends Activity> next;
    private final boolean loadsInterstitial;
    private final boolean hidesNextAtZero;
    private SharedPreferences prefs;
    private Activity activity;

    public QuizLevelsTest(int level, Class<? extends Activity> screen, Class<? extends Activity> next,
                          boolean loadsInterstitial, boolean hidesNextAtZero) {
        this.level = level;
        this.screen = screen;
        this.next = next;
        this.loadsInterstitial = loadsInterstitial;
        this.hidesNextAtZero = hidesNextAtZero;
    }

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void open() {
        activity = AppHost.open(screen).get();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /** The value that replaces the "?" in a question such as " 7 x ? = 28". */
    private static String answerOf(String question) {
        // The question splits into five tokens: operand, x, operand, =, product. A "?" operand is
        // the product divided by the other operand; otherwise the product is multiplied out. For "
        // 7 x ? = 28" the tokens are 7, x, ?, =, 28, giving 28 / 7 = 4.
        String[] parts = question.trim().split("\\s+");
        if (parts[0].equals("?")) return String.valueOf(Integer.parseInt(parts[4]) / Integer.parseInt(parts[2]));
        if (parts[2].equals("?")) return String.valueOf(Integer.parseInt(parts[4]) / Integer.parseInt(parts[0]));
        return String.valueOf(Integer.parseInt(parts[0]) * Integer.parseInt(parts[2]));
    }

    /**
     * Walks the four buttons in order and returns the (skip + 1)-th one whose trimmed label equals
     * the given label (matching true) or differs from it (matching false). The && stops before
     * skip-- whenever the label test fails, so only candidates count down. With one right button
     * and three wrong ones, matching false with skip 2 gives the third wrong button. Throws if too
     * few buttons qualify.
     */
    private Button buttonWith(String label, boolean matching, int skip) {
        for (int id : ANSWER_BUTTONS) {
            Button button = activity.findViewById(id);
            if (button.getText().toString().trim().equals(label) == matching && skip-- == 0) return button;
        }
        throw new AssertionError("no button for " + label);
    }

    private static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rightAnswersEndOnTheTopBandAndCompleteTheLevel() {
        // Putting null removes the key, so the level starts out not completed.
        prefs.edit().putString("MulLevel" + level, null).apply();
        open();
        for (int question = 0; question < 5; question++) {
            String answer = answerOf(text(R.id.question).getText().toString());
            Button right = buttonWith(answer, true, 0);
            right.performClick();
            assertEquals(R.drawable.button_bg_green, resourceOf(right.getBackground()));
            // The solved text must have no "?" left, hold a true product, and show the tapped
            // answer as one of its three numbers.
            String solved = text(R.id.question).getText().toString();
            assertFalse("question " + question + " shows " + solved, solved.contains("?"));
            String[] parts = solved.trim().split("\\s+");
            assertEquals(solved, Integer.parseInt(parts[4]), Integer.parseInt(parts[0]) * Integer.parseInt(parts[2]));
            assertTrue(solved, parts[0].equals(answer) || parts[2].equals(answer) || parts[4].equals(answer));
            // Each right answer adds 2, so the mark reads 2, 4, 6, 8 and then 10 over the five
            // questions.
            assertEquals(2 * (question + 1), prefs.getInt("multlevel" + level + "mark", -1));
            AppHost.idle(1);
        }
        // One more second after the fifth answer brings up the result panel, and the stored mark
        // goes back to 0.
        AppHost.idle(1);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.result).getVisibility());
        assertEquals("Excellent", text(R.id.scoretext).getText().toString());
        assertEquals("10", text(R.id.score).getText().toString());
        assertEquals(R.drawable.threestar, resourceOf(((ImageView) activity.findViewById(R.id.stars)).getDrawable()));
        assertEquals("completed", prefs.getString("MulLevel" + level, null));
        assertEquals(0, prefs.getInt("multlevel" + level + "mark", -1));

        View nextButton = activity.findViewById(R.id.next);
        // Mul10 has no next level, so its next button must be hidden rather than start anything.
        if (next == null) {
            assertEquals("the last level has no next", View.GONE, nextButton.getVisibility());
        } else {
            assertEquals(View.VISIBLE, nextButton.getVisibility());
            nextButton.performClick();
            assertEquals(next.getName(), nextStarted());
        }
        // Replay restarts the same level class, and home returns to the dashboard and closes the
        // level.
        activity.findViewById(R.id.reply).performClick();
        assertEquals(screen.getName(), nextStarted());
        activity.findViewById(R.id.home).performClick();
        assertEquals(Multiplication.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapsBeforeTheNextQuestionShowsCountOnce() {
        open();
        for (int question = 0; question < 5; question++) {
            Button right = buttonWith(answerOf(text(R.id.question).getText().toString()), true, 0);
            right.performClick();
            // The second tap lands before the next question appears and must not add another 2.
            right.performClick();
            assertEquals(2 * (question + 1), prefs.getInt("multlevel" + level + "mark", -1));
            AppHost.idle(1);
        }
        AppHost.idle(1);

        assertEquals("Excellent", text(R.id.scoretext).getText().toString());
        assertEquals("10", text(R.id.score).getText().toString());
    }

    @Test
    public void aMarkLeftByAnUnfinishedRoundDoesNotCountInTheNext() {
        // A leftover mark of 6 has to be dropped when the screen opens, so one right answer gives
        // 2, not 8.
        prefs.edit().putInt("multlevel" + level + "mark", 6).apply();
        open();
        buttonWith(answerOf(text(R.id.question).getText().toString()), true, 0).performClick();
        assertEquals(2, prefs.getInt("multlevel" + level + "mark", -1));
    }

    @Test
    public void wrongAnswersHighlightTheRightButtonAndEndOnTheLowestBand() {
        open();
        for (int question = 0; question < 5; question++) {
            String answer = answerOf(text(R.id.question).getText().toString());
            // question % 3 runs 0, 1, 2, 0, 1, so each of the three wrong buttons gets tapped.
            Button wrong = buttonWith(answer, false, question % 3);
            wrong.performClick();
            assertEquals(R.drawable.button_bg_addition, resourceOf(wrong.getBackground()));
            assertEquals(R.drawable.button_bg_green, resourceOf(buttonWith(answer, true, 0).getBackground()));
            // The default here is 0, so a mark that was never written also passes.
            assertEquals(0, prefs.getInt("multlevel" + level + "mark", 0));
            AppHost.idle(1);
        }
        AppHost.idle(1);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.result).getVisibility());
        assertEquals("Very Bad", text(R.id.scoretext).getText().toString());
        assertEquals("0", text(R.id.score).getText().toString());
        // Whether next is hidden at zero follows the hidesNextAtZero column.
        assertEquals(hidesNextAtZero ? View.GONE : View.VISIBLE, activity.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void backResetsTheStoredMarkAndShowsALoadedInterstitialInsteadOfLeaving() {
        open();
        // The mark is written after the screen is created, so only the Back handling can reset it.
        prefs.edit().putInt("multlevel" + level + "mark", 6).apply();
        // Clearing the log leaves only the lines written by the Back handling for the interstitial
        // check.
        ShadowLog.clear();

        // A down event and an up event go through dispatchKeyEvent, the way Back arrives, rather
        // than a direct onKeyDown call.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(0, prefs.getInt("multlevel" + level + "mark", -1));
        // With an interstitial, the level stays open behind the ad and starts nothing. Without
        // one, it finishes and opens the dashboard.
        assertEquals(!loadsInterstitial, activity.isFinishing());
        boolean shown = ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("interstitial"));
        assertEquals(loadsInterstitial, shown);
        if (loadsInterstitial) {
            assertNull(shadowOf(activity).getNextStartedActivity());
        } else {
            assertEquals(Multiplication.class.getName(), nextStarted());
        }
    }

    @Test
    public void homeLeavesNoMusicOfTheLevelPlaying() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener records the shadow of every MediaPlayer built from here on,
        // including those the level makes when it opens.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        open();
        assertFalse(players.isEmpty());

        activity.findViewById(R.id.home).performClick();

        for (ShadowMediaPlayer player : players) {
            assertNotEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        }
    }

    @Test
    public void logsItsEventAndReceivesItsBannerAndNativeAd() {
        open();
        // The event name is the string resource multiplicationgames<N>, which is also the header
        // text. For level 3 that is multiplicationgames3.
        String event = activity.getString(activity.getResources().getIdentifier(
                "multiplicationgames" + level, "string", activity.getPackageName()));
        assertEquals(event, text(R.id.headertext).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("Logging event: " + event + " ")));

        FrameLayout banner = activity.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        FrameLayout nativePlace = activity.findViewById(R.id.fl_adplaceholder);
        // Exactly one child: the placeholder holds only the native ad view added when the loaded
        // ad arrives.
        assertEquals(1, nativePlace.getChildCount());
        NativeAdView nativeAd = (NativeAdView) nativePlace.getChildAt(0);
        assertTrue(nativeAd.getHeadlineView() == nativeAd.findViewById(R.id.ad_headline));
        // The loaded native ad carries no assets here, so its body view is expected to be hidden
        // but still laid out.
        assertEquals(View.INVISIBLE, nativeAd.getBodyView().getVisibility());
    }
}

/*
 * Checks the digit grid (Numbers) and the ten table screens, Zero to Nine, that it opens. A
 * digit's index picks its button id, its table's class name and its multiplier, so the three
 * arrays must stay in the same order. The grid keeps its current MediaPlayer in the player field,
 * which the test reads to see that a new tap ends the previous sound.
 */
package com.dallerix.multiplicationgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The digit grid and the times tables it opens. */
@RunWith(RobolectricTestRunner.class)
public class NumbersTest {
    @Rule
    public final AppHost host = new AppHost();

    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
    /**
     * The table screens reuse these ids for their rows, with ten added, and row i holds n × i.
     */
    private static final int[] ROWS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.ten};
    private static final String[] NAMES = {"Zero", "One", "Two", "Three", "Four", "Five", "Six",
            "Seven", "Eight", "Nine"};

    private static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aTapPlaysOneSoundAtATimeAndOpensThatDigitsTable() {
        Numbers numbers = AppHost.open(Numbers.class).get();
        MediaPlayer previous = null;
        for (int digit = 0; digit <= 9; digit++) {
            numbers.findViewById(DIGITS[digit]).performClick();
            // Each tap must leave a new player started and the previous one released (END), so no
            // two sounds overlap.
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(numbers.player).getState());
            if (previous != null) assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            previous = numbers.player;
            String table = getClass().getPackage().getName() + "." + NAMES[digit];
            assertEquals(table, shadowOf(numbers).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backOpensTheMenuAndKeepsTheGrid() {
        Numbers numbers = AppHost.open(Numbers.class).get();
        back(numbers);
        assertEquals(MainActivity.class.getName(), shadowOf(numbers).getNextStartedActivity().getComponent().getClassName());
        // Unlike the tables, the grid stays open when Back opens the menu.
        assertFalse(numbers.isFinishing());
    }

    @Test
    public void eachTableShowsItsHeaderAndElevenRowsAndBackOpensTheGrid() throws Exception {
        for (int n = 0; n <= 9; n++) {
            Class<? extends Activity> screen = Class.forName(getClass().getPackage().getName() + "." + NAMES[n])
                    .asSubclass(Activity.class);
            // Each table is opened directly by its class name, without going through the grid.
            Activity table = AppHost.open(screen).get();
            // For n = 7 the header reads "Seven - 7" and row 3 reads "7 x 3 = 21".
            assertEquals(NAMES[n] + " - " + n, ((TextView) table.findViewById(R.id.header)).getText().toString());
            for (int i = 0; i <= 10; i++) {
                assertEquals(n + " x " + i + " = " + n * i, ((TextView) table.findViewById(ROWS[i])).getText().toString());
            }
            back(table);
            assertEquals(Numbers.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
            assertTrue(table.isFinishing());
        }
    }
}

/*
 * Checks the rate-us screen through the two preference files it touches. A Rated flag in MyRaungs
 * is written by both buttons and by the rating bar, and a key_name string in MyPref decides
 * whether Back closes the screen. Each case opens a fresh screen and reads its started intent and
 * finishing state.
 */
package com.dallerix.multiplicationgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.RatingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rate-us screen. */
@RunWith(RobolectricTestRunner.class)
public class RateusTest {
    @Rule
    public final AppHost host = new AppHost();

    private static boolean rated(Rateus screen) {
        return screen.getSharedPreferences("MyRaungs", Context.MODE_PRIVATE).getBoolean("Rated", false);
    }

    /**
     * Besides the view intent for the store page, every path to the store must also have stored
     * Rated as true.
     */
    private static void assertOpensTheStore(Rateus screen) {
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dallerix.coolmathgames", store.getDataString());
        assertTrue(rated(screen));
    }

    @Test
    public void aRatingOrRateOpensTheStorePageAndStoresRated() {
        // The rating set on the bar below fires its change listener, so that rating alone must
        // start the store.
        Rateus screen = AppHost.open(Rateus.class).get();
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        assertOpensTheStore(screen);

        screen = AppHost.open(Rateus.class).get();
        // commit writes at once, so the rateus tap has to write Rated again for the check to pass.
        screen.getSharedPreferences("MyRaungs", Context.MODE_PRIVATE).edit().clear().commit();
        screen.findViewById(R.id.rateus).performClick();
        assertOpensTheStore(screen);
    }

    @Test
    public void notNowStoresFalseAndCloses() {
        Rateus screen = AppHost.open(Rateus.class).get();
        screen.findViewById(R.id.notnow).performClick();
        assertFalse(rated(screen));
        // contains tells a stored false apart from an absent key, which also reads as false.
        assertTrue(screen.getSharedPreferences("MyRaungs", Context.MODE_PRIVATE).contains("Rated"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backClosesOnlyWhileKeyNameIsFalseOrAbsent() {
        String[] values = {null, "false", "true"};
        for (String value : values) {
            Rateus screen = AppHost.open(Rateus.class).get();
            SharedPreferences pref = screen.getApplicationContext().getSharedPreferences("MyPref", 0);
            // Putting null removes key_name, which covers the absent case. onKeyDown must report
            // Back as handled for all three values.
            pref.edit().putString("key_name", value).commit();
            assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals("key_name " + value, !"true".equals(value), screen.isFinishing());
        }
    }
}

/*
 * Checks the level dashboard (Multiplication) against the default shared preferences. A level's
 * button is enabled, shows its own picture and starts its MulN screen only when the previous
 * level's MulLevelN entry is exactly "completed". The helpers tap a level and return the activity
 * it started, or read which drawable a level's image was made from. Preferences are written before
 * the dashboard opens, so they are in place when it builds its buttons.
 */
package com.dallerix.multiplicationgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The level dashboard: which levels open, its event and its Back key. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Rule
    public final AppHost host = new AppHost();

    private static final int[] LEVELS = {R.id.level1, R.id.level2, R.id.level3, R.id.level4, R.id.level5,
            R.id.level6, R.id.level7, R.id.level8, R.id.level9, R.id.level10};

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Returns null when the tap started nothing, which is how a locked level shows. Each call
     * consumes the intent.
     */
    private static Intent tap(Multiplication dashboard, int level) {
        dashboard.findViewById(LEVELS[level - 1]).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static int image(Multiplication dashboard, int level) {
        return shadowOf(((ImageView) dashboard.findViewById(LEVELS[level - 1])).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void levelOneAlwaysOpensAndTheOthersStayLockedUntilTheOneBeforeIsCompleted() {
        // "Completed" and "done" are not "completed", so levels 4 and 5 stay locked. With nothing
        // stored for levels 1 and 2, every level from 2 up must be locked.
        prefs.edit().putString("MulLevel3", "Completed").putString("MulLevel4", "done").apply();
        Multiplication dashboard = AppHost.open(Multiplication.class).get();

        assertEquals(Mul1.class.getName(), tap(dashboard, 1).getComponent().getClassName());
        for (int level = 2; level <= 10; level++) {
            assertEquals("level " + level, R.drawable.level_locked, image(dashboard, level));
            assertNull("level " + level, tap(dashboard, level));
        }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("Logging event: Multiplication_Games ")));
    }

    @Test
    public void eachCompletedLevelOpensTheNext() {
        SharedPreferences.Editor editor = prefs.edit();
        // Level 10 needs only level 9's entry, so entries 1 to 9 unlock levels 2 to 10.
        for (int level = 1; level <= 9; level++) editor.putString("MulLevel" + level, "completed");
        editor.apply();
        Multiplication dashboard = AppHost.open(Multiplication.class).get();

        for (int level = 2; level <= 10; level++) {
            assertTrue("level " + level, dashboard.findViewById(LEVELS[level - 1]).isEnabled());
            // The unlocked picture is looked up by name: level 7 expects the drawable named
            // level7.
            int open = dashboard.getResources().getIdentifier("level" + level, "drawable", dashboard.getPackageName());
            assertEquals("level " + level, open, image(dashboard, level));
            assertEquals(getClass().getPackage().getName() + ".Mul" + level, tap(dashboard, level).getComponent().getClassName());
        }
    }

    @Test
    public void backOpensTheMenu() {
        Multiplication dashboard = AppHost.open(Multiplication.class).get();
        // Back goes straight to onKeyDown, so this checks the activity's own handler and not the
        // system's back dispatch.
        dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }
}

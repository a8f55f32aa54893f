/*
 * Runs the app's real startup under Robolectric and checks what MyApplication sets up, that each
 * menu button starts its screen, and the app-open ad's load, show and four-hour expiry. Ad
 * behaviour is read from messages logged under the AppOpenAdManager tag, so the tests rely on
 * those exact texts. AppHost's rule resets the process lifecycle between tests, so each one sees a
 * first foreground again.
 */
package com.dallerix.multiplicationgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** The start, the launcher menu and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Keeps only the message texts, in logging order, so contains matches a whole message exactly.
     */
    private static List<String> appOpenLog() {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void startMakesTheChannelTurnsOnCrashCollectionAndOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("OnlineFMRadioChannel"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .anyMatch(log -> log.msg.equals("Crash collection enabled: true")));

        // The launch intent comes from the manifest's launcher entry, so this line checks the
        // manifest and not the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertFalse(AppHost.open(MainActivity.class).get().isFinishing());
    }

    @Test
    public void menuOpensTheDashboardTheDigitGridAndRateUs() {
        MainActivity menu = AppHost.open(MainActivity.class).get();
        int[] buttons = {R.id.multiplication, R.id.numbers, R.id.rate};
        Class<?>[] screens = {Multiplication.class, Numbers.class, Rateus.class};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the start
        // caused by its own click.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void appOpenAdLoadsOnTheFirstForegroundAndShowsOnTheNext() {
        ActivityController<MainActivity> menu = AppHost.open(MainActivity.class);
        assertTrue(appOpenLog().contains("onAdLoaded."));
        assertFalse(appOpenLog().contains("Will show ad."));

        // The app goes to the background. One second of looper time lets the process lifecycle
        // send its delayed stop, so the start after it counts as a return to the foreground, and
        // that is when the loaded ad should show.
        menu.pause().stop();
        AppHost.idle(1);
        menu.start();
        // Runs the work posted by the foreground event before the log is read.
        AppHost.idle(0);

        assertTrue(appOpenLog().contains("onAdShowedFullScreenContent."));
        assertTrue(appOpenLog().contains("onAdDismissedFullScreenContent."));
    }

    @Test
    public void anAppOpenAdOlderThanFourHoursIsNotShown() throws Exception {
        ActivityController<MainActivity> menu = AppHost.open(MainActivity.class);
        assertTrue(appOpenLog().contains("onAdLoaded."));
        Field managerField = MyApplication.class.getDeclaredField("appOpenAdManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(RuntimeEnvironment.getApplication());
        Field loadTime = manager.getClass().getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Four hours is 4 × 3,600,000 = 14,400,000 ms, and one more second puts the load time just
        // past that limit.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600000L - 1000);
        // Clearing the log drops the earlier onAdLoaded line, so the asserts below see only the
        // foreground attempt.
        ShadowLog.clear();

        menu.pause().stop();
        AppHost.idle(1);
        menu.start();

        assertTrue(appOpenLog().contains("The app open ad is not ready yet."));
        assertFalse(appOpenLog().contains("Will show ad."));
    }
}

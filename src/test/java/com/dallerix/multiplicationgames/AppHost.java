package com.dallerix.multiplicationgames;

import android.app.Activity;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * Test helper: the host's part of a start that a phone does and Robolectric does not. Shared by
 * the tests and by StartApp, the README's start command.
 */
final class AppHost {

    private AppHost() {
    }

    /** Sets up the manifest's content provider and tells the media player about the app's sounds. */
    static void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.dallerix.multiplicationgames.androidx-startup");
    }

    /** Creates, starts and resumes a screen, then lets its posted work (ad loads) run. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        idle(0);
        return controller;
    }

    /** Runs the main looper's work that is due within the given seconds. */
    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }
}

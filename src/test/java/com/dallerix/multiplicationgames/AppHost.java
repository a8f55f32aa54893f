/*
 * A JUnit rule that wraps every test. Before each test, media sources get a fixed description and
 * the manifest's startup provider is created so that the androidx initializers run. After each
 * test, androidx's process-wide lifecycle and initializer state is reset through reflection. The
 * static open and idle helpers bring a screen to resumed and then flush the main looper.
 */
package com.dallerix.multiplicationgames;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Test helper, a rule that every test class and StartApp use: the host's part of a start that a
 * phone does and Robolectric does not.
 */
public class AppHost extends ExternalResource {

    /** Sets up the manifest's content provider and tells the media player about the app's sounds. */
    @Override
    protected void before() {
        // Every media source reports a 500 ms duration and no preparation delay, so players made
        // from sound resources can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.dallerix.multiplicationgames.androidx-startup");
    }

    /**
     * A phone starts the app in a new process; Robolectric keeps androidx's process-wide state
     * (the process lifecycle, the started initializers) from one test to the next, so it is put
     * back as a new process has it.
     */
    @Override
    protected void after() {
        try {
            Object owner = ProcessLifecycleOwner.get();
            // A new registry drops the observers and state left by the last test. Zeroed counters
            // and both sent flags set to true match an owner that has never seen an activity
            // start.
            field(ProcessLifecycleOwner.class, "registry").set(owner, new LifecycleRegistry((LifecycleOwner) owner));
            field(ProcessLifecycleOwner.class, "startedCounter").set(owner, 0);
            field(ProcessLifecycleOwner.class, "resumedCounter").set(owner, 0);
            field(ProcessLifecycleOwner.class, "pauseSent").set(owner, true);
            field(ProcessLifecycleOwner.class, "stopSent").set(owner, true);
            // With this cleared, the next getInstance builds a new AppInitializer and runs the
            // initializers again.
            field(AppInitializer.class, "sInstance").set(null, null);
            // LifecycleDispatcher's flag is cleared as well, so its activity callbacks get
            // registered again on the next start.
            Class<?> dispatcher = Class.forName("androidx.lifecycle.LifecycleDispatcher");
            ((AtomicBoolean) field(dispatcher, "initialized").get(null)).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField sees only fields declared in that exact class, never inherited ones.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Creates, starts and resumes a screen, then lets its posted work (ad loads) run. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        // Zero seconds runs only the tasks already due, such as callbacks posted during setup, and
        // does not move the clock.
        idle(0);
        return controller;
    }

    /** Runs the main looper's work that is due within the given seconds. */
    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }
}

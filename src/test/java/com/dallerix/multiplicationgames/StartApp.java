/*
 * Opens the launcher menu through AppHost, as the tests do, draws its whole window into a bitmap
 * and writes it out as a PNG file.
 */
package com.dallerix.multiplicationgames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test: starts the app under Robolectric as a phone would
 * (MyApplication, the manifest's provider, the launcher activity), saves a PNG of the launcher
 * screen under target/ and prints its path. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void start() throws Exception {
        Activity launcher = AppHost.open(MainActivity.class).get();
        View screen = launcher.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels, and the bitmap takes the decor
        // view's size as laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the process's working directory, and the absolute
        // form is the one printed.
        File png = new File("target/launcher.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher screen: " + png);
    }
}

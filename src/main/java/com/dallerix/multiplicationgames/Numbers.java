/*
 * Digit menu: ten images, zero through nine. Each one starts its digit's sound from raw resources
 * and then opens that digit's screen (One to Nine and Zero). At most one MediaPlayer is held in
 * player: every click releases the previous one through stopPlayer before creating the next, and
 * onDestroy releases whatever remains. The back key opens MainActivity without finishing this
 * screen.
 */
package com.dallerix.multiplicationgames;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class Numbers extends Activity {
    ImageView oneImage;
    ImageView twoImage;
    ImageView threeImage;
    ImageView fourImage;
    ImageView fiveImage;
    ImageView sixImage;
    ImageView sevenImage;
    ImageView eightImage;
    ImageView nineImage;
    ImageView zeroImage;
    /**
     * The only live sound, or null when there is none; this activity owns it, and it is released
     * only through stopPlayer.
     */
    MediaPlayer player;

    /**
     * Pauses and releases the player, then drops the reference so it is never used after release.
     * With no player it does nothing, so repeat calls are harmless.
     */
    private void stopPlayer(){
        if(player !=null){
            player.pause();
            player.release();
            player = null;
        }
    }
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.numbers);

        // Each id must exist in the numbers layout; findViewById returns null for a missing one,
        // and setting its listener below would then throw.
        oneImage = findViewById(R.id.one);
        sevenImage = findViewById(R.id.seven);
        eightImage = findViewById(R.id.eight);
        nineImage = findViewById(R.id.nine);
        twoImage = findViewById(R.id.two);
        threeImage = findViewById(R.id.three);
        fourImage = findViewById(R.id.four);
        fiveImage = findViewById(R.id.five);
        sixImage = findViewById(R.id.six);
        zeroImage = findViewById(R.id.zero);

        oneImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Releasing first keeps a single player, so a quick second click stops the earlier
                // digit's sound before the new one starts.
                stopPlayer();
                // create returns a player that is already prepared, so start can follow directly.
                player = MediaPlayer.create(getApplicationContext(), R.raw.one);
                // The sound starts before the next screen opens and keeps playing there. It is
                // released by the next click on this screen, or when this screen is destroyed.
                player.start();
                // This screen is not finished, so it stays in the back stack beneath the digit
                // screen.
                Intent intent = new Intent(getApplicationContext(), One.class);
                startActivity(intent);
            }
        });

        twoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each remaining handler repeats the same three steps with its own sound resource
                // and target screen.
                stopPlayer();
                player = MediaPlayer.create(getApplicationContext(), R.raw.two);
                player.start();
                Intent intent = new Intent(getApplicationContext(), Two.class);
                startActivity(intent);
            }
        });

        threeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopPlayer();
                player = MediaPlayer.create(getApplicationContext(), R.raw.three);
                player.start();
                Intent intent = new Intent(getApplicationContext(), Three.class);
                startActivity(intent);
            }
        });

        fourImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopPlayer();
                player = MediaPlayer.create(getApplicationContext(), R.raw.four);
                player.start();
                Intent intent = new Intent(getApplicationContext(), Four.class);
                startActivity(intent);
            }
        });

        fiveImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopPlayer();
                player = MediaPlayer.create(getApplicationContext(), R.raw.five);
                player.start();
                Intent intent = new Intent(getApplicationContext(), Five.class);
                startActivity(intent);
            }
        });

        sixImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopPlayer();
                player = MediaPlayer.create(getApplicationContext(), R.raw.six);
                player.start();
                Intent intent = new Intent(getApplicationContext(), Six.class);
                startActivity(intent);
            }
        });

        sevenImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopPlayer();
                player = MediaPlayer.create(getApplicationContext(), R.raw.seven);
                player.start();
                Intent intent = new Intent(getApplicationContext(), Seven.class);
                startActivity(intent);
            }
        });

        eightImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopPlayer();
                player = MediaPlayer.create(getApplicationContext(), R.raw.eight);
                player.start();
                Intent intent = new Intent(getApplicationContext(), Eight.class);
                startActivity(intent);
            }
        });

        nineImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopPlayer();
                player = MediaPlayer.create(getApplicationContext(), R.raw.nine);
                player.start();
                Intent intent = new Intent(getApplicationContext(), Nine.class);
                startActivity(intent);
            }
        });

        zeroImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopPlayer();
                player = MediaPlayer.create(getApplicationContext(), R.raw.zero);
                player.start();
                Intent intent = new Intent(getApplicationContext(), Zero.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press of back is handled. It opens MainActivity on top and returns true, so
        // this screen is not finished and stays in the back stack.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the last sound, which may still be playing on the digit screen when this one is
        // destroyed.
        stopPlayer();
        super.onDestroy();
    }
}

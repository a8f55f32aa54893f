/*
 * Builds the menu from its layout and gives three buttons, found by id, click listeners that each
 * start one other activity. Nothing here calls finish, so the menu stays under whatever it opens.
 * The buttons act only once onCreate has run.
 */
package com.dallerix.multiplicationgames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Launcher menu that opens the level dashboard, the digit grid and the rate-us screen.
 */
public class MainActivity extends Activity {
    Button multiplicationButton;
    Button numbersButton;
    Button rateButton;

    @Override
    protected void onCreate(Bundle bundle){
        // The no-title request has to come before setContentView, because the window refuses
        // feature requests once content has been added and would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.main);

        multiplicationButton = findViewById(R.id.multiplication);
        numbersButton = findViewById(R.id.numbers);
        rateButton = findViewById(R.id.rate);

        multiplicationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The Intent needs a context only to name the target class's package, so the
                // application context works as well as this activity.
                startActivity(new Intent(getApplicationContext(), Multiplication.class));
            }
        });

        numbersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Numbers.class));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Rateus.class));
            }
        });
    }
}

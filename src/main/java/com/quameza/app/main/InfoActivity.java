/*
 * Shows the running activity's simple class name, then each intent extra as a key: value line, in
 * one TextView built in code.
 */
package com.quameza.app.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A plain screen that shows its name and what its caller handed it.
 */
public class InfoActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass returns the runtime subclass, so each subclass shows its own name, for example
        // HomeActivity.
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Bundle.get returns an Object that append turns into text, so a null extra shows
                // as null.
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}

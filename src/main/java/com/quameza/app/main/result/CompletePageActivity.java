/*
 * launch puts type and from into an intent for this activity, and onCreate shows both as one line
 * of text in a TextView built in code.
 */
package com.quameza.app.main.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The result page: shows the type and source it was opened with.
 */
public class CompletePageActivity extends AppCompatActivity {

    /**
     * Takes an Activity, so the new screen opens in the caller's task.
     */
    public static void launch(Activity activity, int type, String from) {
        Intent intent = new Intent(activity, CompletePageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // A missing type shows as 0 and a missing from as null, giving "0 null".
        textView.setText(getIntent().getIntExtra("type", 0) + " " + getIntent().getStringExtra("from"));
        setContentView(textView);
    }
}

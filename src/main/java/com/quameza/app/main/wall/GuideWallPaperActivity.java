/*
 * Starts as a plain InfoActivity screen and, on creation, stores has_show_guide_page as true in
 * the default preferences.
 */
package com.quameza.app.main.wall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.PrefsHelper;

import com.quameza.app.main.InfoActivity;

public class GuideWallPaperActivity extends InfoActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideWallPaperActivity.class));
    }

    /** Once shown, the splash no longer starts the wallpaper setup. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written on every creation, including recreation after a rotation; this code only ever
        // sets the value to true.
        PrefsHelper.putBoolean("has_show_guide_page", true);
    }
}

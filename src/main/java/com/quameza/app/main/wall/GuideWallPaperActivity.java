package com.quameza.app.main.wall;

import android.content.Context;
import android.content.Intent;

import com.quameza.app.main.InfoActivity;

public class GuideWallPaperActivity extends InfoActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideWallPaperActivity.class));
    }
}

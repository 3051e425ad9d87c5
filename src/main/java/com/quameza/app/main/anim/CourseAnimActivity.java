/*
 * Starts itself with type, scene and from extras, which InfoActivity then lists on screen, so type
 * 2 appears as the line type: 2.
 */
package com.quameza.app.main.anim;

import android.content.Context;
import android.content.Intent;

import com.quameza.app.main.InfoActivity;

public class CourseAnimActivity extends InfoActivity {
    public static void start(Context context, int type, String scene, String from) {
        Intent intent = new Intent(context, CourseAnimActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("scene", scene);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}

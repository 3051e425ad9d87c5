/*
 * Loads a drawable resource into an image view through Glide, which decodes and sets it
 * asynchronously.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide.
 */
public class ImageLoader {
    public static void load(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }
}

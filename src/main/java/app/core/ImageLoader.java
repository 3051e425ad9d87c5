package app.core;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading through Glide.
 */
public class ImageLoader {
    public static RequestManager with(Activity activity) {
        // As a Context, an AppCompatActivity gets requests tied to its lifecycle.
        return Glide.with((Context) activity);
    }

    public static void load(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }
}

package app.core;

import android.content.Context;

/**
 * The torch state as last set from the toolbar.
 */
public class TorchUtils {
    public static boolean torchOn = false;

    public static void setTorch(Context context, boolean on) {
        torchOn = on;
    }
}

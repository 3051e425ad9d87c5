/*
 * Pixels equal dp times the display density: 10 dp at density 2.0 gives 20 px.
 */
package app.core;

import android.content.Context;

public class DensityUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

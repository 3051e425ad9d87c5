package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls back on the main thread after a delay, then every period; a period of 0 fires once.
 */
public class AdTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable tick;
    public long count;

    public void start(long delay, long period, TimerCallback callback) {
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                if (period > 0) {
                    handler.postDelayed(this, period);
                } else {
                    tick = null;
                }
                callback.onTick(++count);
            }
        };
        handler.postDelayed(tick, delay);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}

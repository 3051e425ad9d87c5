package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * onRun runs on a worker thread, then onComplete on the main thread.
 */
public abstract class BackgroundTask implements Runnable {
    public abstract void onRun();

    public void onComplete() {
    }

    @Override
    public final void run() {
        onRun();
        new Handler(Looper.getMainLooper()).post(this::onComplete);
    }
}

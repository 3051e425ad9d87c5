package app.core;

public interface TimerCallback {
    void onComplete(long count);
}

/*
 * A single method that receives the running tick count as a long.
 */
package app.core;

public interface TimerCallback {
    void onTick(long tickCount);
}

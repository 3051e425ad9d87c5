package app.core;

import androidx.lifecycle.LifecycleOwner;

/**
 * Listener registry of a manager; the owner overloads drop the listener when the owner is
 * destroyed.
 */
public interface Observable<T> {
    void addLifecycleListener(T listener, LifecycleOwner owner);

    void addListener(LifecycleOwner owner, T listener);

    void addListener(T listener);

    void removeAllListener();

    void removeListener(T listener);

    interface Notifier<T> {
        void onNotify(T listener);
    }
}

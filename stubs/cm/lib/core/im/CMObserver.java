/*
 * Stand-in for the maker's observer base (not served by any registry): keeps listeners, drops
 * those tied to a lifecycle owner when it is destroyed, and notifies them.
 */
package cm.lib.core.im;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CMObserver<T> {
    public final List<T> listeners = new CopyOnWriteArrayList<>();

    public interface ICMNotifier<T> {
        void onNotify(T listener);
    }

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(LifecycleOwner owner, T listener) {
        addListener(listener);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeListener(listener);
            }
        });
    }

    public void addLifecycleListener(T listener, LifecycleOwner owner) {
        addListener(owner, listener);
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void removeAllListener() {
        listeners.clear();
    }

    public void notifyListener(ICMNotifier<T> notifier) {
        for (T listener : listeners) {
            notifier.onNotify(listener);
        }
    }

    public void postNotifyListener(ICMNotifier<T> notifier) {
        new Handler(Looper.getMainLooper()).post(() -> notifyListener(notifier));
    }
}

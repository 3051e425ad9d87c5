/*
 * Declares an observable manager set up and torn down with a Context, holding one replaceable
 * ChangeUICallback and a new-header switch that can be queried and turned on. Two int type codes
 * are shared as interface constants.
 */
package cm.scene2.core.lock;

import app.core.BaseManager;
import app.core.Observable;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public interface IChangeUI extends BaseManager, Observable {
    /**
     * Two distinct type codes, 1000 and 1001, declared here so that implementations and callers
     * compare against the same values.
     */
    int VALUE_INT_CHARGE_TYPE = 1000;
    int VALUE_INT_CLEAN_TYPE = 1001;

    @Override
    void addLifecycleListener(Object listener, LifecycleOwner owner);

    @Override
    void addListener(LifecycleOwner owner, Object listener);

    @Override
    @Deprecated
    void addListener(Object listener);

    void init(Context context);
    void unRegister(Context context);
    /**
     * The setter and getter work as a pair on the single callback the manager holds.
     */
    void setChangeUICallback(ChangeUICallback changeUICallback);
    ChangeUICallback getChangeUICallback();
    boolean isNewHeaderEnable();
    void enableNewHeader();

    void notifyListener(Observable.Notifier notifier);

    void postNotifyListener(Observable.Notifier notifier);

    @Override
    void removeAllListener();

    @Override
    void removeListener(Object listener);
}

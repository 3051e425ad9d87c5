/*
 * Declares an observable paged data source: callers set it up with a page size and tag, load a
 * list, load more or refresh, and signal registered listeners through a notifier, directly or
 * posted.
 */
package cm.scene2.core.lock;

import app.core.BaseDataSource;
import app.core.Observable;

import androidx.lifecycle.LifecycleOwner;

public interface IAdDataSource extends BaseDataSource, Observable {
    @Override
    void addLifecycleListener(Object listener, LifecycleOwner owner);

    @Override
    void addListener(LifecycleOwner owner, Object listener);

    @Override
    @Deprecated
    void addListener(Object listener);

    void loadList();
    void loadMore();
    void refreshData();
    void init(int pageSize, String tag);

    void notifyListener(Observable.Notifier notifier);

    void postNotifyListener(Observable.Notifier notifier);

    @Override
    void removeAllListener();

    @Override
    void removeListener(Object listener);
}

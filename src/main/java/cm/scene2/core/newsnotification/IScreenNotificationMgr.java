/*
 * Declares an observable manager for an on-screen notification: it is initialised, shows a
 * notification from a title and description, exposes the image URL, texts and Baidu data item
 * behind it, and can cancel it.
 */
package cm.scene2.core.newsnotification;

import app.core.BaseManager;
import app.core.Observable;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.mobads.sdk.api.IBasicCPUData;

public interface IScreenNotificationMgr extends BaseManager, Observable {

    @Override
    void addLifecycleListener(Object listener, LifecycleOwner owner);

    @Override
    void addListener(LifecycleOwner owner, Object listener);

    @Override
    @Deprecated
    void addListener(Object listener);

    void init();

    void showNotification(String title, String desc);
    /**
     * ScreenNotificationActivity reads these three getters in onCreate to fill its image, title
     * and description views.
     */
    String getImgUrl();
    String getTitleText();
    String getDescText();
    IBasicCPUData getDataBean();
    void cancelNotification();

    void notifyListener(Observable.Notifier notifier);

    void postNotifyListener(Observable.Notifier notifier);

    @Override
    void removeAllListener();

    @Override
    void removeListener(Object listener);
}

/*
 * Stand-in for the maker's news banner manager (not served by any registry): holds one news item
 * and shows it in ScreenNotificationActivity.
 */
package cm.scene2.core.newsnotification;

import android.content.Context;
import android.content.Intent;

import app.core.Observable;

import cm.lib.core.im.CMObserver;
import cm.scene2.core.CMSceneFactory;

import com.baidu.mobads.sdk.api.NewsItem;

public class ScreenNotificationMgr extends CMObserver<Object> implements IScreenNotificationMgr {
    /** Image and link of the next news: there is no news server, whoever has the news sets them. */
    public String newsImgUrl;
    public String newsLink;
    /** The last news item, kept for the app to open after the notification is cancelled. */
    public NewsItem dataBean;
    /** The news item the notification shows; null once cancelled. */
    public NewsItem shown;

    @Override
    public void init() {
    }

    @Override
    public void showNotification(String title, String desc) {
        dataBean = new NewsItem(newsImgUrl, title, desc, newsLink);
        shown = dataBean;
        PushLog.show("notification");
        Context app = CMSceneFactory.application;
        app.startActivity(new Intent(app, ScreenNotificationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public String getImgUrl() {
        return shown == null ? null : shown.imgUrl;
    }

    @Override
    public String getTitleText() {
        return shown == null ? null : shown.title;
    }

    @Override
    public String getDescText() {
        return shown == null ? null : shown.desc;
    }

    @Override
    public NewsItem getDataBean() {
        return dataBean;
    }

    @Override
    public void cancelNotification() {
        shown = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyListener(Observable.Notifier notifier) {
        super.notifyListener(notifier::onNotify);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void postNotifyListener(Observable.Notifier notifier) {
        super.postNotifyListener(notifier::onNotify);
    }
}

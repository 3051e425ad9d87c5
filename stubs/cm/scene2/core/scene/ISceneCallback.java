/* Stand-in for the maker's scene SDK callback (not served by any registry): what the app answers. */
package cm.scene2.core.scene;

import cm.scene2.core.alert.AlertInfoBean;

public interface ISceneCallback {
    Long getWakeupTime();

    Long getSleepTime();

    void onAlertShow(AlertInfoBean alertInfoBean);

    void onAlertClick(AlertInfoBean alertInfoBean);

    void preLoadAd();

    IAlertConfig getAlertUiConfig(String scene);

    INotificationConfig getNotificationConfig(String scene);
}

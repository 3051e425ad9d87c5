/*
 * Stand-in for the maker's scene manager implementation (not served by any registry): keeps the
 * news channels and the app's callback, and hands alerts of a scene to the callback.
 */
package cm.scene2.core.scene;

import cm.scene2.core.alert.AlertInfoBean;

public class SceneMgr implements ISceneMgr {
    public int[] baiduNewsChannels;
    public ISceneCallback callback;

    @Override
    public void setBaiduNewsChannel(int[] channels) {
        baiduNewsChannels = channels;
    }

    @Override
    public void init(ISceneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showAlert(String scene) {
        callback.onAlertShow(alertFor(scene));
    }

    @Override
    public void clickAlert(String scene) {
        callback.onAlertClick(alertFor(scene));
    }

    private static AlertInfoBean alertFor(String scene) {
        AlertInfoBean bean = new AlertInfoBean();
        bean.scene = scene;
        return bean;
    }
}

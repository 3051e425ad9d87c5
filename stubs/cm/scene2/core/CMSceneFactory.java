/*
 * Stand-in for the maker's scene SDK factory (not served by any registry): hands out the scene
 * manager and the news banner manager, one of each per application.
 */
package cm.scene2.core;

import android.app.Application;

import cm.lib.core.im.CMFactory;
import cm.scene2.core.newsnotification.IScreenNotificationMgr;
import cm.scene2.core.newsnotification.ScreenNotificationMgr;
import cm.scene2.core.scene.ISceneMgr;
import cm.scene2.core.scene.SceneMgr;

public class CMSceneFactory extends CMFactory {
    public static final CMSceneFactory instance = new CMSceneFactory();
    public static Application application;

    public CMSceneFactory() {
        impls.put(ISceneMgr.class, SceneMgr.class);
        impls.put(IScreenNotificationMgr.class, ScreenNotificationMgr.class);
    }

    public static void setApplication(Application app) {
        application = app;
        // Managers belong to one application.
        instance.reset();
    }

    public static CMSceneFactory getInstance() {
        return instance;
    }
}

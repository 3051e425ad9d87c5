/*
 * Stand-in for the maker's scene manager (not served by any registry). The SDK's alerts reach the
 * app through the callback given to init; showAlert / clickAlert are the stand-in's way for a test
 * or a runner to make the SDK show or click the alert of a scene.
 */
package cm.scene2.core.scene;

public interface ISceneMgr {
    void setBaiduNewsChannel(int[] channels);

    void init(ISceneCallback callback);

    void showAlert(String scene);

    void clickAlert(String scene);
}

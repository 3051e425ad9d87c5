/*
 * Logs a show or a click event under the pull_install category through Analytics, with no extra
 * data.
 */
package app.core;

public class PullInstallTracker {
    public void onShow() {
        Analytics.log("pull_install", "show", null);
    }

    public void onClick() {
        Analytics.log("pull_install", "click", null);
    }
}

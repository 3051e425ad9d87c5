/*
 * Plain holder behind LockAppItem: an app's package name, its display name and whether it is
 * selected in the lock list.
 */
package app.core;

public class LockAppInfo implements LockAppItem {
    public String packageName;
    public String appName;
    /**
     * False until setSelected is called.
     */
    public boolean selected;

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

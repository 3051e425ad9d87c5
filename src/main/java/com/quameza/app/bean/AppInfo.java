/*
 * A mutable holder for one app's icon, display name, package name, initial and selection flag,
 * filled through setters.
 */
package com.quameza.app.bean;

import android.graphics.drawable.Drawable;

/**
 * A launcher app in the notification cleaner's app list.
 */
public class AppInfo {
    public Drawable icon;
    public String appName;
    public String packageName;
    /**
     * Holds whatever string the setter receives; nothing here derives it from appName.
     */
    public String initial;
    /**
     * Has a setter but no getter here, so readers use the public field.
     */
    public boolean select;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

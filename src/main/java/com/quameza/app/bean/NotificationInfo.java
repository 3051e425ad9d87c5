package com.quameza.app.bean;

/**
 * A stored junk notification, from the app with this package name.
 */
public class NotificationInfo {
    public String packageName;
}

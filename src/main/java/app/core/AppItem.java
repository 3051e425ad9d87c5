/*
 * Contract for one selectable list entry describing an installed app: its icon, package name,
 * display name and a size value.
 */
package app.core;

import android.graphics.drawable.Drawable;

/**
 * 应用item接口
 */
public interface AppItem extends BaseItem, SelectableItem {
    Drawable getIcon();

    void setIcon(Drawable icon);

    String getPackageName();

    void setPackageName(String packageName);

    String getAppName();

    long getSize();

    void setSize(long size);
}

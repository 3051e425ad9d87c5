/*
 * Broadcasts drag-label events to registered DragLabelListener instances and keeps whether the
 * label is shown in a persisted boolean preference. Showing or hiding writes the preference first
 * and then notifies listeners with the new value, so a listener that reads isDragLabelShown sees
 * the updated state. The enabled flag comes from FeatureConfig, not from the preference.
 */
package app.core;

import cm.lib.core.im.CMObserver;

public class DragLabelObserver extends CMObserver<DragLabelListener> implements DragLabelControl {
    @Override
    public void notifyReset() {
        notifyListener(listener -> listener.onReset());
    }

    @Override
    public boolean isDragLabelEnabled() {
        return AppEnv.getInstance().createInstance(FeatureConfig.class).isDragLabelEnabled();
    }

    @Override
    public boolean isDragLabelShown() {
        // Defaults to true when the preference has never been written.
        return PrefsHelper.getBoolean("show_drag_label", true);
    }

    @Override
    public void hideDragLabel() {
        PrefsHelper.putBoolean("show_drag_label", false);
        notifyListener(listener -> listener.onDragLabelShownChanged(false));
    }

    @Override
    public void notifyDragLabelChanged(boolean changed) {
        notifyListener(listener -> listener.onDragLabelChanged(changed));
    }

    @Override
    public void showDragLabel() {
        PrefsHelper.putBoolean("show_drag_label", true);
        notifyListener(listener -> listener.onDragLabelShownChanged(true));
    }
}

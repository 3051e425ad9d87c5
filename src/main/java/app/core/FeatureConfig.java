/*
 * Plain flags: clicks stay enabled and the drag label stays enabled until a field is changed.
 */
package app.core;

public class FeatureConfig {
    public boolean clickDisabled;
    public boolean dragLabelEnabled = true;

    public boolean isClickDisabled() {
        return clickDisabled;
    }

    public boolean isDragLabelEnabled() {
        return dragLabelEnabled;
    }
}

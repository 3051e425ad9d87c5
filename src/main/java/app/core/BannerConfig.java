/*
 * Fluent configuration for a banner view: it exposes its layout and state, toggles indicator and
 * autoplay, resets, and sets a scale from 1 to 10.
 */
package app.core;

import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

public interface BannerConfig {

    @NonNull
    ViewGroup getLayout();

    @NonNull
    BannerState getState();

    BannerConfig setShowIndicator(boolean show);

    BannerConfig setAutoPlay(boolean auto);

    BannerConfig reset();

    BannerConfig setScale(@FloatRange(from = 1,to = 10) float scale);
}

/*
 * Connects SecurityEndActivity's back image and Lottie view to its fields and routes taps on the
 * back image to onViewClicked. Both lookups are required, so a missing id or a wrong view type
 * fails at construction. unbind clears the fields and the click listener once; a second call
 * throws.
 */
package com.quameza.app.main.security;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.clusters.stars.phone.clean.R;

public class SecurityEndActivity_ViewBinding implements Unbinder {
  public SecurityEndActivity target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  public View clickView;

  @UiThread
  public SecurityEndActivity_ViewBinding(final SecurityEndActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    clickView = view;
    // The debouncing listener ignores further taps until the current one is handled, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.lottieEnd = Utils.findRequiredViewAsType(source, R.id.lottie_end, "field 'lottieEnd'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityEndActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imageBack = null;
    target.lottieEnd = null;

    // Removing the listener drops the anonymous class's reference to the captured activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}

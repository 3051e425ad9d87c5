/*
 * Connects CompleteSecurityActivity's layout views to its public fields. The constructor looks up
 * and casts each id in the source view, and unbind clears the fields again. Each lookup is
 * required, so a layout that lacks one of the seven ids, or holds a view of another type, fails at
 * construction rather than leaving a null field. unbind may run once; a second call throws.
 */
package com.quameza.app.main.security;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.quameza.app.view.MyToolbar;
import com.clusters.stars.phone.clean.R;

public class CompleteSecurityActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and so also marks that the bindings were cleared.
   */
  public CompleteSecurityActivity target;

  @UiThread
  public CompleteSecurityActivity_ViewBinding(CompleteSecurityActivity target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the id is absent or mistyped.
    target.tickView = Utils.findRequiredViewAsType(source, R.id.tick_view, "field 'tickView'", TextView.class);
    target.tvOptimizeInfo = Utils.findRequiredViewAsType(source, R.id.tv_optimize_info, "field 'tvOptimizeInfo'", TextView.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'llText'", LinearLayout.class);
    target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.linSecond = Utils.findRequiredViewAsType(source, R.id.lin_second, "field 'linSecond'", LinearLayout.class);
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", MyToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first, which makes any repeated call fail at
    // the check below.
    CompleteSecurityActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping these references stops the activity from holding the layout's views after
    // unbinding.
    target.tickView = null;
    target.tvOptimizeInfo = null;
    target.llText = null;
    target.flAdContainer = null;
    target.scrollView = null;
    target.linSecond = null;
    target.myToolbar = null;
  }
}

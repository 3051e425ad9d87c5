/*
 * Sets SplashActivity's five view fields by looking up ids under the given root view, and clears
 * them on unbind. Each lookup is optional, so a missing id leaves its field null.
 */
package com.quameza.app;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.clusters.stars.phone.clean.R;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // Only an id that is absent leaves the field null.
        target.mFlAd = Utils.findOptionalViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
        target.mIvBg = Utils.findOptionalViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mIvIcon = Utils.findOptionalViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = Utils.findOptionalViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // Because target is nulled right after this check, a second unbind throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlAd = null;
        target.mIvBg = null;
        target.mIvIcon = null;
        target.mTvTitle = null;
        target.mTvSubTitle = null;
    }
}

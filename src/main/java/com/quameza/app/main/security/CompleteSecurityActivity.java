/*
 * Shows a result screen. init starts a mediation manager, fills flAdContainer with the
 * "native_result" slot, sets the toolbar title and close action, and slides the scroll content in.
 * The back key first tries the "interstitial_result" page ad and falls back to the normal back
 * behaviour only when none is shown. The toolbar close button finishes the activity directly.
 * onDestroy releases that interstitial slot and detaches the listener that init registered.
 */
package com.quameza.app.main.security;

import app.core.AdEventTracker;
import app.core.BaseActivity;
import app.core.SdkInitializer2;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cm.scene2.utils.AdShowLog;
import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.im.SimpleMediationMgrListener;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;
import cm.tt.cmmediationchina.core.in.IMediationMgrListener;

import com.quameza.app.view.MyToolbar;
import com.clusters.stars.phone.clean.R;

public class CompleteSecurityActivity extends BaseActivity {
    @BindView(R.id.tick_view)
    public TextView tickView;
    @BindView(R.id.tv_optimize_info)
    public TextView tvOptimizeInfo;
    @BindView(R.id.ll_text)
    public LinearLayout llText;
    @BindView(R.id.fl_ad_container)
    public FrameLayout flAdContainer;
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.lin_second)
    public LinearLayout linSecond;
    @BindView(R.id.my_toolbar)
    public MyToolbar myToolbar;
    /**
     * Created in init and null before then, which is why onDestroy checks it before use.
     */
    public IMediationMgr mediationMgr;

    /**
     * Slides the result content up from below once it has been measured.
     */
    public final void animateScrollIn() {
        // Posting defers the work until after layout, so getMeasuredHeight returns the real height
        // instead of 0. With a 0 height the slide would do nothing.
        scrollView.post(() -> {
            if (scrollView == null) {
                return;
            }

            scrollView.setVisibility(View.VISIBLE);
            int scrollViewHeight = scrollView.getMeasuredHeight();
            // Starts one full height below its resting place. For example, a 900 px tall view
            // animates translationY from 900 to 0 over 700 ms.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(scrollView, "translationY", scrollViewHeight, 0f);
            translationY.setDuration(700);
            translationY.start();
        });
    }

    /**
     * Registered in init and removed in onDestroy. It only forwards onAdClosed to the base
     * listener.
     */
    public IMediationMgrListener adListener = new SimpleMediationMgrListener() {
        @Override
        public void onAdClosed(IMediationConfig mediationConfig, Object ritId) {
            super.onAdClosed(mediationConfig, ritId);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_complete_security;
    }


    @Override
    public void init() {
        // Called first in init, ahead of every mediation call below.
        SdkInitializer2.initialize();
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.blueMain));
        mediationMgr = CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
        mediationMgr.addListener(this, adListener);
        AdShowLog.shouldShow("native_result");
        // Places the "native_result" slot inside flAdContainer, so that view must already be bound
        // when init runs.
        mediationMgr.showAdView("native_result", this.flAdContainer);
        myToolbar.setTitle("杀毒");
        setupToolbar();
        animateScrollIn();
    }

    public final void setupToolbar() {
        myToolbar.setOnClickCloseListener(view -> {
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        AdShowLog.shouldShow("interstitial_result");
        // A true result means the interstitial is on screen. The back press is consumed and only
        // an impression is tracked, and the activity stays open beneath the ad.
        boolean showResult = mediationMgr.showAdPage(this,
                "interstitial_result", "cancel");
        if (showResult) {
            AdEventTracker.track("interstitial_result", "impression");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediationMgr != null) {
            // Releases the interstitial used by onBackPressed and unregisters adListener, so the
            // manager no longer calls into the destroyed activity.
            mediationMgr.releaseAd("interstitial_result");
            mediationMgr.removeListener(adListener);
        }
    }
}

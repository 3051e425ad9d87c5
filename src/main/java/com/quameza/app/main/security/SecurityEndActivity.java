/*
 * Loads a completion Lottie animation and starts a timer. When the timer fires, the screen either
 * shows the "interstitial_result" page ad or, if none is shown, opens CompletePageActivity with 9
 * and the getFrom() value and closes itself. The adShown flag links the timer callback to
 * onResume. Coming back after the ad continues to that same result page; otherwise the animation
 * resumes and the timer starts again. onPause stops the timer, and finish releases the ad slot and
 * the animation.
 */
package com.quameza.app.main.security;

import app.core.AdEventTracker;
import app.core.AdTimer;
import app.core.BaseActivity;
import app.core.ComponentFactory;
import app.core.TimerCallback;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cm.scene2.utils.AdShowLog;
import cm.scene2.utils.UtilsAnimator;
import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.main.result.CompletePageActivity;
import com.clusters.stars.phone.clean.R;

public class SecurityEndActivity extends BaseActivity {

    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.lottie_end)
    public LottieAnimationView lottieEnd;
    /**
     * Created in init and started again in onResume with the callback kept in onTimer.
     */
    public AdTimer adTimer;
    /**
     * Kept so onResume can restart the timer with the same navigation step.
     */
    public TimerCallback onTimer;
    public IMediationMgr mediationMgr;
    /**
     * Set by the timer callback. When true, it tells onResume that the user is returning from the
     * interstitial.
     */
    public boolean adShown;

    /**
     * 启动方法
     */
    public static void launch(Activity activity, String from) {
        Intent intent = new Intent(activity, SecurityEndActivity.class);
        // The "from" extra carries the caller's value into the new screen.
        intent.putExtra("from", from);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_left);

    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_security_end;
    }


    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path (back image, timer fallback, or return from the ad), so the
        // slot and the animation are released each time.
        if (mediationMgr != null) {
            mediationMgr.releaseAd("interstitial_result");
        }
        UtilsAnimator.releaseLottieAnim(lottieEnd);
    }

    @Override
    public void init() {
        AdEventTracker.trackEvent(this, "animation_create");
        mediationMgr = CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
        lottieEnd.clearAnimation();
        lottieEnd.setAnimation("anim/security/complete.json");
        adTimer = ComponentFactory.getInstance().createInstance(AdTimer.class);
        adTimer.start(2000, 0, onTimer = tickCount -> {
            AdShowLog.shouldShow("interstitial_result");
            adShown = mediationMgr.showAdPage(SecurityEndActivity.this, "interstitial_result", "complete");
            // With no ad, navigation happens at once. With an ad, it waits until onResume after
            // the ad is dismissed.
            if (!adShown) {
                CompletePageActivity.launch(SecurityEndActivity.this, 9, getFrom());
                SecurityEndActivity.this.finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending callback so navigation does not fire while this screen is in the
        // background; onResume starts it again.
        if (adTimer != null) {
            adTimer.stop();
        }

        if (lottieEnd != null) {
            lottieEnd.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the interstitial ad: continue to the result page
        if (adShown) {
            CompletePageActivity.launch(SecurityEndActivity.this,
                    9, getFrom());
            SecurityEndActivity.this.finish();
        } else {
            if (lottieEnd != null) {
                lottieEnd.resumeAnimation();
            }
            if (adTimer != null) {
                // Starts the timer anew with the saved callback, so after a pause the user waits
                // the timer period again.
                adTimer.start(2000, 0, onTimer);
            }
        }
    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
        // finish already releases the ad and the animation before the timer is stopped here.
        this.finish();
        adTimer.stop();
    }
}

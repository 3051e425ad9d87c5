/* Stand-in for the maker's scene SDK animation helper (not served by any registry). */
package cm.scene2.utils;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

public class UtilsAnimator {
    /** Listeners go first, so cancelling does not call them back. */
    public static void releaseAnimator(Animator animator) {
        if (animator == null) {
            return;
        }
        animator.removeAllListeners();
        animator.cancel();
    }

    public static void releaseLottieAnim(LottieAnimationView view) {
        if (view == null) {
            return;
        }
        view.removeAllAnimatorListeners();
        view.removeAllUpdateListeners();
        view.cancelAnimation();
    }
}

/*
 * Stand-in for the ad mediation SDK's ad manager (not served by any registry).
 */
package cm.tt.cmmediationchina.core.in;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

public interface IMediationMgr {
    boolean requestAdAsync(String adKey, String scene);

    boolean showAdView(String adKey, ViewGroup container);

    boolean showAdPage(Activity activity, String adKey, String scene);

    void releaseAd(String adKey);

    boolean isAdLoaded(String adKey);

    void addListener(IMediationMgrListener listener);

    void addListener(LifecycleOwner owner, IMediationMgrListener listener);

    void removeListener(IMediationMgrListener listener);
}

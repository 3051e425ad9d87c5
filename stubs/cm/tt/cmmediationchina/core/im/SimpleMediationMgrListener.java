/*
 * Stand-in for the ad mediation SDK's empty listener (not served by any registry).
 */
package cm.tt.cmmediationchina.core.im;

import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgrListener;

public class SimpleMediationMgrListener implements IMediationMgrListener {
    @Override
    public void onAdLoaded(IMediationConfig config) {
    }

    @Override
    public void onAdImpression(IMediationConfig config, Object ad) {
    }

    @Override
    public void onAdClosed(IMediationConfig config, Object ad) {
    }
}

/*
 * Stand-in for the ad mediation SDK's listener (not served by any registry).
 */
package cm.tt.cmmediationchina.core.in;

public interface IMediationMgrListener {
    void onAdLoaded(IMediationConfig config);

    void onAdImpression(IMediationConfig config, Object ad);

    void onAdClosed(IMediationConfig config, Object ad);
}

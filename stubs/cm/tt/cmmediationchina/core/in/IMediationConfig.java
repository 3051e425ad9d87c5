/*
 * Stand-in for the ad mediation SDK's ad slot config (not served by any registry).
 */
package cm.tt.cmmediationchina.core.in;

public interface IMediationConfig {
    String getAdKey();
}

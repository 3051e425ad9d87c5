package app.core;

import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

/**
 * Makes sure the ad mediation manager exists before a screen uses it.
 */
public class SdkInitializer2 {
    public static void initialize() {
        CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
    }
}

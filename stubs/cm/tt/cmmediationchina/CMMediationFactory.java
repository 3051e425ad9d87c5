/*
 * Stand-in for the ad mediation SDK's factory (not served by any registry): hands out the one
 * ad manager.
 */
package cm.tt.cmmediationchina;

import cm.lib.core.im.CMFactory;
import cm.tt.cmmediationchina.core.im.MediationMgr;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

public class CMMediationFactory extends CMFactory {
    public static final CMMediationFactory instance = new CMMediationFactory();

    public CMMediationFactory() {
        impls.put(IMediationMgr.class, MediationMgr.class);
    }

    public static CMMediationFactory getInstance() {
        return instance;
    }
}

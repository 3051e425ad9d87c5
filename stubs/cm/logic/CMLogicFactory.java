/*
 * Stand-in for the maker's logic SDK factory (not served by any registry): hands out the config
 * manager and the splash manager stand-ins.
 */
package cm.logic;

import cm.lib.core.im.CMFactory;
import cm.logic.core.config.in.IConfigMgr;
import cm.logic.core.config.im.ConfigMgr;
import cm.logic.core.splash.ISplashMgr;
import cm.logic.core.splash.SplashMgr;

public class CMLogicFactory extends CMFactory {
    public static final CMLogicFactory instance = new CMLogicFactory();

    public CMLogicFactory() {
        impls.put(IConfigMgr.class, ConfigMgr.class);
        impls.put(ISplashMgr.class, SplashMgr.class);
    }

    public static CMLogicFactory getInstance() {
        return instance;
    }
}

/*
 * Stand-in for the ad mediation SDK's ad manager (not served by any registry): no network, no
 * real ads. A request loads a plain object for the key; a native ad is a placeholder view, an
 * interstitial is AdPageActivity.
 */
package cm.tt.cmmediationchina.core.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.lib.core.im.CMObserver;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;
import cm.tt.cmmediationchina.core.in.IMediationMgrListener;

import java.util.HashMap;
import java.util.Map;

public class MediationMgr extends CMObserver<IMediationMgrListener> implements IMediationMgr {
    public final Map<String, Object> loadedAds = new HashMap<>();

    public static IMediationConfig config(String adKey) {
        return () -> adKey;
    }

    @Override
    public boolean requestAdAsync(String adKey, String scene) {
        loadedAds.put(adKey, new Object());
        notifyListener(l -> l.onAdLoaded(config(adKey)));
        return true;
    }

    @Override
    public boolean showAdView(String adKey, ViewGroup container) {
        Object ad = loadedAds.get(adKey);
        if (ad == null) {
            return false;
        }
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 300);
        notifyListener(l -> l.onAdImpression(config(adKey), ad));
        return true;
    }

    @Override
    public boolean showAdPage(Activity activity, String adKey, String scene) {
        Object ad = loadedAds.remove(adKey);
        if (ad == null) {
            return false;
        }
        activity.startActivity(new Intent(activity, AdPageActivity.class).putExtra(AdPageActivity.EXTRA_AD_KEY, adKey));
        notifyListener(l -> l.onAdImpression(config(adKey), ad));
        return true;
    }

    @Override
    public void releaseAd(String adKey) {
        loadedAds.remove(adKey);
    }

    @Override
    public boolean isAdLoaded(String adKey) {
        return loadedAds.containsKey(adKey);
    }
}

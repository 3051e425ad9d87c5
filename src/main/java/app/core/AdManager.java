/*
 * Decides whether and which interstitial ad to show at a trigger point, and tells registered
 * AdCallback listeners through onShowAd. init copies the probability, weight and rate maps from
 * SceneConfig, builds running weight totals and registers a listener that tracks when an
 * interstitial is on screen, so it must run before tryShow. tryShow runs a chain of checks:
 * permissions, one show per session, the animation gate, a time gap kept in preferences, and a
 * per-scene chance. It then picks an ad key by rolling against the running totals. scheduleShow
 * delays tryShow with a counting timer, and a show accepted while the animation interstitial is
 * pending waits until that ad closes.
 */
package app.core;

import android.util.ArrayMap;

import cm.lib.core.im.CMObserver;
import cm.lib.core.in.ICMABTest;
import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.im.SimpleMediationMgrListener;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;
import cm.tt.cmmediationchina.core.in.IMediationMgrListener;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * 广告管理器
 */
public class AdManager extends CMObserver<AdCallback> implements StartupManager {
    /**
     * Source of every map and limit used here; created in the constructor, then read in init,
     * tryShow and the timer callback.
     */
    public SceneConfig config;
    // 各广告位展示概率（独立判定）
    public Map<String, Float> adProbabilities = new ArrayMap<>();
    // 插屏广告位权重（遍历累加，找到随机值落在哪个范围）
    public Map<String, Float> interstitialWeights = new ArrayMap<>();
    // 插屏广告位累加权重区间
    public Map<String,Float> cumulativeWeights = new ArrayMap<>();
    // 动画插屏与动画弹窗各自权重（从左开始累加，找到随机值落在哪个区间，即命中哪个弹窗或广告）
    public Map<String, Float> animationWeights = new ArrayMap<>();
    // 动画插屏与动画弹窗触发概率（独立判定）
    public Map<String, Float> animationRates = new ArrayMap<>();
    public IMediationMgr mediationMgr;
    // 所有插屏是否展示过
    public boolean shownThisSession = false;
    // 当前已等待时长（毫秒）
    public int waitedMillis = 0;
    /**
     * Replaced on each scheduleShow call; stopTimer stops whichever one is current.
     */
    public AdTimer timer;
    /**
     * True between an impression and a close of either interstitial key; timer ticks are not
     * counted while it holds.
     */
    public boolean adShowing = false;
    /**
     * Set true only when tryShow accepts an attempt; each tryShow call resets it first, and the
     * close handler reads it.
     */
    public boolean readyToShow = false;
    /**
     * Set by passesAnimationGate when it requests the animation interstitial, so an accepted show
     * is parked in pendingScene and pendingAdKey instead of shown.
     */
    public boolean deferShow = false;
    public String pendingScene;
    public String pendingAdKey;

    /**
     * Reacts only to interstitial_main and interstitial_animation_back; for other keys only the
     * base listener methods run.
     */
    public IMediationMgrListener adListener = new SimpleMediationMgrListener() {
        @Override
        public void onAdClosed(IMediationConfig config, Object result) {
            super.onAdClosed(config, result);
            if (config.getAdKey().equals("interstitial_main") || config.getAdKey().equals("interstitial_animation_back")) {
                adShowing = false;
                // 动画插屏广告关闭后才展示一个待展示的弹窗广告
                if (config.getAdKey().equals("interstitial_animation_back")) {
                    // A deferred ad is shown only after the animation interstitial closes, and
                    // only if tryShow accepted it. The pending slot is then cleared. The close ends
                    // the wait even when the attempt that started it was refused.
                    deferShow = false;
                    if (readyToShow) {
                        if (!StringChecks.isEmpty(pendingScene) && !StringChecks.isEmpty(pendingAdKey)) {
                            showAd(pendingScene, pendingAdKey);
                            pendingScene = "";
                            pendingAdKey = "";
                        }
                    }
                }
            }
        }

        @Override
        public void onAdImpression(IMediationConfig config, Object result) {
            super.onAdImpression(config, result);
            if (config.getAdKey().equals("interstitial_main") || config.getAdKey().equals("interstitial_animation_back")) {
                adShowing = true;
            }
        }
    };

    /**
     * Only creates the config and mediation manager; no map is loaded until init runs.
     */
    public AdManager() {
        config = ModuleFactory.getInstance().createInstance(SceneConfig.class);
        ICMABTest ab = ComponentFactory.getInstance().createInstance(ICMABTest.class);
        mediationMgr = CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
    }

    /**
     * Drops a scene from the interstitial draw and rebuilds the running totals, so later rolls
     * spread over the remaining weights; an empty id is ignored.
     */
    @Override
    public void removeScene(String sceneId) {
        if (StringChecks.isEmpty(sceneId)) {
            return;
        }
        if(cumulativeWeights != null && !cumulativeWeights.isEmpty()){
            cumulativeWeights.remove(sceneId);
        }
        if(interstitialWeights != null && !interstitialWeights.isEmpty()){
            interstitialWeights.remove(sceneId);
            //重新计算剩余的权重区间
            buildCumulativeWeights(interstitialWeights);
        }
    }

    /**
     * Resets the per-session flags, so calling it again allows another show; building totals here
     * keeps them in step with the weights just copied.
     */
    @Override
    public void init() {
        adProbabilities = config.getAdProbabilities();
        interstitialWeights = config.getInterstitialWeights();
        animationWeights = config.getAnimationWeights();
        animationRates = config.getAnimationRates();
        buildCumulativeWeights(interstitialWeights);
        shownThisSession = false;
        adShowing = false;
        readyToShow = false;
        mediationMgr.addListener(adListener);
    }

    /**
     * Replaces cumulativeWeights with running totals in the input's iteration order, e.g. {a=2,
     * b=3} becomes {a=2, b=5}; null or empty input leaves the previous totals in place.
     */
    public final void buildCumulativeWeights(Map<String, Float> weights) {
        if (weights == null || weights.size() <= 0) {
            return;
        }
        cumulativeWeights.clear();
        float totalWeight = 0;
        for (Map.Entry<String, Float> entry : weights.entrySet()) {
            float sceneWeight = entry.getValue();
            String sceneId = entry.getKey();
            totalWeight += sceneWeight;
            cumulativeWeights.put(sceneId, totalWeight);
        }
    }

    /**
     * Records the request under interstitial_main, then starts loading the animation interstitial
     * ahead of its use.
     */
    @Override
    public void onAdRequest(String sceneId) {
        StartupManagerHelper.record("interstitial_main", sceneId);
        mediationMgr.requestAdAsync("interstitial_animation_back", "animation_create");
    }

    /**
     * 尝试触发一条广告
     */
    @Override
    public boolean tryShow(String sceneId) {
        // Cleared first so any refusal below leaves it false, which stops a pending show when the
        // animation ad next closes.
        readyToShow = false;
        if (PermissionHelper.getMissingPermissions(ModuleFactory.getApplication(), PermissionConfig.permissions).size() != 0) {
            return false;
        }
        // 本次启动已展示过
        if (shownThisSession) {
            return false;
        }
        // 动画插屏与动画弹窗需优先于其他广告
        if (!passesAnimationGate(sceneId)) {
            return false;
        }
        // 距上次展示需超过间隔
        float randomKey = rollTotalWeight();
        long lastShowTime = PrefsHelper.getLong("last_show_time", 0);
        // Refuses unless more than getMaxShowCount milliseconds have passed since the stored time;
        // with nothing stored, the default 0 makes the gap the current epoch time.
        if (System.currentTimeMillis() - lastShowTime <= config.getMaxShowCount()) {
            return false;
        }
        // 该触发点是否满足插屏广告位独立概率
        if (!passesProbability(sceneId)) {
            return false;
        }
        // An empty key, from no totals or a roll past the last total, refuses even though every
        // earlier check passed.
        String adKey = pickKeyByRoll(randomKey);
        if (StringChecks.isEmpty(adKey)) {
            return false;
        }
        readyToShow = true;
        // While the animation interstitial is pending, the pair is stored for onAdClosed to show
        // later; a later accepted call overwrites it.
        if (deferShow) {
            pendingScene = sceneId;
            pendingAdKey = adKey;
            return true;
        }
        showAd(sceneId, adKey);
        return true;
    }

    /**
     * Listeners get adKey first, then sceneId; the stored time is what the next tryShow measures
     * its gap from.
     */
    public final void showAd(String sceneId, String adKey) {
        notifyListener(listener -> listener.onShowAd(adKey, sceneId));
        shownThisSession = true;
        PrefsHelper.putLong("last_show_time", System.currentTimeMillis());
    }

    @Override
    public void stopTimer() {
        // Reset here so each scheduleShow counts from zero.
        waitedMillis = 0;
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Each tick adds 1000 to waitedMillis until it is no longer below getSceneCount; then the
     * timer stops and tryShow runs. With 3000, counted ticks raise it to 1000, 2000 and 3000, and
     * the fourth calls tryShow.
     */
    @Override
    public void scheduleShow(String sceneId) {
        stopTimer();
        timer = ComponentFactory.getInstance().createInstance(AdTimer.class);
        timer.start(0, 1000, new TimerCallback() {
            @Override
            public void onTick(long tickCount) {
                // Ticks while an ad is on screen are dropped, so ad time does not count as
                // waiting.
                if (adShowing) {
                    return;
                }

                // 累加已等待时间
                if (waitedMillis < config.getSceneCount()) {
                    waitedMillis += 1000;
                } else {
                    stopTimer();
                    tryShow(sceneId);
                }
            }
        });
    }

    /**
     * Releases both interstitials and unregisters the listener, after which adShowing and the
     * pending show no longer change.
     */
    @Override
    public void destroy() {
        if (mediationMgr != null) {
            mediationMgr.releaseAd("interstitial_main");
            mediationMgr.releaseAd("interstitial_animation_back");
            mediationMgr.removeListener(adListener);
        }
    }

    /**
     * Only the "animation" scene is gated; any other id passes. One value in [0,1) is drawn. With
     * animationWeights, the key whose running-total interval holds it is chosen, and "ad" requests
     * the animation interstitial and refuses; otherwise animationRates are compared one by one.
     */
    public final boolean passesAnimationGate(String sceneId) {
        // Any exception, such as a missing "ad" or "dialog" rate, is swallowed and this value is
        // returned as it stood.
        boolean canNext = true;
        try {
            if ("animation".equals(sceneId)) {
                //用同一个随机值落在哪个区间确定“是/否或者权重”
                float randomValue = (float) Math.random();
                if (animationWeights != null && !animationWeights.isEmpty()) {
                    ArrayMap<String, Float> cumulativeWeights = new ArrayMap<>();
                    buildCumulative(cumulativeWeights, animationWeights);
                    String condition = pickWeightedKey(cumulativeWeights, randomValue);
                    if (StringChecks.isEmpty(condition)) {
                        return true;
                    }
                    if ("ad".equals(condition)) {
                        notifyListener(listener -> listener.onRequestAd("interstitial_animation_back"));
                        mediationMgr.requestAdAsync("interstitial_animation_back", "animation_create");
                        canNext = false;
                    }
                } else if (animationRates != null && !animationRates.isEmpty()) {
                    //如果两个概率都命中，那么优先插屏广告
                    if (randomValue < animationRates.get("ad") && randomValue < animationRates.get("dialog")) {
                        deferShow = true;
                        notifyListener(listener -> listener.onRequestAd("interstitial_animation_back"));
                        mediationMgr.requestAdAsync("interstitial_animation_back", "animation_create");
                    } else {
                        //插屏广告优先满足其次动画弹窗
                        if (randomValue < animationRates.get("ad")) {
                            deferShow = true;
                            notifyListener(listener -> listener.onRequestAd("interstitial_animation_back"));
                            mediationMgr.requestAdAsync("interstitial_animation_back", "animation_create");
                        }
                        //超过弹窗概率则不继续展示
                        if (randomValue > animationRates.get("dialog")) {
                            canNext = false;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return canNext;
    }

    /**
     * Returns a multiple of 0.1 in [0, total): weights 2.5 and 1.5 give nextInt(40), so 0.0 to
     * 3.9. Returns 0 with no weights; totalWeight times 10 must be at least 1, since
     * Random.nextInt needs a positive bound.
     */
    public final float rollTotalWeight() {
        if (interstitialWeights == null || interstitialWeights.size() <= 0) {
            return 0;
        }
        Random random = new Random();
        float totalWeight = 0;
        //小数取一位
        int step = 10;
        for (Map.Entry<String, Float> entry : interstitialWeights.entrySet()) {
            totalWeight += entry.getValue();
        }
        float total = random.nextInt((int) (totalWeight * step));
        return (float) (total / step);
    }

    /**
     * Passes with the scene's configured chance, e.g. 0.25 passes when Math.random() is below
     * 0.25; an empty id, a scene missing from the map or any exception refuses.
     */
    public final boolean passesProbability(String sceneId) {
        try {
            if (StringChecks.isEmpty(sceneId)) {
                return false;
            }
            if (adProbabilities == null || adProbabilities.size() <= 0) {
                return false;
            }
            if (!adProbabilities.containsKey(sceneId)) {
                return false;
            }
            return Math.random() < adProbabilities.get(sceneId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same running totals as buildCumulativeWeights but written into the caller's map; a null or
     * empty weightMap leaves that map unchanged.
     */
    public final void buildCumulative(Map<String, Float> cumulativeWeights, Map<String, Float> weightMap) {
        if (weightMap == null || weightMap.size() <= 0) {
            return;
        }
        cumulativeWeights.clear();
        float totalWeight = 0;
        for (Map.Entry<String, Float> entry : weightMap.entrySet()) {
            float sceneWeight = entry.getValue();
            String sceneId = entry.getKey();
            totalWeight += sceneWeight;
            cumulativeWeights.put(sceneId, totalWeight);
        }
    }

    /**
     * Returns the first entry in iteration order whose total exceeds the value, or "" past the
     * last; iterating totals ad=0.3 then dialog=0.8 gives "ad" for 0.1, "dialog" for 0.5 and ""
     * for 0.9.
     */
    public final String pickWeightedKey(Map<String, Float> cumulativeWeights, float randomValue) {
        for (Map.Entry<String, Float> entry : cumulativeWeights.entrySet()) {
            if (randomValue < entry.getValue()) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Same first-total-above rule over cumulativeWeights: totals a=2.5, b=4.0 map a roll of 2.4 to
     * a and 3.1 to b; with no totals the result is "".
     */
    public final String pickKeyByRoll(float randomValue) {
        if (cumulativeWeights == null || cumulativeWeights.size() <= 0) {
            return "";
        }
        Iterator<Map.Entry<String, Float>> iterator = cumulativeWeights.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Float> entry = iterator.next();
            if (randomValue < entry.getValue()) {
                return entry.getKey();
            }
        }
        return "";
    }
}

/*
 * Tests AdManager through the real config path: each test writes cm_config.json, lets
 * HApplication.loadConfig parse it, fetches the manager from the factory and records every show
 * and request callback as a string in events. The permissions in PermissionConfig are granted
 * before each test. The mediation manager is cast to MediationMgr so that tests can fire ad closed
 * and impression callbacks themselves. Delayed shows run on Robolectric's main looper, which the
 * tests advance with idleFor.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.ArrayMap;

import com.quameza.app.HApplication;

import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.im.MediationMgr;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    HApplication app;
    AdManager manager;
    MediationMgr mediation;
    List<String> events = new ArrayList<>();

    /** Parses the config through HApplication.loadConfig, which also inits the AdManager. */
    void load(String config) throws Exception {
        // try-with-resources closes the writer before loadConfig runs, so the whole config is on
        // disk when it is read.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "cm_config.json"))) {
            out.write(config);
        }
        app.loadConfig(false);
        // The cast relies on the factory returning an AdManager for StartupManager, which exposes
        // fields and helpers that the interface lacks.
        manager = (AdManager) AppEnv.getFactory().createInstance(StartupManager.class);
        manager.addListener(new AdCallback() {
            @Override
            public void onShowAd(String adKey, String sceneId) {
                events.add("show " + adKey + " " + sceneId);
            }

            @Override
            public void onRequestAd(String adKey) {
                events.add("request " + adKey);
            }
        });
        mediation = (MediationMgr) CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
    }

    @Before
    public void setUp() {
        app = (HApplication) RuntimeEnvironment.getApplication();
        // Every test starts with all configured permissions granted, so a test can deny just one,
        // as the interval test does.
        shadowOf(app).grantPermissions(PermissionConfig.permissions);
    }

    @Test
    public void tryShowShowsOncePerSessionWhenTheSceneHits() throws Exception {
        // A probability of 1 always hits and 0 never does, and a scene missing from
        // ad_probabilities is refused as well.
        load("{\"ad_probabilities\": {\"home\": 1, \"never\": 0}, \"interstitial_weights\": {\"interstitial_main\": 1}}");
        assertFalse(manager.tryShow("never"));
        assertFalse(manager.tryShow("unknown"));
        assertTrue(manager.tryShow("home"));
        assertEquals("[show interstitial_main home]", events.toString());
        assertTrue(PrefsHelper.getLong("last_show_time", 0) > 0);
        // The first show stamped last_show_time, and a second show of the same scene is refused.
        assertFalse(manager.tryShow("home"));
    }

    @Test
    public void tryShowRefusesWithAMissingPermissionOrBeforeTheInterval() throws Exception {
        // With last_show_time set to now, the interval check refuses; with the time reset to 0,
        // denying one permission refuses too, and no callback fires in either case.
        load("{\"max_show_count\": 60000, \"ad_probabilities\": {\"home\": 1}, \"interstitial_weights\": {\"interstitial_main\": 1}}");
        PrefsHelper.putLong("last_show_time", System.currentTimeMillis());
        assertFalse(manager.tryShow("home"));
        PrefsHelper.putLong("last_show_time", 0);
        shadowOf(app).denyPermissions(PermissionConfig.permissions[0]);
        assertFalse(manager.tryShow("home"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void animationSceneRequestsItsInterstitialAndShowsTheChosenAdWhenItCloses() throws Exception {
        load("{\"ad_probabilities\": {\"animation\": 1}, \"interstitial_weights\": {\"interstitial_main\": 1},"
                + " \"animation_rates\": {\"ad\": 1, \"dialog\": 1}}");
        // The animation scene first requests interstitial_animation_back and shows nothing; the
        // chosen interstitial appears only after that ad's close callback.
        assertTrue(manager.tryShow("animation"));
        assertEquals("[request interstitial_animation_back]", events.toString());
        assertTrue(mediation.isAdLoaded("interstitial_animation_back"));
        // notifyListener hands each registered mediation listener to the lambda, simulating the
        // close of the animation interstitial.
        mediation.notifyListener(l -> l.onAdClosed(MediationMgr.config("interstitial_animation_back"), null));
        assertEquals("[request interstitial_animation_back, show interstitial_main animation]", events.toString());
    }

    @Test
    public void anAnimationAttemptRefusedLaterStillLetsTheNextAdShowOnceItsInterstitialCloses() throws Exception {
        load("{\"ad_probabilities\": {\"home\": 1}, \"interstitial_weights\": {\"interstitial_main\": 1},"
                + " \"animation_rates\": {\"ad\": 1, \"dialog\": 1}}");
        // animation is missing from ad_probabilities, so tryShow refuses it, yet the request is
        // still logged, and home shows normally after the close.
        assertFalse(manager.tryShow("animation"));
        mediation.notifyListener(l -> l.onAdClosed(MediationMgr.config("interstitial_animation_back"), null));
        assertTrue(manager.tryShow("home"));
        assertEquals("[request interstitial_animation_back, show interstitial_main home]", events.toString());
    }

    @Test
    public void eachKeyIsPickedAsOftenAsItsWeightSays() throws Exception {
        load("{\"interstitial_weights\": {\"interstitial_main\": 3, \"interstitial_exit\": 1},"
                + " \"animation_weights\": {\"ad\": 0.5, \"dialog\": 0.5}}");
        Map<String, Integer> picks = new HashMap<>();
        // Forty rolls from 0 to 3.9 across a total weight of 4 split 30 to 10, matching weights 3
        // and 1.
        for (int roll = 0; roll < 40; roll++) {
            picks.merge(manager.pickKeyByRoll(roll / 10f), 1, Integer::sum);
        }
        ArrayMap<String, Float> animation = new ArrayMap<>();
        // buildCumulative turns weights 0.5 and 0.5 into running sums 0.5 and 1, so ten rolls from
        // 0 to 0.9 split 5 to 5.
        manager.buildCumulative(animation, manager.animationWeights);
        for (int roll = 0; roll < 10; roll++) {
            picks.merge(manager.pickWeightedKey(animation, roll / 10f), 1, Integer::sum);
        }
        assertEquals("{ad=5, dialog=5, interstitial_exit=10, interstitial_main=30}", new TreeMap<>(picks).toString());
    }

    @Test
    public void scheduleShowWaitsTheSceneCountOutsideShownInterstitials() throws Exception {
        load("{\"scene_count\": 2000, \"ad_probabilities\": {\"home\": 1}, \"interstitial_weights\": {\"interstitial_main\": 1}}");
        // An impression with no close leaves interstitial_main on screen, and five seconds pass
        // with no show; after the close, nothing shows at 2.5 seconds and the show arrives within
        // one more second.
        mediation.notifyListener(l -> l.onAdImpression(MediationMgr.config("interstitial_main"), null));
        manager.scheduleShow("home");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(events.isEmpty());
        mediation.notifyListener(l -> l.onAdClosed(MediationMgr.config("interstitial_main"), null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[show interstitial_main home]", events.toString());
    }

    @Test
    public void removeSceneRebuildsTheIntervalsAndDestroyStopsListening() throws Exception {
        // Weights a 1 and b 2; once a is removed, b's cumulative value is its own weight, 2.
        load("{\"interstitial_weights\": {\"a\": 1, \"b\": 2}}");
        manager.removeScene("a");
        assertEquals(2f, manager.cumulativeWeights.get("b"), 0);
        assertFalse(manager.cumulativeWeights.containsKey("a"));
        manager.destroy();
        // destroy must unregister adListener from the mediation manager's listeners.
        assertFalse(mediation.listeners.contains(manager.adListener));
    }
}

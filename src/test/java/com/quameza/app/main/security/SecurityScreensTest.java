/*
 * Tests the two screens at the end of a security scan. The end screen is opened through
 * SecurityEndActivity.launch with from set to scan. It plays its Lottie animation and then, on a
 * timer, opens the result page, or opens an interstitial first when one was requested. While
 * paused, the screen starts nothing, and after the back arrow nothing follows. The result screen
 * shows a native ad and, on back, an interstitial once before closing.
 */
package com.quameza.app.main.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.core.AppEnv;
import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.im.AdPageActivity;
import cm.tt.cmmediationchina.core.in.IMediationMgr;
import com.airbnb.lottie.LottieTask;
import com.quameza.app.main.result.CompletePageActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityScreensTest {
    IMediationMgr ads;

    @Before
    public void setUp() {
        AppEnv.setApplication(RuntimeEnvironment.getApplication());
        LottieTask.EXECUTOR = Runnable::run; // the asset loads at once
        // The factory is reached as a single shared instance, so it is reset before the manager is
        // created and each test requests its ads on a fresh one.
        CMMediationFactory.getInstance().reset();
        ads = CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
    }

    ActivityController<SecurityEndActivity> launchEnd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain host activity calls launch, and the intent it started builds the end screen, so
        // the extras are exactly those launch sets.
        SecurityEndActivity.launch(host, "scan");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SecurityEndActivity.class, intent).setup();
    }

    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void assertResultPage(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompletePageActivity.class.getName(), next.getComponent().getClassName());
        // The result page must carry type 9 and from scan, and the end screen must be finishing as
        // it opens.
        assertEquals(9, next.getIntExtra("type", 0));
        assertEquals("scan", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endPlaysThenOpensResultPageWithoutAd() {
        SecurityEndActivity activity = launchEnd().get();
        // Robolectric plays the 1 s animation through while the activity starts.
        assertNotNull(activity.lottieEnd.getComposition());
        assertEquals(1f, activity.lottieEnd.getProgress(), 0f);
        // Nothing is started yet although the animation has ended; the result page comes within
        // the next 2 s.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(2);
        assertResultPage(activity);
    }

    @Test
    public void endLeftBeforeTheTimerOpensResultPageOnReturn() {
        ActivityController<SecurityEndActivity> controller = launchEnd();
        controller.pause();
        // While paused, 3 s pass with no start; the result page comes only after resume and a
        // further 2 s.
        idle(3);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        idle(2);
        assertResultPage(controller.get());
    }

    @Test
    public void endShowsInterstitialThenResultPageOnReturn() {
        // With an interstitial requested first, the timer opens the ad page instead and the screen
        // stays open.
        ads.requestAdAsync("interstitial_result", "test");
        ActivityController<SecurityEndActivity> controller = launchEnd();
        SecurityEndActivity activity = controller.get();
        idle(2);
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdPageActivity.class.getName(), ad.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // Pausing and resuming stands for coming back from the ad page, which then opens the
        // result page at once.
        controller.pause().resume();
        assertResultPage(activity);
    }

    @Test
    public void backArrowLeavesAndTimerNeverFires() {
        SecurityEndActivity activity = launchEnd().get();
        activity.imageBack.performClick();
        assertTrue(activity.isFinishing());
        // After back, 3 s of idle time start nothing, so leaving also stops the pending result
        // page.
        idle(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resultShowsNativeAdSlidesInAndToolbarCloses() {
        ads.requestAdAsync("native_result", "test");
        CompleteSecurityActivity activity = Robolectric.buildActivity(CompleteSecurityActivity.class).setup().get();
        // The requested native ad is in the container right after setup, and the scroll view is
        // visible after 1 s.
        assertEquals(1, activity.flAdContainer.getChildCount());
        idle(1);
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        activity.myToolbar.ivClose.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultBackShowsInterstitialOrCloses() {
        ads.requestAdAsync("interstitial_result", "test");
        CompleteSecurityActivity activity = Robolectric.buildActivity(CompleteSecurityActivity.class).setup().get();
        // The first back opens the ad page and keeps the screen; the second starts nothing and
        // finishes it.
        activity.onBackPressed();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdPageActivity.class.getName(), ad.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}

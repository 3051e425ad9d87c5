/*
 * Tests the news banner end to end. The manager's showNotification starts
 * ScreenNotificationActivity, and each test builds that activity from the captured intent. The
 * tests check the banner's texts, its slide-in and self-closing timing with frames paused, what a
 * tap starts, and the analytics lines PushLog writes. setUp registers the Robolectric application
 * with CMSceneFactory before asking it for the manager, so the manager is made for this test's
 * application.
 */
package cm.scene2.core.newsnotification;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.core.Analytics;
import cm.scene2.core.CMSceneFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenNotificationTest {
    private Application app;
    private IScreenNotificationMgr mgr;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CMSceneFactory.setApplication(app);
        mgr = CMSceneFactory.getInstance().createInstance(IScreenNotificationMgr.class);
    }

    /** The manager shows the news in the banner screen, which this opens. */
    private ScreenNotificationActivity showBanner() {
        mgr.showNotification("Title", "Text");
        // The manager only starts the activity. The intent it started is taken from the
        // application's shadow, and setup() drives it through create, start and resume.
        Intent shown = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ScreenNotificationActivity.class, shown).setup().get();
    }

    @Test
    public void bannerShowsNewsSlidesInAndClosesItselfAfterAbout4300ms() {
        // Frames come only as the clock moves (else one idle runs the animations to their end).
        ShadowChoreographer.setPaused(true);
        ScreenNotificationActivity banner = showBanner();
        assertEquals("Title", banner.titleView.getText().toString());
        assertEquals("Text", banner.contentView.getText().toString());
        float density = app.getResources().getDisplayMetrics().density;
        // The panel starts 100 dp above its place, converted to pixels by the density: at density
        // 1.5 that is -150 px.
        assertEquals(-100 * density, banner.contentLayout.getTranslationY(), 0.01f);

        advance(400);
        assertEquals(0f, banner.contentLayout.getTranslationY(), 0.01f);
        // 400 ms plus 3800 ms is 4200 ms, and the banner must still be open; after 300 ms more, at
        // 4500 ms, it must be finishing, so the close falls in between.
        advance(3800);
        assertFalse(banner.isFinishing());
        advance(300);
        assertTrue(banner.isFinishing());
    }

    /** Moves the clock frame by frame. */
    private static void advance(int ms) {
        // Steps of 10 ms, rounded up: 400 gives 40 idles, while 405 would give 41 and move the
        // clock 410 ms.
        for (int t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
        }
    }

    @Test
    public void tapOpensSplashWithPullBaiduAndDropsTheNews() {
        ScreenNotificationActivity banner = showBanner();
        banner.contentLayout.performClick();

        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals("com.clusters.stars.phone.clean.action.splash", splash.getAction());
        assertEquals("pull_baidu", splash.getStringExtra("intent_extra_scene"));
        assertEquals("notification", splash.getStringExtra("intent_extra_type"));
        assertTrue(banner.isFinishing());
        // The tap also clears the manager's held title, so the same news is not offered again.
        assertNull(mgr.getTitleText());
    }

    @Test
    public void pushLogRecordsOneEventEachWithFromAndNewsId() throws Exception {
        ShadowLog.clear();
        PushLog.show("notification");
        PushLog.click("bar");

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag(Analytics.TAG);
        // The log was cleared first, so exactly these two lines must sit under the analytics tag,
        // in call order.
        assertEquals(2, events.size());
        assertEvent(events.get(0).msg, "push show ", "notification");
        assertEvent(events.get(1).msg, "push click ", "bar");
    }

    private static void assertEvent(String line, String keys, String from) throws Exception {
        assertTrue(line, line.startsWith(keys));
        // Each line is the event keys and a space, then a JSON object; both calls here must carry
        // news id 1022.
        JSONObject json = new JSONObject(line.substring(keys.length()));
        assertEquals(from, json.getString("from"));
        assertEquals("1022", json.getString("newsID"));
    }
}

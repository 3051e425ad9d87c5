/*
 * Builds the app's two custom-layout notifications: a fixed cleanup notification and a scene
 * notification whose texts, icon and buttons depend on a scene string. Each builder fills a
 * RemoteViews with texts and PendingIntents that all fire the package's ".action.splash" activity
 * action, told apart by their extras and request codes. Both then hand the views and a body intent
 * to buildNotification, which creates the channel on newer platforms and builds with the matching
 * builder. SceneInfo maps the given scene to its title, action text and one randomly chosen
 * companion scene, using nextRandomInt for the random figures and the choice.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cm.logic.tool.CMApplication;

import com.clusters.stars.phone.clean.R;

import java.util.Random;

public class NotificationBuilder implements AdConfigProvider {

    public NotificationManager notificationManager;
    public Context context;

    /**
     * Takes the context from the application object, so the builder holds no activity and can be
     * created from anywhere once the application exists.
     */
    public NotificationBuilder() {
        context = CMApplication.getApplication();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public Notification buildCleanNotification() {
        // Any exception while building the views or intents makes the method return null rather
        // than throw, so callers must handle a null notification.
        try {

             // Same action, category and flags as the scene notification's body intent. The only
             // differences are the extras, which PendingIntent matching ignores, so the request
             // code below keeps the two apart.
             Intent noti3SplashIntent = new Intent();
            noti3SplashIntent.setAction(context.getPackageName() + ".action.splash");
            noti3SplashIntent.addCategory(Intent.CATEGORY_DEFAULT);
            noti3SplashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            noti3SplashIntent.putExtra("intent_extra_scene", "pull_clean");
            noti3SplashIntent.putExtra("intent_extra_type", "bar");
            noti3SplashIntent.putExtra("intent_extra_area", "default");
            noti3SplashIntent.putExtra("intent_extra_from", "default");

            // Request code 4 is used by no scene intent, so building either notification with
            // FLAG_UPDATE_CURRENT leaves the other's extras as they are.
            PendingIntent noti3BodyIntent = PendingIntent.getActivity(context, 4, noti3SplashIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_new_notification2);

            // Only the two texts stay visible: the video and scene buttons are hidden, and the
            // whole root area carries the single click intent.
            views.setViewVisibility(R.id.tv_video, View.GONE);
            views.setViewVisibility(R.id.tv_scene, View.GONE);
            views.setOnClickPendingIntent(R.id.rel_root, noti3BodyIntent);
            views.setTextViewText(R.id.tv_name, "\u4E3A\u624B\u673A\u7626\u8EAB");
            views.setTextViewText(R.id.tv_sub_name, "\u53D1\u73B0\u5927\u91CF\u9690\u85CF\u5783\u573E\uFF0C\u70B9\u51FB\u67E5\u770B");
            // The same PendingIntent is both the root view's click target and the notification's
            // content intent.
            return buildNotification(views, noti3BodyIntent);
        } catch (Exception e) {
            return null;
        }
    }

    public final Notification buildNotification(RemoteViews rv, PendingIntent pendingIntent) {
        // Returns null when either argument is missing, the same signal the callers use for a
        // failed build.
        if (rv == null || pendingIntent == null) {
            return null;
        }
        Notification notification;

        // Channels exist only from Android O on; older platforms take the else branch with the
        // platform builder, which has no channel.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // IMPORTANCE_LOW with lights, vibration and sound turned off keeps the notification
            // quiet. Creating a channel whose id already exists leaves its importance as the user
            // set it, so later changes to these settings may not reach installed devices.
            NotificationChannel notificationChannel =  new NotificationChannel("clean_notification",
                    "主服务", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null,null);
            notificationManager.createNotificationChannel(notificationChannel);
            // The layout is set both through setContent and setCustomContentView, so the custom
            // views are used on either path the compat builder takes.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,notificationChannel.getId())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContent(rv)
                    .setCustomContentView(rv)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_notification);
            notification =builder.build();

        }else {
            // The pre-O branch sets the timestamp explicitly to the current time and has no
            // custom-content-view call.
            Notification.Builder builder = new Notification.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContent(rv)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_notification);
            notification =builder.build();
        }

        return notification;
    }

    @Override
    public Notification buildSceneNotification(String scene) {
        // A missing scene gives no notification, before any views or intents are created.
        if (StringChecks.isEmpty(scene)) {
            return null;
        }
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_new_notification2);
            Intent noti1Intent = new Intent();
            noti1Intent.setAction(context.getPackageName() + ".action.splash");
            noti1Intent.addCategory(Intent.CATEGORY_DEFAULT);
            noti1Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            noti1Intent.putExtra("intent_extra_scene", scene);
            noti1Intent.putExtra("intent_extra_type", "bar");
            noti1Intent.putExtra("intent_extra_area", "default");
            noti1Intent.putExtra("intent_extra_from", "button");

            // Each PendingIntent gets its own request code (0–3; 4 is the clean notification's).
            // Intents that differ only in extras would otherwise collapse into one PendingIntent
            // and share the last extras written.
            PendingIntent noti1BodyIntent = PendingIntent.getActivity(context, 0, noti1Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The logo and the title area open the same intent, carrying the caller's scene and
            // the "button" origin, but under request codes 0 and 1, giving two separate
            // PendingIntents.
            views.setOnClickPendingIntent(R.id.iv_logo, noti1BodyIntent);
            PendingIntent noti1BodyIntent2 = PendingIntent.getActivity(context, 1, noti1Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.lin_title, noti1BodyIntent2);
            //noti2 视频
            Intent noti2Intent = new Intent();
            noti2Intent.setAction(context.getPackageName() + ".action.splash");
            noti2Intent.addCategory(Intent.CATEGORY_DEFAULT);
            noti2Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            noti2Intent.putExtra("intent_extra_scene", "pull_video");
            noti2Intent.putExtra("intent_extra_type", "bar");
            noti2Intent.putExtra("intent_extra_area", "button2");
            noti2Intent.putExtra("intent_extra_from", "button");

            // The video button always opens the "pull_video" scene from area "button2", whatever
            // scene was passed in.
            PendingIntent noti2IconIntent = PendingIntent.getActivity(context, 2, noti2Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_video, noti2IconIntent);

            // SceneInfo picks a companion scene other than the current one. For example, scene
            // "pull_boost" yields one of "pull_clean", "pull_cool" or "page_charge", which becomes
            // the extra on the tv_scene button.
            SceneInfo info = new SceneInfo(scene);
            Intent noti3SplashIntent = new Intent();
            noti3SplashIntent.setAction(context.getPackageName() + ".action.splash");
            noti3SplashIntent.addCategory(Intent.CATEGORY_DEFAULT);
            noti3SplashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            noti3SplashIntent.putExtra("intent_extra_scene", info.getScene());
            noti3SplashIntent.putExtra("intent_extra_type", "bar");
            noti3SplashIntent.putExtra("intent_extra_area", "button1");
            noti3SplashIntent.putExtra("intent_extra_from", "button");

            PendingIntent noti3BodyIntent = PendingIntent.getActivity(context, 3, noti3SplashIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_scene, noti3BodyIntent);
            // The icon goes in the top compound-drawable slot, above the label text; the zeros
            // leave the other three sides empty.
            views.setTextViewCompoundDrawables(R.id.tv_scene, 0, info.getIconRes(), 0, 0);
            views.setTextViewText(R.id.tv_scene, info.getLabel());
            // The title may hold a font tag that colours the random figure red, so it is parsed as
            // HTML rather than set as plain text.
            views.setTextViewText(R.id.tv_name, Html.fromHtml(info.getHtmlTitle()));
            views.setTextViewText(R.id.tv_sub_name, info.getActionText());
            views.setTextViewTextSize(R.id.tv_name, TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            views.setTextViewTextSize(R.id.tv_sub_name, TypedValue.COMPLEX_UNIT_DIP, 12.0F);

            // The content intent is the request-code-0 one, so tapping outside the buttons opens
            // the caller's own scene, as the logo does.
            return buildNotification(views, noti1BodyIntent);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Non-static inner class, so its constructor can call the enclosing builder's nextRandomInt.
     * All fields start empty or zero and stay so for an empty scene.
     */
    public class SceneInfo {
        public int iconRes = 0;
        public String scene = "";
        public String actionText = "";
        public String htmlTitle = "";
        public String label = "";

        public SceneInfo(String sourceScene) {
            // Checking for empty first also keeps a null scene out of the string switch, which
            // would throw on null.
            if (TextUtils.isEmpty(sourceScene)) {
                return;
            }
            switch (sourceScene) {
                // For the boost scenes the title shows a random percent from 5 to 50, and the
                // companion is drawn from the three scenes that are not boost.
                case "tips_boost":
                case "page_boost":
                case "pull_boost": {
                    htmlTitle = "手机可加速<font color='red'>" + nextRandomInt(5L, 50L) + "%</font>";
                    actionText = "\u7acb\u5373\u52a0\u901f";
                    // scenes, labels and icons are parallel arrays: one index selects the matching
                    // scene, label and icon. They must stay the same length and in the same order.
                    String[] scenes = {"pull_clean", "pull_cool", "page_charge"};
                    String[] labels = {"\u6e05\u7406", "\u964d\u6e29", "\u7701\u7535"};
                    int[] icons = {R.drawable.icon_clean, R.drawable.icon_cooler, R.drawable.icon_battery};
                    // nextRandomInt(1, 3) returns 1..3. Subtracting 1 gives an index in 0..2,
                    // which fits the three-element arrays.
                    int index = nextRandomInt(1L, 3L) - 1;
                    scene = scenes[index];
                    label = labels[index];
                    iconRes = icons[index];
                    break;
                }
                // Cooling scenes get a fixed title with no figure; their companions exclude
                // cooling.
                case "tips_cool":
                case "page_cool":
                case "pull_cool": {
                    htmlTitle = "检测手机温度过高";
                    actionText = "\u7acb\u5373\u964d\u6e29";
                    String[] scenes = {"pull_clean", "page_charge", "pull_boost"};
                    String[] labels = {"\u6e05\u7406", "\u7701\u7535", "\u52a0\u901f"};
                    int[] icons = {R.drawable.icon_clean, R.drawable.icon_battery, R.drawable.icon_boost};
                    int index = nextRandomInt(1L, 3L) - 1;
                    scene = scenes[index];
                    label = labels[index];
                    iconRes = icons[index];
                    break;
                }
                // Battery scenes, "page_charge" among them, show a random 10 to 30 in the title.
                // Their arrays are declared in a different order, but each index still matches
                // across all three.
                case "tips_battery":
                case "page_battery":
                case "page_charge":
                case "pull_battery": {
                    htmlTitle = "可提高待机时长<font color='red'>" + nextRandomInt(10L, 30L) + "</font>分钟";
                    actionText = "\u5f3a\u529b\u7701\u7535";
                    String[] scenes = {"pull_clean", "pull_cool", "pull_boost"};
                    int[] icons = {R.drawable.icon_clean, R.drawable.icon_cooler, R.drawable.icon_boost};
                    String[] labels = {"\u6e05\u7406", "\u964d\u6e29", "\u52a0\u901f"};
                    int index = nextRandomInt(1L, 3L) - 1;
                    scene = scenes[index];
                    label = labels[index];
                    iconRes = icons[index];
                    break;
                }
                // Clean scenes show a random 300 to 1000 in the title; their companions exclude
                // cleaning.
                case "page_clean":
                case "tips_clean":
                case "pull_clean": {
                    htmlTitle = "发现<font color='red'>" + nextRandomInt(300L, 1000L) + "MB</font>垃圾";
                    actionText = "\u7acb\u5373\u6e05\u7406";
                    int[] icons = {R.drawable.icon_cooler, R.drawable.icon_battery, R.drawable.icon_boost};
                    String[] labels = {"\u964d\u6e29", "\u7701\u7535", "\u52a0\u901f"};
                    String[] scenes = {"pull_cool", "page_charge", "pull_boost"};
                    int index = nextRandomInt(1L, 3L) - 1;
                    scene = scenes[index];
                    label = labels[index];
                    iconRes = icons[index];
                    break;
                }
                // Any unrecognised non-empty scene falls back to the same texts as the clean
                // notification, with "pull_clean" as companion.
                default: {
                    htmlTitle = "\u4E3A\u624B\u673A\u7626\u8EAB";
                    actionText = "\u53D1\u73B0\u5927\u91CF\u9690\u85CF\u5783\u573E\uFF0C\u70B9\u51FB\u67E5\u770B";
                    scene = "pull_clean";
                    label = "\u6e05\u7406";
                    iconRes = R.drawable.icon_clean;
                    break;
                }
            }
        }

        public String getScene() {
            return scene;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getActionText() {
            return actionText;
        }

        public String getLabel() {
            return label;
        }

        public String getHtmlTitle() {

            return htmlTitle;
        }

    }

    /**
     * Returns a value from min to max, both included: for (5, 50) the bound is 46, nextInt gives 0
     * to 45, and adding 5 gives 5 to 50.
     */
    public final int nextRandomInt(long min, long max) {

        int result;
        try {
            Random rand = new Random();
            // nextInt throws when its bound is zero or negative, that is when max < min. Very
            // large spans can also wrap negative when cast to int.
            result = rand.nextInt((int) (max - min + 1));
        } catch (Exception e) {
            // On such an exception the method returns the fixed value 500 * 1024 * 1024 =
            // 524288000 instead of a number in the range.
            return 500 * 1024 * 1024;
        }
        result = (int) (result + min);
        return result;
    }

}

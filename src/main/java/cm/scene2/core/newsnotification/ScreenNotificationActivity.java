/*
 * Shows a banner-style screen whose image, title and description come from the
 * IScreenNotificationMgr returned by CMSceneFactory. onCreate binds the views, fills them, starts
 * the animations, wires the click handler, then on Lollipop and later lays the window out
 * fullscreen with a transparent navigation bar. The content layout slides down from 100dp above
 * over 300 ms, then slides back up after a 4000 ms delay, and the activity finishes when that
 * slide ends. Tapping the content instead starts the splash action in a new task and cancels the
 * notification through the manager.
 */
package cm.scene2.core.newsnotification;

import app.core.DensityUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import cm.scene2.R;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.utils.UtilsAnimator;

public class ScreenNotificationActivity extends AppCompatActivity {
    public ImageView imageView;
    public TextView titleView;
    public TextView contentView;
    public ObjectAnimator slideInAnimator;
    public ObjectAnimator slideOutAnimator;

    public IScreenNotificationMgr notificationMgr;
    public LinearLayout contentLayout;
    public String imgUrl;
    public String titleText;

    /**
     * Click handler for the content layout. It tries to launch the splash screen, then finishes
     * and cancels the notification even if startActivity throws, because any exception from it is
     * caught and ignored.
     */
    private void openSplashPage(View view) {
        try {
            Intent splashIntent = new Intent();
            // The action is built from the running package name, so the same code targets the
            // splash entry of whichever package it runs in.
            splashIntent.setAction(getPackageName() + ".action.splash");
            splashIntent.putExtra("intent_extra_type", "notification");
            splashIntent.putExtra("intent_extra_scene", "pull_baidu");
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splashIntent);
        } catch (Exception ignored) {

        }
        finish();
        notificationMgr.cancelNotification();
    }

    public final void bindClickListener() {
        contentLayout.setOnClickListener(this::openSplashPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_notification);
        imageView = findViewById(R.id.iv_notification_img);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        contentLayout = findViewById(R.id.lin_content);

        notificationMgr = CMSceneFactory.getInstance().createInstance(IScreenNotificationMgr.class);

        //获取标题和内容
        imgUrl = notificationMgr.getImgUrl();
        titleText = notificationMgr.getTitleText();

        // 设置图标和标题
        try {
            Glide.with(this)
                    .load(imgUrl)
                    .into(imageView);
        } catch (AssertionError err) {

        }
        titleView.setText(titleText);
        contentView.setText(notificationMgr.getDescText());
        // The views looked up above must be bound before these two calls, since both use
        // contentLayout.
        startAnimations();
        bindClickListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setNavigationBarColor takes effect only when the window draws the system bar
            // backgrounds, so this flag is added before the colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    //页面销毁，释放动画控制器，防止内存泄露
    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilsAnimator.releaseAnimator(slideInAnimator);
        UtilsAnimator.releaseAnimator(slideOutAnimator);
    }

    // 启动动画
    public final void startAnimations() {
        // 从顶部滑入动画
        slideInAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY",
                DensityUtils.dpToPx(this, -100.0F), DensityUtils.dpToPx(this, 0.0F));
        slideInAnimator.setDuration(300);
        slideInAnimator.start();

        // 4秒后自动关闭
        slideOutAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY",
                DensityUtils.dpToPx(this, 0.0F), DensityUtils.dpToPx(this, -100.0F));
        slideOutAnimator.setDuration(300);
        // Both animators start at the same moment. With this delay the slide-out runs from 4000 ms
        // to 4300 ms, so the banner stays fully shown from 300 ms to 4000 ms.
        slideOutAnimator.setStartDelay(4000);
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This finish closes the screen when the user does not tap the banner.
                finish();
            }
        });
        slideOutAnimator.start();
    }
}

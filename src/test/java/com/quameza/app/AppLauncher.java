/*
 * Boots the app from its launch intent and reports the screen it ends on. Extras can come from
 * system properties, the consent dialogs are tapped through on request, and any requested
 * permissions are granted. Then 3 s of main-looper time pass. Each activity started meanwhile is
 * printed and, if it belongs to the app, built in turn, so the last one built is reported. Its
 * texts are printed, and its window, with a showing dialog centred on top, is saved as a PNG.
 */
package com.quameza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does (the manifest's Application, then its launcher activity) and
 * prints what it shows. Run only by name, see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only properties set on the command line, such as -Dintent_extra_scene=pull_video, become
        // extras; unset ones leave the intent unchanged.
        for (String key : new String[]{"intent_extra_scene", "intent_extra_type", "from"}) {
            if (System.getProperty(key) != null) {
                launch.putExtra(key, System.getProperty(key));
            }
        }
        print("started", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Boolean.getBoolean reads the system property agree. Each tapPositive taps the latest
        // dialog's positive button and skips the tap when no dialog is showing.
        if (Boolean.getBoolean("agree")) {
            tapPositive();
            tapPositive();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A fresh int array holds only zeros, which is PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported as granted.
            int[] granted = new int[request.requestedPermissions.length];
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<Intent> startedIntents = new ArrayList<>();
        // Inserting each popped intent at the front reverses the pop order, which gives the order
        // the activities were started in.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            startedIntents.add(0, started);
        }
        for (Intent started : startedIntents) {
            print("started", started);
            // Intents for other packages, or ones with only an action, are printed but not built.
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Glide delivers images from its own threads in real time: let pending loads arrive.
        for (int step = 0; step < 10; step++) {
            // Ten rounds of 50 ms give about half a second of wall time, with an idle after each
            // so delivered results run on the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("screen: " + screen.getClass().getName());
        printTexts(root);
        // The decor view must already be laid out, because Bitmap.createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("dialog:");
            printTexts(dialogRoot);
            // Centres the dialog: for a 1080×1920 screen and a 900×600 dialog the offset is (90,
            // 660).
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // Uses the path from -Dpng, else target/screen.png relative to the working directory.
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png);
    }

    static void tapPositive() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets a dialog shown from posted work appear; the cast expects the AndroidX
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(String what, Intent intent) {
        // Prints the target class name, or the action when there is no component, followed by the
        // extras bundle if there is one.
        System.out.println(what + ": " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction())
                + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
    }

    static void printTexts(View view) {
        // A depth-first walk that prints each shown, non-empty TextView; buttons are included,
        // since Button extends TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Builds a full-screen white view in code, with a password field and an unlock button, and adds it
 * to the WindowManager as an overlay window. show records the package and attaches the view at
 * most once, guarded by the showing flag, and dismiss detaches it under the same flag. The button
 * compares the typed text with the manager's saved password: a match passes the package to
 * onPackageSelected, and a mismatch clears the field.
 */
package com.quameza.app.core.appLock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.core.AppEnv;
import app.core.SdkInitializer;

/**
 * The lock drawn over a locked app: a password field and a button. The saved password unlocks
 * the app through the manager; a wrong one leaves the lock in place.
 */
public class AppLockAlert {
    public final WindowManager windowManager;
    public final LinearLayout view;
    public final EditText passwordView;
    public final Button unlockButton;
    public String packageName;
    public boolean showing;

    public AppLockAlert(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        passwordView = new EditText(context);
        passwordView.setHint("请输入密码");
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        unlockButton = new Button(context);
        unlockButton.setText("解锁");
        unlockButton.setOnClickListener(v -> unlock());
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.addView(passwordView);
        view.addView(unlockButton);
    }

    /** Shows the lock over the app {@code pkg}. */
    public void show(String pkg) {
        // This is set before the showing check, so a second show while the lock is visible
        // retargets it to the new package without re-adding the view or clearing the field.
        packageName = pkg;
        if (showing) return;
        passwordView.setText("");
        // From Android 8 on, app overlays must use TYPE_APPLICATION_OVERLAY, so older versions
        // fall back to TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Flags of 0 leave the window focusable, so the password field can take keyboard input.
        windowManager.addView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, type, 0, PixelFormat.OPAQUE));
        showing = true;
    }

    /** Hides the lock. */
    public void dismiss() {
        // The guard avoids calling removeView on a view that is not attached, which would throw.
        if (!showing) return;
        windowManager.removeView(view);
        showing = false;
    }

    public void unlock() {
        SdkInitializer manager = AppEnv.getFactory().createInstance(SdkInitializer.class);
        if (TextUtils.equals(passwordView.getText().toString(), manager.getPassword())) {
            manager.onPackageSelected(packageName);
        } else {
            passwordView.setText("");
        }
    }
}

/*
 * Stand-in for the maker's splash screen base (not served by any registry). It runs the policy
 * dialog on a first start, the permission request, and the splash ad, and calls the subclass's
 * hooks in that order; the agreement is stored under CMApplication.KEY_AGREE_POLICY.
 */
package cm.logic.tool;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.im.SimpleMediationMgrListener;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import java.util.ArrayList;
import java.util.List;

public abstract class CMSplashActivity extends AppCompatActivity {
    public static final int REQUEST_PERMISSIONS = 0x5e;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean mainOpened;

    public abstract String[] getPermissions();

    public abstract SpannableString getPermissionDialogContent();

    public abstract SpannableString getPolicyDialogContent();

    public abstract String getSplashAdKey();

    public abstract ViewGroup getContainer();

    public abstract void onUserAgreePolicy();

    public abstract void onUserRefusePolicy();

    public abstract void onSplashPermissionGet();

    public abstract long getDelayTime();

    public abstract void requestAd();

    public abstract void goToMain();

    public abstract void onPermissionRation(List<String> permissions);

    public abstract void onPermissionDenied(List<String> permissions);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAd();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (CMApplication.isPolicyAgreed(this)) {
            requestSplashPermissions();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getPolicyDialogContent())
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean(CMApplication.KEY_AGREE_POLICY, true).apply();
                    onUserAgreePolicy();
                    ((CMApplication) getApplication()).startAfterAgree();
                    new AlertDialog.Builder(this)
                            .setMessage(getPermissionDialogContent())
                            .setCancelable(false)
                            .setPositiveButton("确定", (d, w) -> requestSplashPermissions())
                            .show();
                })
                .setNegativeButton("不同意", (dialog, which) -> onUserRefusePolicy())
                .show();
    }

    public void requestSplashPermissions() {
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, getPermissions(), REQUEST_PERMISSIONS);
                return;
            }
        }
        onSplashPermissionGet();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        List<String> rationale = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    rationale.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
        }
        if (!rationale.isEmpty()) {
            onPermissionRation(rationale);
        } else if (!denied.isEmpty()) {
            onPermissionDenied(denied);
        } else {
            onSplashPermissionGet();
        }
    }

    /** Shows the splash ad when one is loaded; main opens when it closes, or after getDelayTime(). */
    public void showSplashAd() {
        IMediationMgr mediationMgr = CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
        mediationMgr.addListener(this, new SimpleMediationMgrListener() {
            @Override
            public void onAdImpression(IMediationConfig config, Object ad) {
                if (getSplashAdKey().equals(config.getAdKey())) {
                    CMSplashActivity.this.onAdImpression(config, ad);
                }
            }

            @Override
            public void onAdClosed(IMediationConfig config, Object ad) {
                if (getSplashAdKey().equals(config.getAdKey())) {
                    openMain();
                }
            }
        });
        mediationMgr.showAdView(getSplashAdKey(), getContainer());
        handler.postDelayed(this::openMain, getDelayTime());
    }

    public void onAdImpression(IMediationConfig config, Object ad) {
    }

    public void openMain() {
        if (!mainOpened && !isFinishing()) {
            mainOpened = true;
            goToMain();
        }
    }

    public String getFrom() {
        return getIntent().getStringExtra("intent_extra_type");
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

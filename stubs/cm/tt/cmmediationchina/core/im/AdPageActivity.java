/*
 * Stand-in for the ad mediation SDK's interstitial screen (not served by any registry): a plain
 * page; closing it (back or the close button) tells the listeners onAdClosed for its key.
 */
package cm.tt.cmmediationchina.core.im;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

public class AdPageActivity extends AppCompatActivity {
    public static final String EXTRA_AD_KEY = "ad_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.DKGRAY);
        TextView ad = new TextView(this);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    @Override
    public void finish() {
        super.finish();
        String adKey = getIntent().getStringExtra(EXTRA_AD_KEY);
        MediationMgr mgr = (MediationMgr) CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
        mgr.notifyListener(l -> l.onAdClosed(MediationMgr.config(adKey), null));
    }
}

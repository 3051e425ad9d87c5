/*
 * Subclasses supply only the layout and the setup step; onCreate runs them in a fixed order and
 * onDestroy releases the bindings.
 */
package app.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the content view from getLayoutResId, binds the views with ButterKnife, then calls init.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Unbinder unbinder;

    public abstract int getLayoutResId();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Comes after setContentView so the annotated views exist, and before init so init can use
        // them.
        unbinder = ButterKnife.bind(this);
        init();
    }

    /**
     * Null when the launching intent carries no "from" extra.
     */
    public String getFrom() {
        return getIntent().getStringExtra("from");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}

/*
 * A horizontal LinearLayout, built in code, that adds a close icon and then an 18sp title, both
 * vertically centred.
 */
package com.quameza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar with a close button and a title.
 */
public class MyToolbar extends LinearLayout {
    public ImageView ivClose;
    public TextView tvTitle;

    /**
     * This is the only constructor, so the bar can be inflated from XML but not created with a
     * Context alone.
     */
    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ivClose = new ImageView(context);
        ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(ivClose);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        addView(tvTitle);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The listener goes on the close icon only, not on the whole bar.
     */
    public void setOnClickCloseListener(OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }
}

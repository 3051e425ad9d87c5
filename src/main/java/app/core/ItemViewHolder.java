/*
 * A generic row holder: each setter looks up a child view by id and sets its text, image or click
 * listener.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The id must name a TextView in this row, or the cast throws.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    public void setTextResource(int id, int resId) {
        ((TextView) itemView.findViewById(id)).setText(resId);
    }

    /**
     * The id must name an ImageView in this row, or the cast throws.
     */
    public void setImageResource(int id, int resId) {
        ((ImageView) itemView.findViewById(id)).setImageResource(resId);
    }

    public void setImageDrawable(int id, Drawable drawable) {
        ((ImageView) itemView.findViewById(id)).setImageDrawable(drawable);
    }

    /**
     * An id missing from this row gives a null view, and this call then throws.
     */
    public void setOnClickListener(int id, View.OnClickListener listener) {
        itemView.findViewById(id).setOnClickListener(listener);
    }
}

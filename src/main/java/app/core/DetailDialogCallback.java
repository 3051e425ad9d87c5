package app.core;

import android.view.View;

/** Called when the detail dialog of a row (view) is confirmed: its item is kept for cleaning. */
public class DetailDialogCallback {
    public final TreeItem item;
    public final View view;

    public DetailDialogCallback(TreeItem item, View view) {
        this.item = item;
        this.view = view;
    }

    public void onConfirm() {
        item.updateSelection(true, true);
        item.refreshSelection();
        if (item.getAdapter() != null) {
            item.getAdapter().notifyDataSetChanged();
        }
    }
}

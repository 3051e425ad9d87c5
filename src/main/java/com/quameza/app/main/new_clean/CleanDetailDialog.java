/*
 * Builds an AlertDialog once in the constructor from the item's label, name or package name, and
 * its size as formatted by SizeFormatter. The callback is read only when OK is clicked, not when
 * the dialog is built, so setCallback may come after construction and even after show.
 */
package com.quameza.app.main.new_clean;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.core.DetailDialogCallback;
import app.core.SizeFormatter;
import app.core.TreeItem;

/**
 * An item's details: its label (or name), its path (the name) or, when showPath is false, its
 * package, and its size. OK calls the callback.
 */
public class CleanDetailDialog {
    public final AlertDialog dialog;
    public DetailDialogCallback callback;

    public CleanDetailDialog(AppCompatActivity activity, boolean showPath, TreeItem item) {
        // The number and the unit are joined without a space, so 1536 bytes shows as 1.5KB.
        String[] size = SizeFormatter.formatSize(item.getSize());
        dialog = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(item.getLabel()) ? item.getName() : item.getLabel())
                .setMessage((showPath ? item.getName() : item.getPackageName()) + "\n" + size[0] + size[1])
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // With no callback set, OK only closes the dialog.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void setCallback(DetailDialogCallback callback) {
        this.callback = callback;
    }
}

/*
 * Node of a selectable, expandable cleaning tree shown in a RecyclerView. Each node keeps a total
 * size and a selected size, which starts equal to the total. recalculateSize rebuilds the selected
 * size bottom-up from each node's select state. bindViewHolder fills a row according to isChild
 * and type. Tapping the select icon updates the subtree's selection, refreshes it and redraws the
 * adapter. Tapping the row expands or collapses it or opens a detail dialog.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.app.main.new_clean.CleanDetailDialog;
import com.clusters.stars.phone.clean.R;

import java.util.List;

public class TreeItem extends TreeNode {
    /**
     * Marks a second-level row: it picks the level-2 layout, forces the file-icon rendering and
     * makes recalculateSize treat the node as a leaf.
     */
    public boolean isChild;
    public String label;
    public String name;
    public String packageName;
    public long selectedSize;
    public long size;
    /**
     * Chooses top-level rendering. 0 and 4 look up an app by name, 1 uses a file icon, 2 a folder
     * icon, and 3 looks up an app by packageName. On click, 3 hides the path, and 4 opens no
     * dialog.
     */
    public int type;

    /**
     * selectedSize starts at the full size in every constructor and changes only when
     * recalculateSize runs.
     */
    public TreeItem(String name, long size) {
        this.name = name;
        this.size = size;
        this.selectedSize = size;
    }

    public TreeItem(String packageName, ApplicationInfo applicationInfo, long size) {
        this.packageName = packageName;
        this.size = size;
        this.selectedSize = size;
    }

    /**
     * Children go to setChildren, so this node is summed as a branch in recalculateSize unless
     * isChild is set.
     */
    public TreeItem(String name, List<TreeItem> list, long size) {
        this.name = name;
        this.size = size;
        this.selectedSize = size;
        setChildren(list);
    }

    public TreeItem(String packageName, String label, long size) {
        this.packageName = packageName;
        this.label = label;
        this.size = size;
        this.selectedSize = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getLabel() {
        return this.label;
    }

    public void setChild(boolean child) {
        this.isChild = child;
    }

    @Override
    public void updateSelection(boolean selected, boolean toChildren) {
        super.updateSelection(selected, toChildren);
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public long getSelectedSize() {
        return this.selectedSize;
    }

    @Override
    public int getLayoutId() {
        return this.isChild ? R.layout.item_clean_level_2 : R.layout.item_clean_level_1;
    }

    @Override
    public void recalculateSize() {
        // A leaf (a child row or a node without children) counts its full size unless its select
        // state is 1. A branch first recalculates each child, then sums the selected sizes of
        // children whose state is not 1. For example, children of 10 and 20 with the second in
        // state 1 give 10.
        long total = 0;
        if (this.isChild || getChildCount() == 0) {
            if (getSelectState() != 1) {
                total = getSize();
            }
        } else {
            for (TreeItem childNode : getChildren()) {
                childNode.recalculateSize();
                if (childNode.getSelectState() != 1) {
                    total += childNode.getSelectedSize();
                }
            }
        }
        this.selectedSize = total;
    }

    @Override
    public void refreshSelection() {
        super.refreshSelection();
    }

    @Override
    public void attachChildren() {
        // Sets parent links depth-first so every descendant points to its parent; null children
        // are skipped.
        for (TreeItem childNode : getChildren()) {
            if (childNode != null) {
                childNode.setParent(this);
                childNode.attachChildren();
            }
        }
    }

    @Override
    public void bindViewHolder(ItemViewHolder itemViewHolder) {
        // Second-level rows always show the file icon and the label, whatever their type.
        if (this.isChild) {
            itemViewHolder.setImageResource(R.id.iv_icon, R.drawable.icon_file);
            itemViewHolder.setText(R.id.tv_name, this.label);
        } else {
            if (type == 0) {
                // Type 0 looks up the icon and app name by the name field. It falls back to a
                // default icon, and to the unknown-name string when the name is empty.
                Drawable icon = AppResourceUtil.getAppIcon(itemViewHolder.itemView.getContext(), getName());
                if (icon != null) {
                    itemViewHolder.setImageDrawable(R.id.iv_icon, icon);
                } else {
                    itemViewHolder.setImageResource(R.id.iv_icon, R.drawable.virus_default);
                }
                String appName = AppResourceUtil.getAppName(itemViewHolder.itemView.getContext(), getName());
                if (!TextUtils.isEmpty(appName)) {
                    itemViewHolder.setText(R.id.tv_name, appName);
                } else {
                    itemViewHolder.setTextResource(R.id.tv_name, R.string.unknow);
                }
            } else if (type == 1) {
                itemViewHolder.setImageResource(R.id.iv_icon, R.drawable.icon_file);
                itemViewHolder.setText(R.id.tv_name, this.label);
            } else if (type == 2) {
                itemViewHolder.setImageResource(R.id.iv_icon, R.drawable.ic_dir);
                itemViewHolder.setText(R.id.tv_name, this.label);
            } else if (type == 3) {
                // Type 3 looks up by packageName and sets whatever the lookups return, with no
                // fallback.
                itemViewHolder.setImageDrawable(R.id.iv_icon, AppResourceUtil.getAppIcon(itemViewHolder.itemView.getContext(), getPackageName()));
                itemViewHolder.setText(R.id.tv_name, AppResourceUtil.getAppName(itemViewHolder.itemView.getContext(), getPackageName()));
            } else if (type == 4 && !TextUtils.isEmpty(getName())) {
                itemViewHolder.setImageDrawable(R.id.iv_icon, AppResourceUtil.getAppIcon(itemViewHolder.itemView.getContext(), getName()));
                itemViewHolder.setText(R.id.tv_name, AppResourceUtil.getAppName(itemViewHolder.itemView.getContext(), getName()));
            }
        }
        // formatSize returns at least two parts, joined with no separator, so the size text reads
        // selected/total.
        String[] selectedParts = SizeFormatter.formatSize(getSelectedSize());
        String[] totalParts = SizeFormatter.formatSize(getSize());
        itemViewHolder.setText(R.id.tv_size, selectedParts[0] + selectedParts[1] + "/" + totalParts[0] + totalParts[1]);
        itemViewHolder.setImageResource(R.id.iv_select_state, IconUtils.getSelectStateIcon(getSelectState()));
        itemViewHolder.setOnClickListener(R.id.iv_select_state, view -> {
            // State 0 deselects the node and its children; state 2 or any other state selects
            // them. Then refreshSelection runs and the adapter, if attached, redraws every row.
            int state = getSelectState();
            if (state == 2) {
                updateSelection(true, true);
            } else if (state == 0) {
                updateSelection(false, true);
            } else {
                updateSelection(true, true);
            }
            refreshSelection();
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
        itemViewHolder.itemView.setOnClickListener(view -> {
            // Expandable rows toggle expansion, and type 4 rows ignore the tap. Any other row
            // opens a CleanDetailDialog, which shows the path unless the type is 3.
            if (isExpandable()) {
                setExpanded(!isExpanded());
            } else if (getType() == 4) {
            } else {
                boolean showPath = true;
                if (this.type == 3) {
                    showPath = false;
                }
                // The cast requires the row's context to be an AppCompatActivity; a wrapped
                // context throws ClassCastException.
                CleanDetailDialog cleanDetailDialog = new CleanDetailDialog((AppCompatActivity) view.getContext(), showPath, this);
                cleanDetailDialog.show();
                cleanDetailDialog.setCallback(new DetailDialogCallback(this, view));
            }
        });
    }

    public int getType() {
        return this.type;
    }
}

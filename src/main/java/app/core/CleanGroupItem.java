/*
 * Top-level group row in a cleaning tree that holds a name, a type code, a total size and a
 * selected size. bindViewHolder shows the selected and total sizes, the expand arrow and the
 * select icon. Tapping the icon pushes the selection down to the children, rebuilds selectedSize
 * from them through recalculateSize, and redraws the whole adapter.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import com.clusters.stars.phone.clean.R;

// 聚合清理组，继承自树节点。
public class CleanGroupItem extends TreeNode {
    public boolean selected; // 用户是否选择了当前清理组

    public String name;

    public long totalSize;

    /**
     * Starts equal to totalSize through setSize and is replaced by the children's sum whenever
     * recalculateSize runs; totalSize is never recomputed from the children.
     */
    public long selectedSize;
    public int type;
    public CleanGroupItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Empties the children, zeroes both sizes, puts the node back on level 0 and clears its
     * selection, so the group can be refilled.
     */
    public void reset() {
        getChildren().clear();
        totalSize = 0;
        selectedSize = 0;
        setLevel(0);
        selected = false;
        setChildrenSelected(false);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        totalSize = size;
        selectedSize = size;
    }

    @Override
    public void updateSelection(boolean selected, boolean toChildren) {
        super.updateSelection(selected, toChildren);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder) {
        holder.setText(R.id.tv_name, name);
        String[] selectedParts = SizeFormatter.formatSize(getSelectedSize());
        String[] totalParts = SizeFormatter.formatSize(getSize());
        // For each size, the two parts returned by formatSize are joined with nothing between
        // them, and a slash separates the selected size from the total.
        holder.setText(R.id.tv_size, selectedParts[0] + selectedParts[1] + "/" + totalParts[0] + totalParts[1]);
        holder.setImageResource(R.id.iv_arrow, IconUtils.getArrowIcon(isExpanded()));
        holder.setImageResource(R.id.iv_select_state, IconUtils.getSelectStateIcon(getSelectState()));

        FeatureConfig config = AppEnv.getFactory().createInstance(FeatureConfig.class);
        // With clicks disabled, this bind sets neither listener.
        if (config.isClickDisabled()) {
            return;
        }

        // 点击条目切换展开状态
        holder.itemView.setOnClickListener(v -> {
            setExpanded(!isExpanded());
        });

        // 设置点击
        holder.setOnClickListener(R.id.iv_select_state, v -> {
            // Select state 0 clears the selection of the group and its children and every other
            // state selects them. The sizes are then recomputed for the new selection.
            int state = getSelectState();
            if (state == 2) {
                updateSelection(true, true);
            } else if (state == 0) {
                updateSelection(false, true);
            } else {
                updateSelection(true, true);
            }

            // Sizes are rebuilt after the selection change so that the redraw shows the new
            // selected total.
            recalculateSize();

            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null) {
                // Every row is redrawn, so the children's select icons follow the group.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public long getSize() {
        // 获取全部的大小
        return totalSize;
    }

    public int getType() {
        return type;
    }

    @Override
    public void recalculateSize() {
        // 更新已选择的大小，每次点选的时候需要更新大小
        long total = 0;
        // Each child recomputes first, so nested sizes are current, and children whose select
        // state is 1 add nothing. Example: children with selected sizes 10 and 30, the second in
        // state 1, give selectedSize 10.
        for (TreeItem child : getChildren()) {
            child.recalculateSize();
            if (child.getSelectState() != 1) {
                total += child.getSelectedSize();
            }
        }
        selectedSize = total;
    }

    @Override
    public void attachChildren() {
        for (TreeItem child : getChildren()) {
            // Null children are skipped; every other child gets this node as its parent and then
            // attaches its own children in turn.
            if (child == null) {
                continue;
            }
            child.setParent(this);
            child.attachChildren();
        }
    }

    @Override
    public long getSelectedSize() {
        return selectedSize;
    }

    @Override
    public void setLevel(int level) {
        super.setLevel(level);
    }

    public void addChild(CleanChildItem item) {
        getChildren().add(item);
    }

    public String getName() {
        return name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_clean_level_0;
    }
}

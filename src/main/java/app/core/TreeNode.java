/*
 * Keeps a node's children, parent link, level, expansion flag and three-way select state for the
 * clean list's tree. updateSelection can push a state down to every descendant. refreshSelection
 * walks upward, recounting each parent's state from its direct children, and ends by asking the
 * root to recalculate its size. Changing the expansion flag asks the owning adapter to rebuild its
 * rows.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the clean list's tree. Select state: 0 selected, 1 not selected, 2 part selected; a new
 * node is selected.
 */
public abstract class TreeNode {
    public List<TreeItem> children = new ArrayList<>();
    public TreeNode parent;
    public int level;
    public boolean expanded;
    public int selectState;
    public TreeAdapter adapter;

    public List<TreeItem> getChildren() {
        return children;
    }

    public void setChildren(List<TreeItem> children) {
        this.children = children;
    }

    public int getChildCount() {
        return children.size();
    }

    public boolean isExpandable() {
        // Depends only on the children list, not on whether the node is expanded.
        return getChildCount() > 0;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** The adapter's list is rebuilt, so the children appear or disappear. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // A node that was never added to an adapter only changes its flag here; its rows update at
        // the adapter's next refresh.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public int getSelectState() {
        return selectState;
    }

    public void updateSelection(boolean selected, boolean toChildren) {
        // Only 0 or 1 is set here, and state 2 comes only from refreshSelection; the parent's
        // state is not touched by this method.
        selectState = selected ? 0 : 1;
        if (toChildren) {
            setChildrenSelected(selected);
        }
    }

    public void setChildrenSelected(boolean selected) {
        for (TreeItem child : children) {
            child.updateSelection(selected, true);
        }
    }

    /** Each parent takes its state from its children up to the root, whose sizes are then summed. */
    public void refreshSelection() {
        if (parent == null) {
            recalculateSize();
            return;
        }
        // Children in state 2 count as neither selected nor unselected, so child states 0, 0, 2
        // give the parent 2, and 0, 0, 0 give it 0.
        int selected = 0;
        int unselected = 0;
        for (TreeItem child : parent.children) {
            if (child.getSelectState() == 0) {
                selected++;
            } else if (child.getSelectState() == 1) {
                unselected++;
            }
        }
        int count = parent.getChildCount();
        // With no children, both counts equal 0, so the parent becomes selected.
        parent.selectState = selected == count ? 0 : unselected == count ? 1 : 2;
        // Recurses toward the root, and only the root, having no parent, runs recalculateSize, so
        // sizes are recomputed once at the top.
        parent.refreshSelection();
    }

    public TreeAdapter getAdapter() {
        return adapter;
    }

    public abstract int getLayoutId();

    public abstract void bindViewHolder(ItemViewHolder holder);

    public abstract void recalculateSize();

    public abstract long getSize();

    public abstract long getSelectedSize();

    public abstract void attachChildren();
}

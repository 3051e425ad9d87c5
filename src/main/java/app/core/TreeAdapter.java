/*
 * Builds a flat, depth-first row list from the roots, with each node directly followed by its
 * visible descendants, and rebuilds the whole list on every refresh. Nodes receive this adapter as
 * they are added, which lets TreeNode.setExpanded trigger that rebuild.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the root nodes and the children of every expanded node; each row uses its node's layout.
 */
public class TreeAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public List<? extends TreeNode> roots;
    public final List<TreeNode> items = new ArrayList<>();

    public TreeAdapter(List<? extends TreeNode> roots) {
        this.roots = roots;
        refresh();
    }

    public void refresh() {
        // Clearing first prevents duplicate rows, and notifyDataSetChanged redraws every row
        // because an expand or collapse can shift positions anywhere.
        items.clear();
        for (TreeNode root : roots) {
            add(root);
        }
        notifyDataSetChanged();
    }

    private void add(TreeNode node) {
        // Only nodes that become rows receive this adapter; children of a collapsed node keep
        // whatever adapter they had before.
        node.adapter = this;
        items.add(node);
        if (node.isExpanded()) {
            // Children are visited only when their parent is expanded, so collapsing a node hides
            // its whole subtree.
            for (TreeItem child : node.getChildren()) {
                add(child);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, which lets onCreateViewHolder inflate
        // it directly.
        return items.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        items.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

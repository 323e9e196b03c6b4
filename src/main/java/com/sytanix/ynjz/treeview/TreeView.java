package com.sytanix.ynjz.treeview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The expand state of a tree: which nodes show (the top nodes, and the children of every
 * expanded node that shows), and expanding or collapsing a node.
 */
public class TreeView {
    private final TreeNode root;

    public TreeView(TreeNode root, Context context, MyNodeViewFactory nodeViewFactory) {
        this.root = root;
    }

    public List<TreeNode> getVisibleNodes() {
        List<TreeNode> nodes = new ArrayList<>();
        addVisible(root, nodes);
        return nodes;
    }

    private void addVisible(TreeNode parent, List<TreeNode> nodes) {
        for (TreeNode child : parent.getChildren()) {
            nodes.add(child);
            if (child.isExpanded()) {
                addVisible(child, nodes);
            }
        }
    }

    public void toggleNode(TreeNode node) {
        if (node.hasChild()) {
            node.setExpanded(!node.isExpanded());
        }
    }
}

package com.sytanix.ynjz.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the group tree: a shown value, the group id and level from the server, its
 * children and whether it is expanded. The root (TreeNode.root()) holds the top nodes and is not
 * shown itself.
 */
public class TreeNode {
    private final Object value;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private int channelId;
    private int level;
    private boolean expanded;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public Object getValue() {
        return value;
    }

    public void addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * How deep the node sits below the root: 0 for a top node.
     */
    public int getDepth() {
        int depth = -1;
        for (TreeNode node = parent; node != null; node = node.parent) {
            depth++;
        }
        return depth;
    }
}

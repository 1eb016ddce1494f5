/*
 * Remembers which nodes of an explorer tree view are expanded and which node was selected, keyed
 * by slash-joined display-name paths, so that state can be restored after the tree's nodes are
 * rebuilt. storeExpanded walks the whole tree recording expanded paths, and expandNodes walks it
 * again expanding the nodes that match. storeLastSelectedPath and selectLastSelectedNode do the
 * same for the selection through NbUtil's path helpers.
 */
package com.seltatro.dbwrenchnb.nb;

import java.util.ArrayList;
import java.util.List;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.TreeView;
import org.openide.nodes.Node;

public class NodeExpansionMgr {
    //--------------------------- MEMBERS --------------------------------
    private List<String> expandedPaths_ = new ArrayList<String>();
    private TreeView treeView_;
    private String lastSelectedNodePath_;
    public static final String PATH_DELIM = "/";
    //----------------------------- CTORS ----------------------------------
    public NodeExpansionMgr(TreeView treeView) {
        treeView_ = treeView;
    }
    //---------------------------- ACCESSORS -------------------------------
    public List<String> getExpandedPaths(Node rootCtx) {
        // The paths are recomputed from the tree on every call and the live list is returned,
        // replacing any paths set earlier.
        this.storeExpanded(rootCtx);
        return expandedPaths_;
    }
    //--------------------------- MUTATORS ---------------------------------
    public void storeExpanded(Node rootContext) {
        expandedPaths_ = new ArrayList<String>();
        // The root's path starts with its getName value, while every child segment is a display
        // name; for example, root "r" with a child shown as "Tables" gives "r/Tables".
        this.checkExpanded(rootContext, rootContext.getName());
    }
    
    public void setExpandedPaths(List<String> paths) {
        if(paths != null)
            expandedPaths_ = paths;
        else
            expandedPaths_ = new ArrayList<String>();
    }

    public void expandNodes(Node rootContext) {
        this.expandIfStored(rootContext, rootContext.getName());
    }
 
    public void storeLastSelectedPath(Node selectedNode) {
        lastSelectedNodePath_ = null;
        if(selectedNode != null) {
            lastSelectedNodePath_ = NbUtil.getNodePath(selectedNode);
        }
    }
    
    public void selectLastSelectedNode(ExplorerManager expMgr) {
        if(lastSelectedNodePath_ != null) {
            Node matchingNode = NbUtil.getNodeFromPath(expMgr, lastSelectedNodePath_);
            if(matchingNode != null)
                NbUtil.selectNode(expMgr, matchingNode);
        }
    }
    //--------------------- PRIVATE ----------------------------
    private void checkExpanded(Node node, String path) {
        if(treeView_.isExpanded(node)) {
            expandedPaths_.add(path);
        }
        Node[] childNodes = node.getChildren().getNodes();
        for (int i = 0; i < childNodes.length; i++) {
            Node childNode = childNodes[i];
            String idStr = childNode.getDisplayName();
            String childPath = path + PATH_DELIM + idStr;
            this.checkExpanded(childNode, childPath);
        }
    }

    private void expandIfStored(Node node, String path) {
        // Recursion continues below nodes whose path is not stored, so stored deeper paths are
        // still reached.
        if(expandedPaths_.contains(path)) {
            treeView_.expandNode(node);
        }
        Node[] childNodes = node.getChildren().getNodes();
        for (int i = 0; i < childNodes.length; i++) {
            Node childNode = childNodes[i];
            String idStr = childNode.getDisplayName();
            String childPath = path + PATH_DELIM + idStr;
            this.expandIfStored(childNode, childPath);
        }
    }

}

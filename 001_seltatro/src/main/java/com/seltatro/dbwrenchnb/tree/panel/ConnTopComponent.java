/*
 * Shows a NetBeans BeanTreeView driven by the window's own ExplorerManager, whose root is a
 * ConnFolderNode built for the current user. The manager's lookup is tied to the window, so nodes
 * selected in the tree are published through it to actions. The window system always persists this
 * window and knows it by PREFERRED_ID.
 */
package com.seltatro.dbwrenchnb.tree.panel;

import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.tree.folders.ConnFolderNode;

import java.awt.BorderLayout;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.windows.TopComponent;

/**
 * The connections window: the user's server connection configurations as a tree, where they are
 * added, edited and removed.
 */
public final class ConnTopComponent extends TopComponent implements ExplorerManager.Provider
{
    private ExplorerManager mgr_ = new ExplorerManager();
    private BeanTreeView treeView_ = new BeanTreeView();

    public final static String DISPLAY_NM = "Connections";
    public final static String PREFERRED_ID = "ConnTopComponent";

    public ConnTopComponent() {
        setName(DISPLAY_NM);
        setDisplayName(DISPLAY_NM);
        setToolTipText(DISPLAY_NM);
        setIcon(Icons.CONN_CFG.getImage());
        setLayout(new BorderLayout());
        add(treeView_, BorderLayout.CENTER);
        // Ties the manager's selection and the window's action map to the window's lookup.
        associateLookup(ExplorerUtils.createLookup(mgr_, getActionMap()));
        mgr_.setRootContext(new ConnFolderNode(App.getUser()));
        // Expands the root once, so its first level of children shows when the window opens.
        treeView_.expandNode(mgr_.getRootContext());
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return mgr_;
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}

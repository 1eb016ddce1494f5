package com.seltatro.dbwrenchnb.tree.panel;

import com.seltatro.constants.Const;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchnb.action.db.IExplorerExpandedPathsProvider;
import com.seltatro.dbwrenchnb.nb.NodeExpansionMgr;
import com.seltatro.dbwrenchnb.tree.node.DbNbNode;
import com.seltatro.dbwrenchnb.tree.node.EmptyNode;

import java.awt.BorderLayout;
import java.util.List;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

/**
 * The database explorer: the open design database as a tree of nodes (schemas, tables, columns,
 * keys, diagrams ...). The tree paths expanded when the design was saved are expanded again when
 * it is opened.
 */
public final class DbExpTopComponent extends TopComponent
    implements ExplorerManager.Provider, IExplorerExpandedPathsProvider, IObserver
{
    /**
     * Made lazily by getDefault.
     */
    private static DbExpTopComponent instance;

    private ExplorerManager mgr_ = new ExplorerManager();
    private BeanTreeView treeView_ = new BeanTreeView();
    private NodeExpansionMgr expansionMgr_ = new NodeExpansionMgr(treeView_);
    /**
     * Null until a database is opened; until then the root is the EmptyNode below.
     */
    private Database db_ = null;

    public final static String DISPLAY_NM = "Database Explorer";
    public final static String PREFERRED_ID = "DbExpTopComponent";

    public DbExpTopComponent() {
        setName(DISPLAY_NM);
        setDisplayName(DISPLAY_NM);
        setToolTipText(DISPLAY_NM);
        setIcon(Icons.DB_EXPL.getImage());
        setLayout(new BorderLayout());
        add(treeView_, BorderLayout.CENTER);
        // The selected nodes go to the global context, where the actions and the details window
        // find them.
        associateLookup(ExplorerUtils.createLookup(mgr_, getActionMap()));
        // A placeholder root shows while no database is open.
        mgr_.setRootContext(new EmptyNode(Const.NO_DB_OPEN_STR));
        // Picks up a database that was opened before this window was made.
        checkDbChanged();
        // Registered after the first check, so later opens and switches redraw the tree.
        CentralLookup.getDefault().addObserver(this);
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return mgr_;
    }

    @Override
    public List<String> getExpandedPaths() {
        return expansionMgr_.getExpandedPaths(mgr_.getRootContext());
    }

    @Override
    public void update(UpdateChain chain) {
        // Lookup updates that are not about the database are ignored.
        if (LookupUtil.isDbLookupUpdate(chain)) {
            checkDbChanged();
        }
    }

    // A newly opened database replaces the tree and gets the expansion saved with it. It is told
    // by identity: a design equal to the open one (the same file opened again) is another object.
    private void checkDbChanged() {
        Database newDb = LookupUtil.getLookupDb();
        // A null lookup database leaves the current tree and db_ as they are.
        if (newDb != null && newDb != db_) {
            db_ = newDb;
            Node root = new DbNbNode(db_);
            mgr_.setRootContext(root);
            // The saved paths must be set before expandNodes, which expands them under the new
            // root.
            expansionMgr_.setExpandedPaths(db_.getExplorerPaths());
            expansionMgr_.expandNodes(root);
            // With no saved paths, the root alone is expanded so the first level shows.
            if (db_.getExplorerPaths().isEmpty()) {
                treeView_.expandNode(root);
            }
        }
    }

    @Override
    protected void componentActivated() {
        // Explorer actions are active only while this window is the active one.
        ExplorerUtils.activateActions(mgr_, true);
    }

    @Override
    protected void componentDeactivated() {
        ExplorerUtils.activateActions(mgr_, false);
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    /** The one instance; the window system's *.settings file creates the window through it too. */
    public static synchronized DbExpTopComponent getDefault() {
        // Synchronized so two callers cannot create two instances.
        if (instance == null) {
            instance = new DbExpTopComponent();
        }
        return instance;
    }
}

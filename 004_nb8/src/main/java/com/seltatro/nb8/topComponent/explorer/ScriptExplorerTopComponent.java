/*
 * Displays a script as a tree of nodes in a bean tree view driven by an ExplorerManager, and keeps
 * that tree in step with the script manager and the database lookup. The constructor installs an
 * empty script as the root, registers as an observer of the script manager and the central lookup,
 * publishes the manager's node selection as this component's lookup, and listens to the global
 * selection for steps and scripts. Any step or script selected there is passed to
 * scriptMgr_.setSelectedStep. When update reports a different full script or a changed database,
 * setFullScript replaces the root. Before the swap it saves the tree's expansion and selected
 * path, and afterwards it restores them.
 */
package com.seltatro.nb8.topComponent.explorer;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.script.ScriptMgr;
import com.seltatro.dbwrench.script.builder.DatabaseScriptBuilder;
import com.seltatro.dbwrenchnb.nb.NodeExpansionMgr;
import com.seltatro.dbwrenchnb.server.forward.tree.ScriptHierarchyTopComponent;
import com.seltatro.dbwrenchnb.server.forward.tree.ScriptNbNode;
import com.seltatro.util.ResMgr;

import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.explorer.view.TreeView;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

/**
 * Top component which displays the full script as a tree of nodes.
 */
@TopComponent.Description(
        preferredID = "ScriptExplorerTopComponent",
        iconBase="com/seltatro/nb8/topComponent/explorer/ScriptCalcEc15.gif", 
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
public final class ScriptExplorerTopComponent extends TopComponent implements ExplorerManager.Provider, IObserver, LookupListener
{
    private static ScriptHierarchyTopComponent instance;
    /**
     * Holds the script tree as its root context; getExplorerManager exposes it so the tree view
     * inside this component can find it.
     */
    private ExplorerManager mgr_ = new ExplorerManager();
    private ScriptMgr scriptMgr_ = ScriptMgr.getInstance();
    private CentralLookup centralLookup_ = CentralLookup.getDefault();
    /**
     * Database seen at the previous database-lookup update; checkDbChanged compares against it
     * before it is refreshed.
     */
    private Database db_ = null;
    private IScript fullScript_ = null;
    private NodeExpansionMgr expansionMgr_;
    /**
     * Both lookup results are kept in fields so they, and the listeners attached to them, stay
     * reachable for the component's lifetime.
     */
    private Lookup.Result lookupResultStep_ = null;
    private Lookup.Result lookupResultScript_ = null;
    
    public ScriptExplorerTopComponent() {
        initComponents();
        setName(Bundle.CTL_ScriptExplorerTopComponent());
        setToolTipText(Bundle.HINT_ScriptExplorerTopComponent());
        // The cast holds because initComponents creates jScrollPane1 as a BeanTreeView, so
        // initComponents must run before this line.
        expansionMgr_ = new NodeExpansionMgr((TreeView) jScrollPane1);
        // Must follow creation of expansionMgr_, because storeSelectedNode and selectLastNode use
        // it without a null check.
        setFullScript(DatabaseScriptBuilder.getEmptyScript());  // creates root node
        scriptMgr_.addObserver(this);
        centralLookup_.addObserver(this);
        // Exposes the selected nodes to the global context, which is the source the step and
        // script listeners added next read from.
        associateLookup(ExplorerUtils.createLookup(mgr_, getActionMap()));
        addLookupListeners();
    }
    
    public void setFullScript(IScript script)
    {
        fullScript_ = script;
        // Expansion and selection are captured from the old root before it is replaced; reExpand
        // and selectLastNode then reapply them to the new tree.
        storeExpanded();
        storeSelectedNode();
        mgr_.setRootContext(new ScriptNbNode(fullScript_));
        reExpand();

        // An empty script is recognised by its name matching the resource label; the window is
        // activated only for a real script.
        if (!isEmptyScript(script)) {
            requestActive();
        }
         
        selectLastNode();
    }
    
    @Override
    public ExplorerManager getExplorerManager()
    {
        return mgr_;
    }
    
    @Override
    public void update(UpdateChain chain)
    {
        // An update originating from ScriptMgr leads to comparing scripts. For a database update,
        // checkDbChanged runs before db_ is overwritten so it compares against the old value.
        if (chain.hasClassName(ScriptMgr.class.getName())) {
            checkFullScript();
        }
        
        if (LookupUtil.isDbLookupUpdate(chain)) {
            checkDbChanged();
            db_ = LookupUtil.getLookupDb();
        }
    }
    
    private void addLookupListeners()
    {
        addScriptLookupListener();
        addStepLookupListener();
    }
    
    private void addStepLookupListener()
    {
        // The listener uses only the first instance in each event, and only when it is an IStep.
        Lookup.Template tplStep = new Lookup.Template(BasicStep.class);
        lookupResultStep_ = Utilities.actionsGlobalContext().lookup(tplStep);
        lookupResultStep_.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                Object obj = LookupUtil.getFirstInstance(ev);
                if (obj instanceof IStep) {
                    IStep step = (IStep) obj;
                    scriptMgr_.setSelectedStep(step);
                }
            }
        });
    }
    
    private void addScriptLookupListener()
    {
        Lookup.Template tplScript = new Lookup.Template(BasicScript.class);
        lookupResultScript_ = Utilities.actionsGlobalContext().lookup(tplScript);
        lookupResultScript_.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                Object obj = LookupUtil.getFirstInstance(ev);
                if (obj instanceof IScript) {
                    IScript script = (IScript) obj;
                    // A selected script node is passed to the same setter used for steps.
                    scriptMgr_.setSelectedStep(script);
                }
            }
        });
    }
    
    @Override
    public void resultChanged(LookupEvent ev)
    {
        // Same handling as the step listener: the first instance is forwarded only when it is an
        // IStep.
        Object obj = LookupUtil.getFirstInstance(ev);
        if (obj instanceof IStep) {
            IStep step = (IStep) obj;
            scriptMgr_.setSelectedStep(step);
        }
    }
    
    private void checkDbChanged()
    {
        if (LookupUtil.hasDbChanged(db_)) {
            clear();
        }
    }
    
    private void checkFullScript()
    {
        IScript mgrScript = scriptMgr_.getFullScript();
        // Only a script that differs by equals() from the one shown rebuilds the tree.
        if (!fullScript_.equals(mgrScript)) {
            setFullScript(mgrScript);
        }
    }
    
    private void clear()
    {
        setFullScript(DatabaseScriptBuilder.getEmptyScript());
    }
    
    private boolean isEmptyScript(IScript script)
    {
        String scpNm = script.getName();
        String emptyNm = ResMgr.getRes("script.empty.label");
        // Calling equals on the resource label means a script with a null name is treated as not
        // empty.
        return emptyNm.equals(scpNm);
    }
    
    private void reExpand() 
    {
        Node root = mgr_.getRootContext();
        if (root != null && expansionMgr_ != null) {
            expansionMgr_.expandNodes(root);
        }
    }
    
    private void storeExpanded() 
    {
        Node root = mgr_.getRootContext();
        // Skipped while the root is the "Comparing Databases..." tree, so that tree's state does
        // not overwrite the stored expansion.
        if (root != null && expansionMgr_ != null && !isComparing()) {
            expansionMgr_.storeExpanded(root);
        }
    }

    private void storeSelectedNode() 
    {
        if (!isComparing()) {
            // Only the first selected node is remembered; with nothing selected, null is stored.
            Node[] selectedNodes = mgr_.getSelectedNodes();
            Node selectedNode = null;
            if (selectedNodes.length > 0) {
                selectedNode = selectedNodes[0];
            }
            
            expansionMgr_.storeLastSelectedPath(selectedNode);
        }
    }
    
    private void selectLastNode()
    {
        expansionMgr_.selectLastSelectedNode(mgr_);
    }
    
    private boolean isComparing()
    {
        Node root = mgr_.getRootContext();
        String comparingStr = "Comparing Databases...";
        // Detection rests solely on the root's display name matching this literal.
        return root.getDisplayName().equals(comparingStr);
    }

    private JScrollPane jScrollPane1;

    private void initComponents() {

        // Declared as a JScrollPane, but the instance is a BeanTreeView, which the constructor
        // relies on when it casts to TreeView.
        jScrollPane1 = new BeanTreeView();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }
    
    /**
     * Persistence writes only a version property with the value "1.0".
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }
}

/*
 * Shows the current script as a tree in a singleton window, using an `ExplorerManager` whose root
 * is rebuilt each time the script changes. The window observes `ScriptMgr` and `CentralLookup`. A
 * new full script in the manager swaps in a fresh root, with the previous expansion and selection
 * saved beforehand and replayed afterwards. A database change resets the tree to the empty script.
 * Listeners on the global selection push the selected step or script back into `ScriptMgr`, so the
 * tree view and the script manager stay in step with each other.
 */
package com.seltatro.dbwrenchnb.server.forward.tree;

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
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.logging.Logger;

import javax.swing.JScrollPane;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.explorer.view.TreeView;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays the hierarchy of the current script.
 */
public final class ScriptHierarchyTopComponent extends TopComponent implements ExplorerManager.Provider,
        IObserver, LookupListener{

    private static ScriptHierarchyTopComponent instance;

    private ExplorerManager mgr_ = new ExplorerManager();
    private ScriptMgr scriptMgr_ = ScriptMgr.getInstance();
    private CentralLookup centralLookup_ = CentralLookup.getDefault();
    private Database db_ = null;
    /**
     * Set to the empty script in the constructor before any observer is registered, so
     * `checkFullScript` never compares against null.
     */
    private IScript fullScript_ = null;
    private NodeExpansionMgr expansionMgr_;
    private Lookup.Result lookupResultStep_ = null, lookupResultScript_ = null;

    public static final String PREFERRED_ID = "ScriptHierarchyTopComponent";
    private JScrollPane jScrollPane1;

    private ScriptHierarchyTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(ScriptHierarchyTopComponent.class, "CTL_ScriptHierarchyTopComponent"));
        setToolTipText(NbBundle.getMessage(ScriptHierarchyTopComponent.class, "HINT_ScriptHierarchyTopComponent"));

        // Must come after `initComponents`, which creates the `BeanTreeView` this wraps. It must
        // also come before the first `setFullScript`, because `storeSelectedNode` and
        // `selectLastNode` use `expansionMgr_` without a null check.
        this.expansionMgr_ = new NodeExpansionMgr((TreeView)jScrollPane1);
        this.setFullScript(DatabaseScriptBuilder.getEmptyScript());
        this.scriptMgr_.addObserver(this);
        this.centralLookup_.addObserver(this);

        associateLookup(ExplorerUtils.createLookup(mgr_, getActionMap()));
        addLookupListeners();
    }

    /**
     * Order matters here. Expansion and selection are read from the old root before
     * `setRootContext` discards it, and are then reapplied to the new tree. Swapping those steps
     * would save the state of the new, collapsed tree instead.
     */
    public void setFullScript(IScript script){
        this.fullScript_ = script;

        this.storeExpanded();
        this.storeSelectedNode();

        mgr_.setRootContext(new ScriptNbNode(this.fullScript_));

        this.reExpand();
        // Only a real script brings the window forward; resetting to the empty script, as `clear`
        // does, leaves focus where it is.
        if(!this.isEmptyScript(script)) {
            this.requestActive();
        }

        this.selectLastNode();
    }

    @Override
    public void paintComponent(Graphics g){
        Graphics2D g2d = (Graphics2D)g;
        g2d.setPaint(Color.WHITE);
        g2d.fillRect(0 , 0, this.getWidth(), this.getHeight());
    }

    @Override
    public ExplorerManager getExplorerManager(){
        return this.mgr_;
    }

    @Override
    public void update(UpdateChain chain){
        // The two checks are independent, so one notification chain can both refresh the script
        // and clear the tree.
        if(chain.hasClassName(ScriptMgr.class.getName()))
            this.checkFullScript();

        if(LookupUtil.isDbLookupUpdate(chain)){
            // `db_` is updated only after the check, so `hasDbChanged` compares the lookup against
            // the database seen on the previous update; the first update compares against null.
            this.checkDbChanged();
            this.db_ = LookupUtil.getLookupDb();
        }
    }

    private void addLookupListeners(){
        this.addScriptLookupListener();
        this.addStepLookupListener();
    }

    /**
     * Watches the global selection for `BasicStep` instances and hands the first one found to
     * `ScriptMgr` as the selected step.
     */
    private void addStepLookupListener(){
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

    /**
     * Same as the step listener but for `BasicScript`. A selected script node is passed to the
     * same `setSelectedStep`, so the manager receives it as a step.
     */
    private void addScriptLookupListener(){
        Lookup.Template tplScript = new Lookup.Template(BasicScript.class);
        lookupResultScript_ = Utilities.actionsGlobalContext().lookup(tplScript);
        lookupResultScript_.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                Object obj = LookupUtil.getFirstInstance(ev);
                if (obj instanceof IScript) {
                    IScript script = (IScript) obj;
                    scriptMgr_.setSelectedStep(script);
                }
            }
        });
    }

    @Override
    public void resultChanged(LookupEvent ev) {
        Object obj = LookupUtil.getFirstInstance(ev);
        if(obj instanceof IStep) {
            IStep step = (IStep) obj;
            scriptMgr_.setSelectedStep(step);
        }
    }

    private void checkDbChanged(){
        if(LookupUtil.hasDbChanged(this.db_))
            this.clear();
    }

    private void checkFullScript(){
        IScript mgrScript = this.scriptMgr_.getFullScript();
        // Rebuilding only on inequality keeps repeated notifications about the same script from
        // resetting the tree's expansion and selection.
        if(!this.fullScript_.equals(mgrScript))
            this.setFullScript(mgrScript);
    }

    private void clear(){
        this.setFullScript(DatabaseScriptBuilder.getEmptyScript());
    }

    private boolean isEmptyScript(IScript script){
        String scpNm = script.getName();
        // A script counts as empty when its name equals the localized empty-script label, so a
        // user script carrying that exact name would be treated as empty too.
        String emptyNm = ResMgr.getRes(
                "script.empty.label");

        return emptyNm.equals(scpNm);
    }

    private void reExpand(){
        Node root = mgr_.getRootContext();
        if(root != null && this.expansionMgr_ != null)
            this.expansionMgr_.expandNodes(root);
    }

    private void storeExpanded(){
        Node root = mgr_.getRootContext();
        // Skipped while the comparison placeholder is shown, so the temporary tree does not
        // overwrite the saved expansion of the real script.
        if(root != null && this.expansionMgr_ != null && !this.isComparing())
            this.expansionMgr_.storeExpanded(root);
    }

    private void storeSelectedNode(){
        if(!this.isComparing()) {
            Node[] selectedNodes = this.mgr_.getSelectedNodes();
            Node selectedNode = null;

            // With nothing selected, a null node is stored as the last selected path.
            if (selectedNodes.length > 0)
                selectedNode = selectedNodes[0];

            this.expansionMgr_.storeLastSelectedPath(selectedNode);
        }
    }

    private void selectLastNode(){
        this.expansionMgr_.selectLastSelectedNode(this.mgr_);
    }

    private boolean isComparing(){
        // Recognizes the comparison placeholder only by its exact root display name; any other
        // text for that root is treated as a normal script.
        Node root = mgr_.getRootContext();
        String comparingStr = "Comparing Databases...";
        return root.getDisplayName().equals(comparingStr);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // A `BeanTreeView` is both a `JScrollPane` and a `TreeView`, which is what allows the cast
        // when the expansion manager is built.
        jScrollPane1 = new BeanTreeView();

        setLayout(new BorderLayout());
        add(jScrollPane1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents



    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only,
     * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
     * To obtain the singleton instance, use {@link #findInstance}.
     */
    public static synchronized ScriptHierarchyTopComponent getDefault() {
        // Lazily creates the single instance; the method is synchronized, so concurrent callers
        // share one window.
        if (instance == null) {
            instance = new ScriptHierarchyTopComponent();
        }
        return instance;
    }

    /**
     * Obtains the instance registered in the window system, falling back to {@link #getDefault}.
     */
    public static synchronized ScriptHierarchyTopComponent findInstance() {
        // Prefers the instance the window system registered under `PREFERRED_ID`. When none is
        // found, or the registered one has another type, it falls back to the singleton after
        // logging a warning.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(ScriptHierarchyTopComponent.class.getName()).warning(
                    "Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof ScriptHierarchyTopComponent) {
            return (ScriptHierarchyTopComponent) win;
        }
        Logger.getLogger(ScriptHierarchyTopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID +
                        "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // The window system always persists this window; `writeReplace` controls what is written.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected void componentActivated() {
        super.componentActivated();
    }
    @Override
    protected void componentShowing() {
        super.componentShowing();
    }

    /** replaces this in object stream */
    @Override
    public Object writeReplace() {
        // Only a `ResolvableHelper` is stored, so no tree state is serialized.
        return new ResolvableHelper();
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    final static class ResolvableHelper implements Serializable {
        private static final long serialVersionUID = 1L;
        public Object readResolve() {
            // Deserialization yields the singleton, whose constructor rebuilds the tree from the
            // empty script rather than restoring earlier contents.
            return ScriptHierarchyTopComponent.getDefault();
        }
    }
}

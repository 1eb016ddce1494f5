/*
 * Shows the full script held by ScriptMgr as an explorer tree and feeds the tree's selection back
 * to it. A ScriptMgr notification rebuilds the tree through setFullScript only when the manager's
 * script differs from the one displayed. A database change reported through the central lookup
 * resets the tree to the empty script. Each rebuild stores the old root's expanded paths and
 * selected node in NodeExpansionMgr, swaps the root, then re-expands and reselects. Listeners on
 * the global selection context pass a selected step or script to ScriptMgr.setSelectedStep.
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
 * Top component which displays a tree of scripts.
 */
public final class ScriptHierarchyTopComponent extends TopComponent
  implements ExplorerManager.Provider, IObserver, LookupListener
{

  private static ScriptHierarchyTopComponent instance;
  private ExplorerManager mgr_ = new ExplorerManager();
  private ScriptMgr scriptMgr_ = ScriptMgr.getInstance();
  private CentralLookup centralLookup_ = CentralLookup.getDefault();
  /**
   * Database seen at the last database lookup update, and null before the first one;
   * checkDbChanged compares against it.
   */
  private Database db_ = null;
  /**
   * Script shown as the root; the constructor sets it before registering any observer, so update
   * never finds it null.
   */
  private IScript fullScript_ = null;
  private NodeExpansionMgr expansionMgr_;
  /**
   * Kept in fields so the lookup results, which carry the listeners, stay referenced for the life
   * of the window.
   */
  private Lookup.Result lookupResultStep_ = null;
  private Lookup.Result lookupResultScript_ = null;
  public static final String PREFERRED_ID = "ScriptHierarchyTopComponent";
  private JScrollPane jScrollPane1;

  private ScriptHierarchyTopComponent()
  {
    initComponents();
    setName(NbBundle.getMessage(ScriptHierarchyTopComponent.class, "CTL_ScriptHierarchyTopComponent"));
    setToolTipText(NbBundle.getMessage(ScriptHierarchyTopComponent.class, "HINT_ScriptHierarchyTopComponent"));

    // The cast holds because initComponents, called first, creates the scroll pane as a
    // BeanTreeView. The expansion manager must exist before setFullScript, which uses it without a
    // null check in storeSelectedNode.
    expansionMgr_ = new NodeExpansionMgr((TreeView) jScrollPane1);
      // Starting with the empty script gives fullScript_ and the root a value before any observer
      // can call update.
      setFullScript(DatabaseScriptBuilder.getEmptyScript());
    scriptMgr_.addObserver(this);
    centralLookup_.addObserver(this);
    // Publishes the explorer manager's selected nodes, and with them the script or step in their
    // lookups, as this window's lookup.
    associateLookup(ExplorerUtils.createLookup(mgr_, getActionMap()));
      addLookupListeners();
  }

  public void setFullScript(IScript script)
  {
    this.fullScript_ = script;
    // Expansion and selection are read from the old root, so both must be stored before
    // setRootContext replaces it; reExpand and selectLastNode then replay them onto the new tree.
    storeExpanded();
    storeSelectedNode();
    mgr_.setRootContext(new ScriptNbNode(fullScript_));
    reExpand();
    // Only a real script brings the window to the front, so a reset to the empty script after a
    // database change leaves focus where it is.
    if(!isEmptyScript(script))
      {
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
      {
      // One chain can match both checks. db_ is overwritten only after checkDbChanged has compared
      // it, so the comparison sees the previous database.
      if(chain.hasClassName(ScriptMgr.class.getName()))
      {
        checkFullScript();
      }
        if(LookupUtil.isDbLookupUpdate(chain))
        {
      checkDbChanged();
      db_=LookupUtil.getLookupDb();
        }
    }
  }

  private void addLookupListeners()
  {
    addScriptLookupListener();
    addStepLookupListener();
  }

  private void addStepLookupListener()
  {
    Lookup.Template tplStep = new Lookup.Template(BasicStep.class);
    lookupResultStep_ = Utilities.actionsGlobalContext().lookup(tplStep);
    lookupResultStep_.addLookupListener(new LookupListener()
    {
      @Override
      public void resultChanged(LookupEvent ev)
      {
        // Runs whenever the global selection changes. Only the first instance is used, and a
        // selection that holds no step leaves ScriptMgr unchanged.
        Object obj = LookupUtil.getFirstInstance(ev);
        if(obj instanceof IStep)
        {
          IStep step = (IStep)obj;
            scriptMgr_.setSelectedStep(step);
        }
      }
    });
  }

  private void addScriptLookupListener()
  {
    Lookup.Template tplScript = new Lookup.Template(BasicScript.class);
    lookupResultScript_ = Utilities.actionsGlobalContext().lookup(tplScript);
    lookupResultScript_.addLookupListener(new LookupListener()
    {
      @Override
      public void resultChanged(LookupEvent ev)
      {
        Object obj = LookupUtil.getFirstInstance(ev);
        if(obj instanceof IScript)
        {
          IScript script = (IScript)obj;
            // A selected script goes through the same setSelectedStep call as a plain step.
            scriptMgr_.setSelectedStep(script);
        }
      }
    });
  }

  //code to update our object as selection changes
  public void resultChanged(LookupEvent ev)
  {
    Object obj = LookupUtil.getFirstInstance(ev);
    if(obj instanceof IStep)
    {
      IStep step = (IStep)obj;
      scriptMgr_.setSelectedStep(step);
    }
  }

  /**
   * Upon db change, reset the script to the empty script.
   */
  private void checkDbChanged()
  {
      if(LookupUtil.hasDbChanged(db_))
      {
      clear();
    }
  }

 private void checkFullScript()
    {
    IScript mgrScript = scriptMgr_.getFullScript();
    // An equal script from ScriptMgr leaves the tree, with its expansion and selection, untouched;
    // only a different one triggers a rebuild.
    if( !fullScript_.equals(mgrScript))
      {
        setFullScript(mgrScript);
      }
    }

  private void clear()
  {
    setFullScript(DatabaseScriptBuilder.getEmptyScript());
  }

  private boolean isEmptyScript(IScript script)
  {
    // Emptiness is decided by name alone: any script named exactly like the resource label
    // script.empty.label counts as empty.
    String scpNm = script.getName();
    String emptyNm = ResMgr.getRes("script.empty.label");
    return emptyNm.equals(scpNm);
  }

  private void reExpand()
    {
      Node root = mgr_.getRootContext();
      if(root != null &&  expansionMgr_ != null)
      {
        expansionMgr_.expandNodes(root);
      }
    }

  private void storeExpanded()
    {
    Node root = mgr_.getRootContext();
    // Skipped while the placeholder root "Comparing Databases..." is shown, so that the
    // placeholder's state does not overwrite the expansion stored earlier.
    if(root != null && expansionMgr_ !=null && !isComparing())
      {
        expansionMgr_.storeExpanded(root);
      }
    }

  private void storeSelectedNode()
    {
      // For the same reason as in storeExpanded, nothing is stored while comparing, which keeps
      // the earlier selection path.
      if(isComparing())
    	{
     	}
    else
    	{
         Node[] selectedNodes = mgr_.getSelectedNodes();
    	 Node selectedNode = null;
    	  // Only the first of several selected nodes is recorded; with nothing selected, null is
    	  // passed on.
    	  if(selectedNodes.length > 0)
    	    {
    	     selectedNode = selectedNodes[0];
    	    }
     	  expansionMgr_.storeLastSelectedPath(selectedNode);
        }
    }
  
  private void selectLastNode()
    {
      expansionMgr_.selectLastSelectedNode(mgr_);
    }
    
  /**
   * Returns true while the root displays the text "Comparing Databases...".
   */ 
  private boolean isComparing()
    {
      Node root = mgr_.getRootContext();
      String comparingStr = "Comparing Databases...";
      
      return root.getDisplayName().equals(comparingStr);
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jScrollPane1 = new BeanTreeView();

        setLayout(new BorderLayout());
        add(jScrollPane1, BorderLayout.CENTER);
    }

  /**
   * Gets default instance. Do not use directly: reserved for *.settings files only,
   * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
   * To obtain the singleton instance, use {@link #findInstance}.
   */
  public static synchronized ScriptHierarchyTopComponent getDefault()
  {
    if(instance == null)
    {
      instance = new ScriptHierarchyTopComponent();
    }
    return instance;
  }
  /**
   * Obtain the ScriptHierarchyTopComponent instance. Never call {@link #getDefault} directly!
   */
  public static synchronized ScriptHierarchyTopComponent findInstance()
  {
    TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
    if(win == null)
    {
      Logger.getLogger(ScriptHierarchyTopComponent.class.getName()).warning("Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
      return getDefault();
    }
    if(win instanceof ScriptHierarchyTopComponent)
    {
      return (ScriptHierarchyTopComponent)win;
    }
    Logger.getLogger(ScriptHierarchyTopComponent.class.getName()).warning("There seem to be multiple components with the '" + PREFERRED_ID + "' ID. That is a potential source of errors and unexpected behavior.");
    return getDefault();
  }

  @Override
  public int getPersistenceType()
  {
    // With PERSISTENCE_ALWAYS the window system saves this window, and writeReplace below
    // substitutes the helper when it does.
    return TopComponent.PERSISTENCE_ALWAYS;
  }

  @Override
  protected void componentActivated()
  {
    super.componentActivated();
  }

  @Override
  protected void componentShowing()
  {
    super.componentShowing();
  }

  /**
   * replaces this in the object stream <code>TopComponent</code> because <code>TopComponent</code> 
   * implements <code>Externalizable</code>.
   *
   * @return  <code>ResolvableHelper</code> instance of this <code>TopComponent</code> 
   * replaces this in object stream.
   */
  @Override
  public Object writeReplace()
  {
    return new ResolvableHelper();
  }

  @Override
  protected String preferredID()
  {
    return PREFERRED_ID;
  }

  final static class ResolvableHelper implements Serializable
  {

    private static final long serialVersionUID = 1L;

    public Object readResolve()
    {
      // Deserialization resolves to the shared singleton, so a restored window is the same
      // instance, already registered as observer, rather than a new copy.
      return ScriptHierarchyTopComponent.getDefault();
    }
  }
}

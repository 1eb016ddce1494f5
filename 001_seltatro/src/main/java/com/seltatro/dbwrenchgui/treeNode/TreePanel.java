/*
 * Shows a tree of model nodes in a scroll pane, keeps it in step with model notifications, and
 * offers double-click editing plus a right-click popup of commands. The root node registers this
 * panel as an observer, and each notification that carries no Point class name triggers refresh.
 * Refresh reloads the model and re-expands the paths that the expansion listener recorded. Those
 * paths are kept as TreePath strings, so they survive a reload only while each node's string form
 * stays the same. The database comes from the root only when it is a DatabaseNode, and it feeds
 * the schema-change and In Diagram menus. The diagram property panel and explorer panel are
 * optional hooks set after construction.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.CommandPopup;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.coregui.display.ISpaceConservable;
import com.seltatro.coregui.dnd.DragTree;
import com.seltatro.coregui.dnd.IDragSource;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.coregui.treeNode.BasicTreeNode;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.LocateInDiagram;
import com.seltatro.dbwrenchgui.command.PromptChangeSchema;
import com.seltatro.dbwrenchgui.diagram.DiagramPropertyPanel;
import com.seltatro.dbwrenchgui.diagram.TreeExplorerPanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class TreePanel extends JPanel implements IObserver,
        TreeExpansionListener {

    /**
     * Components are built before extractDb runs, so db_ is still null during buildPanel.
     * treeModel_ is created here, but the tree gets its own model from loadData.
     */
    public TreePanel(AbstractBasicTreeNode rootNode){
        this.initComponents();
        rootNode_ = rootNode;
        treeModel_ = new DefaultTreeModel(rootNode_);
        if(rootNode_ != null){
            rootNode_.addObserver(this);   
        }
        this.buildPanel();
        extractDb(rootNode_);
    }

    /**
     * Installs a new model for the new root and re-derives db_. Entries in expandedPathStrings_
     * are kept, so paths under the new root with matching strings are re-expanded on the next
     * refresh.
     */
    public void setRootNode(AbstractBasicTreeNode rootNode){
        rootNode_ = rootNode;
        if(rootNode_ != null){
            rootNode_.addObserver(this);
        }
        this.loadData();
        extractDb(rootNode_);
    }

    public void setDiagramPropertyPanel(
            DiagramPropertyPanel diagramPropertyPanel){
        diagramPropertyPanel_ = diagramPropertyPanel;
    }

    public void setTreeExplorerPanel(TreeExplorerPanel treeExplorerPanel){
        treeExplorerPanel_ = treeExplorerPanel;
    }

    /**
     * db_ stays null for any root other than a DatabaseNode, which leaves multi-selection popups
     * without the schema change command.
     */
    private void extractDb(AbstractBasicTreeNode rootNode){
        if(rootNode != null && rootNode instanceof DatabaseNode){
            DatabaseNode dbNode = (DatabaseNode) rootNode;
            db_ = dbNode.getDb();
        } else {
            db_ = null;
        }
    }

    public AbstractBasicTreeNode getRootNode(){
        return rootNode_;
    }

    public void selectRootNode(){
        tree_.setSelectionRow(0);
    }

    public int getRowCount(){
        return tree_.getRowCount();
    }

    public void setSelectionRow(int row){
        tree_.setSelectionRow(row);
    }

    /**
     * addPanels must run before loadData and setCosmetics because it creates tree_ and
     * scrollPane_; listeners are attached last, after a model is in place.
     */
    private void buildPanel(){
        this.initComponents();
        this.addPanels();
        this.loadData();
        this.setCosmetics();
        this.loadData();
        this.addListeners();
        this.setNames();
    }

    private void addPanels(){
        this.setLayout(new BorderLayout());
        tree_ = new DragTree();
        tree_.addTreeExpansionListener(this);
        DefaultTreeCellRenderer treeCellRenderer =
                new DbTreeCellRenderer();
        tree_.setCellRenderer(treeCellRenderer);
        scrollPane_ = new JScrollPane(tree_);
        this.add(scrollPane_, BorderLayout.CENTER);
    }

    public IDragSource getDragSource(){
        return tree_;
    }

    public void addTreeSelectionListener(TreeSelectionListener listener){
        tree_.addTreeSelectionListener(listener);
    }

    public Object getLastPathComponent(){
        if(tree_.getSelectionPath() != null){
            return tree_.getSelectionPath().getLastPathComponent();
        }
        return null;
    }

    /**
     * getRowForLocation returns -1 when the point is over no row, and the result is then null.
     */
    private Object getLastPathCompForXY(int x, int y){
        Object obj = null;
        int row = tree_.getRowForLocation(x, y);
        if(row > -1){
            obj = tree_.getPathForRow(row).getLastPathComponent();
        }
        return obj;
    }

    /**
     * Only the first selected path is used. An empty selection, or a last component that is not a
     * DefaultMutableTreeNode, yields null.
     */
    public Object getSelectedObject(){
        Object obj = null;
        if(tree_.getSelectionCount() > 0){
            Object lastObject = tree_.getSelectionPath().getLastPathComponent();
            if(lastObject instanceof DefaultMutableTreeNode){
                obj = ((DefaultMutableTreeNode) lastObject).getUserObject();
            }
        }
        return obj;
    }

    /**
     * Returns an empty list, not null, when nothing is selected. Components that are not
     * DefaultMutableTreeNode are skipped, so the list can be shorter than the selection.
     */
    public List getSelectedObjects(){
        List objs = new ArrayList();
        TreePath[] paths = tree_.getSelectionPaths();

        if(paths != null){
            for(int i=0; i<paths.length; i++){
                TreePath path = paths[i];
                Object lastComp = path.getLastPathComponent();

                if(lastComp instanceof DefaultMutableTreeNode){
                    Object obj = ((DefaultMutableTreeNode) lastComp).getUserObject();
                    objs.add(obj);
                }
            }
        }
        return objs;
    }

    /**
     * A fresh DefaultTreeModel is set each time, and refresh later reloads whichever model was
     * installed last.
     */
    private void loadData(){
        tree_.setModel(new DefaultTreeModel(rootNode_));
    }

    private void setCosmetics(){
        scrollPane_.setPreferredSize(new Dimension(200, 400));
    }

    private void addListeners(){
        // Any selection change re-enables updates. refresh detaches this listener while it runs,
        // so selection events raised by the reload do not set the flag early.
        lisTreeSelect_ = new TreeSelectionListener(){
            public void valueChanged(TreeSelectionEvent e){
                allowUpdates_ = true;
            }
        };

        // The popup is checked on press and editing on a click count of two; the double-click
        // check does not look at the button, so any button opens the editor.
        tree_.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                showedPopup(e);
            }
            public void mouseClicked(MouseEvent e){
                int clickCount = e.getClickCount();
                if(clickCount == 2){
                    TreePanel.this.showEditor(e);
                }
            }
        });

        tree_.addTreeSelectionListener(lisTreeSelect_);
    }

    private void setNames(){
        tree_.setName("tree");
    }

    /**
     * Updates are blocked and both listeners removed while the reload runs. This keeps observer
     * notifications from starting a nested refresh, and keeps the expandPath calls in expandNodes
     * from appending duplicates to expandedPathStrings_. The root refreshes itself only when it
     * has no collector and is IRefreshable. reload then drops the tree's expansion state, which
     * expandNodes restores.
     */
    public void refresh(){
        allowUpdates_ = false;
        tree_.removeTreeSelectionListener(lisTreeSelect_);
        tree_.removeTreeExpansionListener(this);
        if(rootNode_.getCollector()==null &&
            rootNode_ instanceof IRefreshable){
            ((IRefreshable)rootNode_).refresh();
        }
        ((DefaultTreeModel)tree_.getModel()).reload();
        this.expandNodes();
        tree_.addTreeSelectionListener(lisTreeSelect_);
        tree_.addTreeExpansionListener(this);
        allowUpdates_ = true;
    }

    /**
     * TreePath.toString gives a bracketed list such as [Db, Tables]. Dropping the closing bracket
     * leaves [Db, Tables, which occurs in that path's own string and in every descendant string
     * such as [Db, Tables, T1]. All of these entries are removed, so those paths stay collapsed
     * after the next refresh.
     */
    public void treeCollapsed(TreeExpansionEvent event){
        String pathStr = event.getPath().toString();
        int pathStrLength = pathStr.length();
        String pathStrTrunc = pathStr.substring(0, pathStrLength-1);
        List removePaths = new ArrayList();
        for(Iterator it = expandedPathStrings_.iterator(); it.hasNext(); ){
            String expandedPathStr = (String) it.next();
            if(expandedPathStr.indexOf(pathStrTrunc)>=0){
                removePaths.add(expandedPathStr);
            }
        }
        expandedPathStrings_.removeAll(removePaths);
    }
    /**
     * Records the expanded path as its string, in the same form that expandNodes compares against.
     */
    public void treeExpanded(TreeExpansionEvent event){
        String pathStr = event.getPath().toString();
        expandedPathStrings_.add(pathStr);
    }

    private void printExpandedPathString(){
        for(Iterator it = expandedPathStrings_.iterator(); it.hasNext(); ){
            System.out.println("TreePanel.expandPathString: " +
                ((String)it.next()).toString());
        }
    }
    
    /**
     * Walks every node of the current root breadth first and expands each node whose path string
     * was recorded. Matching is by string, so a node whose string form has changed since it was
     * expanded stays collapsed.
     */
    private void expandNodes(){
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)
            tree_.getModel().getRoot();
        Enumeration enm = root.breadthFirstEnumeration();
        while(enm.hasMoreElements()){
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)enm.nextElement();
            TreePath treePath = new TreePath(node.getPath());
            String pathStr = treePath.toString();
            if(expandedPathStrings_.contains(pathStr)){
                tree_.expandPath(treePath);
            }
        }
    }
    public void expandRow(int row){
        TreePath treePath = tree_.getPathForRow(row);
        tree_.expandRow(row);
    }

    private void initComponents() {
        this.setLayout(null);
    }

    /**
     * Uses the node under the pointer, not the selection, and does nothing unless that node's edit
     * panel is a DataEditor. Space conservation is off only while the update prompt runs and is
     * switched back on once actionPerformed returns. With no collector the prompt is skipped, but
     * the explorer's click effects still run.
     */
    private void showEditor(MouseEvent evt){
        Object obj = this.getLastPathCompForXY(evt.getX(), evt.getY());

        if(obj instanceof AbstractBasicTreeNode){
            AbstractBasicTreeNode treeNode = (AbstractBasicTreeNode) obj;
            JPanel editPanel = treeNode.getEditPanel();
            if(editPanel instanceof DataEditor){
                DataEditor editor = (DataEditor) editPanel;
                boolean isSpaceConservable =
                        editor instanceof ISpaceConservable;
                if(isSpaceConservable){
                    ((ISpaceConservable)editor).setConserveSpace(false);
                }
                Collector collector = treeNode.getCollector();
                Identifiable oldIdf = editor.getDataObject();
                if(collector != null){
                    // The editor's current data object is passed as the original. The panel must
                    // therefore already be bound to this node's object, as the getEditPanel
                    // methods of TableNode and ViewNode do by setting it before returning.
                    PromptCollectionUpdate cmd =
                            new PromptCollectionUpdate(collector, oldIdf, editor);
                    cmd.actionPerformed(null);
                }
                if(isSpaceConservable){
                    ((ISpaceConservable)editor).setConserveSpace(true);
                }

                if(treeExplorerPanel_ != null){
                    treeExplorerPanel_.doNodeClickEffects();
                }
            }
        }
    }

    /**
     * The right button, or the left button with Alt, opens the popup only over a row; a press
     * outside every row does nothing.
     */
    private boolean showedPopup(MouseEvent e){
        boolean showed = false;
        int btnHit = e.getButton();
        boolean alt = e.isAltDown();
        boolean show = btnHit==MouseEvent.BUTTON1 && alt;
        show = show || btnHit==MouseEvent.BUTTON3;
        if(show){
            int row = tree_.getRowForLocation(e.getX(), e.getY());
            if(row > -1){
                this.showPopup(e);
                showed = true;
            }
        }
        return showed;
    }

    /**
     * With exactly one selected object, the commands come from the node under the pointer, and
     * table nodes add a separator and the In Diagram submenu. With several selected and a known
     * database, the only entry is the schema change command over all selected objects. With none
     * selected, or several selected and no database, the popup is shown with no entries.
     */
    private void showPopup(MouseEvent e){
        ArrayList list = new ArrayList();
        List selectedObjs = this.getSelectedObjects();
        if(selectedObjs.size()==1){
            Object obj =
                this.getLastPathCompForXY(e.getX(), e.getY());
            if(obj instanceof BasicTreeNode){
                BasicTreeNode node = (BasicTreeNode) obj;
                list.addAll(node.getCommands());
                if(node instanceof TableNode) {
                    list.add(new JSeparator());
                    JMenu inDiagram = this.getInDiagramCmds((TableNode) node);
                    list.add(inDiagram);
                }
            }
        } else if(selectedObjs.size() > 1 && db_!=null){
            PromptChangeSchema promptChgSch = new PromptChangeSchema(db_, selectedObjs);
            list.add(promptChgSch);
        }
        popup_ = new CommandPopup(list);
        popup_.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Adds one LocateInDiagram command for each diagram in db_ that holds a glyph keyed by the
     * table's dot-note, or a placeholder item when none does. Without a diagram property panel the
     * submenu comes back empty.
     */
    private JMenu getInDiagramCmds(TableNode node){
        JMenu subMnu = new JMenu("In Diagram");
        subMnu.setToolTipText("Diagrams That Contain This Table");
        subMnu.setMnemonic(KeyEvent.VK_D);

        if(diagramPropertyPanel_ != null){
            Table tbl = (Table) node.getIdf();
            String tblDotNote = tbl.getDotNote();
            boolean atLeastOne = false;
            for(Iterator it = db_.values(Diagram.getClassName()).iterator();
                    it.hasNext(); ){
                Diagram diagram = (Diagram) it.next();
                com.seltatro.sketch.core.Glyph glyph =
                    diagram.getGlyph(tblDotNote);
                if(glyph != null){
                    LocateInDiagram cmd =
                            new LocateInDiagram(diagramPropertyPanel_,
                            diagram, tbl);
                    subMnu.add(cmd);
                    atLeastOne = true;
                }
            }
            if(!atLeastOne){
                subMnu.add(new JMenuItem("(None)"));
            }
        }
        return subMnu;
    }

    /**
     * Ignores notifications whose chain names the Point class, and any that arrive while refresh
     * runs; every other notification reloads the whole tree.
     */
    public void update(UpdateChain chain){
        boolean pointUpdate = chain.hasClassName(Point.class.getName());
        if(allowUpdates_ && !pointUpdate){
            this.refresh();
        }
    }

    private DragTree tree_;
    private DefaultTreeModel treeModel_;
    private Database db_;
    private JScrollPane scrollPane_;
    private AbstractBasicTreeNode rootNode_;
    private CommandPopup popup_;
    private TreeExplorerPanel treeExplorerPanel_;
    private DiagramPropertyPanel diagramPropertyPanel_;
    private TreeSelectionListener lisTreeSelect_;
    /**
     * String forms of the expanded TreePaths, added by treeExpanded and pruned by treeCollapsed.
     */
    private List expandedPathStrings_ = new ArrayList();
    /**
     * Set to false only while refresh runs; the selection listener also sets it back to true.
     */
    private boolean allowUpdates_ = true;
}

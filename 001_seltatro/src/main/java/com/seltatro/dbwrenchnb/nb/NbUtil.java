/*
 * Static helpers around the NetBeans platform write to a named output tab, read and set the main
 * window title, query and close open top components, and map explorer nodes to and from
 * slash-separated display-name paths. The path helpers work as a pair. getNodePath builds a path
 * by walking up through parents, and getNodeFromPath flattens the whole explorer tree and compares
 * each node's built path with the given one. The top-component finders match class names ignoring
 * case and prefer showing, selected windows.
 */
package com.seltatro.dbwrenchnb.nb;

import com.seltatro.coreclasses.element.ISelectable;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.util.LogUtil;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class NbUtil {
    //----------------------- MEMBERS ---------------------------------
    public static final String DBW_LOG_NM = "DbWrench Log";
    //----------------------- STATIC ----------------------------------
    public static void logMsg(String msg) {
        // Passing false reuses an existing tab with this name instead of opening a new one per
        // call; the writer is closed after every message.
        InputOutput io = IOProvider.getDefault().getIO(DBW_LOG_NM, false);
        io.getOut().println(msg); // write your message
        io.getOut().close();
    }

    public static String getFolderClosedImgPath() {
        return "com/seltatro/coregui/images/FileClosedEc16.gif";
    }

    public static void viewLookup(Lookup lookup, String msg) {
        logMsg("============= NbUtil.Lookup: " + msg + " =================");
        Collection objs = lookup.lookupResult(Object.class).allInstances();
        for(Object obj : objs) {
            logMsg("NbUtil.obj: " + obj);
        }
    }

    public static void listOpenWindows() {
        logMsg("=============== NbUtil.Open TCs ================");
        Set<TopComponent> comps = TopComponent.getRegistry().getOpened();
        for(TopComponent tc : comps) {
            logMsg("NbUtil.tc.class/displayName: " + tc.getClass() + "/" + tc.getDisplayName());
        }
    }

    public static void setTitleBarText(final String title) {
        // Runs after the window system has finished starting, so a call made during startup still
        // sets the title once the main window exists.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            public void run() {
                JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
                frame.setTitle(title);
            }
        });
    }

    public static String getTitleBarText() {
        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
        return frame.getTitle();
    }

    public static Set<TopComponent> getOpenWindows() {
        return TopComponent.getRegistry().getOpened();
    }

    /**
     * Within the mode whose name equals modeNm, a showing ISelectable that reports itself selected
     * is returned at once. Otherwise the last showing component seen is returned, or null when
     * none is showing or no mode matches.
     */
    public static TopComponent getShowingTcInMode(String modeNm){
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        TopComponent showingTc = null;
        for(Mode mode : modes){
            if(mode.getName().equals(modeNm)){
                TopComponent[] tcs = mode.getTopComponents();
                for(TopComponent tc : tcs){
                    if(tc.isShowing()){
                        showingTc = tc;
                        if(showingTc instanceof ISelectable && ( ((ISelectable)showingTc).getSelected() ) )
                            return showingTc;
                    }
                }
            }
        }
        return showingTc;
    }

    public static void closeEditors() {
        // Matches are gathered first and closed afterwards, so the registry's set is not changed
        // while it is being iterated.
        List<TopComponent> toClose = new ArrayList<TopComponent>();
        Set<TopComponent> comps = TopComponent.getRegistry().getOpened();
        for(TopComponent tc : comps) {
            boolean isDiagramTC = tc instanceof DiagramTC;
            boolean isEditorTC = tc instanceof EditorTC;
            if(isDiagramTC || isEditorTC)
                toClose.add(tc);
        }
        for(TopComponent tc : toClose) {
            tc.close();
        }
    }
    
     public static String getNodePath(Node node) {
        StringBuffer sb = new StringBuffer(node.getDisplayName());
        Node parentNode = node.getParentNode();
        while(parentNode != null) {
            // Each ancestor is prepended together with a delimiter, so a node "b" under "a" under
            // root "r" yields "r/a/b"; the root's display name is included.
            sb.insert(0, NodeExpansionMgr.PATH_DELIM);
            sb.insert(0, parentNode.getDisplayName());
            Node newParent = parentNode.getParentNode();
            parentNode= newParent;
        }
        return sb.toString();
    }
     
    public static Node getNodeFromPath(ExplorerManager expMgr, String path) {
        Node foundNode = null;
        List<Node> allNodes = new ArrayList<Node>();
        NbUtil.addAllChildNodes(expMgr.getRootContext(), allNodes);
        for(Node node : allNodes) {
            String nodePath = NbUtil.getNodePath(node);
            // There is no early break: every node is checked, so when paths are duplicated the
            // last match in depth-first order wins.
            if(path.equals(nodePath))
                foundNode = node;
        }
        return foundNode;
    }
    
    public static void addAllChildNodes(Node node,List<Node> nodes) {
        // Pre-order: a node is added before its children, and the recursion covers the whole
        // subtree.
        nodes.add(node);
        Node[] childNodes = node.getChildren().getNodes();
        for (int i = 0; i < childNodes.length; i++) {
            Node childNode = childNodes[i];
            NbUtil.addAllChildNodes(childNode, nodes);
        }
    }

    public static void selectNode(ExplorerManager expMgr, Node node) {
        Node[] nodes = {node};
        // A veto from a selection listener is logged, and the selection then stays as it was.
        try {
            expMgr.setSelectedNodes(nodes);
        } catch (PropertyVetoException ex) {
            LogUtil.logErr("NodeExpansionMgr.selectLastSelectedNode().err: " + ex.getMessage());
        }
    }

    public static void openActivateTc(String preferredId){
        TopComponent tc = WindowManager.getDefault().findTopComponent(preferredId);
        // The component is opened only when closed and then activated in either case; an unknown
        // id is logged, not thrown.
        if(tc != null){
            if(!tc.isOpened())
                tc.open();
            tc.requestActive();
        }
        else{
            LogUtil.logErr("NbUtil: Couldn't find top component: " + preferredId);
        }
    }
    
    /**
     * Searches the list of open top components for one that matches the class name
     * and (if supplied) the display name. Class name comparisons ignore case,
     * and asterisks are allowed in the display name.
     * @param classNm Fully-qualified top component class name.
     * @param displayNm Display name. If null, the first TC matching the classNm
     * is selected. If provided, both must match the top component for it
     * to be selected.
     * @return The found top component, or null.
     */
    public static TopComponent findTopComponent(String classNm, String displayNm) {
        ArrayList comps = new ArrayList(TopComponent.getRegistry().getOpened());
        int size = comps.size();
        TopComponent tcFound = null;
        // The loop stops as soon as tcFound is set, so the first match in the copied registry
        // order is returned.
        for(int i = 0; (tcFound == null) && (i < size); i++) {
            TopComponent tc = (TopComponent)comps.get(i);
            String tcClassNm = tc.getClass().getName();
            if(tcClassNm.equalsIgnoreCase(classNm)) {
                if(displayNm != null) {
                    // When a display name is given, a class match alone is not enough; StrHelper
                    // decides the asterisk pattern match.
                    if(StrHelper.getMatchesAsteriskable(tc.getDisplayName(), displayNm))
                        tcFound= tc;
                } else
                    tcFound = tc;
            }
        }
        return tcFound;
    }
    
    /**
     * Returns the top component with matching class name, giving precedence to
     * showing, selected windows.
     * @param classNm Fully-qualified top component name.
     * @return TopComponent
     */
    public static TopComponent findShowingSelectedTC(String classNm) {
        TopComponent foundTC = null;
        // For example, with showing windows A (unselected) and then B (selected), A is taken first
        // and B replaces it. A later selected window would replace B again, so the last showing
        // selected match wins.
        for(TopComponent tc : getTCsByClass(classNm)) {
            if(tc.isShowing()) {
                if(foundTC == null)
                    foundTC = tc; // ONCE showing, stays that way
                if(tc instanceof ISelectable) {
                    ISelectable selectable = (ISelectable)tc;
                    if(selectable.getSelected())
                        foundTC = tc;
                }
            }
        }
        return foundTC;
    }
    
    private static List<TopComponent> getTCsByClass(String classNm) {
        List<TopComponent> matchingTCs = new ArrayList<TopComponent>();
        Set<TopComponent> allTCs = TopComponent.getRegistry().getOpened();
        for(TopComponent tc : allTCs) {
            String tcClassNm = tc.getClass().getName();
            // Uses the same case-insensitive rule as findTopComponent, so both finders accept the
            // same class name spellings.
            if(tcClassNm.equalsIgnoreCase(classNm)) 
                matchingTCs.add(tc);
        }
        return matchingTCs;
    }
}

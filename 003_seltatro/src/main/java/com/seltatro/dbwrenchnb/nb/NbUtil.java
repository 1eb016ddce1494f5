package com.seltatro.dbwrenchnb.nb;

import com.seltatro.coreclasses.element.ISelectable;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.util.LogUtil;

import java.awt.Frame;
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

/**
 * NetBeans Utilities.
 */
public class NbUtil {
    
    public static final String DBW_LOG_NM = "DbWrench Log";

    /**
     * Write a message to the log dialog.
     */
    public static void logMsg(String msg) {
        // With false, the existing output tab with this name is reused rather than a new one
        // opened per message.
        InputOutput	io = IOProvider.getDefault().getIO(DBW_LOG_NM, false);
        io.getOut().println(msg);
        // The writer is closed after each message; the next call fetches it again by name.
        io.getOut().close();
    }

    /**
     * Retrieve the path for the folder closed icon.
     */
    public static String getFolderClosedImgPath() {
        // Classpath resource path, not a file system path.
        return "com/seltatro/coregui/images/FileClosedEc16.gif";
    }

    /**
     * Get the main window instance.
     */
    public static Frame getMainWindow() {
        return WindowManager.getDefault().getMainWindow();
    }

    /**
     * Look at the contents of the lookup instance.
     * @param lookup The lookup whose contents are logged.
     * @param msg The name of the lookup instance that the collection is being viewed for.
     */
    public static void viewLookup(Lookup lookup, String msg) {
        NbUtil.logMsg("============= NbUtil.Lookup: " + msg + " =================");
        // Asking for Object.class returns every instance held in the lookup.
        Collection objs = lookup.lookupResult(Object.class).allInstances();
        for (Object obj : objs) {
            NbUtil.logMsg("NbUtil.obj: " + obj);
        }
    }

    /**
     * Write the top component objects to the log window.
     */
    public static void listOpenWindows() {
        NbUtil.logMsg("=============== NbUtil.Open TCs ================");
        Set<TopComponent> comps = TopComponent.getRegistry().getOpened();
        for (TopComponent tc : comps) {
            NbUtil.logMsg("NbUtil.tc.class/displayName: " + tc.getClass() + "/" +
                    tc.getDisplayName());
        }
    }

    /**
     * Set the main window title.
     */
    public static void setTitleBarText(final String title) {
        // Deferred until the window system is ready, since the main window may not exist yet at
        // startup.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            public void run() {
                // Assumes the main window is a JFrame.
                JFrame frame = (JFrame)WindowManager.getDefault().getMainWindow();
                frame.setTitle(title);
            }
        });
    }

    public static String getTitleBarText() {
        // Unlike setTitleBarText, this runs at once and is not deferred until the UI is ready.
        JFrame frame = (JFrame)WindowManager.getDefault().getMainWindow();
        return frame.getTitle();
    }
    
    /**
     * Return all open top components.
     */
    public static Set<TopComponent> getOpenWindows() {
        // The registry's set is returned as is.
        return TopComponent.getRegistry().getOpened();
    }

    /**
     * Find the visible and selected top component for a mode.
     * @param modeNm The name of the mode to search.
     * @return The top component.
     */
    public static TopComponent getShowingTcInMode(String modeNm) {
        // Returns the first showing component that reports itself selected. Failing that, it
        // returns the last showing component seen in any mode with this name. It returns null if
        // none is showing or no mode matches.
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        TopComponent showingTc = null;
        for (Mode mode : modes) {
            if (mode.getName().equals(modeNm)) {
                TopComponent[] tcs = mode.getTopComponents();
                for (TopComponent tc : tcs) {
                    if (tc.isShowing()) {
                        showingTc = tc;
                        if (showingTc instanceof ISelectable) {
                            // Look for the component with the selected property (versus just showing).
                            if (((ISelectable)showingTc).getSelected()) {
                                return showingTc;
                            }
                        }
                    }
                }
            }
        }
        return showingTc;
    }
    
    /**
     * Close all data or diagram editor windows.
     */
    public static void closeEditors() {
        // Collect into a list first, since closing changes the set of
        // opened components.
        List<TopComponent> toClose = new ArrayList();
        // Only DiagramTC and EditorTC instances are collected; other windows stay open.
        Set<TopComponent> comps = TopComponent.getRegistry().getOpened();
        for (TopComponent tc : comps) {
            boolean isDiagramTC = tc instanceof DiagramTC;
            boolean isEditorTC = tc instanceof EditorTC;
            if (!isDiagramTC && !isEditorTC) {
                continue;
            }
            toClose.add(tc);
        }
        
        // Close each editor.
        for (TopComponent tc : toClose) {
            tc.close();
        }
    }
    
    /**
     * Get the path of the node, including all parent nodes.
     * @param node The node.
     * @return The path, separated by "/".
     */
    public static String getNodePath(Node node) {
        // Display names are joined from the root down, e.g. a root "db", a child "schema" and a
        // leaf "auth" give "db/schema/auth". The root's own name is always the first segment.
        StringBuffer sb = new StringBuffer(node.getDisplayName());
        
        // Work our way back up the tree.
        Node parentNode = node.getParentNode();
        while (parentNode != null) {
            sb.insert(0, "/");
            sb.insert(0, parentNode.getDisplayName());
            Node newParent = parentNode.getParentNode();
            parentNode = newParent;
        }
        
        return sb.toString();
    }

    /**
     * Retrieve a node from the provided path.
     * @param expMgr Explorer manager pointing at the root of the nodes to search.
     * @param path The lineage of the field represented by the node (e.g. db/schema/auth).
     */
    public static Node getNodeFromPath(ExplorerManager expMgr, String path) {
        // Every node under the root is visited, with no early exit. If several nodes share the
        // path, the last one in depth-first order wins. Returns null when none matches.
        Node foundNode = null;
        List<Node> allNodes = new ArrayList();
        // The root itself is included, so a path equal to the root's display name matches the
        // root.
        addAllChildNodes(expMgr.getRootContext(), allNodes);
        for (Node node : allNodes) {
            String nodePath = NbUtil.getNodePath(node);
            if (path.equals(nodePath)) {
                foundNode = node;
            }
        }
        return foundNode;
    }

    /**
     * Helper method that populates the nodes list with the node and any children.
     */
    public static void addAllChildNodes(Node node, List<Node> nodes) {
        // Pre-order: a node is added before its children, so parents precede descendants in the
        // list.
        nodes.add(node);
        Node[] childNodes = node.getChildren().getNodes();
        for (int i = 0; i < childNodes.length; i++) {
            Node childNode = childNodes[i];
            addAllChildNodes(childNode, nodes);
        }
    }
    
    /**
     * Helper method that will select the specified node in the explorer.
     */
    public static void selectNode(ExplorerManager expMgr, Node node) {
        // Change selection.  
        Node[] nodes = new Node[1];
        // Selecting one node replaces the whole current selection.
        nodes[0] = node;
        try {
            expMgr.setSelectedNodes(nodes);
        } catch (PropertyVetoException ex) {
            // On a veto the selection is left as it was and only the message is logged.
            LogUtil.logErr("NodeExpansionMgr.selectLastSelectedNode().err: " + 
                    ex.getMessage());
        }
    }

    /**
     * Find the top component for the id provided. Will log an error if the
     * component is not found.
     * @param preferredId The id from the annotation on the
     * top component class.
     */
    private static TopComponent findTopComponent(String preferredId) {
        // Looks up by preferred id. This may return a component that is not open.
        TopComponent tc = WindowManager.getDefault().findTopComponent(preferredId);
        if (tc == null) {
            // TopComponent not found.
            LogUtil.logErr("NbUtil: Could not find top component: " + preferredId);
        }
        return tc;
    }

    /**
     * Find the open top component, then activate it. Will not find a component that is not currently
     * open in the window manager.
     * @param preferredId The id from the annotation on the
     * top component class.
     */
    public static TopComponent activateOpenTopComponent(String preferredId) {
        // Returns null both when the id is unknown and when the component exists but is closed. A
        // closed component is never opened here.
        TopComponent tc = NbUtil.findTopComponent(preferredId);
        if (tc != null) {
            if (!tc.isOpened()) {
                return null;
            }
            tc.requestActive();
        }
        return tc;
    }
 
    /**
     * Find the top component with the matching id, then open/activate it.
     * @param preferredId The id for the top component as specified in the 
     * "public static final String PREFERRED_ID" variable in the top 
     * component's class.
     * @return  If top component is not found, returns null.
     */
    public static TopComponent openActivateTc(String preferredId) {
        // Unlike activateOpenTopComponent, a closed component is opened before being activated.
        TopComponent tc = NbUtil.findTopComponent(preferredId);	
        if (tc != null) {
            if (!tc.isOpened()) {
                // The top component is not open.
                tc.open();
            }
            tc.requestActive();
        }
        return tc;
    }
    
    /**
     * Find the specific top component.
     * @param classNm The class to search.
     * @param displayNm The display name to pattern match if provided.
     * @return The found top component or null if not found.
     */
    public static TopComponent findTopComponent(String classNm, String displayNm) {
        // Iterate through open top components and find the one 
        // that matches with this filter, if populated.
        ArrayList comps = new ArrayList(TopComponent.getRegistry().getOpened());
        // The class name must equal the full runtime class name, ignoring case. Subclasses do not
        // match. A null displayNm matches any display name. The loop stops at the first match in
        // the registry's iteration order.
        int size = comps.size();
        TopComponent tcFound = null;
        for (int i = 0; tcFound == null && i < size; i++) {
            TopComponent tc = (TopComponent) comps.get(i);
            String tcClassNm = tc.getClass().getName();
            if (tcClassNm.equalsIgnoreCase(classNm)) {
                if (displayNm != null) {
                    if (StrHelper.getMatchesAsteriskable(tc.getDisplayName(), displayNm)) {
                        tcFound = tc;
                    }
                }
                else {
                    tcFound = tc;
                }
            }
        }
        
        return tcFound;
    }

    /**
     * Find a showing and selected top component for the specified class.  Will look for selected, otherwise
     * will return the first showing one.  If several are marked selected, the last is returned.
     * @param classNm The class name to search.
     * @return The found top component.
     */
    public static TopComponent findShowingSelectedTC(String classNm) {
        // Iterate through open top components of the class and find the one 
        // that is showing and selected.   
        TopComponent foundTC = null;
        // The first showing component is kept as a fallback. A later selected one replaces it, so
        // the last selected one wins.
        List<TopComponent> tcs = NbUtil.getTCsByClass(classNm);
        for (TopComponent tc : tcs) {
            if (tc.isShowing()) {
                if (foundTC == null) {
                    foundTC = tc;
                }
                if (tc instanceof ISelectable) {
                    ISelectable selectable = (ISelectable)tc;
                    if (selectable.getSelected()) {
                        foundTC = tc;
                    }
                }
            }
        }

        return foundTC;
    }

    /**
     * Retrieve all of the top components for the specific class.
     * @param classNm The provided class name.
     * @return The top components found that match the class.
     */
    private static List<TopComponent> getTCsByClass(String classNm) {
        // Matching uses the exact runtime class name, ignoring case, so subclasses of the named
        // class are not included.
        List<TopComponent> matchingTCs = new ArrayList();
        Set<TopComponent> allTCs = TopComponent.getRegistry().getOpened();
        for (TopComponent tc : allTCs) {
            String tcClassNm = tc.getClass().getName();
            if (tcClassNm.equalsIgnoreCase(classNm)) {
                matchingTCs.add(tc);
            }
        }
        return matchingTCs;
    }
    
}

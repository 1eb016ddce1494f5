/*
 * A JTree that acts as a drag source. When a drag gesture is recognized, the selected ForeignKey
 * and Table nodes are turned into one string through TransferWrapper, and a copy drag starts
 * carrying that string. The same string is kept in transferString_, so getDragObjects unwraps
 * whatever the latest drag carried. Before the first gesture the field is null. The
 * DragSourceListener callbacks do nothing, so nothing changes when the drop ends.
 */
package com.seltatro.coregui.dnd;

import com.seltatro.coreclasses.interfaces.Identifiable;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class DragTree extends JTree implements DragGestureListener,
                                          DragSourceListener, IDragSource
{
    // METHODS
    public DragTree()
    {
        DragSource ds;

        // Drag source must be properly initialized
        ds = DragSource.getDefaultDragSource();
        // Besides Swing's own drag support, the constructor registers a default gesture recognizer
        // that reports to this tree. That recognizer is what leads to dragGestureRecognized.
        setDragEnabled(true);

        // Create drag gesture recognizer.
        ds.createDefaultDragGestureRecognizer(
                         this,
                         DnDConstants.ACTION_COPY_OR_MOVE,
                         this
                     );

        // Discontiguous selection lets several separate nodes be selected, and so dragged, at
        // once.
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }

    // ---------------------------------------------

    // -------- DragGestureListener ----------------

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        // Any exception from building the string or starting the drag is swallowed, so the gesture
        // simply produces no drag.
        try {
            dge.startDrag(
                DragSource.DefaultCopyDrop, // cursor
                new StringSelection(getTransferString())
            );
        } catch(Exception e) { }
    }

    // --------- DragSourceListener -----------------

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {}

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {}

    @Override
    public void dragExit(DragSourceEvent dse) {}

    @Override
    public void dragOver(DragSourceDragEvent dsde) {}

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {}

    // ---------------------------------------------

    // Only foreign keys and tables are put into the transfer string.
    private String getTransferString() {
        // 29 is only a starting capacity; the buffer grows as entries are appended.
        StringBuffer buffer = new StringBuffer(29);
        List selectedObjects = new ArrayList();

        TreePath[] paths = null;
        int[] rows = null;

        // With nothing selected the loop is skipped and the transfer string ends up empty.
        if (getSelectionPath() != null) {
            paths = getSelectionModel().getSelectionPaths();
            for (int i = 0; i < paths.length; i++) {
                Object lastComp = paths[i].getLastPathComponent();
                if (lastComp instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) lastComp;
                    Object obj = node.getUserObject();
                    // Only nodes whose user object is Identifiable can contribute. Any other user
                    // object is skipped without a message.
                    if (obj instanceof Identifiable) {
                        Identifiable idf = (Identifiable) obj;
                        // build buffer:
                        String mapName = idf.getMapName();
                        // The match is exact and case-sensitive against the two map names.
                        if (mapName.equals("ForeignKey") || mapName.equals("Table")) {
                            // The wrapped forms are appended back to back in selection-path order,
                            // so the unwrapping side must be able to split them apart.
                            buffer.append(TransferWrapper.wrap(idf));
                        }
                    }
                } else {
                    // A path ending in a node that is not a DefaultMutableTreeNode is skipped
                    // after this console message.
                    System.out.println("DragTree.getTransferString(): null LastComponent.");
                }
            }
        }
        // Stored so that getDragObjects, called later through IDragSource, sees the same content
        // the drag carried.
        transferString_ = buffer.toString();
        return transferString_;
    }

    @Override
    public List getDragObjects() {
        return TransferWrapper.unWrap(transferString_);
    }

    // DATA

    private String transferString_;
}

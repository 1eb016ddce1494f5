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

/**
 * Tree that starts a drag carrying the selected Table and ForeignKey nodes as a delimited transfer
 * string.
 */
public final class DragTree extends JTree
   implements DragGestureListener,
                         DragSourceListener,
                         IDragSource{
  private String transferString_;

  //--- Constructors
  public DragTree(){
      // Create an instance of the default DragSource.
      // We'll use this to initiate the drag operation.
      DragSource dragSource = DragSource.getDefaultDragSource() ;

      // Multiple discontiguous selection lets several nodes be dragged together in one string.
      setDragEnabled(true);

      // Create the DragGestureRecognizer
      // to set us up as the listener for mouse movements.
      dragSource.createDefaultDragGestureRecognizer(this,
                                                    DnDConstants.ACTION_COPY_OR_MOVE, this);

      // Allow multiple selection, including non-contiguous items
      getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
  }

  //--- DragGestureListener  implementations

  /**
   * A Drag Gesture has been recognized.
   * Start  the drag.
   */

  public void dragGestureRecognized(DragGestureEvent dge){
    // Any failure while starting the drag is swallowed, so a failed gesture simply starts no drag.
    try{
        StringSelection transferable = new StringSelection( getTransferString() );
        dge.startDrag(DragSource.DefaultCopyDrop, transferable);
    }catch(Exception e){  }
  }//end dragGestureRecognized

  //--- DragSourceListener implementation
  public void dragDropEnd(DragSourceDropEvent dsde){  }
  public void dragEnter(DragSourceDragEvent dsde){  }
  public void dragExit(DragSourceEvent dse){  }
  public void dragOver(DragSourceDragEvent dsde){  }
  public void dropActionChanged(DragSourceDragEvent dsde){  }

  // --- Private Member Functions
  private String getTransferString(){
    StringBuffer buffer = new StringBuffer(29);
    List draggableInterfaceList = new ArrayList();
    TreePath [] selectedPaths = null;
    int [] selectedRows = null;

    // Populate the buffer from the selection.
    if(getSelectionPath() != null){
        // Populate selected paths.
        selectedPaths = getSelectionModel().getSelectionPaths();

        // Only nodes whose user object is Identifiable with map name ForeignKey or Table are
        // added; other nodes are skipped.
        for(int i=0; i < selectedPaths.length; ++i){
          Object lastComp = selectedPaths[i].getLastPathComponent();
          if(lastComp instanceof DefaultMutableTreeNode){
              DefaultMutableTreeNode node = (DefaultMutableTreeNode)lastComp;
              Object obj = node.getUserObject();
              if(obj instanceof Identifiable){
                  Identifiable idf = (Identifiable) obj;

                  String mapName = idf.getMapName();
                  if(mapName.equals("ForeignKey")
                     || mapName.equals("Table")){
                     // Each item ends with the item delimiter, e.g.
                     // "Table:CUST;ForeignKey:FK_CUSTID;".
                     buffer.append(TransferWrapper.wrap(idf));
                  }//end if
              }//end if
          }
          else
            System.out.println("DragTree.getTransferString(): null LastComponent.");      
        }//end for
    }//end if

    // Create transfer string.
    transferString_ = buffer.toString();

    // Kept in a field so getDragObjects can later return the items of the current drag.
    return transferString_;
  }//end method

   public List getDragObjects(){
     // Holds the string from the latest drag; before any drag it is null.
     return TransferWrapper.unWrap(transferString_);
   }//end method
}//end class

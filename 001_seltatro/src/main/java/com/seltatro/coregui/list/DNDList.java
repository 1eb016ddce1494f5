/*
 * List of strings that the user reorders by dragging within it. The list is both the drag source
 * and the drop target for itself. A drag gesture exports the selected value as text. A drop that
 * offers plain text moves the current selection block above or below the row it lands on.
 * autoScroll nudges an attached scroll pane six pixels at a time.
 */
package com.seltatro.coregui.list;

import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

public class DNDList extends JList implements DNDComponentInterface,DropTargetListener,DragSourceListener,DragGestureListener{

    private DefaultListModel model_;
    private DropTarget dropTarget = null;
    private DragSource dragSource = null;
    private JScrollPane scroll_ = null;

    public DNDList(List stringItems){
        model_ = new DefaultListModel();
        setModel(model_);
        // A contiguous range can be selected, so one move can carry several adjacent rows.
        setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        Iterator it = stringItems.iterator();
        while(it.hasNext()){
            // Each item must be a String, or the cast throws ClassCastException.
            model_.addElement((String) (it.next()));
        }
        dropTarget = new DropTarget(this, this);
        dragSource = new DragSource();
	dragSource.createDefaultDragGestureRecognizer( this,DnDConstants.ACTION_MOVE, this );
    }

    public  void setScrollPane(JScrollPane scroll){
        scroll_ = scroll;
    }

    public  JScrollPane getScrollPane(){
        return scroll_;
    }

    private void processDrop(DropTargetDropEvent event){
        // With zero or one element there is nothing to reorder.
        if (model_.size()<2){return;}
        int idx = locationToIndex(event.getLocation());
        // A drop on the dragged block itself leaves it where it is.
        if (isSelectedIndex(idx)){return;}
        // Kept by value because removing the selection shifts indices. If the same string appears
        // twice, indexOf later finds the first copy.
        String droppedOnStr = model_.getElementAt(idx).toString();
        boolean bottomHalf = getDroppedBottomHalf(event);
        Object[] selectedObjs = getSelectedValues();
        int[] selectedIdxs = getSelectedIndices();


        for(int i=selectedIdxs.length-1 ; i>=0 ; i--){
            model_.remove(selectedIdxs[i]); //Loop backwards as DefaultListModel moves upward the objects
        }
        int insertIdx;
        // The target row is not part of the moved selection (that case returned above), so it is
        // still in the list after the removal.
        if (model_.contains(droppedOnStr)){
            insertIdx = model_.indexOf(droppedOnStr);
        }
        else{
            insertIdx = model_.size()-1;
        }

        // A drop in the lower half of the row inserts after that row instead of before it.
        if (bottomHalf){
            insertIdx++;
        }

        // Inserting in reverse at one index keeps the block's order. Example: in a,b,c,d,e with b
        // and c selected and a top-half drop on e, removal leaves a,d,e, and e is at index 2. c
        // goes in at 2, then b, giving a,d,b,c,e.
        for(int i = selectedIdxs.length-1; i>=0;i--){
            model_.add(insertIdx,selectedObjs[i]);
        }
    }

    /**
     * Row height is taken from the gap between the first two rows, so all rows are assumed to be
     * the same height, and a list with fewer than two rows returns false. With 20-pixel rows, a
     * drop at y 47 is row 2 with offset 7, which is not over the 10-pixel half, so it counts as
     * the top half. A drop at y 55 gives offset 15, the bottom half.
     */
    private boolean getDroppedBottomHalf(DropTargetDropEvent event){
        boolean isBottomHalf = false;
        if (model_.size()>1){
          Point pt0 = indexToLocation(0);
          Point pt1 = indexToLocation(1);
          int elementHeight = (int) (pt1.getY() - pt0.getY());
          Point dropPt = event.getLocation();
          int dropIdx = locationToIndex(dropPt);
          int extra = (int) (dropPt.getY() - (dropIdx * elementHeight));
          int halfHeight = (int)(0.5*elementHeight);
          if (extra>halfHeight){
              isBottomHalf = true;
          }
        }
        return isBottomHalf;
    }

    /**
     * Moves the view down or up six pixels, clamped between 0 and the list height minus the scroll
     * pane height. For example, a list 400 high in a pane 150 high gives a limit of 250, so a view
     * at 248 moving down stops at 250. Does nothing until setScrollPane has been called.
     */
    public void autoScroll(boolean dragUp){
        if(scroll_!=null){
            final int increment = 6;
            JViewport vp = scroll_.getViewport();
            vp.getBounds();
            int scrHeight = (int) scroll_.getBounds().getHeight();
            int listHeight = (int) getBounds().getHeight();
            Point viewPos = vp.getViewPosition();
            if (!dragUp){
                int maxY = listHeight - scrHeight;
                viewPos.y += increment;
                if (viewPos.y >maxY){
                    viewPos.y = maxY;
                }
                vp.setViewPosition(viewPos);
            }
            else{
                viewPos.y -= increment;
                if (viewPos.y < 0){
                    viewPos.y = 0;
                }
                vp.setViewPosition(viewPos);
            }
        }
    }

    //Interface methods

    public void dragEnter(DropTargetDragEvent event){

    }

    public void dragExit(DropTargetEvent event){
    }

    public void dragOver(DropTargetDragEvent event){
    }

    public void drop(DropTargetDropEvent event){
        try{
            Transferable transferable = event.getTransferable();
            // Only text drops are taken. processDrop then moves the list's current selection.
            if(transferable.isDataFlavorSupported(DataFlavor.stringFlavor)){
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                String s = (String)transferable.getTransferData(DataFlavor.stringFlavor);
                processDrop(event);
                event.getDropTargetContext().dropComplete(true);
            }
            else{
                event.rejectDrop();
            }
        } catch (IOException exception){
            LogUtil.logErr("DNDList.IOException: " + exception.getMessage());
            event.rejectDrop();
        }
        catch(UnsupportedFlavorException ufException){
            LogUtil.logErr("DNDList.ufException: " + ufException.getMessage());
            event.rejectDrop();
        }
    }

    public void dropActionChanged(DropTargetDragEvent event){
    }

    public void dragGestureRecognized( DragGestureEvent event ) {
	// getSelectedValue gives the first selected row, so for a multi-row selection only that row's
	// text travels. With no selection, no drag starts and an error is logged.
	Object selected = getSelectedValue();
	if( selected != null ) {
            StringSelection text = new StringSelection(selected.toString());
            dragSource.startDrag( event, DragSource.DefaultMoveDrop, text, this );
	} else {
              LogUtil.logErr("DndList.nothing was selected");
	}
    }

    public void dragDropEnd(DragSourceDropEvent event){
        if (event.getDropSuccess()){
        }
    }

    public void dragEnter( DragSourceDragEvent event ) {
    }

    public void dragExit( DragSourceEvent e ) {
    }

    public void dragOver( DragSourceDragEvent event ) {
        int idx = locationToIndex(event.getLocation());
        indexToLocation(idx);
        
    }

    public void dropActionChanged( DragSourceDragEvent event ) {

    }

    public void addElement(Object s){
        // Stored as its toString, which keeps every model element a String; a null element throws.
        model_.addElement(s.toString());
    }

    public void removeElement(){
        // Removes the first element equal to the first selected value.
        model_.removeElement(getSelectedValue());
    }
}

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

/**
 * A list component that allows re-ordering by selecting items with the mouse/keyboard and using drag and drop.
 */
public class DNDList extends JList 
    implements
    DNDComponentInterface,
	DropTargetListener,
    DragSourceListener,
    DragGestureListener {
    
    private DefaultListModel model_;
    private DropTarget dropTarget = null;
    private DragSource dragSource = null;
    private JScrollPane scroll_ = null;
    
    /** Creates a new instance of DNDList */
    public DNDList( List stringItems ) { 
        // The list keeps its own DefaultListModel so that drops can remove and insert rows;
        // replacing the model with setModel elsewhere would break processDrop's casts and lookups.
        model_ = new DefaultListModel();
        setModel( model_ );
        setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
        
        // Add stringItems to the model
        Iterator it = stringItems.iterator();
        while (it.hasNext()) {
            // Every item must be a String; any other element type throws ClassCastException here,
            // and a null list argument fails on iterator().
            model_.addElement( (String)it.next() );
        }
        
        dropTarget = new DropTarget( this, this );
        dragSource = new DragSource();
        // Only move gestures are recognised, so a drag from this list is always offered as
        // ACTION_MOVE.
        dragSource.createDefaultDragGestureRecognizer( this, DnDConstants.ACTION_MOVE, this );
    }
    
    public void setScrollPane( JScrollPane scroll ) { scroll_ = scroll; }
    
    public JScrollPane getScrollPane() { return scroll_; }
    
    private void processDrop( DropTargetDropEvent event ) {
        // To facilitate this dnd code, don't allow a drop
    	// when there's 1 or less items in the list.
        if (model_.size() < 2) { return; }
        
        // Remember what we dropped on
        int idx = locationToIndex( event.getLocation() );
        // A drop on the dragged block itself leaves it where it is
        if (isSelectedIndex( idx )) { return; }
        // The dropped-on row is remembered by value, not index, because removing the selection
        // below shifts indices; with duplicate strings the first equal entry wins after removal.
        String droppedOnStr = model_.getElementAt( idx ).toString();
        
        // Use the top or bottom of the selected row?
        boolean bottomHalf = getDroppedBottomHalf( event );
        
        // Remember what we selected for removal
        Object[] selectedObjs = getSelectedValues();
        // Values and indices are read before removal; both arrays are in ascending index order,
        // which the two reverse loops below rely on.
        int[] selectedIdxs = getSelectedIndices();
        // Remove the selected stringItems, last first so the indices stay valid
		for (int i = selectedIdxs.length - 1; i >= 0; --i) {
			// Removing from the highest index down keeps lower indices valid, e.g. removing {2,3}
			// in reverse removes 3 then 2 instead of 2 then the old 4.
			model_.remove( selectedIdxs[i] );
		}
		
        // Insert at new location
        int insertIdx = model_.contains( droppedOnStr )	? model_.indexOf( droppedOnStr ) : model_.size()-1;
        
        // Put it on the dropped half of location
        if (bottomHalf) { ++insertIdx; }
        
        // Insert right before target
        for (int i=selectedIdxs.length-1; i>=0; --i) {
            // Inserting in reverse at a fixed index keeps the moved block in its original order,
            // e.g. [a,b] inserted at 4 gives b at 4, then a at 4, so a before b.
            model_.add( insertIdx, selectedObjs[i] );
        }		
    }
    
    /**
     * Determine whether the drop landed on the bottom half of a row.
     * @param event drop event to be analyzed
     * @return boolean true if bottom, false if top
     */
    private boolean getDroppedBottomHalf( DropTargetDropEvent event ) {
        boolean isBottomHalf = false;
        if (model_.size() > 1) {
            // Assume all rows have the same height
            Point pt0 = indexToLocation( 0 );
            Point pt1 = indexToLocation( 1 );
            // Row height is taken from the gap between rows 0 and 1, so at least two rows are
            // needed; with fewer the drop always counts as top half.
            int elementHeight = (int)(pt1.getY() - pt0.getY());
            Point dropPt = event.getLocation();
            int dropIdx = locationToIndex( dropPt );
            // Offset inside the row, e.g. height 16, drop y 53 on row 3 gives 53 - 48 = 5, which
            // is not past the half height of 8, so top half.
            int extra = (int)(dropPt.getY() - (dropIdx * elementHeight));
            int halfHeight = (int)(0.5 * elementHeight);
            if (extra > halfHeight) { isBottomHalf = true; }
        }
        return isBottomHalf;
    }
    
    /**
     * Scrolls the enclosing viewport by 6 pixels per call, clamped to the list bounds; does
     * nothing until setScrollPane has been called.
     */
    public void autoScroll( boolean dragUp ) {
        if (scroll_ != null) {
            int increment = 6; // Scroll this many pixels at a time
            JViewport vp = scroll_.getViewport();
            vp.getBounds();
            int scrHeight = (int)scroll_.getBounds().getHeight();
            int listHeight = (int)this.getBounds().getHeight();
            Point viewPos = vp.getViewPosition();
            
            if (!dragUp) {
                // The furthest view position is list height minus scroll pane height, e.g. 400 -
                // 150 = 250; a list shorter than the pane gives a negative limit.
                int maxY = listHeight - scrHeight;
                viewPos.y += increment;
                if (viewPos.y > maxY) { viewPos.y = maxY; }
                vp.setViewPosition( viewPos );
            } else {
                viewPos.y -= increment;
                if (viewPos.y < 0) { viewPos.y = 0; }
                vp.setViewPosition( viewPos );
            }
        }
    }
    
    // Methods implementing DropTargetListener
    // -----------------------------------------------------------------------
    public void dragEnter( DropTargetDragEvent event ) {
    }
    
    public void dragExit( DropTargetEvent event ) {
    }
    
    public void dragOver( DropTargetDragEvent event ) {
    }
    
    public void drop( DropTargetDropEvent event ) {
        try {
            Transferable transferable = event.getTransferable();
            if ( transferable.isDataFlavorSupported( DataFlavor.stringFlavor ) ) {
                // The drop must be accepted before reading transfer data; the string itself is not
                // used, since the move is rebuilt from this list's own selection.
                event.acceptDrop( DnDConstants.ACTION_MOVE );
                String s = (String)transferable.getTransferData( DataFlavor.stringFlavor );
                processDrop( event );
                // Reports success only on the supported flavour path; every other path rejects the
                // drop so the drag source sees a failure.
                event.getDropTargetContext().dropComplete( true );
            } else {
                event.rejectDrop();
            }
        } catch ( IOException exception ) {
            LogUtil.logErr( "DNDList.IOException: " + exception.getMessage() );
            event.rejectDrop();
        } catch ( UnsupportedFlavorException ufException ) {
            LogUtil.logErr( "DNDList.ufException: " + ufException.getMessage() );
            event.rejectDrop();
        }
    }
    
    public void dropActionChanged( DropTargetDragEvent event ) {
    }
    
    // Methods implementing DragGestureListener.
    // -----------------------------------------------------------------------
    public void dragGestureRecognized( DragGestureEvent event ) {
        Object selected = this.getSelectedValue();
        if (selected != null) {
            StringSelection text = new StringSelection( selected.toString() );
            // The drag carries only the selected value's text, yet processDrop moves the whole
            // selected interval.
            dragSource.startDrag( event, DragSource.DefaultMoveDrop, text, this );
        }
        else {
            LogUtil.logErr("DndList.nothing was selected");
        }
    }
    
    // Methods implementing DragSourceListener.
    // -----------------------------------------------------------------------
    public void dragDropEnd( DragSourceDropEvent event ) {
        if (event.getDropSuccess()) {
        }
    }
    
    public void dragEnter( DragSourceDragEvent event ) {
    }
    
    public void dragExit( DragSourceEvent e ) {
    }
    
    public void dragOver( DragSourceDragEvent event ) {
        int idx = locationToIndex( event.getLocation() );
        indexToLocation( idx );
    }
    
    public void dropActionChanged(DragSourceDragEvent event) { }
    
    public void addElement(Object s)
    {
    	// Stores toString() of the argument, keeping the model all-String as processDrop expects;
    	// a null argument throws.
    	this.model_.addElement(s.toString());
    }
    
    public void removeElement()
    {
    	model_.removeElement(getSelectedValue());
    }
}

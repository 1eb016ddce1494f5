/*
 * Handles drops of table objects onto a diagram panel. drop reads either one table from the table
 * flavor or a batch of tables from the multi-object flavor, and gathers the tables into a list.
 * addTablesToDiagram checks that list's size against a layout control built from the looked-up
 * database, places the tables at the drop point with the current table layouter, and repaints the
 * panel. The drag callbacks do nothing, so only drop affects the diagram. Transfer failures are
 * logged and the drop is rejected.
 */
package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.diagram.autoLayout.DbLayoutCtrl;
import com.seltatro.dbwrench.diagram.bldr.DbTableLayoutDisp;
import com.seltatro.dbwrench.diagram.bldr.layout.ITableLayouter;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.j2d.DiagramPanel;
import com.seltatro.sketch.layout.ILayoutCtrl;
import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.MultiTransferObject;

public class DbwDiagramDropListener implements DropTargetListener {
    private DiagramPanel diagramPanel_;
    /**
     * Default layouter; setTableLayouter replaces it, and the layouter set when a drop arrives is
     * the one used.
     */
    private ITableLayouter tableLayouter = new DbTableLayoutDisp();

    public DbwDiagramDropListener(DiagramPanel diagramPanel) {
        diagramPanel_ = diagramPanel;
    }

    public void setTableLayouter(ITableLayouter tableLayouter) {
        this.tableLayouter = tableLayouter;
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * The single-table flavor is tested first. Any other non-empty flavor list is treated as a
     * multi-object transfer, and a non-multi payload makes getTransferData throw
     * UnsupportedFlavorException. A transferable with no flavors at all is rejected at once.
     */
    public void drop(DropTargetDropEvent dtde) {
        Transferable transferable = dtde.getTransferable();
        DataFlavor[] flavors = transferable.getTransferDataFlavors();
        if (dtde.isDataFlavorSupported(Table.DATA_FLAVOR)) {
            transferSingleTable(dtde, transferable);
        } else if (flavors.length > 0) {
            try {
                MultiTransferObject multiObj
                        = (MultiTransferObject)transferable.getTransferData(ExTransferable.multiFlavor);
                transferMuliltpleObjs(dtde, multiObj);
            } catch (UnsupportedFlavorException ufe) {
                catchUnsupportedFlavor(ufe, dtde);
            } catch (IOException ioe) {
                catchIOException(ioe, dtde);
            }
        } else {
            rejectDrop(dtde);
        }
    }

    /**
     * Reports the drop as finished unsuccessfully, through rejectDrop.
     */
    private void catchIOException(IOException ioe, DropTargetDropEvent dtde) {
        LogUtil.printStackTrace(ioe);
        rejectDrop(dtde);
    }

    /**
     * Unlike catchIOException, this rejects the drop but still calls dropComplete with true.
     */
    private void catchUnsupportedFlavor(UnsupportedFlavorException ufe, DropTargetDropEvent dtde) {
        LogUtil.printStackTrace(ufe);
        dtde.rejectDrop();
        dtde.dropComplete(true);
    }

    private void rejectDrop(DropTargetDropEvent dtde) {

        dtde.rejectDrop();
        dtde.dropComplete(false);
    }

    /**
     * Inner items without the table flavor are skipped, so the list can be shorter than getCount.
     * For example, three items with one non-table give two tables. The list goes to
     * addTablesToDiagram even when it is empty.
     */
    private void transferMuliltpleObjs(DropTargetDropEvent dtde, MultiTransferObject multiObj) {
        List<Table> tables = new ArrayList<>();
        for(int i = 0; i < multiObj.getCount(); i++) {
            Transferable transferable = multiObj.getTransferableAt(i);
            addTransferableTable(dtde, transferable, tables);
        }
        addTablesToDiagram(dtde, tables);
    }

    /**
     * Appends into the caller's list. An error on one item is logged and rejects the drop, but the
     * caller's loop continues with the remaining items.
     */
    private void addTransferableTable(DropTargetDropEvent dtde, Transferable transferable, List<Table> tables) {
        if (transferable.isDataFlavorSupported( Table.DATA_FLAVOR )) {
            try {
                Object transData = transferable.getTransferData( Table.DATA_FLAVOR );
                tables.add((Table)transData);
            } catch (UnsupportedFlavorException ufe) {
                catchUnsupportedFlavor(ufe, dtde);
            } catch (IOException ioe) {
                catchIOException(ioe, dtde);
            }
        }
    }

    private void transferSingleTable(DropTargetDropEvent dtde, Transferable transferable) {
        List<Table> tables = new ArrayList<>();
        addTransferableTable(dtde, transferable, tables);
        addTablesToDiagram(dtde, tables);
    }

    /**
     * The glyph-count check runs before any layout, so a drop that is too large shows an error and
     * leaves the diagram unchanged, yet is still marked complete. Tables are placed relative to
     * the drop point, and the panel is then painted directly with its current Graphics.
     */
    private void addTablesToDiagram(DropTargetDropEvent dtde, List<Table> tables) {
        Diagram diagram = diagramPanel_.getDiagram();
        try {
            Point p = dtde.getLocation();
            int dragObjCount = tables.size();
            ILayoutCtrl layoutCtrl = getLayoutCtrl();
            ITestResult result = layoutCtrl.checkTooManyGlyphs(dragObjCount);
            if (!result.getPassed()) {
                GuiMessageHelper.showInputErrMsg(null, result);
                dtde.dropComplete(true);
                return;
            }
            tableLayouter.layoutTables(diagram, tables, p);
            diagramPanel_.paintComponent(diagramPanel_.getGraphics());
            dtde.dropComplete(true);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            dtde.rejectDrop();
        }
    }

    /**
     * A new DbLayoutCtrl is built on each drop from the database found by LookupUtil, so the glyph
     * limit follows the database found at that moment.
     */
    private ILayoutCtrl getLayoutCtrl() {
        Database db = LookupUtil.findDb();
        return new DbLayoutCtrl(db);
    }

}

/*
 * Shows the result of a query as a table, with buttons to add, delete, refresh, view a row's
 * details and change the query parameters. The table's rows come from
 * queryTableCtrl_.doQuery(groupIncludes_). groupIncludes_ is taken from a QueryParameterPanel,
 * first from preset 0 and later from the parameter dialog whenever it is confirmed with Ok. Rows
 * are identified by the value in the id column, whose index is found once after the first load and
 * then used for details and deletes. Changes to the row selection are passed to observers through
 * a BasicObservable, with this panel added to the UpdateChain.
 */
package com.seltatro.coregui.query;

import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.query.IQueryParameterCtrl;
import com.seltatro.coreclasses.query.IQueryTableCtrl;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.dialog.DataEditDlg;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//-----------------------------------------------------------------------------
// Layout
//-----------------------------------------------------------------------------
/*
 ---------------------------------------
 SCROLL PANE ( JTable )
 ---------------------------------------

                                                          [   ] [   ]
 ---------------------------------------------------------------------------
*/

public final class QueryTablePanel
    extends JPanel
    implements IObservable, ISized, ITitled
{

//-----------------------------------------------------------------------------
// Domain members
//-----------------------------------------------------------------------------
    private IQueryTableCtrl queryTableCtrl_;
    /**
     * Parameter controller taken from the table controller; it supplies the groups and presets for
     * parameterPanel_.
     */
    private IQueryParameterCtrl parameterCtrl_;

    /**
     * A single parameter panel is kept for the panel's whole life, so the boxes ticked in one
     * dialog are still there the next time it opens.
     */
    private QueryParameterPanel parameterPanel_;
    /**
     * Groups with only the chosen ids, passed to doQuery on every refresh.
     */
    private List groupIncludes_ ;
    private String displayName_ ;

    private List selectedCheckBoxNames_ ;
    private JScrollPane scrTable_;
    private JTable table_;

//-----------------------------------------------------------------------------
// Gui members
//-----------------------------------------------------------------------------
    private BasicObservable observable_ = new BasicObservable();

    private JButton btnQueryParameters_ = new JButton(Icons.OPTIONS);
    private JButton btnRefresh_ = new JButton(Icons.REFRESH);
    private JButton btnDetails_ = new JButton(Icons.ZOOM_IN);
    private JButton btnDelete_ = new JButton(Icons.MINUS);
    private JButton btnAdd_ = new JButton(Icons.ADD);

    private ActionListener lisRefresh_;
    private ActionListener lisQueryParameters_;
    private ActionListener lisTupleAdd_;
    private ActionListener lisTupleDelete_;
    private ActionListener lisTupleDetails_;
    private ActionListener lisTupleItem_;
    private Frame dlgOwner_;

    private SwingThemeCtrl themeCtrl_ ;

    /**
     * Column of the tuple id in the table model; it stays -1 if the id column is not found.
     */
    private int idColIndex_ = -1;

//-----------------------------------------------------------------------------
// Construction
//-----------------------------------------------------------------------------
    public QueryTablePanel(IQueryTableCtrl queryTableCtrl)
    {
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

        queryTableCtrl_ = queryTableCtrl ;
        parameterCtrl_ = queryTableCtrl_.getQueryParameterCtrl();

        // The parameter panel and groupIncludes_ must exist before refresh, because refreshTable
        // queries with groupIncludes_.
        parameterPanel_ = new QueryParameterPanel(parameterCtrl_);
       	// Ticks the names of preset 0, so the first load shows that preset's records.
       	parameterPanel_.selectCheckBoxesByName(parameterCtrl_.getSelectedPreset(0), true);

        groupIncludes_ = parameterPanel_.getValuesSelectedInGroups();
        displayName_ = queryTableCtrl_.getTupleDisplayName();
        // setupGui creates table_, so it has to run before refresh, which replaces table_'s model.
        setupGui();

        // Table starts off showing the records of the first preset
        refresh();

        String idName = queryTableCtrl_.getIdName();
        // The index is looked up after the first refresh, because the blank model made in
        // buildControls has no id column yet; later refreshes reuse it, which assumes the column
        // position does not change.
        idColIndex_ = GuiHelper.getColumnIndex(table_, idName);
        if (idColIndex_ < 0)
            System.out.println("QueryTablePanel.could not find ColId for: " + idName);

    }

    public void setDialogOwner(Frame dlgOwner)
    {
        dlgOwner_ = dlgOwner;
    }


//-----------------------------------------------------------------------------
// Gui methods
//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
    public int getSelectedTupleId()
    {
        // Returns -1 when no row is selected. The id cell is read as text and parsed, so a
        // non-numeric cell throws NumberFormatException.
        int tupleId = -1;
        // getSelectedRow gives the first selected row, so with several rows selected only the
        // first one's id is returned.
        if (table_.getSelectedRowCount() > 0)
        {
            int row = table_.getSelectedRow();
            String idStr = table_.getModel().getValueAt(row, idColIndex_).toString();
            tupleId = Integer.parseInt(idStr);
        }
        return tupleId;
    }

//-----------------------------------------------------------------------------
// Gui methods
//-----------------------------------------------------------------------------
    private void setupGui()
    {
        // Listeners are built before the controls because buildButton attaches them; if the order
        // were swapped, each button would be given a null listener and do nothing.
        buildListeners();
        buildControls();
        layoutComponents();
        setNames();
        setCosmetics();
        addListeners();
    }

//-----------------------------------------------------------------------------
    private void buildListeners()
    {
        lisQueryParameters_ = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                promptQuerySetting();
            }
        };

        lisTupleAdd_ = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Add reuses the details dialog, passing tuple id 0 to the controller in place of
                // a selected row's id.
                showTupleDetails(0);
            }
        };

        lisTupleDetails_ = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                showSelectedTuple();
            }
        };

        lisTupleDelete_ = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                deleteSelectedTuples();
            }
        };

        lisRefresh_ = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                refresh();
            }
        };
    }


    private void buildControls()
    {
        // Starts with a blank model; refreshTable replaces it with the query result.
        table_ = new JTable(GuiHelper.getBlankTableModel());
        scrTable_ = new JScrollPane(table_);
        buildButton(btnRefresh_,
                    FileHelper.getRes("refresh.label"),
                    lisRefresh_);
        buildButton(btnQueryParameters_,
                    FileHelper.getRes("query.parameter.set.title"),
                    lisQueryParameters_);
        buildButton(btnAdd_,
                    FileHelper.getRes("add.label") + " " + displayName_,
                    lisTupleAdd_);
        buildButton(btnDelete_,
                    FileHelper.getRes("delete.label"),
                    lisTupleDelete_);
        buildButton(btnDetails_,
                    FileHelper.getRes("view.details.label"),
                    lisTupleDetails_);
    }
    
    private void layoutComponents()
    {
        setLayout(new BorderLayout());
        JPanel buttonPanel = getButtonPanel();
        add(scrTable_, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        themeCtrl_.process(this);
    }

    private JPanel getButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.add(btnAdd_);
        panel.add(btnDelete_);
        panel.add(btnRefresh_);
        panel.add(btnDetails_);
        panel.add(btnQueryParameters_);

        themeCtrl_.process(panel);
        return panel;
    }
    
    /**
     * Sets the label, attaches the listener and themes the button, in that order.
     */
    private void buildButton(JButton button, String text, ActionListener listener)
    {
        button.setText(text);
        button.addActionListener(listener);
        themeCtrl_.process(button);
   }


//-----------------------------------------------------------------------------
    private void addListeners()
    {
        // A double-click shows a detail view panel,
        // as does a middle or right click
        table_.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click with any button, or a single middle-button or right-button click,
                // opens the details.
                if (e.getClickCount() == 2 ||
                    e.getButton() == MouseEvent.BUTTON2 ||
                    e.getButton() == MouseEvent.BUTTON3)
                {
                    showSelectedTuple();
                }
            }
        });

        // Notify observers when the row selection changes.
        table_.getSelectionModel().addListSelectionListener(new TableSelectionListener(table_));
    }
//-----------------------------------------------------------------------------

    public void setCosmetics()
    {
        // Auto-resize is switched off so that each column keeps the width set by
        // optimizeTableColumnWidths, and the scroll pane scrolls sideways when the table is too
        // wide.
        table_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        themeCtrl_.process(table_);
        themeCtrl_.process(scrTable_);
    }

//-----------------------------------------------------------------------------
    public void setNames()
    {
       // Gives the table and buttons fixed component names so that code can find them by name.
       table_.setName("table");
       btnAdd_.setName("btnAdd");
       btnDelete_.setName("btnDelete");
       btnDetails_.setName("btnDetails");
       btnQueryParameters_.setName("btnQueryParameters");
       btnRefresh_.setName("btnRefresh");
    }

//-----------------------------------------------------------------------------
// Public methods
//-----------------------------------------------------------------------------
    public void refresh()
    {
        refreshTable();
    }

//-----------------------------------------------------------------------------
    private void refreshTable()
    {
        // The row is read before setModel, because replacing the model clears the selection.
        int selectedRow = table_.getSelectedRow();
        try
        {
            // Any exception from the query or from building the model is shown as an error
            // message, and the table keeps its old model.
            Object[][] matrix = queryTableCtrl_.doQuery(groupIncludes_);
            table_.setModel(GuiHelper.getTableModel(matrix, true));

            // Resize all columns to be visible.
            GuiHelper.optimizeTableColumnWidths(table_, 500);

            // Try and re-select the row that was selected.
            if (!((selectedRow < 0) || (selectedRow >= table_.getRowCount())))
                table_.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        }
        catch (Exception e)
        {
            GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
        }
    }

//-----------------------------------------------------------------------------
/**
 * Displays the dialog containing the set of query parameters required
 * to determine the records for display in the table.  If Ok is
 * hit the query is run (and the table displayed).
 */
//-----------------------------------------------------------------------------
    private void promptQuerySetting()
    {
        // The names ticked before the dialog opens are kept, so that they can be ticked again if
        // the dialog is cancelled.
        List oldSelected = parameterPanel_.getSelectedNames();

        // Display dialog containing the panel representing the query parameter set,
        // and refresh the table display.

        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, parameterPanel_, parameterPanel_.getPreferredBounds(), parameterPanel_.getTitle());
        dlg.setVisible(true);
        if (dlg.getOkHit())
        {
            // Only Ok copies the ticks into groupIncludes_; ticks changed in a dialog closed any
            // other way never reach the query.
            groupIncludes_ = parameterPanel_.getValuesSelectedInGroups();
            refresh();
        }
        else
            parameterPanel_.selectCheckBoxesByName(oldSelected, true);
    }

//-----------------------------------------------------------------------------
/**
 * Display the details view for a tuple (on the selected row).
 */
//-----------------------------------------------------------------------------
    private void showSelectedTuple()
    {
        int tupleId = getSelectedTupleId();
        // Any id of 0 or above counts as a selected row; -1 means no row is selected.
        if (tupleId > -1)
        {
            try {
                showTupleDetails(tupleId);
            }

            catch (Exception e)
            {
                GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
            }
        }
        else
            GuiMessageHelper.showInputErrMsg(null, FileHelper.getRes("err.title.invalid.selection"), FileHelper.getRes("err.msg.table.row.not.selected"));

    }

//-----------------------------------------------------------------------------
/**
 * Show details for a tuple
 *
 * @param tupleId  The Id of the tuple whose details will be shown
 *
 */
//-----------------------------------------------------------------------------
    private void showTupleDetails(int tupleId)
    {
        try 
        {
            IDataEditPanel mainPanel = queryTableCtrl_.getEditTuplePanel(tupleId);
            DataEditDlg dlg = new DataEditDlg((JPanel) mainPanel, dlgOwner_);
            dlg.setVisible(true);
            if (dlg.getOkHit())
                refresh();
        }

        catch (Exception e)
        {
            GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
        }
    }

//-----------------------------------------------------------------------------
/**
 * Delete the currently selected tuples.
 */
//-----------------------------------------------------------------------------
    private void deleteSelectedTuples()
    {
        // Every selected row is deleted in one call to the controller, with the ids gathered in
        // selection order.
        int selectCount = table_.getSelectedRowCount();

        // Check there is at least 1 row selected.
        if (selectCount > 0)
        {
            int[] ids = new int[selectCount];
            int[] rows = table_.getSelectedRows();
            int i;
            for (i = 0; i < rows.length; i++)
            {
                // The id cell is read as text and parsed, as in getSelectedTupleId, so an
                // Integer or a String id column both work.
                Integer idInt = Integer.valueOf(table_.getValueAt(rows[i], idColIndex_).toString());
                ids[i] = idInt.intValue();
            }

            // Call the deleteTuples method on the controller.
            try
            {
                // If the controller fails, the error is shown, and the refresh below still runs.
                queryTableCtrl_.deleteTuples(ids);
            }
            catch (Exception e)
            {
                GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
            }
        }
        else
        {
            GuiMessageHelper.showInputErrMsg(null, FileHelper.getRes("err.title.invalid.selection"), FileHelper.getRes("err.msg.table.row.not.selected"));
        }

        // Update our view of the world.
        refresh();
    }

//-----------------------------------------------------------------------------
// ITitled / ISized methods
//-----------------------------------------------------------------------------
    public ImageIcon getIcon()
    {
        return Icons.TABLE;
    }

    public String getToolTip()
    {
        return getTitle();
    }

    public String getTitle()
    {
        // Joins the tuple display name with the query and table labels, separated by spaces.
        return queryTableCtrl_.getTupleDisplayName() + " " +
               FileHelper.getRes("query.label") + " " +
               FileHelper.getRes("table.label");
    }

    public Rectangle getPreferredBounds()
    {
        // Places the panel at (50,50) with a size of 580 by 500.
        return new Rectangle(50,50,580,500);
    }


//-----------------------------------------------------------------------------
// IObservable methods
//-----------------------------------------------------------------------------
    public int getObserverCount()
    {
        return observable_.getObserverCount();
    }

    public void removeAllObservers()
    {
        observable_.removeAllObservers();
    }

    public void addObserver(IObserver observer)
    {
        observable_.addObserver(observer);
    }

    public void notifyObservers(UpdateChain chain)
    {
        // A null chain is replaced with an empty one, and this panel is added to it before
        // observers see it.
        if (chain == null) chain = new UpdateChain();
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    public void removeObserver(IObserver observer)
    {
        observable_.removeObserver(observer);
    }

//-----------------------------------------------------------------------------
// Inner class: TableSelectionListener
//-----------------------------------------------------------------------------
    public class TableSelectionListener
        implements ListSelectionListener
    {
        JTable tableInner_;

        TableSelectionListener(JTable table)
        {
            tableInner_ = table;
        }

        public void valueChanged(ListSelectionEvent e)
        {
            // Fires only for this table's own selection model and only while row selection is
            // allowed; it fires for the changes made while a drag is still adjusting as well as
            // for the final one.
            if ((e.getSource() == tableInner_.getSelectionModel()) && (tableInner_.getRowSelectionAllowed()))
            {
                // The chain starts with the table, and notifyObservers then adds this panel after
                // it.
                notifyObservers(new UpdateChain(table_));
            }
            if (e.getValueIsAdjusting())
            {
            }
        }
    }
}

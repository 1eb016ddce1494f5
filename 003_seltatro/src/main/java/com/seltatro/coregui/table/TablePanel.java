/*
 * Shows the rows supplied by an ITableDriver in a ColorableJTable inside a scroll pane, and writes
 * cell edits back into the driver's collector as commands. The constructor builds the model, wires
 * the listeners and observer, applies the theme and then refreshes. A cell edit fires a model
 * event that becomes a column-name map for updateData. updateData builds a new object from that
 * map, checks it for duplicates, runs an update or rename command and then reloads. Collector
 * notifications also call refresh, which reloads the data and reapplies all column settings,
 * because reloading the data rebuilds the columns.
 */
package com.seltatro.coregui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.list.ISelectedProvider;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.rename.IRenameMgrSource;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.coregui.dataEntry.IEditorActionFactory;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Serves as the selection source and sized, ergonomic panel for one driver. Most of its accessors
 * delegate to the driver.
 */
public final class TablePanel extends JPanel implements IObserver, ISelectedProvider, ISized, IErgonomicPanel {
    /**
     * Not final because it is created inside initTable, after the model has been filled.
     */
    private ColorableJTable table_;
    private final ITableDriver driver_;
    private final TableModelBasic tableModel_ = new TableModelBasic();
    private final JScrollPane scroll_;
    private final SwingThemeCtrl themeCtrl_;
    /**
     * Taken from the global CommandChainMgr in the constructor and passed to every update or
     * rename command.
     */
    private CommandChain cmdChain_ = null;
    /**
     * Optional and null until setEditorActionFactory is called; when it is set, its action takes
     * precedence over the default prompt in showDataEditor.
     */
    private IEditorActionFactory editorActionFactory_;

    /* CTOR */
    public TablePanel(ITableDriver driver) {
        driver_ = driver;
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        // At this point table_ is still null, so updateTableModel only loads the data vector and
        // skips all column setup; the refresh at the end of the constructor applies that setup.
        initTable();
        setLayout(new BorderLayout());
        // Must follow initTable, since the scroll pane wraps the table created there.
        scroll_ = new JScrollPane(table_);
        add(scroll_, BorderLayout.CENTER);
        cmdChain_ = CommandChainMgr.getInstance().getCommandChain();
        addListeners();
        setObserver();
        setCosmetics();
        setNames();
        // This second load runs with table_ present, so hidden columns, renderers, editors, locked
        // columns and colours are applied. The listener added above ignores the structure-change
        // event this fires.
        refresh();
    }

    public void selectFirstRow() {
        table_.getSelectionModel().setSelectionInterval(0, 0);
        table_.requestFocus();
    }

    /* Tools */
    private void initTable() {
        updateTableModel();

        table_ = new ColorableJTable(tableModel_);
        // Needs table_, so it can only run after the table is constructed.
        setNames();

    }

    public void setObserver() {
        // Registration happens only when the driver's collector is observable; otherwise update is
        // never called by it.
        if (getCollector() instanceof IObservable) {
            ((IObservable) getCollector()).addObserver(this);
        }
    }

    public ITableDriver getTableDriver() {
        return driver_;
    }

    private void setCosmetics() {
        themeCtrl_.process(this);
        themeCtrl_.process(scroll_);
        themeCtrl_.process(table_);
        table_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setRowHeight();
        int rowHeight = table_.getRowHeight();

    }

    private void setNames() {
        setName(driver_.getIdfClassName() + "TablePanel");
        table_.setName("table");

    }

    public void setEditorActionFactory(IEditorActionFactory actionFactory) {
        this.editorActionFactory_ = actionFactory;
    }

    /**
     * This corrects for table column editor/renderers with larger formatting,
     * especially combo boxes.
     */
    private void setRowHeight() {
        // Stops scanning at the first column whose editor or renderer is a combo box. In that case
        // the row height is fixed at 17 pixels for all rows; otherwise the themed height is kept.
        boolean hasCombo = false;
        Enumeration enm = table_.getColumnModel().getColumns();
        while (enm.hasMoreElements() && !hasCombo) {
            TableColumn column = (TableColumn) enm.nextElement();
            if (column.getCellEditor() instanceof ComboBoxTableCellEditor) {
                hasCombo = true;
            } else if (column.getCellRenderer() instanceof ComboBoxTableCellRenderer) {
                hasCombo = true;
            }
        }
        if (hasCombo) {
            table_.setRowHeight(17);
        }

    }

    private void addListeners() {
        tableModel_.addTableModelListener(getTableModelListener());
        // A double-click with any button, or a single middle or right click, opens the editor for
        // the row under the pointer.
        table_.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row;
                row = table_.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2) {
                    showDataEditor(row);
                }
                if (e.getButton() == MouseEvent.BUTTON2) {
                    showDataEditor(row);
                }
                if (e.getButton() == MouseEvent.BUTTON3) {

                    showDataEditor(row);

                }
            }

        });
    }

    private TableModelListener getTableModelListener() {

        return new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                // setDataVector fires a structure-change event whose row and column are both -1.
                // The guard lets only real cell edits reach updateData, so a refresh does not loop
                // back into an update.
                if ((row >= 0) && (column >= 0)) {
                    updateData(getDataMap(row));
                }
            }
        };
    }

    /**
     * The map holds every model column, keyed by header text; its "ID" entry locates the stored
     * object before the edit is applied.
     */
    public void updateData(Map data) {
        Command cmd = null;
        Identifiable oldIdf = getIdentifiable(data);
        Identifiable newIdf = null;
        // If the driver cannot build an object or the result duplicates another entry, the error
        // is shown. The refresh then restores the edited cell from the driver's data, and nothing
        // is written.
        try {
            newIdf = driver_.buildObject(data);
            BasicCollector.verifyNoDups(getCollector(), oldIdf, newIdf);
        } catch (Exception e) {
            GuiMessageHelper.showInputErrMsg(null, "Invalid Entry", e.getMessage());
            refresh();
            return;
        }

        /* if no errors, then map to update collector - unless rename */

        GuiHelper.setBusyCursor(this);

        if (cmdChain_ == null) {
            LogUtil.logErr("TablePanel.cmdChain NULL");
        }
        // When the rebuilt object equals the stored one, cmd stays null and only the refresh runs.
        if (!oldIdf.equals(newIdf)) {
            String oldName = (String) data.get("ID");
            String newName = newIdf.getName();
            String clsNm = newIdf.getMapName();
            // Renaming applies only to Table and Column objects whose name changed. For example,
            // editing a Column's name from A to B runs RenameIdf, while the same edit on any other
            // class runs UpdateInCollector.
            boolean renameOk = (clsNm.equalsIgnoreCase("Table") ||
                    clsNm.equalsIgnoreCase("Column"));
            if (oldName.equals(newName) || !renameOk) {
                cmd = new UpdateInCollector(getCollector(), oldIdf, newIdf);
                cmd.setCommandChain(cmdChain_);
            } else {
                cmd = new RenameIdf(getCollector(), oldIdf, oldName, newName, cmdChain_);
                // The rename manager is attached only when the driver supplies one.
                if (driver_ instanceof IRenameMgrSource) {
                    IRenameMgrSource mgrSource = (IRenameMgrSource) driver_;
                    ((RenameIdf) cmd).setRenameMgr(mgrSource.getRenameMgr());
                }
            }
        }

        if (cmd != null) {
            cmd.actionPerformed(new ActionEvent(this, 0, ""));
        }
        GuiHelper.setDefaultCursor(this);
        refresh();

    }

    /**
     * Looks the object up by the "ID" cell under the driver's class name.
     */
    private Identifiable getIdentifiable(Map data) {
        String id = (String) data.get("ID");
        return getCollector().get(getIdfClassName(), id);
    }

    /**
     * Reads from the model, not the view, so columns hidden from the column model (including "ID"
     * or "BkColor") are still included.
     */
    private Map getDataMap(int row) {
        Map data = new HashMap();
        Object value;
        String key;
        for (int i = 0; i < tableModel_.getColumnCount(); i++) {
            key = tableModel_.getColumnName(i);
            value = tableModel_.getValueAt(row, i);
            data.put(key, value);
        } /* for */
        return data;
    }

    /**
     * Uses the factory's action when it returns one. Otherwise it prompts with the driver's
     * editor, and does nothing if the collector or the editor is null.
     */
    private void showDataEditor(int row) {
        AbstractAction cmd;
        Collector collector = driver_.getCollector();
        Identifiable idf = getIdentifiable(getDataMap(row));
        DataEditor editor = driver_.getDataEditor(idf);
        AbstractAction editorAction = null;
        if (editorActionFactory_ != null) {
            editorAction = editorActionFactory_.getUpdateEditorAction(getCollector(), idf);
        }
        if (editorAction != null) {
            editorAction.actionPerformed(null);
        } else if (collector != null && editor != null) {
            cmd = new PromptCollectionUpdate(collector, editor.getDataObject(), editor);
            if (driver_ instanceof IRenameMgrSource) {
                IRenameMgrSource mgrSource = (IRenameMgrSource) driver_;
                ((PromptCollectionUpdate) cmd).setRenameMgr(mgrSource.getRenameMgr());
            }
            cmd.actionPerformed(null);
        }
    }

    /**
     * all things model
     */
    public void refresh() {
        updateTableModel();
    }

    private void updateTableModel() {
        // Replacing the data vector recreates the table's columns, so every per-column setting
        // below must be reapplied on each refresh. Hidden columns go first so the later steps see
        // only visible columns.
        tableModel_.setDataVector(driver_.getDataMatrix(), driver_.getHeaders());
        if (table_ != null) {
            setHiddenColumns();
            setRenderers();
            setEditors();
            setUneditableColumns();
            setBackColors();
            table_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            GuiHelper.optimizeTableColumnWidths(table_, 600);
        }
    }

    /**
     * Builds a colour per visible cell. A "BkColor" header gives each row its colour, and locked
     * visible columns are shaded wherever no row colour was set.
     */
    private void setBackColors() {
        Color unEditColor = themeCtrl_.getUneditColumnBackground();

        int rowCount = table_.getRowCount();
        int colCount = table_.getColumnCount();
        Color[][] colors = new Color[rowCount][colCount];

        /* Set row colors  */
        List headersList = new ArrayList(Arrays.asList(driver_.getHeaders()));
        int backColorIdx = headersList.indexOf("BkColor");
        if (backColorIdx >= 0) {
            Object[][] data = driver_.getDataMatrix();
            for (int row = 0; row < rowCount; row++) {
                // Indexes the freshly fetched driver matrix by table row, so it relies on the
                // driver returning rows in the same order as the model.
                Color color = (Color) data[row][backColorIdx];
                for (int col = 0; col < colCount; col++) {
                    colors[row][col] = color;
                }
            }
        }

        /* for columns not editable, just set all cells to background shade once */
        List unEditableColumnNames = driver_.getUneditableColumns();
        // Hidden columns are dropped because they have no view column to shade; removeAll acts on
        // the list object the driver returned.
        unEditableColumnNames.removeAll(driver_.getHiddenColumns());
        TableColumnModel columnModel = table_.getColumnModel();
        // c is a view column index, matching the matrix width taken from table_.getColumnCount().
        for (int c = 0; c < columnModel.getColumnCount(); c++) {
            TableColumn column = columnModel.getColumn(c);
            String headerStr = column.getHeaderValue().toString();
            if (unEditableColumnNames.contains(headerStr)) {
                setColumnColor(colors, rowCount, c, unEditColor);
            }
        }
        table_.setColorMatrix(colors);
    }

    /**
     * A row painted red keeps red, while a cell that is null or white takes the locked-column
     * colour.
     */
    private void setColumnColor(Color[][] colorMatrix, int rowCount, int column, Color color) {
        for (int row = 0; row < rowCount; row++) {
            Color currentColor = colorMatrix[row][column];
            //never overwrite a row color or an existing column color if there is one
            if (currentColor == null || currentColor.equals(Color.WHITE)) {
                colorMatrix[row][column] = color;
            }
        }
    }

    /**
     * Removes columns from the view only; the model keeps their data for getDataMap and
     * getSelectedIds.
     */
    private void setHiddenColumns() {
        TableColumnModel tcm = table_.getColumnModel();
        Iterator it = driver_.getHiddenColumns().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            TableColumn column = table_.getColumn(str);
            tcm.removeColumn(column);
        }
        // JTable.getColumn throws IllegalArgumentException when no column is named "BkColor", so
        // that case is swallowed here.
        try {
            TableColumn column = table_.getColumn("BkColor");
            if (column != null) {
                tcm.removeColumn(column);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts locked column names to model indexes by matching header text exactly. The last
     * matching header wins, and names with no match are skipped.
     */
    private void setUneditableColumns() {
        Object[] headers = driver_.getHeaders();
        ArrayList indexes = new ArrayList();
        Iterator it = driver_.getUneditableColumns().iterator();
        int index;
        String name;
        while (it.hasNext()) {
            index = -1;
            name = (String) it.next();
            for (int i = 0; i < headers.length; i++) {
                if (headers[i].toString().equals(name)) {
                    index = i;
                }
            } /* for i */
            if (index >= 0) {
                indexes.add(new Integer(index));
            }
        } /* for loop */
        tableModel_.setNonEditableColumnIndexes(indexes);
    }

    /**
     * The driver's map is keyed by column name; each value is installed as that column's renderer.
     */
    private void setRenderers() {
        Map map = driver_.getCustomCellRenderers();
        Iterator it = map.keySet().iterator();
        String columnName;
        while (it.hasNext()) {
            columnName = (String) it.next();
            table_.getColumn(columnName).setCellRenderer((TableCellRenderer) map.get(columnName));

        }

    }

    /**
     * Works the same way as setRenderers, but installs cell editors.
     */
    private void setEditors() {
        Map map = driver_.getCustomCellEditors();
        Iterator it = map.keySet().iterator();
        String columnName;
        while (it.hasNext()) {
            columnName = (String) it.next();
            table_.getColumn(columnName).setCellEditor((TableCellEditor) map.get(columnName));

        }

    }

    /**
     * Refreshes when the notification names this driver's class or the collector's map name.
     */
    public void update(UpdateChain chain) {
        if (chain.hasClassName(getIdfClassName())
                || chain.hasClassName(getCollector().getMapName())) {
            refresh();
        }
    }

    /* Accessors */
    public Collector getCollector() {
        return driver_.getCollector();
    }

    public String getDisplayName() {
        return driver_.getDisplayName();
    }

    public String getDisplayPlural() {
        return driver_.getDisplayPlural();
    }

    public String getIdfClassName() {
        return driver_.getIdfClassName();
    }

    public DataEditor getDataEditor(Identifiable currentIdf) {
        return driver_.getDataEditor(currentIdf);
    }

    /**
     * ISelectedProvider impl
     */
    public List getSelectedIds() {
        // Finds the identifier column by a case-insensitive match on "ID" or "Str Id"; if both
        // exist, the later one is used.
        int nameIndex = -1;
        for (int i = 0; i < tableModel_.getColumnCount(); i++) {
            String colNm = tableModel_.getColumnName(i);
            if (colNm.equalsIgnoreCase("ID")) {
                nameIndex = i;
            }
            if (colNm.equalsIgnoreCase("Str Id")) {
                nameIndex = i;
            }
        }
        ArrayList toRemove = new ArrayList();
        if (nameIndex >= 0) {
            // The selected row indexes are read straight from the model, and each row contributes
            // its identifier string.
            int[] selectedRows = table_.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                toRemove.add((String) tableModel_.getValueAt(selectedRows[i], nameIndex));
            }
        } else {
            // Without an identifier column, the failure is reported through StrHelper instead of
            // returning an empty list.
            StrHelper.throwProgrammingException("TablePanel could NOT find column name to match for HD_ID.");
        }
        return toRemove;
    }

    /**
     * IErgonomicPanel
     */
    public ImageIcon getIcon() {
        // The icon is chosen by the driver's class name.
        return Icons.getClazzIcon(getIdfClassName());
    }

    public String getTitle() {
        return getDisplayPlural();
    }

    public String getToolTip() {
        return getTitle();
    }

    public JButton getDefaultButton() {
        return null;
    }

    public Rectangle getPreferredBounds() {
        // Fixed bounds: x 500, y 50, width 350, height 270.
        return new Rectangle(500, 50, 350, 270);
    }
}

/*
 * Shows the schema transfer history of one table picked in a combo box, newest first, and lets the
 * user clear that history after confirming. The panel registers as an observer of its Database;
 * when an update chain mentions the Table class, it rebuilds the combo from the database's
 * bracketed table names and refills the grid. The combo's listener remembers the last valid table
 * so a rebuild can select it again. The listener is detached while the combo model is swapped, so
 * the swap itself does not redraw the grid. The grid is rebuilt from SchemaTransferHistory pairs
 * on every selection change or delete.
 */
package com.seltatro.dbwrenchgui.transfer;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.transfer.SchemaTransferHistory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class SchemaTransferHistoryPanel extends JPanel implements IObserver, ITitled, ISized, IStorable {
    private Database db_;

    private JTable transfersGrid_ = new JTable();
    private DefaultTableModel tableModel_ = new DefaultTableModel();
    private JScrollPane gridScroll_;
    private JLabel lblObjNm_ = new JLabel("Table");
    private JLabel lblPreviousSchemas_ = new JLabel("Previous Schemas");
    private JComboBox cboObj_ = new JComboBox();
    private JButton btnDeleteHistory_ = new JButton("Delete History");
    private ActionListener lisObj_;
    /**
     * Only ever set to a non-null table by the combo listener, and kept across combo reloads so
     * loadObjCombo(true) can try to select the same table again.
     */
    private Table lastSelectedTbl_ = null;

    private SwingThemeCtrl themeCtrl_;
    /**
     * Its length sizes every row array built in refreshHistoryGrid, and it is reused when the grid
     * is cleared so the column titles stay visible.
     */
    private String[] headers_ = {"#", "Schema", "Table Name at Transfer Time"};

    /**
     * Returned by getStorageName as the key this panel is stored under.
     */
    public static final String CLAZZ = "SchemaTranferHistoryPanel";
    public static final String TITLE = "Table Transfer History";

    public SchemaTransferHistoryPanel(Database db) {
        // The theme controller must be set before setupGui, because setCosmetics calls it and
        // would fail on a null field.
        this.themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        setupGui();
        addListeners();
        this.setDb(db);
    }

    public void setDb(Database db) {
        // Removing first makes a repeated setDb with the same database leave exactly one
        // registration of this panel.
        db.removeObserver(this);  //Ensure only one registered
        this.db_ = db;
        db.addObserver(this);
        // False because a newly set database should not try to reselect a table from the previous
        // one.
        loadObjCombo(false);
        refreshHistoryGrid();
    }

    private void setupGui() {
        layoutComponents();
        setCosmetics();
        setNames();
    }

    private void layoutComponents() {
        this.setLayout(new BorderLayout(4, 4));
        this.add(getHeaderPanel(), BorderLayout.NORTH);
        this.add(getHistoryDetailsPanel(), BorderLayout.CENTER);
    }

    private XpHeaderPanel getHeaderPanel() {
        return new XpHeaderPanel(
                "Transfer of tables between schemas is tracked",
                "This transfer history is used to construct transfer DDL statements in forward engineer scripts.");
    }

    //History Details Panel
    private JPanel getHistoryDetailsPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(4, 4));
        panel.add(getObjComboPanel(), BorderLayout.NORTH);
        panel.add(getGridPanel(), BorderLayout.CENTER);
        panel.add(getBtnPanel(), BorderLayout.SOUTH);
        GuiHelper.addBodyPanelBorder(panel);
        return panel;
    }

    private JPanel getObjComboPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        int row = 0;
        GuiHelper.addGridbagPairFixed(lblObjNm_, cboObj_, gbc, panel, row++);
        return panel;
    }

    private JPanel getGridPanel() {
        JPanel panel = new JPanel();
        this.transfersGrid_.setModel(tableModel_);
        this.gridScroll_ = new JScrollPane(transfersGrid_);
        panel.setLayout(new BorderLayout(4, 4));
        panel.add(this.lblPreviousSchemas_, BorderLayout.NORTH);
        panel.add(this.gridScroll_, BorderLayout.CENTER);
        return panel;
    }

    private JPanel getBtnPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createGlue());
        panel.add(this.btnDeleteHistory_);
        return panel;
    }

    private void setCosmetics() {
        transfersGrid_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Disabling the grid makes it display-only, so history rows cannot be edited or selected
        // by the user.
        transfersGrid_.setEnabled(false);
        Font oldFont = lblPreviousSchemas_.getFont();
        lblPreviousSchemas_.setFont(new Font(oldFont.getFamily(), Font.BOLD, oldFont.getSize()));
        btnDeleteHistory_.setMnemonic('D');

        themeCtrl_.process(this);
        themeCtrl_.process(this.transfersGrid_);
        themeCtrl_.process(this.gridScroll_);
    }

    private void addListeners() {
        lisObj_ = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // An empty selection keeps the previous lastSelectedTbl_, so a later reload can
                // still restore it; the grid is refreshed either way and ends up empty when no
                // table is selected.
                Table tbl = getSelectedTable();
                if (tbl != null) {
                    lastSelectedTbl_ = tbl;
                }
                refreshHistoryGrid();
            }
        };
        this.cboObj_.addActionListener(lisObj_);

        this.btnDeleteHistory_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteHistory();
            }
        });
    }

    private void setNames() {
        this.setName(TITLE); // NOI18N
        this.transfersGrid_.setName("transfersGrid"); // NOI18N
        this.cboObj_.setName("cboObj"); // NOI18N
        this.btnDeleteHistory_.setName("btnDeleteHistory"); // NOI18N
    }

    private void refresh() {
        this.loadObjCombo(true);
        this.refreshHistoryGrid();
    }

    private void loadObjCombo(boolean keepSelectedItem) {
        this.cboObj_.removeAllItems();
        List tblNms = this.db_.getAllTableNmsOptionBrackets();
        Vector vTables = new Vector(tblNms);
        DefaultComboBoxModel cboModel = new DefaultComboBoxModel(vTables);
        //Turn off events to avoid firing
        cboObj_.removeActionListener(lisObj_);
        this.cboObj_.setModel(cboModel);
        cboObj_.addActionListener(lisObj_);

        //Select last selected object, if possible
        if (keepSelectedItem && lastSelectedTbl_ != null) {
            Schema schema = lastSelectedTbl_.getSchema();
            if (schema.containsTable(lastSelectedTbl_.getName())) {
                cboObj_.setSelectedItem(lastSelectedTbl_.getSchemaBracket());
            }
        }
    }

    private void refreshHistoryGrid() {
        // Clearing first means a null selection leaves an empty grid that still shows its headers
        // rather than stale rows.
        clearDetails();
        Table tbl = getSelectedTable();
        if (tbl != null) {
            SchemaTransferHistory history = tbl.getSchemaTransferHistory();
            List pairs = history.getTransferPairs();
            Object[][] dataVector = new Object[pairs.size()][headers_.length];
            int row = 0;
            
            //Show most recent at top
            for (int i=pairs.size()-1; i>=0; i--) {
                int col = 0;
                String idStr = Integer.toString(i+1);
                StringPair pair = (StringPair) pairs.get(i);
                dataVector[row][col++] = idStr;
                // The pair's first string fills the Schema column and its second fills the table
                // name column.
                dataVector[row][col++] = pair.getStrA();
                dataVector[row][col++] = pair.getStrB();
                row++;
            }
            tableModel_.setDataVector(dataVector, headers_);
            // setDataVector rebuilds the table's columns, which resets their widths, so the widths
            // are fitted again after each load.
            GuiHelper.optimizeTableColumnWidths(this.transfersGrid_, 600);
        }
    }

    private void clearDetails() {
        Object[][] dataVector = new Object[0][0];
        tableModel_.setDataVector(dataVector, headers_);
    }

    private Table getSelectedTable() {
        Table tbl = null;
        // Combo items are the bracketed names from getAllTableNmsOptionBrackets; with nothing
        // selected the method returns null.
        String schBracket = (String) cboObj_.getSelectedItem();
        if (schBracket != null) {
            tbl = this.db_.getTableFromSchemaBracket(schBracket);
        }
        return tbl;
    }
    
    private void deleteHistory() {
        Table tbl = getSelectedTable();
        if (tbl != null) {
            // The grid's row count serves as the test for an existing history, which relies on the
            // grid always matching the current selection.
            if (transfersGrid_.getRowCount() > 0) {
                int response = GuiMessageHelper.showYesNoCancelMsg(null, "Confirm Delete", 
                        "Are you sure you want to delete the transfer history for: " +
                        tbl.getSchemaBracket() + ".\nIt is ok to delete the transfer history after the transfers have been\napplied to the database server.");
                // Only Yes clears the history; No, Cancel or closing the dialog leaves it
                // unchanged.
                if (response == JOptionPane.YES_OPTION) {
                    tbl.getSchemaTransferHistory().clearHistory();
                    refreshHistoryGrid();
                }
            } else {
                GuiMessageHelper.showInputErrMsg(null, "Invalid Selection", 
                        "There is no history to delete for this table.");
            }
        } else {
            GuiMessageHelper.showInputErrMsg(null, "Invalid Selection", "A table must first selected.");
        }
    }

    //IObserver method
    @Override
    public void update(UpdateChain chain) {
        // Changes whose chain does not name the Table class are ignored, so unrelated edits do not
        // rebuild the combo.
        if (chain.hasClassName(Table.getClassName())) {
            this.refresh();
        }
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    //ISized interface methods
    @Override
    public Rectangle getPreferredBounds() {
        // Suggested size of 510 by 340 at the origin.
        return new Rectangle(0, 0, 510, 340);
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public String getToolTip() {
        // The tooltip repeats the title.
        return this.getTitle();
    }

    //IStorable interface method
    @Override
    public String getStorageName() {
        return CLAZZ;
    }

}

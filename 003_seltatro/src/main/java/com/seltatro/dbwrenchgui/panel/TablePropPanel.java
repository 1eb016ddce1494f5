/*
 * Edits a table's name, comment and table options in three text fields and writes them back to the
 * table as one ChangeTableProps command. Edits are applied through validateData, which runs
 * syncData. While syncing on edit is enabled, the fields carry an action listener and an input
 * verifier that are both handed this editor. syncData warns about reserved words, checks a changed
 * name for duplicates in the schema, and reverts the name field when that check fails. The panel
 * also observes its table and reloads the fields on change, except while its own sync is running.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.coregui.listener.EditSyncActionListener;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.table.ChangeTableProps;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TablePropPanel extends JPanel implements DataEditor, IObserver
{
    private Table table_;
    private JLabel lblName_;
    private JTextField txtName_ = new JTextField("");
    private JLabel lblComment_;
    private JTextField txtComment_ = new JTextField("");
    private JLabel lblTableOpts_;
    private JTextField txtTableOpts_ = new JTextField("");
    /**
     * When true, the three fields carry the verifier and the edit-sync listener; see
     * setSyncOnEdit.
     */
    private boolean syncOnEdit_ = false;
    /**
     * Set for the length of syncData so update does not reload the fields from the table while
     * this panel's own change command is running.
     */
    private boolean startedUpdate_ = false;
    private String className_;
    private ActionListener editSyncActionListener_;
    private InputVerifier verifier_;
    private SwingThemeCtrl themeCtrl_;

    
    public TablePropPanel(Table table)
    {
        className_ = Table.getClassName();
        LookupUtil.getLookupDb();
        table_ = table;
        buildControls();
        // The theme controller must be set before setupGui, because setCosmetics passes this panel
        // to it.
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        setupGui();
        loadData();
        // Listeners are built before setSyncOnEdit(true), which registers them on the fields.
        buildListeners();
        setSyncOnEdit(true);
        table_.addObserver(this);
    }
    
    public String getComment() { return txtComment_.getText(); }
    public String getTableName() { return txtName_.getText(); }
    public String getTableOptions() { return txtTableOpts_.getText(); }
    
    /**
     * Reloads the fields, then moves the observer registration from the previous table to the new
     * one; the new table must be non-null, since it is registered as observer.
     */
    public void setTable(Table table)
    {
        if (table_ != null) { table_.removeObserver(this); }
        table_ = table;
        loadData();
        table_.addObserver(this);
    }
    
    @Override
    public void setSyncOnEdit(boolean sync)
    {
        syncOnEdit_ = sync;
        if (syncOnEdit_){ addTextVerifiers(); }
        else{ removeTextVerifiers(); }
    }
    
    private void checkReservedWord(String newName)
    {
        // The fields' verifiers and action listeners are detached while the reserved-word warning
        // is shown, then restored to the previous setting.
        boolean oldSyncValue = syncOnEdit_;
        setSyncOnEdit(false);
        SqlReservedWordGui.instance().warnIfReserved(newName);
        setSyncOnEdit(oldSyncValue);
    }
    
    private Database getDb()
    {
        return LookupUtil.getLookupDb();
    }

    private void addTextVerifiers()
    {
        txtName_.setInputVerifier(verifier_);
        txtName_.addActionListener(editSyncActionListener_);
        txtComment_.setInputVerifier(verifier_);
        txtComment_.addActionListener(editSyncActionListener_);
        txtTableOpts_.setInputVerifier(verifier_);
        txtTableOpts_.addActionListener(editSyncActionListener_);
    }

    private void removeTextVerifiers()
    {
        txtName_.setInputVerifier(null);
        txtName_.removeActionListener(editSyncActionListener_);
        txtComment_.setInputVerifier(null);
        txtComment_.removeActionListener(editSyncActionListener_);
        txtTableOpts_.setInputVerifier(null);
        txtTableOpts_.removeActionListener(editSyncActionListener_);
    }

    /** Creates the edit-sync action listener and the input verifier */
    private void buildListeners()
    {
        editSyncActionListener_ = new EditSyncActionListener(this);
        verifier_ = new DataEditorVerifier(this);
    }

    /** Creates components, sets cosmetics and layout, sets names, and adds listeners */
    private void setupGui()
    {
        buildControls();
        layoutComponents();
        setCosmetics();
        setNames();
        addListeners();
    }

    private void buildControls()
    {
        String div = "";
        lblName_ = new JLabel("Table Name" + div);
        lblComment_ = new JLabel("Comment" + div);
        lblTableOpts_ = new JLabel("Table Options" + div);
    }

    private void loadData()
    {
        // With no table the three fields are cleared.
        if (table_ != null){
            txtName_.setText(table_.getName());
            txtComment_.setText(table_.getComment());
            txtTableOpts_.setText(table_.getTableOptions());
        }
        else{
            txtName_.setText("");
            txtComment_.setText("");
            txtTableOpts_.setText("");
        }
    }

    private void layoutComponents() {
        setLayout(new BorderLayout(4, 4));
        add(getMainContainerPanel(), BorderLayout.CENTER);
        GuiHelper.addEmptyBorder(this);
    }
    
    private JPanel getMainContainerPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(getMainPanel(), BorderLayout.NORTH);
        return panel;
    }

    private JPanel getMainPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        int row = 0;
        // Each pair takes the next grid row, so name, comment and options fall in rows 0, 1 and 2.
        GuiHelper.addGridbagPair(lblName_, txtName_, gbc, panel, row++);
        GuiHelper.addGridbagPair(lblComment_, txtComment_, gbc, panel, row++);
        GuiHelper.addGridbagPair(lblTableOpts_, txtTableOpts_, gbc, panel, row++);
        int pad = 4;
        // Four pixels above and to the left, none below and 80 on the right (20 times 4).
        panel.setBorder(BorderFactory.createEmptyBorder(pad, pad, 0, 20 * pad));
        return panel;
    }

    private void setCosmetics() {
        themeCtrl_.process(this);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }
    
    private void setNames() {
        setName("TablePropPanel");
        txtName_.setName("txtName");
        txtComment_.setName("txtComment");
        txtTableOpts_.setName("txtTableOpts");
    }

    private void addListeners() {}
    
    /** sync on validate */
    public Table getTable() 
    { 
        // Pending field edits are applied first, so calling this can run the change command or
        // show an error dialog.
        validateData(); 
        return table_; 
    }

    @Override
    public Identifiable getDataObject() { return getTable(); }
    
    @Override
    public Rectangle getPreferredBounds() { 
        // Origin 500,50 with size 460 by 235.
        return new Rectangle(500, 50, 460, 235); 
    }

    /** Applies the edited name, comment and options to the table */
    private void syncData()
    {
        startedUpdate_ = true;
        String oldName = table_.getName();
        String newName = getTableName();

        // The reserved-word check runs on any exact change, so a case-only rename such as orders
        // to Orders still warns.
        if (!oldName.equals(newName)){ checkReservedWord(newName); }
        Schema schema = table_.getSchema();
        // A case-only rename skips the duplicate check and passes; any other new name is checked
        // against the schema using the table's map name and the new name.
        ITestResult rslt = (oldName.equalsIgnoreCase(newName))
                ? new DataEntryResult(true)
                : schema.checkDuplicateName(table_.getMapName(), newName);
        if (rslt.getPassed()) {
            setBusyCursor();
            // The command applies name, comment and options together; it is run directly with a
            // null event under a busy cursor.
            ChangeTableProps changeCmd = new ChangeTableProps(
                table_, newName, getComment(), getTableOptions());
            changeCmd.actionPerformed(null);
            setDefaultCursor();
        }
        else{
            // Verifiers are detached while the error dialog shows, then only the name field is
            // reset to the old name; comment and options keep their edited text.
            removeTextVerifiers();
            GuiMessageHelper.showInputErrMsg(null, rslt);
            txtName_.setText(oldName);
            addTextVerifiers();
        }
        startedUpdate_ = false;
    }

    @Override
    public ITestResult validateData()
    {
        // Returns a passing result regardless of syncData; a rejected name is handled inside
        // syncData by dialog and revert rather than reported here.
        ITestResult result = new DataEntryResult(true);
        syncData();
        return result;
    }    

    /** IObserver implementation */
    @Override
    public void update(UpdateChain chain) 
    {
        // Reloads the fields from the table unless the change came from this panel's own syncData.
        if (!startedUpdate_) { loadData(); }
    }
    
    private void setBusyCursor()
    {
        GuiHelper.setBusyCursor(this);
        GuiHelper.setBusyCursor(txtName_);
        GuiHelper.setBusyCursor(txtComment_);
        GuiHelper.setBusyCursor(txtTableOpts_);
        GuiHelper.setBusyCursor(lblName_);
        GuiHelper.setBusyCursor(lblComment_);
        GuiHelper.setBusyCursor(lblTableOpts_);
    }

    private void setDefaultCursor()
    {
        GuiHelper.setDefaultCursor(this);
        GuiHelper.setDefaultCursor(txtName_);
        GuiHelper.setDefaultCursor(txtComment_);
        GuiHelper.setDefaultCursor(txtTableOpts_);
        GuiHelper.setDefaultCursor(lblName_);
        GuiHelper.setDefaultCursor(lblComment_);
        GuiHelper.setDefaultCursor(lblTableOpts_);
    }
    
    public ImageIcon getIcon() { return null; }

    public String getToolTip() { return getTitle(); }

    @Override
    public String getTitle() {
        return "Table Properties";
    }

    @Override
    public Collector getCollector() { return getDb(); }
}

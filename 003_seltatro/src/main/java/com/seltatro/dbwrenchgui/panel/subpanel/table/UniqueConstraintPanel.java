/*
 * Edits a table's unique constraint through a name field with an auto-name button and a dual list
 * that splits the table's columns into those in the constraint and those left over. A null
 * constraint puts the panel in add mode. validateData builds a new constraint from the fields and
 * rejects duplicates in the table. It then either stores the constraint or, with sync-on-edit on
 * and an existing constraint, replaces it in the table through UpdateInCollector, while
 * startedUpdate_ makes update ignore that chain. The editor size lives in one store shared by all
 * instances.
 */
package com.seltatro.dbwrenchgui.panel.subpanel.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.button.ButtonUtil;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.list.DualListPanel;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.UniqueConstraintNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListDataListener;

public final class UniqueConstraintPanel extends JPanel
    implements DataEditor, ITitled
{
	private Table table;
    /**
     * The constraint being edited. Null means a new one is being added, which also selects the add
     * title and skips reloads in update.
     */
    private UniqueConstraint uniqueConstraint;
    /**
     * Rebuilt on each syncData call from the current name and columns.
     */
    private UniqueConstraint newUniqueConstraint;

    private DualListPanel columnPanel_;
    private JLabel lblName_;

    private JTextField txtName_ = new JTextField("");

    private JButton btnAutoName_ = ButtonUtil.getAutonameBtn();

    private boolean syncOnEdit_ = false;
    /**
     * True only while syncData runs its own table update, so update ignores the chain that update
     * raises.
     */
    private boolean startedUpdate_ = false;

    // sizing behavior for the editor
    private static ISizeStorable basicSizeStorable__ = new BasicSizeStorable(new Dimension(395, 390));

    // used by sync on edit
    private ActionListener editSyncActionListener_;
    private ListDataListener editSyncListDataListener_;
    private InputVerifier verifier_;

    public static final String LBL_USED_COLUMNS = "Columns In Constraint";
    public static final String LBL_NOT_USED_COLUMNS = "Available Columns";

    /**
     * Class name used both to pick out unique-constraint changes in an update chain and to look up
     * constraints in the table.
     */
    private static final String CLASS_NM = UniqueConstraint.getClassName();

	public UniqueConstraintPanel(final Table table, UniqueConstraint uniqueConstraint)
	{
	    super();
        this.table = table;
	    this.uniqueConstraint = uniqueConstraint;
        setupGui();
    }

    /**
     * Maps the names in the left list, which holds the columns in the constraint, back to the
     * table's Column objects in list order. Returns an empty list when the left list is empty.
     */
    private List<Column> getSelectedColumns()
    {
        List<Column> columns = new ArrayList<Column>();
        Object[] selectedColNms = columnPanel_.getLeftItems();
        for (int i = 0; i < selectedColNms.length; ++i)
        {
            Column column = table.getColumn((String)selectedColNms[i]);
            columns.add(column);
        }
        return columns;
    }


    /**
     * loadData fills columnPanel_, which buildComponents creates, so this order must hold.
     */
    private void setupGui()
    {
        buildComponents();
        layoutComponents();
        loadData();
        setCosmetics();
        addListeners();
    }

    private void buildComponents()
    {
        String div = "";
        lblName_ = new JLabel(FileHelper.getResource("name.label") + div);

        // Both lists start empty; loadDualListData fills them.
        columnPanel_ = new DualListPanel(
            new ArrayList().toArray(), new ArrayList().toArray());

    }

    private void loadData()
    {
        if (uniqueConstraint != null)
            txtName_.setText(uniqueConstraint.getName());
        else
            txtName_.setText("");

        loadDualListData();
    }

    /**
     * Puts the constraint's column names on the left and every other table column name on the
     * right. For example, table columns A, B, C and a constraint on B give [B] and [A, C]. The
     * list listener is detached during setData so that loading does not count as an edit.
     */
    private void loadDualListData()
    {
        columnPanel_.removeListDataListener(editSyncListDataListener_);

        List usedColNms = uniqueConstraint == null ? new ArrayList() : StrHelper.getNamedNms(uniqueConstraint.getColumns());
        List remainColumnNames = new ArrayList(table.getKeys(Column.getClassName()));
        remainColumnNames.removeAll(usedColNms);
        columnPanel_.setData(usedColNms.toArray(), remainColumnNames.toArray());

        if (syncOnEdit_)
            columnPanel_.addListDataListener(editSyncListDataListener_);
    }


    private void layoutComponents()
    {
        GuiHelper.addEmptyBorder(this);
        setLayout(new BorderLayout(4, 16));
        add(getNamePanel(), BorderLayout.NORTH);
        add(columnPanel_, BorderLayout.CENTER);
    }


    private JPanel getNamePanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(lblName_);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(txtName_);

        panel.add(Box.createHorizontalStrut(5));
        panel.add(btnAutoName_);

        return panel;
    }

    private void setCosmetics()
    {
        columnPanel_.setLeftLabel(LBL_USED_COLUMNS);
        columnPanel_.setRightLabel(LBL_NOT_USED_COLUMNS);
    }


    private void syncData()
        throws Exception
    {
        String name = txtName_.getText();
        List<Column> columns = this.getSelectedColumns();
        // An exception here or from the duplicate check reaches validateData, which reports it as
        // a failed result.
        newUniqueConstraint = new UniqueConstraint(table, columns, name);

        // throws an exception if the new constraint duplicates one in the table.
        BasicCollector.verifyNoDups(table, this.uniqueConstraint, newUniqueConstraint);

        // With sync-on-edit on but no existing constraint, the new constraint is built and checked
        // but not stored in uniqueConstraint.
        if (syncOnEdit_)
        {
            if (uniqueConstraint != null)
            {
                // Set before the update so this panel's update method ignores the notification
                // chain it raises. uniqueConstraint already points to the new constraint when
                // doUpdate runs.
                startedUpdate_ = true;
                UniqueConstraint oldUc = uniqueConstraint;
                uniqueConstraint = newUniqueConstraint;
                UpdateInCollector.doUpdate(table, oldUc, uniqueConstraint, App.getCommandChain(), null);
            }
        }
        else  // sync on edit is false...
            uniqueConstraint = newUniqueConstraint;

        // Cleared once the update call returns.
        startedUpdate_ = false;
    }

    /**
     * On success the result is true. On any exception it is false with the exception's message,
     * and when an existing constraint is being edited, the fields are reloaded from it, discarding
     * the user's edits.
     */
    public ITestResult validateData()
    {
        ITestResult result;
        try
        {
            syncData();
            result = new DataEntryResult(true);
        }
        catch (Exception e)
        {
            result = new DataEntryResult(false, e.getMessage());
            if (uniqueConstraint != null)
                loadData();
        }
        return result;
    }

	public void update(UpdateChain chain)
	{
        // Skips chains this panel started, chains without unique-constraint changes, and add mode.
        if (!startedUpdate_ && chain.hasClassName(CLASS_NM) && uniqueConstraint != null)
        {

            // The constraint is looked up again by name. If the table no longer has one under that
            // name, the panel drops to add mode before reloading.
            if (table.getKeys(CLASS_NM).contains(uniqueConstraint.getName()))
                uniqueConstraint = (UniqueConstraint)table.get(CLASS_NM, uniqueConstraint.getName());
            else
                uniqueConstraint = null;

            loadData();
        }
	}

	/**
	 * Picks the "add" or "edit" resource depending on whether a constraint exists, followed by the
	 * unique constraint label.
	 */
	public String getTitle()
	{
        String title = uniqueConstraint == null ? FileHelper.getResource("add.label") :
            FileHelper.getResource("edit.label");
		return title + " " + App.getResource("uniqueConstraint.label");
	}
    public String getToolTip()
    {
        return getTitle();
    }

	public ImageIcon getIcon()
	{
		return Icons.UNIQUE_CONSTRAINT;
	}

	/**
	 * Runs validateData to store the edited constraint and ignores its result, so callers cannot
	 * tell from this method whether validation failed.
	 */
	public UniqueConstraint getUniqueConstraint()
	{
        validateData();
		return uniqueConstraint;
	}


    public Identifiable getDataObject()
    {
        return this.getUniqueConstraint();
    }


    /**
     * The stored size placed at the origin; the store is static, so all instances share it.
     */
    public Rectangle getPreferredBounds()
    {
        return new Rectangle(basicSizeStorable__.getSize());
    }

    /**
     * Reports the shared stored size rather than this component's own size.
     */
    public Dimension getSize()
    {
        return basicSizeStorable__.getSize();
    }

    /**
     * Does not call the superclass, so it records the size in the shared store instead of resizing
     * this component.
     */
    public void setSize(Dimension newSize)
    {
        basicSizeStorable__.setSize(newSize);
    }



    private void addListeners()
    {
        btnAutoName_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setAutoName();
            }
        }
        );
    }

    /**
      * Sets the appropriate name (as it would be built by the DBwrench name builders
      * <b>within the context of the table and columns selected in this panel</b>)
      * in the name text field.  If the value exists in the name text field that value will be replaced.
      **/
    public void setAutoName()
    {

        List<Column> cols = this.getSelectedColumns();
        // With no columns chosen, an error dialog appears and the name field is left unchanged.
        if (cols.isEmpty())
        {
            GuiMessageHelper.showInputErrMsg(null, "No Columns Specified",
              "At least one column must be specified before an unique constraint name can be generated.");
        }
        else
        {
            DbwNameBldrSvr bldrSvr = DbwNameBldrSvr.instance();
            UniqueConstraintNameBldr nameBldr = (UniqueConstraintNameBldr)bldrSvr.getNameBldr("UniqueConstraintNameBldr");
            try
            {
                // create a sample unique constraint.
                UniqueConstraint sampleUC = new UniqueConstraint(table, cols, "tempName");
                // The built name replaces whatever is in the field. An exception from the
                // constructor or the builder is shown as an input error, and the field keeps its
                // text.
                String builtName = nameBldr.getFormedName(sampleUC);
                this.txtName_.setText(builtName);
            }
            catch (Exception e)
            {
                GuiMessageHelper.showInputErrMsg(null, "Input Error", e.getMessage());
            }
        }
    }

    @Override
    public Collector getCollector()
    {
        // The table is the collector that holds the constraint.
        return this.table;
    }

    @Override
    public void setSyncOnEdit(boolean sync)
    {
        // Only stores the flag; syncData and loadDualListData read it.
        this.syncOnEdit_ = sync;
    }

}

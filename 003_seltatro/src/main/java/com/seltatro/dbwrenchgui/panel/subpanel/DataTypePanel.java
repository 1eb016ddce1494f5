/*
 * Lets the user pick a column data type from the service's enabled types and enter its length,
 * scale and unsigned flag. Choosing a type enables or disables and clears the length, scale and
 * unsigned controls by what that type uses, fills an empty length or scale with the type's
 * defaults, and tells an optional change listener. Values come from the given column at
 * construction, or are cleared when it is null, and are read back through the getters or checked
 * by validateData. With sync-on-edit on, edits go through an edit-sync listener and verifier built
 * around this panel.
 */
package com.seltatro.dbwrenchgui.panel.subpanel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.coregui.listener.EditSyncActionListener;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.validators.DataTypeFieldsValidator;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.FileHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DataTypePanel extends JPanel implements DataEditor
{
    /**
     * Service built from the user's data type options; only the types it reports as enabled fill
     * the combo box.
     */
    private final DataTypeSvr dataTypeSvr_;
    private final IOptionMgr dtOptMgr_;
    private JLabel lblDataType_;
    private JComboBox cboDataType_;

    private JLabel lblLength_;
    private final JTextField txtLength_ = new JTextField("");

    private JLabel lblScale_;
    private final JTextField txtScale_ = new JTextField("");

    private JCheckBox chkUnsigned_;

    /**
     * Read by setSyncOnEdit and loadData; while false, the edit-sync listener and verifier stay
     * off the controls.
     */
    private boolean syncOnEdit_ = false;

    private InputVerifier verifier_;
    /**
     * Built in buildListeners, so it is still unset while the constructor runs loadData.
     */
    private ActionListener editSyncActionListener_;


    private ActionListener autoLengthListener_;
    private ActionListener autoScaleListener_;

    private ActionListener lisDataType_;


    /**
     * May be null, in which case loadData only clears the text fields and the checkbox.
     */
    private final Column column;

    /**
     * Optional; while null, a data type change notifies nobody.
     */
    private IDataTypeChangeListener dataTypeChangeListener;

    public DataTypePanel(Column _column)
    {
        this.column = _column;

        dtOptMgr_ = App.getUser().getOptionMgr("data.type.opt.mgr");
        dataTypeSvr_ = new DataTypeSvr(dtOptMgr_);
        setupGui();
    }

    public void setDataTypeChangeListener(IDataTypeChangeListener listener)
    {
        this.dataTypeChangeListener = listener;
    }

    /**
     * The order matters. Values are loaded before buildListeners registers the combo listeners, so
     * selecting the column's type starts no auto-fill or notification. updateDisplay then sets the
     * enabled states for the loaded type directly.
     */
    private void setupGui()
    {
        buildComponents();
        layoutComponents();
        loadData();
        setCosmetics();
        buildListeners();
        updateDisplay();
    }

    private void buildComponents()
    {
        // The combo box lists only the types the service reports as enabled, in the order it
        // returns them.
        cboDataType_ = new JComboBox<>(new Vector(dataTypeSvr_.getEnabledTypes()));

        lblLength_ = new JLabel(FileHelper.getResource("length.label"));
        lblScale_ = new JLabel(FileHelper.getResource("scale.label"));

        lblDataType_ = new JLabel(App.getResource("data.type.label"));

        chkUnsigned_ = new JCheckBox("Unsigned");
    }

    private void layoutComponents()
    {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);
        int row = 0;

        GuiHelper.addGridbagPairFixed(lblDataType_, cboDataType_, gbc, this, row++);
        GuiHelper.addGridbagPair(lblLength_, GuiHelper
            .getRightGluedPanel(txtLength_), gbc, this, row++);
        GuiHelper.addGridbagPair(lblScale_, GuiHelper
            .getRightGluedPanel(txtScale_), gbc, this, row++);
        // The blank label keeps the checkbox aligned with the other input column.
        GuiHelper.addGridbagPair(new JLabel(), getUnsignedPanel(), gbc, this, row++);

        GuiHelper.addTitledEmptyBorder(this, "Data Type");
    }

    private JPanel getUnsignedPanel()
    {
        JPanel panel = new JPanel(new GridLayout(1,1));
        panel.add(chkUnsigned_);
        return panel;
    }

    /**
     * Sets whether the controls in the panel sync their data as the user edits them.
     * When enabled, the length and scale fields get the input verifier, and the edit sync
     * listener is attached to the length, scale, data type and unsigned controls.
     * <BR>The default value equals <CODE>false</CODE>.
     * @param syncOnEdit  <CODE>true</CODE> if the controls
     * will synchronize the data during the edit; otherwise, <CODE>false</CODE>
     **/
    public void setSyncOnEdit(boolean syncOnEdit)
    {
        // The flag is also read by loadData, which re-attaches the edit-sync listener to the combo
        // box only while it is true.
        syncOnEdit_ = syncOnEdit;
        if (syncOnEdit_)
        {
            txtLength_.setInputVerifier(verifier_);
            txtScale_.setInputVerifier(verifier_);

            txtLength_.addActionListener(editSyncActionListener_);
            txtScale_.addActionListener(editSyncActionListener_);
            cboDataType_.addActionListener(editSyncActionListener_);
            chkUnsigned_.addActionListener(editSyncActionListener_);
        }
        else
        {
            txtLength_.setInputVerifier(null);
            txtScale_.setInputVerifier(null);

            txtLength_.removeActionListener(editSyncActionListener_);
            txtScale_.removeActionListener(editSyncActionListener_);
            cboDataType_.removeActionListener(editSyncActionListener_);
            chkUnsigned_.removeActionListener(editSyncActionListener_);
        }
    }

    /**
     * When the selected type does not use length, disables the length field and its label and
     * clears its text so no stale length stays behind. The tooltip shows the type's length units,
     * or is empty when nothing is selected.
     */
    public void refreshTxtLength()
    {
        boolean used = getLengthUsed();
        txtLength_.setEnabled(used);
        lblLength_.setEnabled(used);
        if (!used)
            txtLength_.setText("");

        IDataType dataType = getDataType();
        String toolTip = dataType != null ? dataType.getLengthUnitsDesc() : "";
        txtLength_.setToolTipText(toolTip);
    }

    /**
     * Works like refreshTxtLength but for scale, using the type's scale units description for the
     * tooltip.
     */
    public void refreshTxtScale()
    {
        boolean used = getScaleUsed();
        txtScale_.setEnabled(used);
        lblScale_.setEnabled(used);
        if (!used)
            txtScale_.setText("");

        IDataType dataType = getDataType();
        String toolTip = dataType != null ? dataType.getScaleUnitsDesc() : "";
        txtScale_.setToolTipText(toolTip);
    }

    /**
     * Returns null when nothing is selected. The refresh and usage checks treat that as a type
     * using neither length, scale nor sign.
     */
    public IDataType getDataType()
    {
        return (IDataType)cboDataType_.getSelectedItem();
    }

    /**
     * Returns the length only when the text passes StrHelper.isInteger; for example "12" gives 12.
     * Any other text, including an empty field, gives null.
     */
    public Integer getLength()
    {
        String strLength = txtLength_.getText();
        return StrHelper.isInteger(strLength) ? new Integer(strLength) : null;
    }

    public Integer getScale()
    {
        String strScale = txtScale_.getText();
        return StrHelper.isInteger(strScale) ? new Integer(strScale) : null;
    }

    /**
     * The checkbox holds the opposite flag, so an unchecked box means signed and returns true.
     */
    public boolean getSigned()
    {
        return !chkUnsigned_.isSelected();
    }


    /**
     * Public counterpart of updateDisplay, running the same three refreshes.
     */
    public void refresh()
    {
        refreshTxtLength();
        refreshTxtScale();
        refreshChkUnsigned();
    }

    private void setCosmetics()
    {
        cboDataType_.setPrototypeDisplayValue("TimeStampWithTimeZone++");
        // a text for the combo box that is wider than any of the data types name.

        chkUnsigned_.setMnemonic('G');
    }

    /**
     * Passes the raw length and scale text rather than the parsed getLength and getScale values.
     * The validator therefore receives exactly what was typed, even text that getLength would turn
     * into null.
     */
    public ITestResult validateData()
    {
        IDataType dataType = (IDataType)cboDataType_.getSelectedItem();
        String strLength = txtLength_.getText();
        String strScale = txtScale_.getText();

        boolean signed = ! chkUnsigned_.isSelected();

        DataTypeFieldsValidator validator = new DataTypeFieldsValidator();
        return validator.validateFields(dataType, strLength, strScale, signed);
    }


    private void refreshChkUnsigned()
    {
        boolean used = getUnsignedUsed();
        chkUnsigned_.setEnabled(used);
        if (! used)
            chkUnsigned_.setSelected(false);  // unchecked = 'signed'
    }


    /**
     * Returns whether length editing should be used.  This depends
     * on if the user selected a data type that uses length.
     * @return <CODE>true</CODE> if the data type uses length, otherwise <CODE>false</CODE>.
     * If no data type is selected, the method returns false.
     **/
    private boolean getLengthUsed()
    {
        IDataType dataType = getDataType();
        return dataType != null ? dataType.isLengthUsed() : false;
    }


    /**
     * Returns whether scale editing should be used.  This depends
     * on if the user selected a data type that uses scale.
     * @return <CODE>true</CODE> if the data type uses scale, otherwise <CODE>false</CODE>.
     * If no data type is selected, the method returns false.
     **/
    private boolean getScaleUsed()
    {
        IDataType dataType = getDataType();
        return dataType != null ? dataType.isScaleUsed() : false;
    }

    /**
     * Must run after buildComponents, since it attaches listeners to the combo box built there.
     */
    private void buildListeners()
    {
        editSyncActionListener_ = new EditSyncActionListener(this);
        verifier_ = new DataEditorVerifier(this);

        // On a combo selection, fills the length field with the new type's default only if the
        // field is empty.
        autoLengthListener_ = new ActionListener() {
          public void actionPerformed(ActionEvent evt)
          {
              checkAutoLength();
          }

        };

        autoScaleListener_ = new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                checkAutoScale();
            }
        };

        lisDataType_ = new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                updateDisplay();
            }
        };

        // After this, every selection in the combo box runs the auto-length and auto-scale fills,
        // the display refresh and the outside notification.
        cboDataType_.addActionListener(autoLengthListener_);
        cboDataType_.addActionListener(autoScaleListener_);
        cboDataType_.addActionListener(lisDataType_);


        // The listener field is read when the event fires, so a listener set after construction is
        // still notified.
        ActionListener dataTypeChangeActionListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                if (dataTypeChangeListener != null)
                {
                    dataTypeChangeListener.notifyDataTypeChanged();
                }
            }
        };

        cboDataType_.addActionListener(dataTypeChangeActionListener);

    }

    /**
     * Brings the enabled state, text and tooltips of the length, scale and unsigned controls in
     * line with the selected type.
     */
    private void updateDisplay()
    {
        refreshTxtLength();
        refreshTxtScale();
        refreshChkUnsigned();
    }

    /**
     * A length the user already typed is kept across type changes; only an empty field takes the
     * default. For example, an empty field and a type whose default length is 10 gives "10", while
     * a null default leaves it empty.
     */
    private void checkAutoLength()
    {
        if (txtLength_.getText().equals("") )
        {
            Integer defaultLength = getDataType().getDefaultLength();
            if (defaultLength != null)
                txtLength_.setText(defaultLength.toString());
        }
    }

    private void checkAutoScale()
    {
        if (txtScale_.getText().equals("") )
        {
            Integer defaultScale = getDataType().getDefaultScale();
            if (defaultScale != null)
                txtScale_.setText(defaultScale.toString());
        }
    }



    public void loadData()
    {
        if (column != null )
        {
            cboDataType_.removeActionListener(editSyncActionListener_);
            cboDataType_.removeActionListener(autoLengthListener_);
            // The edit-sync and auto-length listeners are detached around this selection, so
            // loading the column's type neither pushes an edit nor auto-fills the length. Edit
            // sync is re-attached only while it is enabled.
            cboDataType_.setSelectedItem(DataTypeSvr.getDataType(column.getDataTypeId()));
            if (syncOnEdit_)
                cboDataType_.addActionListener(editSyncActionListener_);
            cboDataType_.addActionListener(autoLengthListener_);

            // Length and scale are written after the selection, so the column's stored values
            // replace anything a combo listener filled in. A null stored value gives an empty
            // field.
            String lengthStr = column.getLength() != null ? column.getLength().toString() : "";
            txtLength_.setText(lengthStr);

            String scaleStr = column.getScale() != null ? column.getScale().toString() : "";
            txtScale_.setText(scaleStr);

            // The column stores a signed flag, so it is inverted for the unsigned checkbox.
            chkUnsigned_.setSelected(! column.getSignedFlag());
        }
        else
            reset();
    }

    /**
     * Leaves the combo box selection as it is; only the text fields and checkbox are cleared, and
     * an unchecked box means signed.
     */
    private void reset()
    {
        txtLength_.setText("");
        txtScale_.setText("");
        chkUnsigned_.setSelected(false);
    }

    /**
     * Only number-like types allow the unsigned checkbox; with no selection this returns false.
     */
    public boolean getUnsignedUsed()
    {
        IDataType dataType = getDataType();
        return dataType != null && dataType.isNumberLikeType();
    }

    @Override
    public Identifiable getDataObject()
    {
        // Returns the selected data type, not the column.
        return this.getDataType();
    }

    @Override
    public Collector getCollector()
    {
        return null;
    }

    @Override
    public String getTitle()
    {
        return "Edit Data Type";
    }

    @Override
    public Rectangle getPreferredBounds()
    {
        // A fixed size placed at the origin.
        return new Rectangle(0, 0, 340, 235);
    }
}

package com.seltatro.dbwrenchgui.template;

import com.seltatro.coreclasses.dataEntry.BasicNameBuilder;
import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.INameBuilder;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.dataEntry.util.TestResultCombiner;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.dataEntry.NameBuilderPanel;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.validators.DataTypeLengthValidator;
import com.seltatro.dbwrench.jdbc.validators.DataTypeScaleValidator;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.template.BasicColumnTemplate;
import com.seltatro.dbwrench.template.ColumnTemplateSvr;
import com.seltatro.dbwrench.template.GeneratedColumnTemplate;
import com.seltatro.dbwrench.template.IColumnTemplate;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * A GUI for defining an IColumnTemplate. The
 * user chooses the type of
 * template defined: a fixed name or a
 * generated name.
 */
public final class ColumnTemplatePanel extends JPanel implements ISized,
        DataEditor, IObserver, KeyListener, IFocusable {
    /**
     * The column template being defined.
     */
    private IColumnTemplate columnTemplate_;
    /**
     * The type of template being defined: a
     * fixed name or a generated name.
     */
    private boolean generatedFlag_ = false;
    /** 
     * The panel that gets input for
     * autogenerating a column name.
     */
    private NameBuilderPanel builderPanel_ = null;
    /** The interface to get column template data. */
    private ColumnTemplateSvr templateSvr_;
    private DataTypeScaleValidator scaleValidator = new DataTypeScaleValidator();
    private DataTypeLengthValidator lengthValidator = new DataTypeLengthValidator();
    /**
     * The old column template name (used for
     * duplicate checking if the name is changed).
     */
    private String oldName_ = "";
    private String oldFixedNm_ = "";

    /** The old column template prefix (used if invalid name entered). */
    private String oldPrefix_ = "";
    /** The old column template suffix (used if invalid name entered). */
    private String oldSuffix_ = "";

    /** The current column template names as a List. */
    private List currentTemplateNms_;
    /** Flag indicating if this is an add or edit. */
    private boolean isAdd_ = false;

    // Components

    /** The tabbed pane that holds panels for collecting template data. */
    private JTabbedPane tabPane_;

    /** Labels. */
    private JLabel
            lblColGenNm_ = new JLabel("Generated Name"),
            lblColFixNm_ = new JLabel("Fixed Name");

    private JButton btnHelp_ = new JButton("Help");

    /** Text field for the column name of fixed names. */
    private JTextField txtColFixNm_ = new JTextField();
    /** Text field for the column name of generated names, and other fields. */
    private JTextField 
            txtColGenNm_ = new JTextField(),
            txtLength_ = new JTextField(""),
            txtScale_ = new JTextField(""),
            txtDefault_ = new JTextField(),
            txtComment_ = new JTextField();

    private JLabel lblLength_ = new JLabel(ResMgr.getRes("length.label")),
            lblScale_ = new JLabel(ResMgr.getRes("scale.label"));

    // Components
    private JComboBox cboDataType_ =null;
    private JCheckBox chkIsNullable_ = new JCheckBox(App.getRes("nullable.label")),
            chkAutoNumber_ = new JCheckBox(App.getRes("auto.number.label")),
            chkUnsigned_ = new JCheckBox("Unsigned"),
            chkPk_ = new JCheckBox(App.getRes("primarykey.label"));

    private JRadioButton radFixedNm_ = new JRadioButton("Fixed Column Name"),
            radGenNm_ = new JRadioButton("Generated Column Name - use 'Advanced' tab");

    private ButtonGroup grpName_ = new ButtonGroup();

    // Listeners
    private ActionListener lisAction_, lisDataType_,
            lisRadio_;

    /** The frame/dialog title. */
    public static final String TITLE = "Column Template";
    
    /**
     * Creates a new ColumnTemplatePanel.
     * 
     * @param templateSvr The service for persisting column
     * templates.
     * @param columnTemplate The user does not have to input
     * a IColumnTemplate as this panel is used for both adds
     * and edits.
     */
    public ColumnTemplatePanel(ColumnTemplateSvr templateSvr,
                               IColumnTemplate columnTemplate) {
        // Prepare
        this.templateSvr_ = templateSvr;
        // Snapshot of existing template names taken once at construction; duplicate checks run
        // against this list, so templates saved elsewhere after the panel opens are not seen.
        currentTemplateNms_ = new ArrayList(templateSvr.getKeys("ColumnTemplate"));
        columnTemplate_ = columnTemplate;
        // A null template means the panel is adding a new template; otherwise it edits the given
        // one and its current name becomes the baseline for rename detection.
        isAdd_ = (columnTemplate_ == null);
        if (!isAdd_) {
            oldName_ = columnTemplate_.getName();
        }
        // On add, columnTemplate_ is null and instanceof is false, so a new template always starts
        // in fixed-name mode.
        if (columnTemplate_ instanceof GeneratedColumnTemplate) {
            generatedFlag_ = true;
            GeneratedColumnTemplate genTemplate = (GeneratedColumnTemplate) columnTemplate_;
            oldPrefix_ = genTemplate.getPrefix();
            oldSuffix_ = genTemplate.getSuffix();
        } else {
            if (!isAdd_) {
                // Kept so a rejected duplicate fixed name can be put back into the text field by
                // validateColumn.
                oldFixedNm_ = new String(oldName_);
            }
        }
        
        // show the gui
        setupGui();
    }

    /**
     * Returns the result of the dialog.
     * @return IColumnTemplate The column template created by this form.
     */
    public IColumnTemplate getColumnTemplate() {
        // The template object is rebuilt from the widgets on every call, so callers get a new
        // instance reflecting the current screen state, not the one passed to the constructor.
        syncData();
        return columnTemplate_;
    }

    /**
     * Syncs data in the gui with the template.
     */
    private void syncData() {
        // The radio buttons, not the cached flag, decide which kind of template is produced.
        generatedFlag_ = radGenNm_.isSelected();
        IDataType dt = getSelectedDataType();
        // Placeholder name; it is replaced by the fixed-name text below, or left for the name
        // builder to supply when generated naming is selected.
        BasicColumnTemplate basicTemplate = new BasicColumnTemplate(true,
                "name", dt, null);
        basicTemplate.setAutoNumber(chkAutoNumber_.isSelected());
        basicTemplate.setIsNullable(chkIsNullable_.isSelected());
        basicTemplate.setIsPrimaryKey(chkPk_.isSelected());
        basicTemplate.setComment(txtComment_.getText());
        // An empty field maps to null (no length). Any other text goes straight to new Integer, so
        // non-numeric text throws NumberFormatException; validateInput is expected to reject such
        // input before this runs on the validation path.
        Integer length = !txtLength_.getText().equals("")
                ? new Integer(txtLength_.getText()) : null;
        Integer scale = !txtScale_.getText().equals("")
                ? new Integer(txtScale_.getText()) : null;
        basicTemplate.setLength(length);
        basicTemplate.setScale(scale);
        // The checkbox stores "unsigned" while the template stores "signed", so the value is
        // inverted here and again in loadData.
        basicTemplate.setSigned(!chkUnsigned_.isSelected());
        basicTemplate.setDefault(txtDefault_.getText());
        
        // The generated template wraps the basic one, so every attribute set above applies in both
        // modes; only the naming differs.
        if (generatedFlag_) {
            // Build the type of template based on whether naming is
            // generated or fixed. This is why it needs to be done
            // every time before data is grabbed from the screen to
            // be returned.
            INameBuilder builder = builderPanel_.getNameBuilder();
            GeneratedColumnTemplate generatedTemplate =
                    new GeneratedColumnTemplate(basicTemplate,
                            builder);
            columnTemplate_ = generatedTemplate;
        } else {
            basicTemplate.setName(txtColFixNm_.getText());
            columnTemplate_ = basicTemplate;
        }
    }

    /**
     * Convenience method. Returns the ColumnTemplate's getUseTemplate()
     * method. This returns a flag indicating if this template will be used
     * whenever the SQLDbWrench-determined data type (length, and scale)
     * will be overridden.
     */
    public boolean getUseTemplate() {
        syncData();
        return columnTemplate_.getUseTemplate();
    }

    /**
     * Convenience method. Returns the ColumnTemplate's getColumName()
     * method.
     */
    public String getColumnName() {
        syncData();
        return columnTemplate_.getColumName();
    }

    /**
     * Convenience method. Returns the ColumnTemplate's getColumn()
     * method.
     */
    public Column getColumn() {
        syncData();
        return columnTemplate_.getColumn();
    }

    /**
     * Convenience method. Returns the ColumnTemplate's getIsPrimaryKey()
     * method.
     */
    public boolean getIsPrimaryKey() {
        // Like the other accessors this calls syncData, so it reflects the current screen state.
        syncData();
        return columnTemplate_.getIsPrimaryKey();
    }

    /**
     * Tests validity.
     */
    public ITestResult validateColumn() {
        // method returns after first failure.
        ITestResult inputRslt = validateInput();
        // Length and scale text are checked first because syncData parses them as integers.
        if (!inputRslt.getPassed()) {
            return inputRslt;
        }

        syncData();
        ITestResult result = columnTemplate_.validateColumn();

        // you can only check these things after they've been validated.
        if (result.getPassed() && generatedFlag_) {
            result = ((GeneratedColumnTemplate) columnTemplate_).validateNameBldr();
        }

        // this will only get executed if all the previous checks are ok
        // the duplicate check will be skipped if the name isn't changed
        boolean isRename = !columnTemplate_.getName().equalsIgnoreCase(oldName_);
        // Adds are always checked, since oldName_ is empty for them.
        if (result.getPassed() && (isAdd_ || isRename)) {
            result = checkDupNm(columnTemplate_.getName());
            if (!result.getPassed()) {
                // On a duplicate, the naming inputs revert to their values at construction, so the
                // user sees the last accepted name rather than the rejected one.
                if (generatedFlag_) {
                    // reset the prefix and suffix to what they were
                    builderPanel_.setPrefix(oldPrefix_);
                    builderPanel_.setSuffix(oldSuffix_);
                    // Pushes the restored prefix and suffix into the panel's builder so the
                    // generated name matches the fields.
                    builderPanel_.syncData();
                } else {
                    txtColFixNm_.setText(oldFixedNm_);
                }
            }
        }

        return result;
    }

    /**
     * Tests validity.
     */
    private ITestResult validateInput() {
        IDataType dataType = (IDataType) cboDataType_.getSelectedItem();
        // Both results are computed even when the first fails, then combined into a single result.
        ITestResult lengthRslt = lengthValidator.isLengthValid(txtLength_.
                getText(), dataType);
        ITestResult scaleRslt = scaleValidator.isScaleValid(txtScale_.getText(),
                dataType);
        TestResultCombiner combiner = new TestResultCombiner();
        return combiner.combineResults(lengthRslt, scaleRslt);
    }

    /**
     * Tests if the column name specified is a duplicate with a current
     * column template name.
     * @param newNm The new column template name to validate against.
     * @return ITestResult The result of the test.
     */
    private ITestResult checkDupNm(String newNm) {
        // Starts as passing so an empty name list never reports a duplicate.
        ITestResult result = new DataEntryResult(true);
        Iterator it = currentTemplateNms_.iterator();
        // Stops at the first match; the comparison ignores case, so "ID" and "id" collide.
        while (result.getPassed() && it.hasNext()) {
            String currentNm = (String) it.next();
            if (currentNm.equalsIgnoreCase(newNm)) {
                result = new DataEntryResult(false, "Duplicate Name",
                        "A column template already exists" +
                        " with the name: " + newNm);
            }
        }
        return result;
    }

    /**
     * Refreshes the component.
     */
    private void refresh() {
        // Runs on name builder updates and key releases so the read-only generated name preview
        // follows the builder inputs.
        if (generatedFlag_) {
            txtColGenNm_.setText(builderPanel_.getGeneratedName());
        }
        syncData();
    }

    /**
     * Lays out the Gui.
     */
    private void setupGui() {
        // Order matters: layoutComponents builds builderPanel_, which loadData and refreshNaming
        // read; listeners are attached before loadData, so setting the data type there fires
        // updateDisplay too.
        buildControls();
        layoutComponents();
        setCosmetics();
        setNames();
        buildListeners();
        addListeners();
        loadData();
        // Sets the enabled state of the two naming modes from the radio selection that loadData
        // made; on add neither radio is selected, so this selects fixed naming.
        refreshNaming();
        // Called explicitly because on add no data type change event fires to enable or disable
        // the length, scale and unsigned fields.
        updateDisplay();
    }

    /**
     * Builds the controls.
     */
    private void buildControls() {

        // Data types come from BasicTypesSvr; loadData selects the matching entry through
        // DataTypeSvr by id.
        cboDataType_ = new JComboBox(new Vector(BasicTypesSvr.instance().
                                                getList()));
    }

    /**
     * Positions the controls.
     */
    private void layoutComponents() {
        // build the NameBuilderPanel.
        buildNameBuilderPanel();

        // create the TabbedPane
        tabPane_ = new JTabbedPane(JTabbedPane.BOTTOM);
        setLayout(new BorderLayout());

        // Add the panels.
        tabPane_.addTab("General", getGeneralPanel());
        // The Advanced tab holds the name builder; the generated-name radio label tells the user
        // to go there.
        tabPane_.addTab("Advanced", getGeneratedNmParamPanel());

        GuiHelper.addEmptyBorder(this);
        add(tabPane_, BorderLayout.CENTER);
    }

    /**
     * Builds the General tab panel.
     */
    private JPanel getGeneralPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        panel.add(getNamePanel(), BorderLayout.NORTH);
        panel.add(getColumnPanel(), BorderLayout.CENTER);

        // Set cosmetics
        GuiHelper.addEmptyBorder(panel);
        return panel;
    }

    /**
     * Builds the name panel.
     */
    private JPanel getNamePanel() {
        // add radiobuttons to group
        grpName_.add(radFixedNm_);
        grpName_.add(radGenNm_);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        // add panels
        panel.add(getRadFixedLinePanel());
        panel.add(getFixedNmLinePanel());
        panel.add(Box.createVerticalStrut(10));
        panel.add(getRadGenLinePanel());
        panel.add(getGenNmLinePanel());
        panel.add(Box.createVerticalStrut(10));
        panel.add(getHelpPanel());

        GuiHelper.setTitledBorderBuffered(panel, "Column Naming");

        return panel;
    }

    /**
     * Builds the radio button line panel.
     */
    private JPanel getRadFixedLinePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(radFixedNm_);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    /**
     * Builds the radio button line panel.
     */
    private JPanel getRadGenLinePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(radGenNm_);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    /**
     * Builds the fixed line panel.
     */
    private JPanel getFixedNmLinePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(Box.createHorizontalStrut(25));
        panel.add(lblColFixNm_);
        panel.add(Box.createHorizontalStrut(4));
        panel.add(txtColFixNm_);
        return panel;
    }

    /**
     * Builds the generated line panel.
     */
    private JPanel getGenNmLinePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(Box.createHorizontalStrut(25));
        panel.add(lblColGenNm_);
        panel.add(Box.createHorizontalStrut(4));
        panel.add(txtColGenNm_);
        return panel;
    }

    /**
     * Builds the help button panel.
     */
    private JPanel getHelpPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(Box.createHorizontalGlue());
        panel.add(btnHelp_);
        return panel;
    }

    /**
     * Builds the Generated Name Parameters panel.
     */
    private JPanel getGeneratedNmParamPanel() {
        JPanel panel = new JPanel();

        // set the border
        GuiHelper.setTitledBorderBuffered(builderPanel_, "Name Generation Settings");

        panel.setLayout(new BorderLayout());
        // add the builderPanel
        panel.add(builderPanel_, BorderLayout.NORTH);

        // Set cosmetics
        GuiHelper.addEmptyBorder(panel);
        return panel;
    }

    /**
     * Loads data if there is any to load.
     */
    private void loadData() {
        if (columnTemplate_ != null) {
            
            chkPk_.setSelected(columnTemplate_.getIsPrimaryKey());
            // Selection uses the DataTypeSvr entry for the template's type id rather than the
            // template's own object, so the combo box can match one of its items.
            cboDataType_.setSelectedItem(DataTypeSvr.getDataType(
                    columnTemplate_.getDataType().getId()));
            String lengthStr = (columnTemplate_.getLength() != null) ? columnTemplate_.
                    getLength().toString() : "";
            txtLength_.setText(lengthStr);
            String scaleStr = (columnTemplate_.getScale() != null) ? columnTemplate_.
                    getScale().toString() : "";
            txtScale_.setText(scaleStr);
            chkIsNullable_.setSelected(columnTemplate_.getIsNullable());
            chkAutoNumber_.setSelected(columnTemplate_.getAutoNumber());
            chkUnsigned_.setSelected(!columnTemplate_.getSigned());
            // Setting these fields fires no listeners, so the template stays unchanged until the
            // next sync.
            txtDefault_.setText(columnTemplate_.getDefault());
            txtComment_.setText(columnTemplate_.getComment());

            generatedFlag_ = columnTemplate_ instanceof
                    GeneratedColumnTemplate;
            if (generatedFlag_) {
                radGenNm_.setSelected(true);
                txtColFixNm_.setText("");
                txtColGenNm_.setText(builderPanel_.getGeneratedName());
            } else {
                radFixedNm_.setSelected(true);
                String colNm = columnTemplate_.getColumName();
                txtColFixNm_.setText(colNm);
                txtColGenNm_.setText("");
            }
        }
    }

    /**
     * Creates the panel used to collect data for column naming.
     */
    private void buildNameBuilderPanel() {
        // Default builder for adds and fixed templates: the pattern is "(TableName)" alone, the
        // same marker refreshNaming looks for.
        INameBuilder builder =
                new BasicNameBuilder("", "(TableName)", "", false);
        if (generatedFlag_) {
            GeneratedColumnTemplate generatedTemplate =
                    (GeneratedColumnTemplate) columnTemplate_;
            builder = generatedTemplate.getNameBuilder();
        }
        builderPanel_ = new NameBuilderPanel(builder);
        // The builder is editable only in generated mode; refreshNaming toggles it when the radio
        // changes.
        builderPanel_.setEnabled(generatedFlag_);
        // Lets changes in the builder call update here, which refreshes the generated name
        // preview.
        builderPanel_.addObserver(this);
    }

    private JPanel getColumnPanel() {
        JPanel columnPanel = new JPanel();
        columnPanel.setName("columnPanel");
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        columnPanel.setLayout(gbl);

        int row = 0;
        // add controls to columnPanel
        GuiHelper.addGridbagPairFixed(new JLabel(App.getRes("data.type.label")),
                cboDataType_, gbc, columnPanel, row++);
        // Call the right gluing method to get a formatted panel.
        GuiHelper.addGridbagPair(lblLength_,
                GuiHelper.getRightGluedPanel(txtLength_), gbc, columnPanel, row++);
        GuiHelper.addGridbagPair(lblScale_,
                GuiHelper.getRightGluedPanel(txtScale_), gbc, columnPanel, row++);
        GuiHelper.addGridbagPair(new JLabel(), getCheckBoxPanelA(), gbc,
                columnPanel, row++);
        GuiHelper.addGridbagPair(new JLabel(), getCheckBoxPanelB(), gbc,
                columnPanel, row++);
        GuiHelper.addGridbagPair(new JLabel(ResMgr.getRes("default.label")),
                txtDefault_, gbc, columnPanel, row++);

        GuiHelper.addGridbagPair(new JLabel(ResMgr.getRes("comment")),
                txtComment_, gbc, columnPanel, row++);

        // add border to columnPanel
        columnPanel.setBorder(BorderFactory.createTitledBorder(
                App.getRes("column.info.label")));

        GuiHelper.setTitledBorderBuffered(columnPanel, "Column Attributes");

        return columnPanel;
    }

    private JPanel getCheckBoxPanelA() {
        JPanel checkPanel = new JPanel(new GridLayout(1, 2));
        checkPanel.add(chkIsNullable_);
        checkPanel.add(chkAutoNumber_);
        return checkPanel;
    }

    private JPanel getCheckBoxPanelB() {
        JPanel checkPanel = new JPanel(new GridLayout(1, 2));
        checkPanel.add(chkUnsigned_);
        checkPanel.add(chkPk_);
        return checkPanel;
    }

    private void setCosmetics() {
        txtColGenNm_.setToolTipText(ResMgr.getRes(
                "name.builder.uneditable.tooltip"));
        // The generated name is only a preview produced by the builder and cannot be typed into.
        txtColGenNm_.setEditable(false);

        setWidthRestrictions(txtLength_);
        setWidthRestrictions(txtScale_);
    }

    private void setWidthRestrictions(JComponent comp) {
        // Width is capped at 100 pixels; the height of 1000 is left for the layout to limit.
        comp.setMaximumSize(new Dimension(100, 1000));
        comp.setPreferredSize(new Dimension(100, 1000));
    }

    private void setNames() {
        radFixedNm_.setName("radFixedNm");
        radGenNm_.setName("radGenNm");
        txtColFixNm_.setName("txtColFixNm");
        txtColGenNm_.setName("txtColGenNm");
        chkPk_.setName("chkPk");
        chkAutoNumber_.setName("chkAutoNumber");
        chkIsNullable_.setName("chkIsNullable");
        txtDefault_.setName("txtDefault");
        txtComment_.setName("txtComment");
        txtLength_.setName("txtLength");
        txtScale_.setName("txtScale");
        cboDataType_.setName("cboDataType");
    }

    private void buildListeners() {
        
    }

    private void addListeners() {
        //
        // cboDataType_
        //

        lisDataType_ = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateDisplay();
            }
        };
        cboDataType_.addActionListener(lisDataType_);

        lisRadio_ =
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // refresh the components so that only the selected
                // naming type is refreshed.
                refreshNaming();
            }
        };

        // use the same listener for both radio buttons.
        radFixedNm_.addActionListener(lisRadio_);
        radGenNm_.addActionListener(lisRadio_);
        
        // add the help listener
        btnHelp_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showHelpTip();
            }
        });
    }

    private void updateDisplay() {
        refreshTxtLength();
        refreshTxtScale();
        refreshChkUnsigned();
    }

    /**
     * Enables or disables naming parameters.
     */
    public void refreshNaming() {
        // Reads the radio state again because this runs both from setupGui and from the radio
        // listener.
        generatedFlag_ = radGenNm_.isSelected();
        if (generatedFlag_) {
            radGenNm_.setSelected(true);
            txtColFixNm_.setText("");
            txtColGenNm_.setText(builderPanel_.getGeneratedName());
            lblColFixNm_.setEnabled(false);
            txtColFixNm_.setEnabled(false);
            lblColGenNm_.setEnabled(true);
            txtColGenNm_.setEnabled(true);
            builderPanel_.setEnabled(true);
        } else {
            radFixedNm_.setSelected(true);
            String colNm = "";
            if (!templateIsNull()) {
                colNm = columnTemplate_.getColumName();
                // A stored name holding the "(TableName)" marker belongs to the generated pattern
                // and is not a usable fixed name, so the field is left blank when switching to
                // fixed mode.
                String baseNm = "(TableName)";
                if (colNm.indexOf(baseNm) >= 0) {
                    colNm = "";
                }
            }
            txtColFixNm_.setText(colNm);
            txtColGenNm_.setText("");
            lblColFixNm_.setEnabled(true);
            txtColFixNm_.setEnabled(true);
            lblColGenNm_.setEnabled(false);
            txtColGenNm_.setEnabled(false);
            builderPanel_.setEnabled(false);
        }
    }

    /**
     * Updates whether the txtLength_ is enabled or disabled.
     * Disabled if the selected data type does not use length.
     */
    public void refreshTxtLength() {
        boolean used = getLengthUsed();
        txtLength_.setEnabled(used);
        lblLength_.setEnabled(used);
        if (!used) {
            // Clearing hidden values keeps stale length or scale out of the template, since
            // syncData parses whatever text remains.
            txtLength_.setText("");
        }
        IDataType dataType = getSelectedDataType();
        String toolTip = (dataType != null) ? dataType.getLengthUnitsDesc() :
                "";
        txtLength_.setToolTipText(toolTip);
    }

    /**
     * Updates whether the txtScale_ is enabled or disabled.
     * Disabled if the selected data type does not use scale.
     */
    public void refreshTxtScale() {
        boolean used = getScaleUsed();
        txtScale_.setEnabled(used);
        lblScale_.setEnabled(used);
        if (!used) {
            txtScale_.setText("");
        }
        IDataType dataType = getSelectedDataType();
        String toolTip = (dataType != null) ? dataType.getScaleUnitsDesc() :
                "";
        txtScale_.setToolTipText(toolTip);
    }

    /**
     * Updates whether the chkUnsigned_ is enabled or disabled.
     * Disabled if the selected data type is not number-like.
     */
    public void refreshChkUnsigned() {
        boolean used = getUnsignedUsed();
        chkUnsigned_.setEnabled(used);
        if (!used) {
            // Cleared when not applicable so syncData does not record a non-number type as
            // unsigned.
            chkUnsigned_.setSelected(false);
        }
    }

    /**
     * Returns whether the length field is
     * used - gets its determination from the
     * data type.
     */
    public boolean getLengthUsed() {
        boolean used;
        IDataType dataType = getSelectedDataType();
        // With no selection the field counts as unused and is disabled.
        used = (dataType != null) ? dataType.isLengthUsed() : false;
        return used;
    }

    /**
     * Returns whether the unsigned checkbox is
     * used - gets its determination from the
     * data type.
     */
    public boolean getUnsignedUsed() {
        boolean used;
        IDataType dataType = getSelectedDataType();
        used = (dataType != null && dataType.isNumberLikeType());
        return used;
    }

    /**
     * Returns whether the scale field is
     * used - gets its determination from the
     * data type.
     */
    public boolean getScaleUsed() {
        boolean used;
        IDataType dataType = getSelectedDataType();
        used = (dataType != null) ? dataType.isScaleUsed() : false;
        return used;
    }

    private IDataType getSelectedDataType() {
        return (IDataType) cboDataType_.
                getSelectedItem();
    }

    //implementations *****************

    /**
     * Returns the preferred bounds of
     * this component.
     */
    public java.awt.Rectangle getPreferredBounds() {
        // Fixed default bounds: 410 by 580 pixels, placed at offset 10,10.
        return new Rectangle(10, 10, 410, 580);
    }

    /**
     * Returns the title of this component.
     */
    public String getTitle() {
        return TITLE;
    }
    
    private boolean templateIsNull() {
        return(columnTemplate_==null);
    }

    private void showHelpTip() {
        String title = "Column Template Naming Help";
        String msg = "Fixed Names: \nUsed for columns that will have the same name in many tables. \n\n"+
                "Generated Names: \nUsed for columns where the column name contains the table name. \n"+
                "Examples of such columns are 'Id' columns, which may have a name \nbased on pattern like "+
                "'(TableName)_Id'.";
        GuiMessageHelper.showOptionPaneMsg(null,title,msg,JOptionPane.INFORMATION_MESSAGE);
    }
    
    public void update(UpdateChain chain) {
        refresh();
    }

    public void keyTyped(KeyEvent e) {
        
    }

    public void keyPressed(KeyEvent e) {
        
    }

    public void keyReleased(KeyEvent e) {
        refresh();
    }

    public void transferFocus() {
        // Focus goes to the first naming radio rather than to the next component in the focus
        // order.
        radFixedNm_.requestFocus();
    }

    public Collector getCollector() {
        return this.templateSvr_;
    }

    public Identifiable getDataObject() {
        // Syncs and returns a fresh template built from the current widget values.
        return (Identifiable) getColumnTemplate();
    }

    public void setSyncOnEdit(boolean sync) {
        
    }

    public ITestResult validateData() {
        return validateColumn();
    }
}

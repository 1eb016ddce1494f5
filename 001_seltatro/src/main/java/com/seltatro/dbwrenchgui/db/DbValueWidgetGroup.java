/*
 * Builds a name label, a description label and one edit widget for a single column value, and
 * turns the edited widget content back into a new IDbValue. buildWidget picks the widget through
 * an ordered chain of checks: an override, then domain values (combo box with a leading null
 * item), boolean, integer, date and number-like types, certain data type ids, long text and blob
 * types, and finally a plain text field. widgetTypeId_ records that choice, and getHeight uses it
 * to give text areas three lines. validateCurrentValue checks text fields and areas against the
 * value passed in at construction, and getCurrentDbValue relies on that check for text fields.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.text.FloatOnlyDoc;
import com.seltatro.coregui.text.FloatTextBoxValidator;
import com.seltatro.coregui.text.IntegerOnlyDoc;
import com.seltatro.dbwrench.db.BasicDbValue;
import com.seltatro.dbwrench.db.FkDataItem;
import com.seltatro.dbwrench.db.IDbValue;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.db.dataEdit.WidgetOverrideCtrl;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;

import java.awt.Font;
import java.text.DateFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * A grouping of jlabel, jtextfield and jtextarea (if long) components for display a single db value.
 * Provided support for both modifying and viewing a table row with many fields.
 *
 */
public final class DbValueWidgetGroup {

    /**
     * Stays -1 until buildWidget stores one of the *_ID constants.
     */
    int widgetTypeId_ = -1;
    private FloatTextBoxValidator fltValidator_;
    private WidgetOverrideCtrl widgetOverrideCtrl = new WidgetOverrideCtrl();

    /**
     * Holds the value the group was built from; edits live only in the widgets until
     * getCurrentDbValue reads them.
     */
    private IDbValue dbValue_;// note whose value is current; not NECESSARLIY curent value
    private Column column_;
    /**
     * Items are cast to FkDataItem when a combo value is selected or read, so the list must hold
     * FkDataItem objects.
     */
    private List domainVaues_ = null;

    private JLabel lblName_;
    private JLabel lblToolTip_;

    // only one of these should be instantiated
    private JTextField txtField_ = null;
    private JComboBox combo_ = null;
    private JCheckBox checkBox_ = null;
    private JTextArea txtArea_ = null;

    private boolean wantsFocus;
    private JTextPane txtPane_ = null;

    public static final int INT_TXT_COLUMNS = 10;
    public static final int FLT_TXT_COLUMNS = 10;

    public static final int CHAR_LEN_TEXT_AREA = 75;
    public static final int TXT_AREA_LINES = 4;

    public static final int TEXT_FIELD_ID = 0;
    public static final int INT_FIELD_ID = 1;
    public static final int FLOAT_FIELD_ID = 2;
    public static final int TEXT_AREA_ID = 3;
    public static final int CHECK_BOX_ID = 4;
    public static final int COMBO_BOX_ID = 5;
    public static final int DATE_FIELD_ID = 6;

    public static final int LINE_HEIGHT_PIXELS_DEFAULT = 25;
    public static final int FONT_SZ_EXPECTED = 11;

    public DbValueWidgetGroup(IDbValue dbValue, List domainValues) {
        this.dbValue_ = dbValue;
        this.domainVaues_ = domainValues;
        // The column is read from dbValue before the null check, so a null value fails on this
        // line rather than at the check below.
        this.column_ = dbValue_.getColumn();

        if (dbValue_ == null) {
            StrHelper.throwProgExcept("dbValue can not be null.");
        }

        buildControls();
    }

    public JLabel getNameLabel() {
        return this.lblName_;
    }

    public JLabel getTooltipLabel() {
        return this.lblToolTip_;
    }

    public JComponent getEditWidget() {
        // Only one widget field is set by buildWidget, so the order of these checks only matters
        // if more than one were ever set.
        if (combo_ != null) {
            return combo_;
        }
        else if (txtField_ != null) {
            return txtField_;
        }
        else if (txtArea_ != null) {
            return txtArea_;
        }
        else if (checkBox_ != null) {
            return checkBox_;
        }
        else if (txtPane_ != null) {
            return txtPane_;
        }

        return null;
    }

    public void reset() {
        // Index 0 is the null item that buildWidget puts at the front, so resetting a combo means
        // no value; integer, date and number fields are cleared like plain text fields.
        if (combo_ != null) {
            this.combo_.setSelectedIndex(0);
        }
        else if (this.txtField_ != null) {
            this.txtField_.setText("");
        }
        else if (this.txtArea_ != null) {
            this.txtArea_.setText("");
        }
        else if (this.checkBox_ != null) {
            this.checkBox_.setSelected(false);
        }

        return;
    }

    public ITestResult validateCurrentValue() {
        ITestResult result = new DataEntryResult(true);

        String newStr = null;
        // An empty text stays null here, so a non-string column can be validated as having no
        // value.
        if (txtField_ != null && txtField_.getText().length() > 0) {
             newStr = txtField_.getText();
        }
        if (txtArea_ != null && txtArea_.getText().length() > 0) {
            newStr = txtArea_.getText();
        }

        if (txtField_ != null || txtArea_ != null) {
            boolean isStrType = column_.getDataType().isStringLikeType();
            boolean useDefaultTextWidget = widgetOverrideCtrl.useDefaultTextWidget(column_);
            // String-like or overridden columns validate an empty widget as the empty string
            // instead of null. For example, an empty varchar field validates "" while an empty
            // integer field validates null.
            boolean treatAsStr = isStrType || useDefaultTextWidget;

            if (treatAsStr && newStr == null) {
                newStr = "";
            }

            // Validation goes through the value the group was built from; combo boxes and check
            // boxes skip this and always pass.
            result = dbValue_.validateValue(newStr);
        }

        return result;
    }

    public IDbValue getCurrentDbValue() {
        // This null-valued default is what comes back for combo index 0 and for a text field that
        // fails validation.
        IDbValue newDbValue = new BasicDbValue(column_, null, false);

        if (checkBox_ != null) {
            Boolean boolObj = new Boolean(checkBox_.isSelected());
            newDbValue = new BasicDbValue(column_, boolObj, false);
        }
        else if (combo_ != null) {
            // Index 0 holds the null item added in buildWidget, so only later items give a foreign
            // key id.
            if (combo_.getSelectedIndex() > 0) { // first item, is null
                FkDataItem fkItem = (FkDataItem)combo_.getSelectedItem();
                newDbValue = new BasicDbValue(column_, fkItem.getStrId(), false);
            }
        }
        else if (this.txtArea_ != null) {
            // Text areas are read without validation, unlike text fields below.
            String str = txtArea_.getText();
            newDbValue = new BasicDbValue(column_, str, false);
        }
        else if (txtField_ != null) {
            ITestResult result = this.validateCurrentValue();
            if (result.getPassed()) {
                String str = txtField_.getText();
                newDbValue = new BasicDbValue(column_, str);
            }
        }
        else {
            System.out.println("DbValueWidgetGroup.no widget initialized");
        }

        return newDbValue;
    }

    void setWantsFocus(boolean wantsFocus) {
        this.wantsFocus = wantsFocus;
    }

    public boolean getWantsFocus() {
        return this.wantsFocus;
    }

    public String getName() {
        return column_.getName();
    }

    public int getHeight() {
        // Text areas take three line heights, everything else one. For example, at font size 13 a
        // line is 29 pixels and a text area 87.
        int lineHeight = getLineHeightPixels();
        int height = getWidgetTypeId() == TEXT_AREA_ID ?
                     (3 * lineHeight) : lineHeight;

        return height;
    }

    private void setDefaultTextWidget(String strValue) {
        setWidgetTypeId(TEXT_FIELD_ID);
        txtField_ = new JTextField(strValue);
    }

    private void setWidgetTypeId(int widgetId) {
        this.widgetTypeId_ = widgetId;
    }

    public int getWidgetTypeId() {
        return this.widgetTypeId_;
    }

    private void buildControls() {
        lblName_ = new JLabel(column_.getName());
        lblName_.setVerticalTextPosition(JLabel.TOP);
        lblName_.setVerticalAlignment(JLabel.TOP);

        lblToolTip_ = new JLabel(column_.getMetaDataDesc());

        buildWidget();
    }

    private void buildWidget() {

        // The branch order below decides the widget: the override beats everything, and domain
        // values beat the column's own data type.
        IDataType dataType = column_.getDataType();
        int dataTypeId = dataType.getId();
        Object valueObj = dbValue_.getValueObject();
        boolean hasValue = valueObj != null;
        String strValue = "";
        if (hasValue) {
            strValue = valueObj.toString();
            if (dataTypeId == 1) {
                strValue = valueObj.toString().trim();
            }
        }

        if (widgetOverrideCtrl.useDefaultTextWidget(column_)) {
            setDefaultTextWidget(strValue);
        }
        else if (domainVaues_ != null && ! domainVaues_.isEmpty()) {
            setWidgetTypeId(COMBO_BOX_ID);
            // Copying into a new Vector leaves the caller's domain list unchanged when the null
            // item is inserted.
            Vector vector = new Vector(domainVaues_);
            FkDataItem nullItem = new FkDataItem("null", "");
            // The null item at index 0 lets the user choose no value and is what reset selects.
            vector.add(0, nullItem);

            combo_ = new JComboBox(new Vector(vector));
            // The prototype value fixes the combo's width no matter how long the items are.
            combo_.setPrototypeDisplayValue("xxxxxxxxxxxxxxxxxxxxxxxx");
            if (hasValue) {
                this.selectCurrentComboValue();
            }
        }
        else if (dataType.isBooleanLikeType()) {
            setWidgetTypeId(CHECK_BOX_ID);
            checkBox_ = new JCheckBox(column_.getName());
            // The check box already shows the column name as its own text.
            lblName_.setText(""); // duplicated on checkbox

            if (hasValue) {
                if (valueObj instanceof Boolean) {
                    Boolean boolObj = (Boolean)valueObj;
                    checkBox_.setSelected(boolObj.booleanValue());
                }
                else if (valueObj instanceof String) {
                    String boolStr = (String)valueObj;
                    checkBox_.setSelected(StrHelper.getPsqlBoolean(boolStr));
                }
                else {
                    LogUtil.logErr("DbValueWidgetGroup.could not match boolean type.");
                }
            }
        }
        else if (column_.isIntegerColumn()) {
            setWidgetTypeId(INT_FIELD_ID);
            IntegerOnlyDoc doc = new IntegerOnlyDoc();
            txtField_ = new JTextField();
            txtField_.setDocument(doc);
            txtField_.setText(strValue);

            // Auto-numbered columns are shown but cannot be edited.
            if (dbValue_.getColumn().getAutoNumber()) {
                txtField_.setEditable(false);
                txtField_.setToolTipText(ResMgr.getRes("autonumber.value.not.editable.msg"));
            }
        }
        else if (dataType.isDateLikeType()) {
            setWidgetTypeId(DATE_FIELD_ID);

            if (hasValue) {
                // Dates are shown through the data type's formatter rather than toString, so the
                // text follows that format.
                DateFormat formatter = dataType.getFormmatter();
                strValue = formatter.format(valueObj);
            }

            txtField_ = new JTextField(strValue, DbValueWidgetGroup.INT_TXT_COLUMNS);
        }
        else if (dataType.isNumberLikeType()) {
            setWidgetTypeId(FLOAT_FIELD_ID);
            FloatOnlyDoc doc = new FloatOnlyDoc();

            txtField_ = new JTextField(doc, strValue, DbValueWidgetGroup.FLT_TXT_COLUMNS);
        }
        // data type ids always shown in a text area
        else if (dataTypeId == 703 || dataTypeId == 723 ||
                 dataTypeId == 710 || dataTypeId == 711 ||
                 dataTypeId == 712) {
            // Because of the branch order, these ids only get here when the column is not boolean,
            // integer, date or number-like.
            setWidgetTypeId(TEXT_AREA_ID);
            txtArea_ = getTextArea(strValue);
        }
        // data type ids shown in a text area only when long
        else if ((dataTypeId == 12 || dataTypeId == 1 || dataTypeId == 724 || dataTypeId == 722) &&
                 this.isLongText()) {
            // These ids get a text area only when isLongText holds, otherwise they fall through to
            // the checks below.
            setWidgetTypeId(TEXT_AREA_ID);
            txtArea_ = getTextArea(strValue);
        }
        else if (dataType.isBlobLikeType()) {
            setWidgetTypeId(TEXT_AREA_ID);
            txtArea_ = getTextArea(strValue);
        }
        else {
            setDefaultTextWidget(strValue);
        }

    }

    private boolean isLongText() {
        // An unknown length counts as long. For example, a length of 50 gives a text field, while
        // 75 or a null length gives a text area.
        boolean isLong = true;// uses text area
        Integer lengthInt =  column_.getLength();
        boolean nullLength = lengthInt == null;
        if (! nullLength && lengthInt.intValue() < DbValueWidgetGroup.CHAR_LEN_TEXT_AREA) {
            isLong = false;
        }

        return isLong;
    }

    private JTextArea getTextArea(String text) {
        // Four rows with word wrap, and the label's font so the area's text matches the label.
        JTextArea txtArea = new JTextArea(text);
        txtArea.setRows(DbValueWidgetGroup.TXT_AREA_LINES);
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);

        Font font = lblName_.getFont();
        txtArea.setFont(font);

        return txtArea;
    }

    private void selectCurrentComboValue() {
        // 706 is the enum data type id
        if (column_.getDataTypeId() == 706) {
            // Enum columns are matched by item description, all other columns by item id.
            this.selectCurrentComboValueEnum();
        }
        else {
            this.selectCurrentComboValueFk();
        }
    }

    /**
     * Selects the current item in the combo box.
     * Nothing is selected if there is no match.
     */
    private void selectCurrentComboValueFk() {

        // The value is compared as a string with each item's id; if more than one item matches,
        // the last one stays selected, and with no match the null item at index 0 stays selected.
        String strId = "";
        Object valueObj = dbValue_.getValueObject();
        if (valueObj instanceof Integer) {
            strId = ((Integer)valueObj).toString();
        }
        else {
            strId = valueObj.toString();
        }

        int itemCount = combo_.getItemCount();
        for (int i = 0; i < itemCount; i ++) {
            FkDataItem fkDataItem = (FkDataItem)combo_.getItemAt(i);
            if (strId.equals(fkDataItem.getStrId())) {
                combo_.setSelectedIndex(i);
            }
        }
    }

    private void selectCurrentComboValueEnum() {
        // The value must be a String here because of the cast; it is matched against each item's
        // description.
        String currentDesc = (String)dbValue_.getValueObject(); // getting actual enum value
        int itemCount = combo_.getItemCount();
        for (int i = 0; i < itemCount; i ++) {
            FkDataItem fkDataItem = (FkDataItem)combo_.getItemAt(i);
            String itemDesc = fkDataItem.getDesc();
            if (currentDesc.equals(itemDesc)) {
                combo_.setSelectedIndex(i);
            }
        }
    }

    /**
     * Returns expected line height using elements font size.
     */
    public int getLineHeightPixels() {
        // Font sizes up to 11 keep 25 pixels. For example, size 14 is three steps above, which
        // gives 25 + 6 = 31.
        int fontSz = lblName_.getFont().getSize();
        int lineHeight = LINE_HEIGHT_PIXELS_DEFAULT;
        if (fontSz > FONT_SZ_EXPECTED) {
            int diffSz = fontSz  - FONT_SZ_EXPECTED;
            // adds two pixels per font size step above the expected size
            lineHeight = lineHeight + (2 * diffSz);
        }

        return lineHeight;
    }

}

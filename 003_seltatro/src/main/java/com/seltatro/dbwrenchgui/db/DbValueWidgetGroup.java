/*
 * Builds and manages the Swing widgets that edit one column value of a row. These are a name
 * label, a label holding the column's metadata description, and exactly one edit widget, which
 * buildWidget chooses from column overrides, server presence, domain values and the column's data
 * type. The constructor builds everything at once, so the widget kind is fixed for the object's
 * life. validateCurrentValue checks typed text through the original BasicDbValue, and
 * getCurrentValue turns the widget state back into a new BasicDbValue. getHeight and
 * getLineHeightPixels size the row from the name label's font.
 */
package com.seltatro.dbwrenchgui.db;

import com.google.common.base.Strings;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.text.FloatOnlyDoc;
import com.seltatro.coregui.text.IntegerOnlyDoc;
import com.seltatro.dbwrench.db.BasicDbValue;
import com.seltatro.dbwrench.db.FkDataItem;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.db.dataEdit.WidgetOverrideCtrl;
import com.seltatro.util.LogUtil;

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
import javax.swing.SwingConstants;

/**
 * GUI widgets for input of dbValue object.
 *
 * Widget sometimes different than column data type!
 */
public final class DbValueWidgetGroup {

	/**
	 * Stays -1 when a column not on the server gets a label. An autonumber label instead keeps
	 * INT_FIELD_ID.
	 */
	int widgetTypeId_ = -1;

	// Widget creation overrides for specific columns.
	private final WidgetOverrideCtrl widgetOverrideCtrl = new WidgetOverrideCtrl();

	private final BasicDbValue dbValue_;
	private final Column column_;
	private final List domainValues_;

	private JLabel lblName_;
	private JLabel lblToolTip_;

	// * EDIT WIDGETS * , 1 of the following:
	private JTextField txtField_;
	private JLabel lblField;
	private JComboBox combo_;
	private JCheckBox checkBox_;
	private JTextArea txtArea_;

	/**
	 * Set only on the group at the panel's selected grid column.
	 */
	private boolean wantsFocus;

	public static final int INT_TXT_COLUMNS = 10;

	public static final int FLT_TXT_COLUMNS = 10;

	public static final int CHAR_LEN_TEXT_AREA = 75; // Use textarea if string length is at least this much.

	public static final int TXT_AREA_LINES = 4;

	/**
	 * Row height depends on the font size of the name label and on whether
	 * the edit widget is a text area.
	 */

	// USE CONSTANTS TO IDENTIFY WIDGET TYPE FOR getWidgetTypeId:
	public static final int TEXT_FIELD_ID = 0;
	public static final int INT_FIELD_ID = 1;
	public static final int FLOAT_FIELD_ID = 2;
	public static final int TEXT_AREA_ID = 3;
	public static final int CHECK_BOX_ID = 4;
	public static final int COMBO_BOX_ID = 5;
	public static final int DATE_FIELD_ID = 6;

	// Shown in place of an empty autonumber value, for display only:
	static final String AUTONUMBER_TEXT = "(autonumber)";

	// DEFAULT, for no font size calculation if font size is smaller.
	public static final int LINE_HEIGHT_PIXELS_DEFAULT = 25;

	/**
	 * Font sizes above this make each line taller; see getLineHeightPixels.
	 */
	public static final int FONT_SZ_EXPECTED = 11;

	private static final String USE_FOR_EMPTY_STRING_MESSAGE = "Use '' for empty string";

	public DbValueWidgetGroup(BasicDbValue dbValue, List domainValues) {
		dbValue_ = dbValue;
		domainValues_ = domainValues;
		column_ = dbValue_.getColumn();
		if (dbValue_ == null) {
			StrHelper.throwProgExcept("dbValue can not be null.");
		}
		// Builds the labels and the edit widget immediately, and nothing rebuilds them later.
		buildControls();
	}

	public JLabel getNameLabel() {
		return lblName_;
	}

	public JLabel getTooltipLabel() {
		return lblToolTip_;
	}

	public JComponent getEditWidget() {
		// Exactly one edit widget is non-null after construction, so a built group always returns
		// one here.
		if (combo_ != null) {
			return combo_;
		} else if (txtField_ != null) {
			return txtField_;
		} else if (txtArea_ != null) {
			return txtArea_;
		} else if (checkBox_ != null) {
			return checkBox_;
		} else if (lblField != null) {
			return lblField;
		} else {
			return null;
		}
	}

	public void reset() {
		if (combo_ != null) {
			// Index 0 is the blank item prepended in buildWidget, so this clears the selection. A
			// label field is left unchanged.
			combo_.setSelectedIndex(0);
		} else if (txtField_ != null) {
			txtField_.setText("");
		} else if (txtArea_ != null) {
			txtArea_.setText("");
		} else if (checkBox_ != null) {
			checkBox_.setSelected(false);
		}
	}

	public ITestResult validateCurrentValue() {
		ITestResult result = new DataEntryResult(true);
		String newStr = null;
		// Empty text counts as no value (null) unless the column is treated as a string below.
		if (txtField_ != null && txtField_.getText().length() > 0) {
			newStr = txtField_.getText();
		}
		if (txtArea_ != null && txtArea_.getText().length() > 0) {
			newStr = txtArea_.getText();
		}

		// Combo boxes, check boxes and labels always pass. Only typed text is checked.
		if (txtField_ != null || txtArea_ != null) {
			boolean isStrType = column_.getDataType().isStringLikeType();
			boolean useDefaultTextWidget = widgetOverrideCtrl
					.useDefaultTextWidget(column_);
			boolean treatAsStr = isStrType || useDefaultTextWidget;
			// For string-like or overridden columns, empty input becomes the empty string.
			// Otherwise it stays null, so an empty integer field validates null.
			if (treatAsStr && newStr == null) {
				newStr = "";
			}
			// Validation goes to the original value, which holds the column and its type.
			result = dbValue_.validateValue(newStr);
		}
		return result;
	}

	/**
	 * @return BasicDbValue object
	 */
	public BasicDbValue getCurrentValue() {

		// This default null value is kept when the combo shows its blank item or when a text field
		// fails validation.
		BasicDbValue newDbValue = new BasicDbValue(column_, null, false);

		if (checkBox_ != null) {
			Boolean boolObj = checkBox_.isSelected();
			newDbValue = new BasicDbValue(this.column_, boolObj, false);
		} else if (combo_ != null) {
			// Index 0 is the blank item, so it maps to the null default.
			if (combo_.getSelectedIndex() > 0) {
				FkDataItem fkItem = (FkDataItem) combo_.getSelectedItem();
				newDbValue = new BasicDbValue(this.column_, fkItem.getStrId(),
						false);
			}
		} else if (txtArea_ != null) {
			WidgetTextExtractor extractor = new WidgetTextExtractor();
			String strValue = extractor.extractText(txtArea_.getText());
			newDbValue = new BasicDbValue(this.column_, strValue, false);
		} else if (txtField_ != null) { // Includes date field.
			// Invalid text yields the null default instead of the raw text. Text areas are not
			// validated here.
			ITestResult result = this.validateCurrentValue();
			if (result.getPassed()) {
				WidgetTextExtractor extractor = new WidgetTextExtractor();
				String strValue = extractor.extractText(txtField_.getText());
				newDbValue = new BasicDbValue(this.column_, strValue);
			}
		} else if (lblField != null) {
			WidgetTextExtractor extractor = new WidgetTextExtractor();
			String strValue = extractor.extractText(lblField.getText());
			newDbValue = new BasicDbValue(this.column_, strValue, false);
		} else {
			System.out.println("DbValueWidgetGroup.no widget initialized");
		}

		// Copies the not-on-server flag from the original value.
		newDbValue.setIsNotOnServer(dbValue_.getIsNotOnServer());
		return newDbValue;
	}

	/**
	 * Only 1 control can have focus.
	 *
	 * @param wantsFocus
	 */
	void setWantsFocus(boolean wantsFocus) {
		this.wantsFocus = wantsFocus;
	}

	public boolean getWantsFocus() {
		return wantsFocus;
	}

	public String getName() {
		return column_.getName();
	}

	public int getHeight() {
		int lineHeight = getLineHeightPixels();
		int height = lineHeight;
		// A text area counts as three lines, for example 75 pixels at the default line height.
		if (this.getWidgetTypeId() == TEXT_AREA_ID) {
			height = 3 * lineHeight;
		}
		return height;
	}

	private void setDefaultTextWidget(String strValue) {
		this.setWidgetTypeId(TEXT_FIELD_ID);
		txtField_ = new JTextField(strValue);
	}

	private void setWidgetTypeId(int id) {
		widgetTypeId_ = id;
	}

	public int getWidgetTypeId() {
		return widgetTypeId_;
	}

	private void buildControls() {
		// The name label must exist before buildWidget, which reads its font for text areas and
		// clears its text for check boxes.
		this.lblName_ = new JLabel(column_.getName());
		this.lblName_.setVerticalTextPosition(SwingConstants.TOP);
		this.lblName_.setVerticalAlignment(SwingConstants.TOP);

		lblToolTip_ = new JLabel(column_.getMetaDataDesc());

		buildWidget();
	}

	private void buildWidget() {

		// Branches below are tried in order, and the first match wins: override, column not on
		// server, non-empty domain values, boolean, integer, date, number, listed type ids, long
		// character types, blob, then a plain text field. So a boolean column with domain values
		// becomes a combo, not a check box.
		IDataType dataType = column_.getDataType();
		int dataTypeId = dataType.getId();

		Object valueObj = dbValue_.getValueObject();
		boolean hasValue = valueObj != null;

		String strValue = "";
		if (hasValue) {

			strValue = valueObj.toString();
			// For this type id only, the shown text is trimmed.
			if (dataTypeId == 1) {
				strValue = valueObj.toString().trim();
			}

		}

		// Column-specific override via WidgetOverrideCtrl.
		if (widgetOverrideCtrl.useDefaultTextWidget(column_)) {

			setDefaultTextWidget(strValue);

		} else if (dbValue_.getIsNotOnServer()) {

			// A label only, with no input. widgetTypeId_ stays -1 here.
			createLabelField("(column not on server)");

			// Combo:
		} else if (this.domainValues_ != null && domainValues_.isEmpty() == false) {

			this.setWidgetTypeId(COMBO_BOX_ID);

			// Copied so that prepending the blank item does not change the caller's domain list.
			Vector vector = new Vector(this.domainValues_);
			FkDataItem nullItem = new FkDataItem("null", "");
			// The blank item at index 0 lets the user choose null. getCurrentValue and reset rely
			// on that position.
			vector.add(0, nullItem);
			combo_ = new JComboBox(new Vector(vector));
			// The combo's preferred width comes from this prototype string rather than from the
			// longest item.
			combo_.setPrototypeDisplayValue("xxxxxxxxxxxxxxxxxxxxxxxx");

			if (hasValue) {
				// Without a value, the first item, which is blank, stays selected.
				selectCurrentComboValue();
			}

			// Check box:
		} else if (dataType.isBooleanLikeType()) {

			this.setWidgetTypeId(CHECK_BOX_ID);

			checkBox_ = new JCheckBox(column_.getName());
			// The check box shows the column name itself, so the name label is blanked to avoid
			// showing it twice.
			lblName_.setText(""); // eliminate duplicate name
			if (hasValue) {

				// Boolean object or boolean string
				if (valueObj instanceof Boolean) {
					Boolean boolObj = (Boolean) valueObj;
					checkBox_.setSelected(boolObj.booleanValue());
				} else if (valueObj instanceof String) {
					String boolStr = (String) valueObj;
					checkBox_.setSelected(StrHelper.getPsqlBoolean(boolStr));
				} else {
					LogUtil.logErr("DbValueWidgetGroup.could not match boolean type.");
				}
			}

			// Integer, autonumber shown as a label:
		} else if (column_.isIntegerColumn()) {

			this.setWidgetTypeId(INT_FIELD_ID);

			// Autonumber columns are not typed in. They show the current value, or AUTONUMBER_TEXT
			// when it is empty.
			if (dbValue_.getColumn().getAutoNumber() == false) {
				IntegerOnlyDoc doc = new IntegerOnlyDoc();
				txtField_ = new JTextField();
				// The document is set before the text, so the starting value is inserted into the
				// IntegerOnlyDoc.
				txtField_.setDocument(doc);
				txtField_.setText(strValue);
				setTextWidgetTooltip(txtField_);
			} else {
				String text = Strings.isNullOrEmpty(strValue) == false ? strValue
						: AUTONUMBER_TEXT;
				createLabelField(text);
			}

			// Date:
		} else if (dataType.isDateLikeType()) {

			this.setWidgetTypeId(DATE_FIELD_ID);
			if (hasValue) {
				// Values are formatted with the data type's formatter rather than with toString.
				DateFormat formatter = dataType.getFormmatter();
				strValue = formatter.format(valueObj);
			}
			txtField_ = new JTextField(strValue, INT_TXT_COLUMNS);
			setTextWidgetTooltip(txtField_);

			// Float:
		} else if (dataType.isNumberLikeType()) {

			this.setWidgetTypeId(FLOAT_FIELD_ID);

			FloatOnlyDoc doc = new FloatOnlyDoc();
			txtField_ = new JTextField(doc, strValue, FLT_TXT_COLUMNS);
			setTextWidgetTooltip(txtField_);

			// Types always edited in a text area:
		} else if (dataTypeId == 703
				|| dataTypeId == 723
				|| dataTypeId == 710
				|| dataTypeId == 711
				|| dataTypeId == 712) {

			// These type ids always get a text area, whatever their length.
			this.setWidgetTypeId(TEXT_AREA_ID);
			txtArea_ = getTextArea(strValue);

			// Long character columns use a text area:
		} else if ((dataTypeId == 12
				|| dataTypeId == 1
				|| dataTypeId == 724 || dataTypeId == 722)
				&& isLongText()) {

			// For these type ids a text area is used only when isLongText holds. Shorter columns
			// fall through to the blob check and then to the plain text field.
			this.setWidgetTypeId(TEXT_AREA_ID);
			txtArea_ = getTextArea(strValue);

		} else if (dataType.isBlobLikeType()) {

			this.setWidgetTypeId(TEXT_AREA_ID);
			txtArea_ = getTextArea(strValue);

			// Text:
		} else {

			// Anything unmatched, including short character columns, gets a plain text field.
			setDefaultTextWidget(strValue);
		}
	}

	private void createLabelField(String text) {
		lblField = new JLabel(text);
		GuiHelper.addEmptyBorder(lblField);
	}

	private boolean isLongText() {
		// A column with no known length counts as long. Length 100 gives a text area, 50 a text
		// field, and exactly 75 a text area.
		boolean isLong = true;
		Integer lengthInt = column_.getLength();
		boolean nullLength = lengthInt == null;
		if (nullLength == false && lengthInt < CHAR_LEN_TEXT_AREA) {
			isLong = false;
		}
		return isLong;
	}

	private JTextArea getTextArea(String text) {
		JTextArea txtArea = new JTextArea(text);
		txtArea.setRows(TXT_AREA_LINES);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		/** Use the name label font. */
		Font font = lblName_.getFont();
		txtArea.setFont(font);
		txtArea.setToolTipText(USE_FOR_EMPTY_STRING_MESSAGE);			
		return txtArea;
	}

	private void selectCurrentComboValue() {
		// Values of this type id are matched by description, all others by id.
		if (column_.getDataTypeId() == 706) {
			selectCurrentComboValueEnum();
		} else {
			selectCurrentComboValueFk();
		}
	}

	private void selectCurrentComboValueFk() {
		String strId = "";
		Object valueObj = dbValue_.getValueObject();
		if (valueObj instanceof Integer) {
			Integer intObj = (Integer) valueObj;
			strId = intObj.toString();
		} else {
			// Both branches produce the value's string form, which is compared with each item's
			// string id.
			strId = valueObj.toString();
		}
		int itemCount = combo_.getItemCount();
		// The loop does not stop at a match, so the last matching item is selected. With no match,
		// the blank item stays selected.
		for (int i = 0; i < itemCount; i++) {
			FkDataItem fkDataItem = (FkDataItem) combo_.getItemAt(i);
			if (strId.equals(fkDataItem.getStrId())) {
				combo_.setSelectedIndex(i);
			}
		}
	}

	/**
	 * Select the combo item whose description matches the current value.
	 */
	private void selectCurrentComboValueEnum() {
		// The value is cast to String and matched against each item's description; the last match
		// wins.
		String currentDesc = (String) dbValue_.getValueObject();
		int itemCount = combo_.getItemCount();
		for (int i = 0; i < itemCount; i++) {
			FkDataItem fkDataItem = (FkDataItem) combo_.getItemAt(i);
			String itemDesc = fkDataItem.getDesc();
			if (currentDesc.equals(itemDesc)) {
				combo_.setSelectedIndex(i);
			}
		}
	}

	public int getLineHeightPixels() {
		// A 13-point font gives 25 + 2 × 2 = 29 pixels, while 11 points or less gives 25.
		int fontSz = lblName_.getFont().getSize();
		int lineHeight = LINE_HEIGHT_PIXELS_DEFAULT;
		if (fontSz > FONT_SZ_EXPECTED) {
			int diffSz = fontSz - FONT_SZ_EXPECTED;
			lineHeight += 2 * diffSz;
		}
		return lineHeight;
	}

	private void setTextWidgetTooltip(JComponent component) {
		component.setToolTipText(USE_FOR_EMPTY_STRING_MESSAGE);
	}

}

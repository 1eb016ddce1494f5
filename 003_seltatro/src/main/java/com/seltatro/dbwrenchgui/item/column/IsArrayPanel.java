package com.seltatro.dbwrenchgui.item.column;

import com.seltatro.coregui.helper.GuiHelper;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Lets the user mark a column as an array of its data type (PostgreSQL arrays, scripted with "[]").
 */
public final class IsArrayPanel extends JPanel {

	private final JCheckBox chkIsArray_ = new JCheckBox("Is Array");

	/**
	 * The state lives only in the checkbox and is read back with getIsArray.
	 */
	public IsArrayPanel(boolean isArray) {
		chkIsArray_.setName("chkIsArray");
		chkIsArray_.setSelected(isArray);
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		add(chkIsArray_);
		GuiHelper.addTitledEmptyBorder(this, "PostgreSQL Arrays");
	}

	public void setIsArray(boolean isArray) {
		chkIsArray_.setSelected(isArray);
	}

	public boolean getIsArray() {
		return chkIsArray_.isSelected();
	}
}

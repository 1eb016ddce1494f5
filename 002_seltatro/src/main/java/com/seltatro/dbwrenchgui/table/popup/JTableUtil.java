package com.seltatro.dbwrenchgui.table.popup;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Static utility class when working with expected {@link JTable} behaviour.
 * 
 */
public class JTableUtil {

	/**
	 * Returns the text from the {@link JTable} provided at the row and column
	 * specificed. If the cell value is an {@link ImageIcon} then "null" is
	 * returned.
	 * 
	 * @param table {@link JTable} to query
	 * @param row row which holds value
	 * @param col column which holds value
	 * @return String text value in table at row and column as a String.
	 */
	public static String getCellText(JTable table, int row, int col) {
		final Object obj = table.getValueAt(row, col);
		// Image cells read as the text "null" so row copies keep one entry per column.
		if(obj instanceof ImageIcon) {
			return "null";
		}
		// Throws on a null cell value.
		return obj.toString();
	}
}

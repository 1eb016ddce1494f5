/*
 * Table cell editor that ignores the passed value and builds a fresh ButtonLabelPanel, showing the
 * cell's text next to a "..." button.
 */
package com.seltatro.coregui.editor;

import com.seltatro.coregui.panel.ButtonLabelPanel;

import java.awt.Component;

import javax.swing.JTable;

public final class ButtonLabelEditor extends AbstractCellEditor
{

    @Override
    public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int col)
    {
        // The value is read from the table at row and col, and a null cell fails at toString.
        Object obj = table.getValueAt(row, col);
        System.out.println("ButtonLabelEditor.objValue:" + obj.toString());

        return new ButtonLabelPanel(obj.toString(), "...");
    }

}

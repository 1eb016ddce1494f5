/*
 * Cell editor that ignores the value argument, rereads the cell from the table, logs it, and
 * returns a new ButtonLabelPanel showing that text with a "..." label.
 */
package com.seltatro.coregui.editor;

import com.seltatro.coregui.panel.ButtonLabelPanel;

import java.awt.Component;

import javax.swing.JTable;

public final class ButtonLabelEditor extends AbstractCellEditor{

   @Override
   public Component getTableCellEditorComponent(JTable table, Object value,
   boolean isSelected,
   int row, int col){
      Object obj = table.getValueAt(row, col);
      System.out.println("ButtonLabelEditor.objValue:" + obj.toString());

      return new ButtonLabelPanel(obj.toString(), "...");
   }//end method

}//end class

/*
 * Static factories for database-editing commands. Each one pairs a data editor or identifying
 * names with a prompt-style Command. Foreign-key editing wraps a ForeignKeyPanel in a
 * collection-update prompt on the parent table. Foreign-key removal names the key by class name
 * and key name on the child table. Column sorting wraps a ColumnSortPanel in a data-edit dialog
 * labelled "Sort Columns". Every call builds new editor and command objects.
 */
package com.seltatro.coregui.command;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.coregui.command.prompt.PromptDataEditDlg;
import com.seltatro.dbwrench.object.ColumnSortPanelCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.ColumnSortPanel;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;

import java.awt.event.KeyEvent;

import javax.swing.Action;

public class DbwCommandFactory
{

   public static Command getEditFkCmd(Database db, Table parentTable, ForeignKey fk)
   {
      DataEditor dataEditor = new ForeignKeyPanel(fk, db);

      return new PromptCollectionUpdate(parentTable, fk, dataEditor);
   }

   public static Command getRemoveFkCmd(Table childTable, ForeignKey fk, boolean hideIcon)
   {
      PromptCollectionRemove promptCollectionRemove;
      promptCollectionRemove = new PromptCollectionRemove(childTable, 
                                                          ForeignKey.getClassName(), 
                                                          fk.getName());
      // A true `hideIcon` value is passed straight to the prompt so the command can appear without
      // its icon.
      promptCollectionRemove.hideIcon(hideIcon);

      return promptCollectionRemove;
   }
   
   public static Action getSortColumnCmd(Table table)
   {
      // The Database comes from the table's own schema, so the table must already belong to a
      // schema and database.
      Database db = table.getSchema().getDb();
      
      ColumnSortPanelCtrl ctrl = new ColumnSortPanelCtrl(db, table);
      ColumnSortPanel sortPanel = new ColumnSortPanel(ctrl);
      
      PromptDataEditDlg cmd = new PromptDataEditDlg(sortPanel);
      cmd.setName("Sort Columns");
      // Sets Alt+S as the mnemonic for menus or buttons built from this action.
      cmd.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_S);
      
      return cmd;
   }
}

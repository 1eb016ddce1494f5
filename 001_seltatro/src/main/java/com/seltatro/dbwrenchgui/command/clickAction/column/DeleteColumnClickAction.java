/*
 * Places an icon-only clickable region that deletes one column from a table. The constructor asks
 * a DeleteColumnCmdBldr for a command built from the table and the column, sets the "delete_x"
 * icon and names the action after the column. No display text is set; the icon is what the user
 * sees.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.command.bldr.column.DeleteColumnCmdBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class DeleteColumnClickAction extends IconClickAction{
    private final Table table;
    private final Column column;

    public DeleteColumnClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Table table, Column column){
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.column = column;
        // setCommand reads both table and column, so both fields must be assigned before this
        // call.
        this.setCommand();
        this.setImgs();
        super.setName(DeleteColumnClickAction.createName(this.column));
    }

    private void setCommand(){
        DeleteColumnCmdBldr cmdBldr = new DeleteColumnCmdBldr();
        // The builder is called once, at construction, and the command it returns is the one bound
        // to this action.
        super.setCommand(cmdBldr.getCommand(this.table, this.column));
    }

    private void setImgs(){
        super.setIconImg(Icons.getBufferedImage("delete_x"));
    }

    public static String createName(Identifiable idf){
        return DeleteColumnClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

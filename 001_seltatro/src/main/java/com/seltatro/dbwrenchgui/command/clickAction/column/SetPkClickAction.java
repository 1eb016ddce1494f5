/*
 * Places an icon-only clickable region for a column's primary-key setting. The constructor has a
 * SetPkCmdBldr build the command from the table and the column, shows the "pk_gray" icon and names
 * the action after the column.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.command.bldr.column.SetPkCmdBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class SetPkClickAction extends IconClickAction{
    private final Table table;
    private final Column column;

    public SetPkClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Table table, Column column){
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.column = column;
        // Both fields must be set before this call, because setCommand passes them to the builder.
        this.setCommand();
        this.setImgs();
        super.setName(SetPkClickAction.createName(this.column));
    }

    private void setCommand(){
        SetPkCmdBldr cmdBldr = new SetPkCmdBldr();
        // The builder is called once, at construction, not on each click.
        super.setCommand(cmdBldr.getCommand(this.table, this.column));
    }

    private void setImgs(){
        super.setIconImg(Icons.getBufferedImage("pk_gray"));
    }

    /**
     * For example, a column "id" gives "SetPkClickAction.id".
     */
    public static String createName(Identifiable idf){
        return SetPkClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

/*
 * Places an icon-only clickable region for a column's foreign-key setting. The constructor stores
 * the diagram, the table and the column, then has a SetFkCmdBldr build the command from all three.
 * It shows the "fk_gray" icon and names the action after the column. Of the builder-based column
 * actions here, this is the only one whose builder also takes the diagram.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.command.bldr.column.SetFkCmdBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;

public class SetFkClickAction extends IconClickAction{
    private final Table table;
    private final Column column;
    private final Diagram diagram;

    public SetFkClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Diagram diagram, Table table, Column column){
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.column = column;
        // All three fields, including the diagram, must be set before setCommand, because the
        // builder call reads each of them.
        this.diagram = diagram;
        this.setCommand();
        this.setImgs();
        super.setName(SetFkClickAction.createName(this.column));
    }

    private void setCommand(){
        SetFkCmdBldr cmdBldr = new SetFkCmdBldr();
        super.setCommand(cmdBldr.getCommand(this.diagram, this.table, this.column));
    }

    private void setImgs(){
        super.setIconImg(Icons.getBufferedImage("fk_gray"));
    }

    /**
     * Class name, a dot, then the column name; for example, "owner_id" gives
     * "SetFkClickAction.owner_id".
     */
    public static String createName(Identifiable idf){
        return SetFkClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

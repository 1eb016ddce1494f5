/*
 * Places an icon-only clickable region for a column's index setting. The constructor has a
 * SetIndexCmdBldr build the command from the table and the column, shows the "index_gray" icon and
 * names the action after the column.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.command.bldr.column.SetIndexCmdBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class SetIndexClickAction extends IconClickAction{
    private final Table table;
    private final Column column;

    public SetIndexClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Table table, Column column){
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.column = column;
        // setCommand reads table and column, so both must already be assigned.
        this.setCommand();
        this.setImgs();
        super.setName(SetIndexClickAction.createName(this.column));
    }

    private void setCommand(){
        SetIndexCmdBldr cmdBldr = new SetIndexCmdBldr();
        // The command is built once from the stored table and column and then bound; later clicks
        // reuse it.
        super.setCommand(cmdBldr.getCommand(this.table, this.column));
    }

    private void setImgs(){
        super.setIconImg(Icons.getBufferedImage("index_gray"));
    }

    /**
     * For example, a column "email" gives "SetIndexClickAction.email".
     */
    public static String createName(Identifiable idf){
        return SetIndexClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.column.PromptAddPositionedColumn;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

/**
 * Clickable icon that, when triggered, prompts for a new column inserted at a fixed position in
 * the table. The position is captured at construction, so a rebuilt layout needs a new instance.
 */
public class AddColumnClickAction extends IconClickAction{
    private final Table table;
    private final int columnPos;

    /**
     * Construct a new {@link IconClickAction} with the supplied arguments.
     *
     * @param sizeCalc  The calculator to specify the clickable range. This is invoked prior to performing the assigned command, and is based on the current state of the application.
     * @param mouseCalc The calculator to specify which mouse-click should actually trigger the command.
     * @param table     The table to which a new column will be added.
     * @param columnPos The position at which the new column will be inserted.
     */
    public AddColumnClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Table table, int columnPos){
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.columnPos = columnPos;
        // The command must be set before the name, and it is built once here from the final
        // fields, so table and position are fixed for this action's lifetime.
        this.setCommand();
        this.setImgs();
        super.setName(AddColumnClickAction.createName(this.columnPos));
    }

    private void setCommand(){
        Command cmd = new PromptAddPositionedColumn(this.table, this.columnPos);
        super.setCommand(cmd);
    }

    private void setImgs(){
        super.setIconImg(Icons.getBufferedImage("column_add"));
    }

    /**
     * Names are keyed by position rather than by column, for example position 3 gives
     * "AddColumnClickAction.3", so each insertion slot of a table gets its own distinct name.
     */
    public static String createName(int columnPos){
        return AddColumnClickAction.class.getSimpleName() + "." + columnPos;
    }
}

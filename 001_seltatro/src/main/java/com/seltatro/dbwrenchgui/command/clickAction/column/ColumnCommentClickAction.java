/*
 * Makes a clickable text region for one column that runs a PromptColumnComment command for that
 * column when clicked. The constructor stores the column, shows the text the caller passes in,
 * binds the command and then names the action after the column.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptColumnComment;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class ColumnCommentClickAction extends BaseClickAction{
    private final Column column;

    public ColumnCommentClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Column column, String dispText){
        super(sizeCalc, mouseCalc);
        this.column = column;
        super.setText(dispText);
        // setCommand reads this.column, so it has to run after the field is assigned. The command
        // is built once here, not on each click.
        this.setCommand();
        super.setName(ColumnCommentClickAction.createName(this.column));
    }

    /**
     * The name is the simple class name, a dot, then the column's name; for example, a column
     * "note" gives "ColumnCommentClickAction.note".
     */
    public static String createName(Identifiable idf){
        return ColumnCommentClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setCommand(){
        PromptColumnComment cmdL = new PromptColumnComment(this.column);
        super.setCommand(cmdL);
    }
}

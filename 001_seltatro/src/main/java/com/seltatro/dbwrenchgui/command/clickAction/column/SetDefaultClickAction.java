/*
 * Makes a clickable text region for one column that runs a PromptColumnDefault command for that
 * column when clicked. The caller supplies the display text, and the constructor binds the command
 * and names the action after the column.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptColumnDefault;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class SetDefaultClickAction extends BaseClickAction{
    private final Column column;

    public SetDefaultClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Column column, String dispText){
        super(sizeCalc, mouseCalc);
        this.column = column;
        super.setText(dispText);
        // setCommand depends on this.column, which is assigned just above.
        this.setCommand();
        super.setName(SetDefaultClickAction.createName(this.column));
    }

    /**
     * For example, a column "status" gives "SetDefaultClickAction.status".
     */
    public static String createName(Identifiable idf){
        return SetDefaultClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setCommand(){
        PromptColumnDefault cmdL = new PromptColumnDefault(this.column);
        super.setCommand(cmdL);
    }
}

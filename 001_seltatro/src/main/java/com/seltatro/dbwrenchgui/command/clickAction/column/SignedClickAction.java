/*
 * Makes a clickable text region for one column that runs a ToggleSigned command for it when
 * clicked. The caller supplies the display text, and the constructor binds the command and names
 * the action after the column.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.ToggleSigned;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class SignedClickAction extends BaseClickAction{
    private final Column column;

    public SignedClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Column column, String dispText){
        super(sizeCalc, mouseCalc);
        this.column = column;
        super.setText(dispText);
        // setCommand uses this.column, so it must follow the assignment above.
        this.setCommand();
        super.setName(SignedClickAction.createName(this.column));
    }

    /**
     * For example, a column "balance" gives "SignedClickAction.balance".
     */
    public static String createName(Identifiable idf){
        return SignedClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setCommand(){
        ToggleSigned cmdL = new ToggleSigned(this.column);
        super.setCommand(cmdL);
    }
}

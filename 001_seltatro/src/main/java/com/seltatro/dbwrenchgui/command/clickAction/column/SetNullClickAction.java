package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.ToggleNull;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

/**
 * Icon that toggles whether one column is nullable.
 */
public class SetNullClickAction extends IconClickAction{
    private final Column column;

    /**
     * Construct a new {@link IconClickAction} with the supplied arguments.
     *
     * @param sizeCalc  The calculator to specify the clickable range. This is invoked prior to performing the assigned command, and is based on the current state of the application.
     * @param mouseCalc The calculator to specify which mouse-click should actually trigger the command.
     * @param column    The column which will toggle if the mouse is clicked within the size being calculated.
     */
    public SetNullClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Column column){
        super(sizeCalc, mouseCalc);
        this.column = column;
        // Unlike the text actions, no label is set. The icon alone marks the clickable range, and
        // the command needs only the column, not its table.
        this.setCommand();
        this.setImgs();
        super.setName(SetNullClickAction.createName(this.column));
    }

    /**
     * For example, column "phone" gives "SetNullClickAction.phone".
     */
    public static String createName(Identifiable idf){
        return SetNullClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setImgs(){
        // The same icon image is used whatever the current nullable state, because it is set once
        // at construction.
        super.setIconImg(Icons.getBufferedImage("nullable_gray"));
    }

    private void setCommand(){
        ToggleNull cmdL = new ToggleNull(this.column);
        super.setCommand(cmdL);
    }
}

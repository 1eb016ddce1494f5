package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.ToggleAutoNumber;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

/**
 * Text-only click region that toggles the auto-number flag of one column.
 */
public class AutoNumberClickAction extends BaseClickAction{
    private final Column column;

    /**
     * Construct a new {@link BaseClickAction} with the supplied arguments.
     *
     * @param sizeCalc  The calculator to specify the clickable range. This is invoked prior to performing the assigned command, and is based on the current state of the application.
     * @param mouseCalc The calculator to specify which mouse-click should actually trigger the command.
     * @param column    The column which will toggle if the mouse is clicked within the size being calculated.
     * @param dispText  The text which will be displayed in the clickable range. The column name does not naturally appear in the clickable range.
     */
    public AutoNumberClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Column column, String dispText){
        super(sizeCalc, mouseCalc);
        this.column = column;
        // The display text comes from the caller, since the column name does not appear in this
        // region.
        super.setText(dispText);
        this.setCommand();
        // The name is derived from the column name, so two columns with the same name would
        // produce the same action name.
        super.setName(AutoNumberClickAction.createName(this.column));
    }

    /**
     * For example, a column named "id" yields "AutoNumberClickAction.id". Callers can rebuild the
     * name from the column alone to find this action.
     */
    public static String createName(Identifiable idf){
        return AutoNumberClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setCommand(){
        ToggleAutoNumber cmdL = new ToggleAutoNumber(this.column);
        super.setCommand(cmdL);
    }
}

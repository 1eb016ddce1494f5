/*
 * Shows a column's data-type description as clickable text and binds a PromptDataType command to
 * that column. The constructor reads the description once, builds the command and names the action
 * after the column.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptDataType;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

// Click to open an option-pane asking which data type is desired for the given column
public class DataTypeClickAction extends BaseClickAction{
    private final Column column;

    public DataTypeClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Column column){
        super(sizeCalc, mouseCalc);
        this.column = column;
        // The text is a snapshot of the description taken at construction.
        super.setText(this.column.getDataTypeDesc());
        this.setCommand();
        super.setName(DataTypeClickAction.createName(this.column));
    }

    /**
     * Class name, a dot, then the column name; "qty" gives "DataTypeClickAction.qty". Only the
     * class-name prefix sets it apart from the other column actions on the same column.
     */
    public static String createName(Identifiable idf){
        return DataTypeClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setCommand(){
        PromptDataType cmdL = new PromptDataType(this.column);
        super.setCommand(cmdL);
    }
}

/*
 * Makes a clickable text region for one column that shows the column's length string and, when
 * clicked, runs a PromptDataTypeLength command for that column. The text, the command and the name
 * all come from the column in the constructor, so the text shown is a snapshot taken when the
 * action was created.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptDataTypeLength;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class DataLengthClickAction extends BaseClickAction{
    private final Column column;

    public DataLengthClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Column column){
        super(sizeCalc, mouseCalc);
        this.column = column;
        super.setText(this.column.getLengthStr());
        this.setCommand();
        super.setName(DataLengthClickAction.createName(this.column));
    }

    /**
     * Class name, a dot, then the column name; for example, a column "code" gives
     * "DataLengthClickAction.code".
     */
    public static String createName(Identifiable idf){
        return DataLengthClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setCommand(){
        PromptDataTypeLength cmdL = new PromptDataTypeLength(this.column);
        super.setCommand(cmdL);
    }
}

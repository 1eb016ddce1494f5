/*
 * Makes a clickable text region for one column that shows the column's scale string and, when
 * clicked, runs a PromptDataTypeScale command for it. The constructor reads the text from the
 * column once, binds the command and names the action after the column.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptDataTypeScale;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class DataScaleClickAction extends BaseClickAction{
    private final Column column;

    public DataScaleClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Column column){
        super(sizeCalc, mouseCalc);
        this.column = column;
        // The text is read at construction and is not recomputed if the column's scale changes
        // later.
        super.setText(this.column.getScaleStr());
        this.setCommand();
        super.setName(DataScaleClickAction.createName(this.column));
    }

    /**
     * For example, a column "amount" gives "DataScaleClickAction.amount".
     */
    public static String createName(Identifiable idf){
        return DataScaleClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setCommand(){
        PromptDataTypeScale cmdL = new PromptDataTypeScale(this.column);
        super.setCommand(cmdL);
    }
}

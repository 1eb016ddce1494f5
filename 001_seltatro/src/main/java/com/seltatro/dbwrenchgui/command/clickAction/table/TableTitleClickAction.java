/*
 * Builds a text click action that shows the given title in bold and carries a PromptTableRenameCmd
 * for the table. Its name follows the class-plus-table-name pattern.
 */
package com.seltatro.dbwrenchgui.command.clickAction.table;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.table.PromptTableRenameCmd;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class TableTitleClickAction extends BaseClickAction
{
    private final Table table;

    public TableTitleClickAction(final ClickActionSizeCalc sizeCalc, final ClickActionMouseCalc mouseCalc, final Table table, final String titleStr)
    {
        super(sizeCalc, mouseCalc);
        this.table = table;

        // The displayed text is the titleStr argument, not read from the table.
        setText(titleStr);
        setIsBold(true);

        setCommand();
        // Passes the parameter rather than this.table; both are the same object at this point.
        setName(createName(table));
    }

    /**
     * Create name from an idf.
     * @param idf identifiable
     * @return name
     */
    public static String createName(final Identifiable idf)
    {
        // A table named orders gives "TableTitleClickAction.orders".
        return TableTitleClickAction.class.getSimpleName() + "." + idf.getName();
    }

    /**
     * Method called in ctor.
     */
    private void setCommand()
    {
        // Relies on this.table having been set earlier in the constructor.
        PromptTableRenameCmd cmdL = new PromptTableRenameCmd(this.table);
        super.setCommand(cmdL);
    }
}

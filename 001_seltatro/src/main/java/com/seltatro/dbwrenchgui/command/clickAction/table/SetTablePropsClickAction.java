/*
 * Sets up an icon click action that carries a PromptTableProps command for one table. The
 * constructor stores the table, then attaches the command, the "Table" icon and a name made from
 * the table's name.
 */
package com.seltatro.dbwrenchgui.command.clickAction.table;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.table.PromptTableProps;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

/**
 * SetTablePropsClickAction class.
 *
 */
public class SetTablePropsClickAction extends IconClickAction
{
    private final Table table;

    /**
     * Construct a new SetTablePropsClickAction.
     * @param sizeCalc size calculator
     * @param mouseCalc mouse point calculator
     * @param table table object
     */
    public SetTablePropsClickAction(final ClickActionSizeCalc sizeCalc, final ClickActionMouseCalc mouseCalc, final Table table )
    {
        super(sizeCalc, mouseCalc);
        // Assigned before setCommand and createName, since both read this.table.
        this.table = table;

        setCommand();
        setImgs();
        super.setName(createName(this.table));
    }

    private void setCommand()
    {
        // The prompt command is built once, here, and stays bound to this table for the life of
        // the action.
        Command cmdL = new PromptTableProps(this.table);
        super.setCommand(cmdL);
    }

    private void setImgs()
    {
        super.setIconImg(Icons.getBufferedImage("Table"));
    }

    /**
     * Create name from an idf.
     * @param idf identifiable
     * @return name
     */
    public static String createName(final Identifiable idf)
    {
        // A table named orders gives "SetTablePropsClickAction.orders". The class prefix keeps
        // this name apart from other actions on the same table.
        return SetTablePropsClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

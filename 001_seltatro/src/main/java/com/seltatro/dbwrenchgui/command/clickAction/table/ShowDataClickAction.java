/*
 * Sets up an icon click action that carries a ShowTableDataTC command for one table. The
 * constructor stores the table, then sets the command, the "table_data_viewer" icon and a
 * per-table name.
 */
package com.seltatro.dbwrenchgui.command.clickAction.table;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.table.ShowTableDataTC;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

/**
 * ShowDataClickAction.
 *
 */
public class ShowDataClickAction extends IconClickAction
{
    private final Table table;

    /**
     * Construct a new ShowDataClickAction.
     * @param sizeCalc size calculator
     * @param mouseCalc mouse point calculator
     * @param table table object
     */
    public ShowDataClickAction(final ClickActionSizeCalc sizeCalc, final ClickActionMouseCalc mouseCalc, final Table table )
    {
        super(sizeCalc, mouseCalc);
        // Must come before setCommand and createName, which read this.table.
        this.table = table;

        setCommand();
        setImgs();
        super.setName(createName(this.table));
    }

    private void setCommand()
    {
        // The command is created once and bound to this table.
        Command cmdL = new ShowTableDataTC(this.table);
        super.setCommand(cmdL);
    }

    private void setImgs()
    {
        super.setIconImg(Icons.getBufferedImage("table_data_viewer"));
    }

    /**
     * Create name from an idf.
     * @param idf identifiable
     * @return name
     */
    public static String createName(Identifiable idf)
    {
        // A table named orders gives "ShowDataClickAction.orders".
        return ShowDataClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

/*
 * Sets up an icon click action whose command removes one table. The constructor stores the table,
 * builds the RemoveTableCmd, loads the "delete_x" icon and sets a name made from the table's name.
 */
package com.seltatro.dbwrenchgui.command.clickAction.table;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.command.RemoveTableCmd;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class DeleteTableClickAction extends IconClickAction
{
    private final Table table;

    public static final String MAP_NM = Table.getClassName();

    /**
     * Construct a new DeleteTableClickAction.
     * @param sizeCalc size calculator
     * @param mouseCalc mouse point calculator
     * @param table table object
     */
    public DeleteTableClickAction(final ClickActionSizeCalc sizeCalc, final ClickActionMouseCalc mouseCalc, final Table table)
    {
        super(sizeCalc, mouseCalc);
        // Store the table before setCommand and createName run, because both of them read
        // this.table.
        this.table = table;

        setCommand();
        setImgs();
        super.setName(createName(this.table));
    }

    private void setCommand()
    {
        RemoveTableCmd cmdL = new RemoveTableCmd(LookupUtil.getLookupDb());
        // The command identifies its target by the table's dot note rather than by holding the
        // Table object.
        cmdL.setIdfDotNote(this.table.getDotNote());
        // Gives the command the command chain that App holds.
        cmdL.setCommandChain(App.getCommandChain());
        super.setCommand(cmdL);
    }

    private void setImgs()
    {
        super.setIconImg(Icons.getBufferedImage("delete_x"));
    }

    /**
     * Create name from an idf.
     * @param idf identifiable
     * @return name
     */
    public static String createName(final Identifiable idf)
    {
        // A table named orders gives "DeleteTableClickAction.orders", so each table gets its own
        // name for this action.
        return DeleteTableClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

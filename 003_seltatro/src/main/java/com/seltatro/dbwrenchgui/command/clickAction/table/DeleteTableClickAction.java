/*
 * An icon click action for one table that hands the base class a ready-made removal prompt instead
 * of overriding doAction, and shows the "delete_x" image. The constructor stores the table before
 * calling setCommand and createName, because both read it.
 */
package com.seltatro.dbwrenchgui.command.clickAction.table;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.PromptRemoveTableCmd;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class DeleteTableClickAction extends IconClickAction {
    /**
     * Public constant holding Table.getClassName(); its value comes from Table, not from this
     * class.
     */
    public static final String MAP_NM = Table.getClassName();
    private final Table table;

    public DeleteTableClickAction(final ClickActionSizeCalc sizeCalc, final ClickActionMouseCalc mouseCalc, final Table table) {
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.setCommand();
        this.setImgs();
        super.setName(DeleteTableClickAction.createName(this.table));
    }

    private void setCommand() {
        // The prompt is bound to the database that LookupUtil.getLookupDb() returns when the
        // action is built, not when it is clicked, and it targets the table through its
        // dot-notation identifier.
        PromptRemoveTableCmd cmd = new PromptRemoveTableCmd(LookupUtil.getLookupDb());
        cmd.setIdfDotNote(this.table.getDotNote());
        super.setCommand(cmd);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("delete_x"));
    }

    /**
     * Joins the simple class name, a dot and the identifier's name; a table named orders gives
     * "DeleteTableClickAction.orders".
     */
    public static String createName(final Identifiable idf) {
        return DeleteTableClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

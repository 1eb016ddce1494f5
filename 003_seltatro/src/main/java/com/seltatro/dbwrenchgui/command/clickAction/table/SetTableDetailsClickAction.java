/*
 * An icon click action for one table that, on each click, builds a PromptTableDetails command for
 * the table and runs it at once. It shows the "Table" image, and its name is derived from the
 * table's name.
 */
package com.seltatro.dbwrenchgui.command.clickAction.table;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.table.PromptTableDetails;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public final class SetTableDetailsClickAction extends IconClickAction {
    private final Table table;

    public SetTableDetailsClickAction(final ClickActionSizeCalc sizeCalc, final ClickActionMouseCalc mouseCalc, final Table table) {
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.setImgs();
        super.setName(SetTableDetailsClickAction.createName(this.table));
    }

    @Override
    public void doAction() {
        // A fresh command is built per click. Its public constructor reads the table's comment and
        // options as they are at that moment.
        Command command = new PromptTableDetails(this.table);
        // The null event means the command is run directly from code rather than from a Swing
        // control.
        command.actionPerformed(null);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("Table"));
    }

    /**
     * For example, a table named orders gives "SetTableDetailsClickAction.orders".
     */
    public static String createName(final Identifiable idf) {
        return SetTableDetailsClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

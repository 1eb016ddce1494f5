/*
 * An icon click action for one table that builds and runs a PromptTableProps command on each
 * click. It uses the same "Table" image as the details action and differs from it only in the
 * command it runs and the prefix of its name.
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

public class SetTablePropsClickAction extends IconClickAction {
    private final Table table;

    public SetTablePropsClickAction(final ClickActionSizeCalc sizeCalc, final ClickActionMouseCalc mouseCalc, final Table table) {
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.setImgs();
        super.setName(SetTablePropsClickAction.createName(this.table));
    }

    @Override
    public void doAction() {
        // A new command is made for every click, so no state carries over from an earlier click.
        // The null event means it is run directly rather than from a Swing control.
        Command command = new PromptTableProps(this.table);
        command.actionPerformed(null);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("Table"));
    }

    /**
     * The class-name prefix keeps this name apart from the details action built for the same
     * table, for example "SetTablePropsClickAction.orders".
     */
    public static String createName(final Identifiable idf) {
        return SetTablePropsClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

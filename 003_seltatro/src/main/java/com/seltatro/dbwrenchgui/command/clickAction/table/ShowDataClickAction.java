/*
 * A click action with the "table_data_viewer" image that runs ShowTableDataTC for its table. That
 * command brings an open data viewer for the table to the front, or opens a new one if none is
 * open.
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

public class ShowDataClickAction extends IconClickAction {
    private final Table table;

    public ShowDataClickAction(final ClickActionSizeCalc sizeCalc, final ClickActionMouseCalc mouseCalc, final Table table) {
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.setImgs();
        super.setName(ShowDataClickAction.createName(this.table));
    }

    @Override
    public void doAction() {
        // Built per click. Since ShowTableDataTC reuses a matching open viewer, repeated clicks do
        // not stack up windows for the same table.
        Command command = new ShowTableDataTC(this.table);
        command.actionPerformed(null);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("table_data_viewer"));
    }

    /**
     * A table named orders gives "ShowDataClickAction.orders".
     */
    public static String createName(final Identifiable idf) {
        return ShowDataClickAction.class.getSimpleName() + "." + idf.getName();
    }
}

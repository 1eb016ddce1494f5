/*
 * A bold text click action that shows a title for a table and, when clicked, runs a rename prompt
 * for that table. It extends BaseClickAction rather than IconClickAction, so it shows text instead
 * of an image.
 */
package com.seltatro.dbwrenchgui.command.clickAction.table;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.table.PromptTableRenameCmd;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class TableTitleClickAction extends BaseClickAction {
    private final Table table;

    public TableTitleClickAction(final ClickActionSizeCalc sizeCalc, final ClickActionMouseCalc mouseCalc, final Table table, final String titleStr) {
        super(sizeCalc, mouseCalc);
        this.table = table;
        // The shown text is the caller's titleStr, which need not equal the table's name.
        super.setText(titleStr);
        super.setIsBold(true);
        // The name is derived from the table, not from titleStr.
        super.setName(TableTitleClickAction.createName(table));
    }

    public static String createName(final Identifiable idf) {
        return TableTitleClickAction.class.getSimpleName() + "." + idf.getName();
    }

    @Override
    public void doAction() {
        // A new rename prompt is made per click, so it starts from the table's current name.
        PromptTableRenameCmd command = new PromptTableRenameCmd(this.table);
        command.actionPerformed(null);
    }

}

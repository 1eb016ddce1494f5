/*
 * Opens or focuses the data window for one table. It looks for an open TableDataTopComponent by
 * its class name and a title derived from the table. If one is found, that window is activated;
 * otherwise a new one is created, opened and activated. Do and redo take the same path, and undo
 * leaves the window as it is.
 */
package com.seltatro.dbwrenchgui.command.table;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.viewData.TableDataTopComponent;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import org.openide.windows.TopComponent;

public class ShowTableDataTC extends Command {
    private Table table;
    private String cmdName_;

    public ShowTableDataTC(Table table) {
        init(table);
        buildObject();
    }

    private void init(Table table) {
        this.table =table;
        buildObject();
    }

    private void buildObject() {
        cmdName_ = "Show Table Data";
        setProps();
    }

    protected void execute() {
        if(getState() == getStateDo()) {
            doForward();
        } else if(getState() == getStateRedo()) {
            doForward();
        }
    }

    public void doForward() {
        // The lookup key is the pair of class name and per-table title, so each table maps to at
        // most one window found by this search.
        String tcClassNm = TableDataTopComponent.class.getName();
        String TC_title = TableDataTopComponent.getTitle(table);
        TopComponent existingTc = NbUtil.findTopComponent(tcClassNm, TC_title);

        if(existingTc==null) {
            showNew();
        } else {
            existingTc.requestActive();
        }
    }

    private void showNew() {
        // A new window is opened before requestActive so that it is on screen when focus is
        // requested.
        TableDataTopComponent TC = new TableDataTopComponent(table);
        TC.open();
        TC.requestActive();
    }

    protected void undo() {}

    public Command duplicate() {
        Command cmdNew = new ShowTableDataTC(table);

        cloneCommon(cmdNew);

        return cmdNew;
    }

    protected void setProps() {
        String display = getDoPrefix() + cmdName_;
        putValue(Command.NAME, "Show Table Data Top Component");
        putValue(Command.SHORT_DESCRIPTION, display);
        putValue(Command.LONG_DESCRIPTION, display);
        putValue(Command.SMALL_ICON, Icons.TABLE);
    }
}

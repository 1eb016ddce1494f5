/*
 * A command that brings a table's data viewer window to the front. It opens a new
 * TableDataTopComponent only when no open one matches both its class name and the title computed
 * for the table. Do and redo both take this path, and undo is empty.
 */
package com.seltatro.dbwrenchgui.command.table;

import javax.swing.Action;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.viewData.TableDataTopComponent;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import org.openide.windows.TopComponent;

public class ShowTableDataTC extends Command {

    private String cmdName_;
    private Table table;

    /**
     *
     * @param table Table
     *
     */
    public ShowTableDataTC(final Table table) {
        super();

        this.init(table);

        this.buildObject();
    }

    private void init(final Table table) {
        this.table = table;

        this.buildObject();
    }

    private void buildObject() {
        this.cmdName_ = "Show Table Data";
        this.setProps();
    }

    @Override
    protected void execute() {
        // Do and redo run the same code, since showing a window has no state to restore.
        if (super.getState() == super.getStateDo()) {
            this.doForward();
        } else if (super.getState() == super.getStateRedo()) {
            this.doForward();
        }
    }

    public void doForward() {
        final String tcClassNm = TableDataTopComponent.class.getName();
        // Windows are matched by class name together with this title. Whichever open viewer
        // carries the same title is reused instead of opening another.
        final String tcTitle = TableDataTopComponent.getTitle(this.table);

        final TopComponent existingTc = NbUtil.findTopComponent(tcClassNm, tcTitle);
        // Null means no matching window is open, so a new one is created.
        if (existingTc == null) {
            this.showNew();
            return;
        }

        existingTc.requestActive();
        return;
    }

    private void showNew(){
        final TableDataTopComponent tc = new TableDataTopComponent(this.table);
        // The window is opened before it is activated, so requestActive acts on a window that is
        // already open.
        tc.open();
        tc.requestActive();

        return;
    }

    @Override
    protected void undo() {

        return;
    }

    @Override
    public Command duplicate() {
        // The copy shows the same table.
        final Command cmdNew = new ShowTableDataTC(this.table);
        super.cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected void setProps() {

        // The descriptions combine the do prefix with "Show Table Data", while the NAME stays as
        // "View Table Data".
        final String display = this.getDoPrefix() + this.cmdName_;
        super.putValue(Action.NAME, "View Table Data");
        super.putValue(Action.SHORT_DESCRIPTION, display);
        super.putValue(Action.LONG_DESCRIPTION, display);
        super.putValue(Action.SMALL_ICON, Icons.TABLE);
    }

}

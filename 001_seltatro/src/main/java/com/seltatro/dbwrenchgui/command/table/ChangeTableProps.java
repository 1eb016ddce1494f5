/*
 * Applies a new name, comment and table-options string to one Table as an undoable command, and
 * keeps the earlier comment and options so that undo can restore them. On the first run (the do
 * state), execute builds a RenameIdf sub-command only when the requested name differs from the
 * table's current name. It then calls doForward, which runs that rename and writes the new comment
 * and options. Redo calls doForward again with the rename that was already built, and undo drives
 * the same rename in its undo state before writing back the saved values.
 */
package com.seltatro.dbwrenchgui.command.table;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;

/**
 * Command to change table properties. Changes consist of Table NAME, COMMENT
 * and TABLE OPTION settings. <br/>NOTE that changing Table Name in this class
 * is equivalent to renaming a table. <br/>
 *
 */
public class ChangeTableProps extends Command {
    private Table table;
    private String cmdName_;

    //rename table
    private RenameIdf cmdRnm;
    private String newNm;

    private String oldCmm;
    private String newCmm;

    private String oldTblOpts;
    private String newTblOpts;

    public ChangeTableProps(
            Table table, String newNm, String newCmm, String newTblOpts) {
        // The old comment and options are read from the table now, at construction, so edits made
        // to the table before the command executes are not what undo restores.
        init( table, null
                , newNm
                , table.getComment(), newCmm
                , table.getTableOptions(), newTblOpts
        );
        buildObject();
    }

    /**
     * Used by duplicate to carry the full state over, including the existing rename sub-command,
     * instead of re-reading values from the table.
     */
    private ChangeTableProps(
              Table table
            , RenameIdf cmdRnm
            , String newNm
            , String oldCmm, String newCmm
            , String oldTblOpts, String newTblOpts) {
        init( table, cmdRnm
                , newNm
                , oldCmm, newCmm
                , oldTblOpts, newTblOpts
        );
    }

    private void init(
              Table table
            , RenameIdf cmdRnm
            , String newNm
            , String oldCmm, String newCmm
            , String oldTblOpts, String newTblOpts
    ) {
        this.table =table;
        this.cmdRnm =cmdRnm;
        this.newNm =newNm;
        this.oldCmm =oldCmm;
        this.newCmm =newCmm;
        this.oldTblOpts =oldTblOpts;
        this.newTblOpts =newTblOpts;

        // The command joins whichever chain the CommandChainMgr singleton returns at construction
        // time.
        CommandChain cmdChain = CommandChainMgr.getInstance().getCommandChain();
        setCommandChain(cmdChain);
        buildObject();
    }

    public void buildRnmCmd( ) {
        String oldNm = table.getName();

        // The comparison uses String.equals and so is case-sensitive: renaming "Orders" to
        // "orders" builds a rename, while "orders" to "orders" leaves cmdRnm null.
        if(getNmChanged(oldNm)) {
            cmdRnm = new RenameIdf(table.getSchema(), table, oldNm, newNm, null);
            // The rename manager comes from the database that LookupUtil returns, not from the
            // table's own schema.
            cmdRnm.setRenameMgr(getDb().getRenameMgr());
        } else {
            cmdRnm = null;
        }
    }

    private void buildObject() {
        cmdName_ = "Update Table Properties For : " + table.getDotNote();
        setProps();
    }

    protected void execute() {
        if(getState() == getStateDo()) {
            buildRnmCmd();
            doForward();
        } else if(getState() == getStateRedo()) {
            doForward();
        }
    }

    public void doForward() {
        // The rename runs before the comment and options are written, and undo keeps the same
        // order.
        if(isRename()) {
            // The sub-command's state is set to do before each actionPerformed, because its state
            // may have been changed to undo by an earlier undo.
            cmdRnm.setState(getStateDo());
            cmdRnm.actionPerformed(null);
        }

        table.setComment(newCmm);
        table.setTableOptions(newTblOpts);
    }

    private boolean isRename() {
        return (cmdRnm != null);
    }

    protected void undo() {
        if(isRename()) {
            cmdRnm.setState(getStateUndo());
            cmdRnm.actionPerformed(null);
        }

        table.setComment(oldCmm);
        table.setTableOptions(oldTblOpts);
    }

    /**
     * The copy receives the same RenameIdf reference, so the original and the copy drive one
     * rename sub-command.
     */
    public Command duplicate() {
        Command cmdNew = new ChangeTableProps(
                  table, cmdRnm
                , newNm
                , oldCmm, newCmm
                , oldTblOpts, newTblOpts
        );

        cloneCommon(cmdNew);

        return cmdNew;
    }

    protected void setProps() {
        // The do prefix is prepended only to the descriptions; NAME stays a fixed label.
        String display = getDoPrefix() + cmdName_;
        putValue(Command.NAME, "Change Table Properties");
        putValue(Command.SHORT_DESCRIPTION, display);
        putValue(Command.LONG_DESCRIPTION, display);
        putValue(Command.SMALL_ICON, Icons.TABLE);
    }

    private boolean getNmChanged(String oldNm) {
        return !oldNm.equals(newNm);
    }

    private Database getDb() {
        return LookupUtil.getLookupDb();
    }
}

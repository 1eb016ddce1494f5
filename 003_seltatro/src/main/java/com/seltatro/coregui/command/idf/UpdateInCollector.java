/*
 * Replaces one identifiable with another inside a collector as an undoable command, and records a
 * rename when the name changes. execute asks the collector to update old to new. If that passes, a
 * RenameMgr is set, the new item is IRenameTrackable, and the names differ, it registers the
 * rename and keeps the returned id. undo runs the update in reverse and removes that rename
 * record. doUpdate builds, configures and fires the command in one call.
 */
package com.seltatro.coregui.command.idf;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.rename.IRenameTrackable;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.util.LogUtil;

import javax.swing.Action;

/**
 * Generic update from one idf instance to another into a collector.
 */
public final class UpdateInCollector extends Command {

    private Collector collector_;
    private Identifiable oldIdf_;
    private Identifiable newIdf_;
    private String name_;

    /**
     * Optional; while it is null, no renames are recorded or removed.
     */
    private RenameMgr renameMgr_ = null;
    // id of the rename record added to RenameMgr
    private int renameId_ = 0;

    public UpdateInCollector(Collector collector, Identifiable oldIdf,
            Identifiable newIdf) {
        this(collector, oldIdf, newIdf, Command.getStateDo());
    }

    public UpdateInCollector(Collector collector, Identifiable oldIdf,
            Identifiable newIdf, int state) {

        collector_ = collector;
        oldIdf_ = oldIdf;
        newIdf_ = newIdf;

        // A purely numeric name makes a poor label, so the map name is used instead; for example,
        // a name "42" gives "Update " followed by the map name.
        String idfNm = oldIdf.getName();
        if (StrHelper.isInteger(idfNm)) {
            idfNm = oldIdf.getMapName();
        }
        name_ = "Update " + idfNm;

        setState(state);
        setProps();
    }

    public static void doUpdate(Collector collector, Identifiable oldIdf,
            Identifiable newIdf, CommandChain chain, RenameMgr renameMgr) {
        // By default, auto-save is turned on.
        doUpdate(collector, oldIdf, newIdf, chain, renameMgr, true);
    }

    public static void doUpdate(Collector collector, Identifiable oldIdf,
            Identifiable newIdf, CommandChain chain, RenameMgr renameMgr,
            boolean doAutoSave) {
        // The chain, rename manager and auto-save flag are set before actionPerformed, because
        // execute reads renameMgr_.
        UpdateInCollector updateCommand = new UpdateInCollector(collector, oldIdf,
                newIdf);
        updateCommand.setCommandChain(chain);
        updateCommand.setRenameMgr(renameMgr);
        updateCommand.setDoAutoSave(doAutoSave);
        updateCommand.actionPerformed(null);
    }

    public void setRenameMgr(RenameMgr renameMgr) {
        renameMgr_ = renameMgr;
    }

    public void setRenameId(int renameId) {
        renameId_ = renameId;
    }

    @Override
    public Command duplicate() {
        // The rename manager and id are copied so that the duplicate's undo removes the same
        // rename record.
        UpdateInCollector cmdNew = new UpdateInCollector(collector_, oldIdf_, newIdf_);
        cmdNew.setRenameMgr(renameMgr_);
        cmdNew.setRenameId(renameId_);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected void execute() {
        ITestResult result = collector_.updateItem(oldIdf_, newIdf_);

        // On failure, only a log entry is written, and renameId_ keeps its previous value.
        if (true == result.getPassed()) {
            if (null != renameMgr_ && newIdf_ instanceof IRenameTrackable) {
                String oldName = oldIdf_.getName();
                String newName = newIdf_.getName();
                if (!oldName.equals(newName)) {
                    // The returned id is stored for undo.
                    renameId_ = RenameIdf.addRename((IRenameTrackable) newIdf_,
                            collector_, renameMgr_, oldName, newName, -1);
                }
            }
        } else {
            LogUtil.logErr("UpdInColl.updateItem() failed: " + result.getDetail());
        }
    }

    @Override
    protected void setProps() {
        String display = getDoPrefix() + name_;
        putValue(Action.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
    }

    @Override
    protected void undo() {
        // The result of the reverse update is not checked.
        collector_.updateItem(newIdf_, oldIdf_);

        // remove rename
        if (null != renameMgr_ && renameId_ > 0) {
            renameMgr_.removeRename(renameId_);
        }
    }

    @Override
    public String toString() {
        // Fields are concatenated with no separators between entries.
        return "UpdateInCollector{collector_=" + collector_ + "oldIdf_=" + oldIdf_
                + "newIdf_=" + newIdf_ + "name_=" + name_ + "renameMgr_=" + renameMgr_
                + "renameId_=" + renameId_ + '}';
    }

}

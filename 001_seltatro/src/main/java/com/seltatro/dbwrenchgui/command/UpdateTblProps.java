/*
 * An undoable command that changes a table's comment and its table options together, then restores
 * both on undo. The public constructor reads the current values from the table to keep for undo.
 * Duplicate uses the private constructor instead, so the copy keeps the saved old values without
 * reading the table again.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;

import javax.swing.Action;

public class UpdateTblProps extends Command {
        private Table tbl_;
        private String oldCmm_;
	private String newCmm_;
	private String oldTblOpts_;
	private String newTblOpts_;
        private String cmdName_;

/**
 * The old values are read from the table here, so the command must be built before the table is
 * changed.
 */
public UpdateTblProps(Table tbl, String newCmm,
	String newTblOpts) {
        newCmm_=newCmm;
	newTblOpts_=newTblOpts;
        tbl_=tbl;
	oldCmm_=tbl_.getComment();
	oldTblOpts_=tbl_.getTableOptions();
        buildObject();
}

/**
 * Copies the old and new values exactly as given; unlike the public constructor it does not call
 * buildObject.
 */
private UpdateTblProps(Table tbl, String oldCmm,
		String oldTblOpts, String newCmm,
		String newTblOpts) {
        tbl_=tbl;
        oldCmm_=oldCmm;
	oldTblOpts_=oldTblOpts;
	newCmm_=newCmm;
        newTblOpts_=newTblOpts;
}

private void buildObject() {
        cmdName_="Update Table Props: "+tbl_.getName();
        setProps();
}

@Override
protected void execute() {
	tbl_.setTableOptions(newTblOpts_);
        tbl_.setComment(newCmm_);
}

@Override
protected void undo() {
	tbl_.setTableOptions(oldTblOpts_);
        tbl_.setComment(oldCmm_);
}

@Override
public Command duplicate() {
        Command cmdNew=new UpdateTblProps(tbl_, oldCmm_,
		oldTblOpts_, newCmm_, newTblOpts_);
        cloneCommon(cmdNew);
        return cmdNew;
}

@Override
protected void setProps() {
        String display=getDoPrefix()+cmdName_;
        putValue(Action.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
}

}

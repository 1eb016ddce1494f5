/*
 * An undoable command that sets a schema's comment to a new value and puts the old value back on
 * undo. The caller supplies both values, and the schema name is part of the command's display
 * text.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Schema;

import javax.swing.Action;

public class UpdateSchProps extends Command {
	private Schema schema_;
	private String oldCmm_;
	private String newCmm_;
	private String cmdName_;

public UpdateSchProps(Schema schema, String oldCmm,
	String newCmm) {
	schema_=schema;
	oldCmm_=oldCmm;
	newCmm_=newCmm;
	buildObject();
}

private void buildObject() {
	// The display text is fixed here at construction, so renaming the schema later does not change
	// it.
	cmdName_="Update Schema Props: "+schema_.getName();
	setProps();
}

@Override
protected void execute() {
	schema_.setComment(newCmm_);
}

@Override
protected void undo() {
	schema_.setComment(oldCmm_);
}

@Override
public Command duplicate() {
	Command cmdNew=new UpdateSchProps(schema_, oldCmm_,
		newCmm_);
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

/*
 * A command that renames an INamed object. Do and redo apply the new name, and undo restores the
 * old one. Its label is built once from the old name, so the displayed text never changes when the
 * state changes.
 */
package com.seltatro.coregui.command;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.util.FileHelper;

/**
 * Rename operation.
 */
public final class Rename extends Command
{
	private INamed named_; // what we're renaming.
	private String oldName_;
	private String newName_;
	private String name_;

	public Rename(INamed named, String oldName, String newName)
	{
		this(named, oldName, newName, Command.getStateDo());
	}

	public Rename(INamed named, String oldName, String newName, int state)
	{
		super();
		named_ = named;
		oldName_ = oldName;
		newName_ = newName;
		// For example, an old name "Draft" gives "<rename label>: Draft", which setProps turns
		// into "Undo <rename label>: Draft" when the state is undo.
		name_ = FileHelper.getRes("rename.label") + ": " + oldName_;
		// The state has to be set before setProps, because getDoPrefix reads it to pick the label
		// prefix.
		setState(state);
		setProps();
	}

	public Command duplicate()
	{
		// The copy is built with the current state, so it starts with the same prefix in its
		// label.
		Command cmdNew = new Rename(named_, oldName_, newName_, getState());
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void execute()
	{
		named_.setName(newName_);
	}

	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
	}

	protected void undo()
	{
		named_.setName(oldName_);
	}

}

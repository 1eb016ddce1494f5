package com.seltatro.coregui.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command to group together several other commands and allow them to be executed/undo/redone as a unit.
 */
public final class GroupCommand extends Command
{
	private String name_;

	public GroupCommand(List subCommands, String name)
	{
		this(subCommands, name, Command.getStateDo());
	}

	public GroupCommand(List subCommands, String name, int state)
	{
		super();
		Iterator it = subCommands.iterator();
		while (it.hasNext())
			addSubCommand((Command) it.next());
		name_ = name;
		setState(state);
		setProps();
	}

	public Command duplicate()
	{
		// The copy is always built in the do state; cloneCommon then replaces its sub list with
		// the shared one.
		Command cmdNew = new GroupCommand(new ArrayList(getSubCommands()), name_, getStateDo());
		cloneCommon(cmdNew);
		return cmdNew;
	}

	/**
	 * Doing and undoing are carried out entirely by the sub commands in Command.actionPerformed.
	 */
	protected void execute()
	{
		// sub commands handled by parent class
	}

	protected void setProps()
	{
		// The prefix is read during construction, so "Undo " or "Redo " appears only if the state
		// was passed in.
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
	}

	protected void undo()
	{
		// sub commands handled by parent class
	}
}

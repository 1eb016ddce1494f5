package com.seltatro.coregui.command;

import javax.swing.Action;

/**
 * Allows for commands that simply link to an action.
 */
public class ActionCmd extends Command
{
	private Action action_;

	public ActionCmd(Action action)
	{
		action_ = action;
		setProps();
	}

	protected void execute()
	{
		// The wrapped action gets a null event, so it must not read its ActionEvent argument.
		action_.actionPerformed(null);
	}

	/**
	 * Undo does nothing, so undoing this command in a chain only moves the chain index.
	 */
	protected void undo()
	{
		// no implementation.
	}

	protected void setProps()
	{
		putValue(NAME, action_.getValue(NAME));
		// The wrapped action's NAME is copied into all three text properties.
		putValue(SHORT_DESCRIPTION, action_.getValue(NAME));
		putValue(LONG_DESCRIPTION, action_.getValue(NAME));
	}

	public Command duplicate()
	{
		// The state is not copied; sub commands and chain are carried over like other commands.
		Command cmdNew = new ActionCmd(action_);
		cloneCommon(cmdNew);
		return cmdNew;
	}
}

package com.seltatro.coregui.command;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

/**
 * Abstract class for commands. Enforces some functionality common to commands.
 */
public abstract class Command extends AbstractAction
{
	private int state_;
	private ArrayList subCommands_;
	private CommandChain chain_;

	public Command()
	{
		super();
		// New commands start in the do state; the values 0, 1 and 2 mark do, undo and redo.
		state_ = Command.getStateDo();
		subCommands_ = new ArrayList();
		chain_ = null;
	}

	/**
	 * State must be a do, undo or redo.
	 * @param state A do, undo or redo.
	 */
	public void setState(int state)
	{
		state_ = state;
	}

	/**
	 * Set a chain for this command to report to.
	 * @param chain The chain.
	 */
	public void setCommandChain(CommandChain chain)
	{
		chain_ = chain;
	}

	/**
	 * The command chain we report to, null if none.
	 * @return The chain we report to, or null for none.
	 */
	public CommandChain getCommandChain()
	{
		return chain_;
	}

	/**
	 * The current state of the command.
	 * @return The command state, eg. a do, undo or redo.
	 */
	public int getState()
	{
		return state_;
	}

	/**
	 * Command state value.
	 *
	 * @return Command state value that represents do.
	 */
	public static int getStateDo()
	{
		return 0;
	}

	/**
	 * Command state value.
	 *
	 * @return Command state value that represents undo.
	 */
	public static int getStateUndo()
	{
		return 1;
	}

	/**
	 * Command state value.
	 *
	 * @return Command state value that represents redo.
	 */
	public static int getStateRedo()
	{
		return 2;
	}

	/**
	 * Add a sub command. These get done and undone and are inherited by clones.
	 * Useful for composite commands.
	 * @param sub The sub command.
	 */
	public void addSubCommand(Command sub)
	{
		subCommands_.add(sub);
	}

	/**
	 * Get a list of sub commands.
	 * @return A list of subcommands.
	 */
	public ArrayList getSubCommands()
	{
		// A copy is returned, so callers cannot change our sub command list through it.
		return new ArrayList(subCommands_);
	}

	/**
	 * Get a count of the sub commands.
	 *
	 * @return The number of contained sub commands.
	 */
	public int getSubCommandCount()
	{
		return subCommands_.size();
	}


	/**
	 * Set the sub commands. Will be inherited by clones. Allows for composite commands.
	 * @param subs The sub commands.
	 */
	protected void setSubCommands(ArrayList subs)
	{
		// The list is copied, so a clone gets its own list but shares the sub command objects.
		subCommands_ = new ArrayList(subs);
	}


	/**
	 * Override to implement what the command should do.
	 */
	protected abstract void execute();

	/**
	 * Override to implement how the command should undo it's changes.
	 */
	protected abstract void undo();

	/**
	 * Inheritors should populate the NAME etc appropriately.
	 * Call from constructor.
	 */
	protected abstract void setProps();

	/**
	 * Make a copy of this command.
	 * @return The duplicate.
	 */
	abstract public Command duplicate();

	/**
	 * Inheritors should call this from duplicate().
	 * @param cmd Specified command gets a copy of what we have.
	 */
	protected void cloneCommon(Command cmd)
	{
		// Clones share the sub command instances themselves, since only the list is copied.
		cmd.setSubCommands(subCommands_);
		cmd.setCommandChain(chain_);
	}


	/**
	 * Do, undo or redo depending on state. Any subs are done, undone or redone as appropriate.
	 * @param e The source.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Redo takes the same path as do: subs first, then this command's own execute.
		if(getState()==Command.getStateDo()
			|| getState()==Command.getStateRedo())
		{
			doSubs();
			execute();
		}
		else
		{
			// Undo runs in reverse of do: this command first, then the subs from last to first.
			undo();
			undoSubs();
		}
		// The chain is told after the work is done, so a failed execute never records the command.
		if(chain_ != null)
			chain_.processCommand(this);
	}

	private void doSubs()
	{
		Iterator it = subCommands_.iterator();
		while(it.hasNext())
		{
			Command sub = (Command)it.next();
			// Each sub takes the parent's state before running; a sub with its own chain also
			// reports there.
			sub.setState(getState());
			sub.actionPerformed(null);
		}
	}

	private void undoSubs()
	{
		// Going backwards undoes the subs in the reverse of the order they were done.
		for(int i=subCommands_.size()-1; i>=0; i--)
		{
			Command sub = (Command)subCommands_.get(i);
			sub.setState(getState());
			sub.actionPerformed(null);
		}
	}

	protected String getDoPrefix()
	{
		String prefix = "";
		if(getState()==Command.getStateDo())
			prefix = "";
		else if(getState()==Command.getStateUndo())
			prefix = "Undo ";
		else if(getState()==Command.getStateRedo())
			prefix = "Redo ";
		return prefix;
	}

}

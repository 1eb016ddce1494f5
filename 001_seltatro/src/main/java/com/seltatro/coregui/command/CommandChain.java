package com.seltatro.coregui.command;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;

/**
 * A chain of commands. Allows for Undo and Redo style functionality. Commands can be executed, undone or redone by direct action or when observers are notified of an update.
 */
public final class CommandChain implements IObservable
{
	private String name_;
	private ArrayList commands_;
	private BasicObservable observable_;
	private int index_;

	public CommandChain(String name)
	{
		commands_ = new ArrayList();
		name_ = name;
		observable_ = new BasicObservable();
	}

	/**
	 * A new command drops any redo history past the current index. With 5 commands and the index
	 * at 2, indexes 3 and 4 are removed, then the new command becomes index 3.
	 */
	private void addCommand(Command cmd)
	{
		// drop every command after the current index (the redo history)
		if(index_ < getMaxIndex())
			while(getCommandCount() > index_+1)
				commands_.remove(getMaxIndex());

		// The command is tied to this chain so its later undo or redo copies report back here.
		cmd.setCommandChain(this);
		commands_.add(cmd);
		index_ = getMaxIndex();
	}

	/**
	 * Get the name.
	 *
	 * @return The command chains name. It's up to caller to keep unique and valid as required.
	 */
	public String getName()
	{
		return new String(name_);
	}

	/**
	 * The name of this class.
	 *
	 * @return The name of this class.
	 */
	public static String clazz()
	{
		return "CommandChain";
	}

	/**
	 * Get back a list of the commands in the chain.
	 *
	 * @return The list of commands.
	 */
	public ArrayList getCommands()
	{
		return new ArrayList(commands_);
	}

	/**
	 * Get a count of how many commands are in the chain.
	 *
	 * @return The count.
	 */
	public int getCommandCount()
	{
		return commands_.size();
	}

	public int getMaxIndex()
	{
		return getCommandCount()-1;
	}

	/**
	 * Clear the commands - empty the chain.
	 */
	public void clear()
	{
		// The index is not reset here, so callers should reattach commands or reset the state
		// themselves.
		commands_ = new ArrayList();
		// let observers know...
		notifyObservers(null);
	}


	/**
	 * Get the undo command for the current state. The time that a command is added via processCommand() has the index
	 * adjusted to the end of the list. No support should be provided for undoing commands at an index lower than
	 * the index it was in when it was interacted with.
	 * <p>
	 *
	 * @return	The command or null if can't be undone.
	 */
	public Command getUndoCommand()
	{
		// The index is -1 once everything has been undone, and then there is nothing to undo.
		if(index_ >=0 && getCommandCount()>0)
		{
			// A duplicate is returned, so the stored command keeps its do state while the copy
			// runs as undo.
			Command cmd = ((Command)commands_.get(index_)).duplicate();
			cmd.setState(Command.getStateUndo());
			cmd.putValue(Action.SMALL_ICON, Icons.UNDO);
			return cmd;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Done whenever a new command set is made.
	 * For example if a clear is done then an attach should be done.
	 * @param commands The commands to attach to the chain.
	 */
	public void attachToCommands(ArrayList commands)
	{
		Iterator it = commands.iterator();
		while(it.hasNext())
			((Command)it.next()).setCommandChain(this);
	}

	/**
	 * Get the redo command for the current state.
	 *
	 * @return	The command or null if can't be redone.
	 */
	public Command getRedoCommand()
	{
		// Redo takes the command just after the index; it exists only when the index is below the
		// last slot.
		if( (index_ < getMaxIndex()) && (getCommandCount()>0) )
		{
			Command cmd = ((Command)commands_.get(index_+1)).duplicate();
			cmd.setState(Command.getStateRedo());
			cmd.putValue(Action.SMALL_ICON, Icons.REDO);
			return cmd;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Execute the undo command.
	 */
	public void execUndo() {
		Command command = getUndoCommand();
		if(command != null)
			command.actionPerformed(new ActionEvent(this, 0, command.toString()));

	}

	/**
	 * Execute the redo command.
	 */
	public void execRedo() {
		Command command = getRedoCommand();
		if(command != null)
			command.actionPerformed(new ActionEvent(this, 0, command.toString()));
	}

	/**
	 * Process a command by adding it to the command list chain and reporting to observers.
	 * To be called by commands from within action performed.
	 * @param cmd The command.
	 */
	public void processCommand(Command cmd)
	{
		// Only do adds to the list; undo and redo just move the index.
		if(cmd.getState() == Command.getStateDo())
			addCommand(cmd);
		else if(cmd.getState() == Command.getStateUndo())
			undoDone();
		else if(cmd.getState() == Command.getStateRedo())
			redoDone();
		UpdateChain chain = new UpdateChain(cmd);
		notifyObservers(chain);
	}

	private void undoDone()
	{
		// There is no lower bound here; getUndoCommand relies on the -1 check.
		index_--;
	}

	private void redoDone()
	{
		if(index_ < getMaxIndex())
		{
			index_++;
		}
	}

	public void removeLastCommand()
	{
		// if we are sitting on the last index, keep it logically sane and bring it back to below the end of the list
		if(index_ == getMaxIndex())
			index_--;
		commands_.remove(getMaxIndex()); // the last index.

	}

	public int getObserverCount()
	{
		return observable_.getObserverCount();
	}

	public void removeAllObservers()
	{
		observable_.removeAllObservers();
	}

	public void addObserver(IObserver observer)
	{
		observable_.addObserver(observer);
	}

	public void notifyObservers(UpdateChain chain)
	{
		if(chain==null)
			chain=new UpdateChain();
		// The chain adds itself to the update so observers can query the new undo and redo state.
		chain.add(this); // ourselves, something to inspect/query
		observable_.notifyObservers(chain);
	}

	public void removeObserver(IObserver observer)
	{
		observable_.removeObserver(observer);
	}
}

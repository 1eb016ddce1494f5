package com.seltatro.coregui.command;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.Settable;
import com.seltatro.util.FileHelper;

/**
 * Command for changing a known property value on a settable item.
 * The actual set will be achieved by calling the settable items set method.
 * If we have a problem with storing too much information (old properties) then we can look to store
 * ids for identifiable object.
 */
public final class SetProperty extends Command
{
	private Settable settable_;
	private Identifiable oldProperty_;
	private Identifiable newProperty_;
	private String name_;

	/**
	 * Create a Command for setting a property and saving the old property. Does not execute.
	 * @param settable
	 *  Object that the property belongs to.
	 * @param oldProperty
	 *  Old property.
	 * @param newProperty
	 *  New property.
	 */
	public SetProperty(Settable settable, Identifiable oldProperty, Identifiable newProperty)
	{
		this(settable, oldProperty, newProperty, Command.getStateDo());
	}

	/**
	 * Create a Command for setting a property and saving the old property. Does not execute.
	 * @param settable
	 * Object that the property belongs to.
	 * @param oldProperty
	 * Old property.
	 * @param newProperty
	 * New property.
	 * @param state State as do, undo, redo.
	 */
	public SetProperty(Settable settable, Identifiable oldProperty, Identifiable newProperty, int state)
	{
		super();
		settable_ = settable;
		oldProperty_ = oldProperty;
		newProperty_ = newProperty;
		setNameDisp();
		setState(state);
		setProps();
	}

	private void setNameDisp() {
		String strUpdate = FileHelper.getRes("update.label")+" ";
		// The label uses the old property's name, then the new one, and otherwise has only the
		// prefix.
		if(oldProperty_ != null)
			name_ = strUpdate+ oldProperty_.getName();
		else if(newProperty_ != null)
			name_ = strUpdate+ newProperty_.getName();
		else
			name_ = strUpdate;
	}

	public Command duplicate()
	{
		// This uses the three-argument constructor, so the copy starts in the do state whatever
		// this command's state is.
		Command cmdNew = new SetProperty(settable_, oldProperty_, newProperty_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void execute()
	{
		// The new property may be null; that is passed to set unchanged.
		settable_.set(newProperty_);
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
		// Undo sets the stored old property back, which may be null when there was none.
		settable_.set(oldProperty_);
	}
}

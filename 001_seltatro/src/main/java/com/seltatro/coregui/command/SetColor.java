package com.seltatro.coregui.command;

import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.util.ResMgr;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Set a color to some specified color for some collection of IColorables.
 * If we have problems with memory then we can store just the ids.
 */
public final class SetColor extends Command
{
	private Color newColor_;
	private List colorables_; // of IColorable
	private Map oldColors_; // by colorable
	private String key_; // key for the color
	private String name_; // readable name.
	private IObserver observer_; // caller may supply an observer who can update as necessary.


	/**
	 * Create a command and get the old colors for the list of colorables.
	 * @param colorables
	 * 	Colorable items.
	 * @param key
	 * 	Key for the color. Will be translated for name purposes.
	 * @param newColor
	 *  The new color that will be set.
	 */
	public SetColor(List colorables, String key, Color newColor)
	{
		super();
		setValues(colorables, key, newColor);
		// The old colors are captured when the command is built, not when it runs, so build it
		// just before executing.
		oldColors_ = getOldColors();
	}

	/**
	 * Create a command using an existing set of old colors and a new color.
	 * Used for things like redo and undo.
	 * @param colorables
	 * 	Colorable items.
	 * @param key
	 * 	Key for the color. Will be translated for name purposes.
	 * @param newColor The color that will be set.
	 * @param oldColors The old colors of the colorable items.
	 */
	public SetColor(List colorables, String key, Color newColor, Map oldColors)
	{
		super();
		setValues(colorables, key, newColor);
		oldColors_ = oldColors;
	}

	/**
	 * The observer can be updated of changes to the colorables that we alter.
	 * @param observer
	 * 	The observer.
	 */
	public void setObserver(IObserver observer)
	{
		observer_ = observer;
	}

	private void setValues(List colorables, String key, Color newColor)
	{
		// Items that are not colorable fail here before anything is stored.
		checkColorables(colorables);
		colorables_ = colorables;
		key_ = key;
		newColor_ = newColor;
		// An empty list gives a disabled command.
		setEnabled(!colorables_.isEmpty());
		setName();
		setProps();
	}

	private void setName()
	{
		// Only these two keys have their own labels; any other key shows the "unknown" label.
		if (key_.equals("MainBox"))
			name_ = ResMgr.getRes("color.back");
		else if (key_.equals("MainText"))
			name_ = ResMgr.getRes("color.fore");
		else
			name_ = ResMgr.getRes("color.type.unknown");
	}

	private Map getOldColors()
	{
		Map oldColors = new HashMap();
		Iterator it = colorables_.iterator();
		while (it.hasNext())
		{
			IColorable colorable = (IColorable) it.next();
			// The map is keyed by the colorable objects themselves, so undo depends on their
			// equals and hashCode.
			oldColors.put(colorable, colorable.getColor(key_));
		}
		return oldColors;
	}

	/**
	 * Make sure all objects in list are colorables or throw exception.
	 *
	 * @param colorables
	 * 	The colorables we want to check.
	 * @return
	 *  True if they are all colorable...else false and throw exception.
	 */
	public static boolean checkColorables(List colorables)
	{
		boolean ok = true; // be positive
		Iterator it = colorables.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (!(obj instanceof IColorable))
			{
				ok = false;
				// The exception is raised here; ok is returned only when every item passed.
				StrHelper.throwProgExcept("Not instance of IColorable: " + obj.toString());
			}
		}
		return ok;
	}

	public Command duplicate()
	{
		// The copy shares the old color map and list, so undo and redo copies restore the same
		// original colors.
		SetColor cmdNew = new SetColor(colorables_, key_, newColor_, oldColors_);
		cmdNew.setObserver(observer_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	/**
	 * Set the new color.
	 */
	protected void execute()
	{
		Iterator it = colorables_.iterator();
		while (it.hasNext())
		{
			IColorable colorable = (IColorable) it.next();
			colorable.setColor(key_, newColor_);
		}
		// The optional observer is told after every item has been recolored.
		if(observer_ != null)
			observer_.update((new UpdateChain(this)));
	}

	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
	}

	/**
	 * Set the old color.
	 */
	protected void undo()
	{
		Iterator it = colorables_.iterator();
		while (it.hasNext())
		{
			IColorable colorable = (IColorable) it.next();
			// An item missing from the map gets a null color.
			Color oldColor = (Color) oldColors_.get(colorable);
			colorable.setColor(key_, oldColor);
		}
		if(observer_ != null)
			observer_.update((new UpdateChain(this)));
	}
}

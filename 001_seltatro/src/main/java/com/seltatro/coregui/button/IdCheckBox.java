package com.seltatro.coregui.button;

import com.seltatro.coreclasses.element.IId;

import javax.swing.JCheckBox;

/**
 * A check box holding an Id of some kind. The display text can optionally contain the id value.
 */
public final class IdCheckBox extends JCheckBox
{
	private IId id_;
	private boolean displayIdFlag_ = false;

	public IdCheckBox(IId id)
	{
		id_ = id;
		setDisplayText();
	}

	/**
	 * If flag true, displayed text contains both the name and the id of the IId set. If false, just the name.
	 * @param flag	True or false.
	 */
	public void setDisplayIdFlag(boolean flag)
	{
		displayIdFlag_ = flag;
		setDisplayText();
	}

	/**
	 * Get the id.
	 * @return	The id.
	 */
	public IId getId()
	{
		return id_;
	}

	/**
	 * The display text associated with our id.
	 */
	private void setDisplayText()
	{
		// This runs from the constructor and again on each flag change, so the text always matches
		// the current flag.
		String text = id_.getName();
		// With the flag set, a name "Box" and id 7 display as "Box [7]".
		if(displayIdFlag_)
			text += " [" + id_.getId() +"]";
		setText(text);
	}
}

package com.seltatro.coreclasses.element;

public interface ISelectable {
	// *************     PUBLIC GETTERS     ***************
	void setSelected(boolean selected);

	/**
	 * @return	flag indicating whether or not the object has been marked as selected
	 */
	boolean getSelected();
}

package com.seltatro.coreclasses.list;

/**
 * @Description: Something that is displayable as a list.
 */

public interface IListable extends IIdentifiableCtrl {

	/**
	 * Number of rows visible at once in the list view.
	 */
	public int getViewPortRows();
}

/*
 * Describes the source of a table's data: a matrix of cell values with headers, the columns to
 * leave uneditable or hidden, and custom cell editors and renderers.
 */
package com.seltatro.coreclasses.table.abstraction;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.IListable;

import java.util.List;
import java.util.Map;

public interface ITableDriver extends IListable
{
	static final int VIEWPORT_DEFAULT= 6;
	static final String HD_BACK_COLOR= "BkColor";
	Object[][] getDataMatrix();
	Object[] getHeaders();
	/**
	 * Rebuilds one object from a map of a row's entries; any failure is thrown to the caller.
	 */
	Identifiable buildObject(Map dataEntry) throws Exception;
	List getUneditableColumns();
	List getHiddenColumns();
	Map getCustomCellEditors();
	Map getCustomCellRenderers();
}

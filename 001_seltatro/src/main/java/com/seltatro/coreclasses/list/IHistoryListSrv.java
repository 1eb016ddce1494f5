/*
 * Adds items to, and reads back, lists chosen by FIND_ID or REPLACE_ID.
 */
package com.seltatro.coreclasses.list;

import java.util.List;

public interface IHistoryListSrv {
	
	public static final int FIND_ID = 0;
	public static final int REPLACE_ID = 1;	
	
	public void addItem(int id, Object item);
	
	public List getList(int id);
}

package com.seltatro.coreclasses.query;

import com.seltatro.coreclasses.dataEntry.IDataEditPanel;

import java.util.List;

// ----------------------------------------------------------------------
/**
 Controller that surfaces two methods:
<pre>
	1) doQuery() - returns the display information shown in a table,
	provides essential information needed for the controller to
	implement additional features (such as getEditTuplePanel, deleteTuples)
	2) getEditTuplePanel - shows details from display row in editable Jpanel
 </pre>
 *
 **/
public interface IQueryTableCtrl
{
	/**
	 * Each row of the returned array is one tuple shown in the table; parms comes from the
	 * IQueryParameterCtrl.
	 */
	Object[][] doQuery(List parms) throws Exception;

	IDataEditPanel getEditTuplePanel(int tupleId) throws Exception;

	int deleteTuples(int[] tupleIds) throws Exception;

	// --- specific queries for criteria ------------------------
	IQueryParameterCtrl getQueryParameterCtrl();
	String getIdName();
	String getTupleDisplayName();

}

package com.seltatro.coreclasses.query;

public interface IDataOrder
{
	/**
	 * Values for the orderBy argument of IPersistCtrl; the direction values follow.
	 */
	int ORDER_BY_ID = 0;
	int ORDER_BY_NAME = 1;
	int ORDER_BY_VALUE = 2;

	int ASCENDING = 0;
	int DESCENDING = 1;

	// Display Strings For All "DataOrder":  //
	String COMBINED_STR  = "Combined";
}

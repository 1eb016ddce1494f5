/*
 * Lists a domain's values sorted by an inherited ORDER_BY constant, optionally with a direction.
 */
package com.seltatro.coreclasses.query;

import java.util.List;

public interface IPersistCtrl extends IDataOrder
{
	List getDomainValues(String domain, int orderBy) throws Exception;

	List getDomainValues(String domain, int orderBy, int direction)
	    throws Exception;
}

/*
 * Opens and activates the window registered as QueryTextTC and passes it the query unless it
 * already holds an equal one.
 */
package com.seltatro.dbwrenchnb.db.query.window;

import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchnb.db.query.QueryTextTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import org.openide.windows.TopComponent;

public final class ActivateQueryTextTC
{
    public void activate(DbQuery query)
    {NbUtil.openActivateTc("QueryTextTC");
	    TopComponent tc = NbUtil.findShowingSelectedTC(QueryTextTC.class.getName());
	    // A null result leaves the query unset; the cast assumes the found component is a
	    // QueryTextTC.
	    if(tc != null)
	    {QueryTextTC queryTc = (QueryTextTC)tc;
		    DbQuery currentQuery = queryTc.getQuery();
		    if(!query.equals(currentQuery))
			    queryTc.setQuery(query);
	    }
    }
}

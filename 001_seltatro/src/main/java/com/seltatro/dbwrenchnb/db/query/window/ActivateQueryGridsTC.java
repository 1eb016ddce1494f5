/*
 * Opens and activates the query grids window, then hands it the given query if that query differs
 * from the one it already holds.
 */
package com.seltatro.dbwrenchnb.db.query.window;

import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchnb.db.query.tc.QueryGrids3TopComponent;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import org.openide.windows.TopComponent;

public final class ActivateQueryGridsTC
{private final String PREF_ID = "QueryGrids3TopComponent";
    public void activate(DbQuery query)
    {NbUtil.openActivateTc(PREF_ID);
	    TopComponent tc = NbUtil.findShowingSelectedTC(QueryGrids3TopComponent
		    .class.getName());
	    if(tc != null)
	    {QueryGrids3TopComponent queryTc = (QueryGrids3TopComponent)tc;
		    DbQuery currentQuery = queryTc.getQuery();
		    // Comparing first skips setQuery when an equal query is already shown; if no showing,
		    // selected window is found, nothing is set.
		    if(!query.equals(currentQuery))
			    queryTc.setQuery(query);
	    }
    }
}

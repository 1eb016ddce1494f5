/*
 * Brings up both query windows for one query, the text window first and the grids window second.
 */
package com.seltatro.dbwrenchnb.db.query.window;

import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;

public final class ActivateQueryWindowsDisp
{
    public void activate(DbQuery query)
    {new ActivateQueryTextTC().activate(query);
	    new ActivateQueryGridsTC().activate(query);
    }
}

/*
 * Returns an empty string for any query; the argument is not read.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.select.lineBldr;

import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;

public final class SelectClauseBldr {

    public String buildSelectClause(DbQuery query){
        return "";
    }

}

/*
 * Builds the alias suffix for a select column: " AS " followed by the alias when one is set,
 * otherwise an empty string, so callers can append it unconditionally.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.select.alias;

import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;

abstract class BaseColumnAliasBldr implements IColumnAliasBldr {

    @Override
    public String getColumnAlias(final QueryColumn queryColumn) {
        String ret = "";
        if (queryColumn.isAliasSet()) {
            //e.g emp_name AS name
            ret = " AS " + queryColumn.getAlias();
        }
        return ret;
    }
}

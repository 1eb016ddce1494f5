/*
 * Reports whether a column is in its query's select list. It walks from the column to its table,
 * then to the query and its select line objects. Each QueryColumn entry is compared by equals, and
 * entries of other kinds are skipped. An empty list gives false.
 */
package com.seltatro.dbwrenchgui.db.query.calc.column;

import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.dbwrenchgui.db.query.objects.select.ISelectLineObj;

import java.util.List;

public final class ColumnInSelectCalc {
    public boolean isColumnInSelect(QueryColumn queryColumn) {
        boolean isInSelect = false;

        DbQuery query = queryColumn.getQueryTable().getQuery();

        List<ISelectLineObj> selectLineObjs = query.getSelectLinesObjsMgr().getSelectLineObjs();

        for ( ISelectLineObj selectLineObj : selectLineObjs ) {
            if ( selectLineObj instanceof QueryColumn ) {
                QueryColumn queryColumnOut = (QueryColumn) selectLineObj;

                // The first equal entry ends the loop; otherwise the method falls through to
                // false.
                if ( queryColumn.equals(queryColumnOut) )
                    return true;
            }
        }

        return isInSelect;
    }
}

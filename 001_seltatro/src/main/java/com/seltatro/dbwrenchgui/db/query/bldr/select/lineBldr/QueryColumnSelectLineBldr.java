/*
 * Builds the SELECT text for one query column. It takes the owning table's reference string, a dot
 * and the column name, wraps them in the column's function when one is set, and appends an alias.
 * The column is held in a field, so buildSelectLine must set it before the helpers run.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.select.lineBldr;

import com.seltatro.dbwrenchgui.db.query.bldr.select.alias.ColumnAliasBldrFactory;
import com.seltatro.dbwrenchgui.db.query.bldr.select.alias.IColumnAliasBldr;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

public final class QueryColumnSelectLineBldr {
    private QueryColumn queryColumn;

    public String buildSelectLine(QueryColumn queryColumn) {
        this.queryColumn = queryColumn;
        return buildLine();
    }

    private String buildLine(){
        String tblRefStr = getTableReferenceStr();

        String tblColStr = (tblRefStr + "." + queryColumn.getColumnNm());

        // For table reference "t1", column "id" and function "COUNT", the result is
        // "COUNT(t1.id)", followed by the alias string.
        String enclosedStr = encloseInFunction(tblColStr);

        return enclosedStr + getAliasStr();
    }

    private String getTableReferenceStr() {
        QueryTable queryTable = queryColumn.getQueryTable();

        return queryTable.getTableReferenceStr();
    }
    private String encloseInFunction(String tblColStr) {
        String outStr = tblColStr;
        if ( queryColumn.isFunctionSet() ) {
            outStr = queryColumn.getFunctionStr() + "(" + tblColStr + ")";
        }
        return outStr;
    }

    private String getAliasStr() {
        ColumnAliasBldrFactory factory = new ColumnAliasBldrFactory();
        IColumnAliasBldr bldr = factory.getAliasBldr();
        // When the factory supplies no alias builder, the line carries no alias.
        if (bldr == null) {
            return "";
        }

        return bldr.getColumnAlias(queryColumn);
    }


}

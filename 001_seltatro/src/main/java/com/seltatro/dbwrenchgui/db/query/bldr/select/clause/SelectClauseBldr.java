/*
 * Builds the SELECT clause text of a query from its select line objects. buildSelectClause stores
 * the query's line manager in a field and then calls the helpers, which read that field, so they
 * depend on it running first. With no line objects the clause is "SELECT *". Otherwise each object
 * becomes one tab-indented line, and the lines are joined with commas.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.select.clause;

import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.select.ISelectLineObj;
import com.seltatro.dbwrenchgui.db.query.objects.select.SelectLineObjsMgr;

public final class SelectClauseBldr {
    private SelectLineObjsMgr selectLineObjsMgr;

    public String buildSelectClause(DbQuery query){
        selectLineObjsMgr = query.getSelectLinesObjsMgr();

        StringBuilder sb = new StringBuilder("SELECT");

        sb.append( getSelectLines() );

        return sb.toString();
    }

    private String getSelectLines() {
        if ( selectLineObjsMgr.getSelectLineObjs().isEmpty() )
            return getSelectAllStr();

        return getSelectObjLines();
    }

    private String getSelectAllStr() {
        return " *\n";
    }

    /**
     * For two lines a and b this returns "\n\ta,\n\tb\n", so the full clause becomes
     * "SELECT\n\ta,\n\tb\n".
     */
    private String getSelectObjLines() {
        StringBuilder sb = new StringBuilder();
        for(ISelectLineObj selectLineObj : selectLineObjsMgr.getSelectLineObjs()){
            // Only the first line is preceded by a bare newline; each later line starts after
            // ",\n".
            if (sb.length() > 0)
                sb.append( ",\n");
            else
                sb.append("\n");

            sb.append( "\t");
            sb.append( selectLineObj.getSelectLine() );
        }
        sb.append( "\n" );

        return sb.toString();
    }


}

package com.seltatro.dbwrench.diagram.table;

import com.seltatro.dbwrench.diagram.DbVerbosity;
import com.seltatro.dbwrench.object.Table;

/**
 * Return the string to be used as the title of the table icon based on the verbosity specified.
 */
final public class TableTitleStringBldr {

    /**
     * Produces schema.name or name, optionally followed by " (comment)". The comment is added only
     * when it is non-empty and comments are enabled in verbosity. getComment is called without a
     * null check, so it must not return null.
     */
    public String getTitleStr(Table table, DbVerbosity vb) {
        String comment = table.getComment();
        StringBuffer sb = new StringBuffer();
        if (vb.getShowFlag(DbVerbosity.getKeySchemaName())) {
            sb.append(table.getSchema().getName() + ".");
        }
        sb.append(table.getName());
        if (comment.length() > 0) {
            if (vb.getShowFlag(DbVerbosity.getKeyComment())) {
                sb.append(" (" + table.getComment() + ")");
            }
        }
        return sb.toString();
    }

}

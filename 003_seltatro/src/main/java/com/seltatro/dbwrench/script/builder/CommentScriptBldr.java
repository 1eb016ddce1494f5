package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.interfaces.ICommentReadable;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.ResMgr;

/**
 * Builds the statement that sets, changes or removes the comment of a model object on the server:
 * COMMENT ON for PostgreSQL and Oracle, extended properties for SQL Server, ALTER TABLE ...
 * COMMENT for MySQL tables (MySQL column comments are part of the column text). MS Access keeps
 * no comments.
 */
public final class CommentScriptBldr {

    private final JdbcConfig config_;

    public CommentScriptBldr(JdbcConfig config) {
        config_ = config;
    }

    /** True when the two comments differ, an absent comment counting as empty. */
    public static boolean needsUpdate(String cmmA, String cmmB) {
        // Example: " a " and "a" match, and null matches "". Only a change in the trimmed text
        // gives a step.
        String a = cmmA != null ? cmmA.trim() : "";
        String b = cmmB != null ? cmmB.trim() : "";
        return !a.equals(b);
    }

    /**
     * The step that brings the comment of the old item to that of the new one, or null when both
     * are the same or the server keeps no comment for that kind of item.
     * @param table the table of a column or foreign key; null takes the item's own table.
     */
    public IStep getStep(Identifiable oldIdf, Identifiable newIdf, Table table) {
        // The new item is the target. idf is null only when both items are null.
        Identifiable idf = (newIdf != null) ? newIdf : oldIdf;
        if (idf == null || newIdf == null) {
            // A dropped item takes its comment with it.
            return null;
        }
        String oldCmm = getComment(oldIdf);
        String newCmm = getComment(newIdf);
        if (!needsUpdate(oldCmm, newCmm)) {
            return null;
        }
        // newCmm is never null here, because getComment turns null into "".
        boolean remove = newCmm.trim().length() == 0;
        // hadCmm decides whether SQL Server adds or updates the property. An added item (oldIdf
        // null) never had a comment.
        String execText = getExecText(idf, table, newCmm.trim(), oldCmm.trim().length() > 0, remove);
        // A null text means the engine keeps no comment for this kind of item, so no step is made.
        if (execText == null) {
            return null;
        }
        String desc = idf.getDisplayClzNm() + ": " + idf.getName();
        IStep step = new BasicStep(ResMgr.getRes("update.label") + " Comment " + desc, execText);
        step.setLogEntry(ResMgr.getRes("updated.label") + " Comment " + desc);
        return step;
    }

    /**
     * The COMMENT clause of a MySQL column (with a leading space), or "" for other engines and for
     * a column whose comment is and was empty.
     */
    public String getMySqlColumnCommentDmo(Column oldColumn, Column newColumn) {
        if (!config_.isMySql() || newColumn == null) {
            return "";
        }
        String newCmm = newColumn.getComment() != null ? newColumn.getComment().trim() : "";
        boolean hadCmm = oldColumn != null && oldColumn.getComment() != null
                && oldColumn.getComment().trim().length() > 0;
        // A column that had no comment and still has none gets no COMMENT clause, so its text
        // stays the same.
        if (newCmm.length() == 0 && !hadCmm) {
            return "";
        }
        // Example: old "x" and new "" give " COMMENT ''", which clears the comment. New "it's"
        // gives " COMMENT 'it''s'".
        return " COMMENT " + quote(newCmm);
    }

    private String getComment(Identifiable idf) {
        if (idf instanceof ICommentReadable) {
            String cmm = ((ICommentReadable) idf).getComment();
            return cmm != null ? cmm : "";
        }
        return "";
    }

    private String getExecText(Identifiable idf, Table table, String cmm, boolean hadCmm, boolean remove) {
        if (config_.isPsql()) {
            // PostgreSQL removes a comment by setting it to NULL. Oracle is always given the
            // quoted text, which is '' on removal.
            return getCommentOnText(idf, table, remove ? "NULL" : quote(cmm), true);
        }
        if (config_.isOracle()) {
            return getCommentOnText(idf, table, quote(cmm), false);
        }
        if (config_.isSqlSvr()) {
            return getSqlSvrText(idf, table, cmm, hadCmm, remove);
        }
        // Only MySQL tables get a statement here; MySQL columns go through
        // getMySqlColumnCommentDmo, and other kinds get no step.
        if (config_.isMySql() && idf instanceof Table) {
            return "ALTER TABLE " + config_.getForEngNm(idf) + " COMMENT = " + quote(cmm);
        }
        return null;
    }

    /** COMMENT ON ... IS ...; Oracle knows only tables and columns. */
    private String getCommentOnText(Identifiable idf, Table table, String value, boolean allKinds) {
        String target;
        // Tables and columns are tested before allKinds, so Oracle still reaches them.
        if (idf instanceof Table) {
            target = "TABLE " + config_.getForEngNm(idf);
        } else if (idf instanceof Column) {
            // A given table is used in place of the column's own table.
            Table tbl = getTable((Column) idf, table);
            target = "COLUMN " + config_.getForEngNm(tbl) + "." + config_.getFormattedName(idf);
        } else if (!allKinds) {
            return null;
        } else if (idf instanceof Schema) {
            target = "SCHEMA " + config_.getFormattedName(idf);
        } else if (idf instanceof Sequence) {
            target = "SEQUENCE " + config_.getForEngNm(idf);
        } else if (idf instanceof Proc) {
            target = "FUNCTION " + config_.getForEngNm(idf);
        } else if (idf instanceof ForeignKey) {
            ForeignKey fk = (ForeignKey) idf;
            // The constraint is named on its child table unless a table is given.
            Table tbl = table != null ? table : fk.getChdTbl();
            target = "CONSTRAINT " + config_.getFormattedName(fk) + " ON " + config_.getForEngNm(tbl);
        } else {
            return null;
        }
        return "COMMENT ON " + target + " IS " + value;
    }

    /** SQL Server keeps comments as MS_Description extended properties of schemas, tables and columns. */
    private String getSqlSvrText(Identifiable idf, Table table, String cmm, boolean hadCmm, boolean remove) {
        String levels;
        if (idf instanceof Schema) {
            levels = "N'SCHEMA', " + nQuote(idf.getName());
        } else if (idf instanceof Table) {
            Table tbl = (Table) idf;
            // The table and column levels read the table's schema, so that schema must be set.
            levels = "N'SCHEMA', " + nQuote(tbl.getSchema().getName()) + ", N'TABLE', " + nQuote(tbl.getName());
        } else if (idf instanceof Column) {
            Table tbl = getTable((Column) idf, table);
            levels = "N'SCHEMA', " + nQuote(tbl.getSchema().getName()) + ", N'TABLE', " + nQuote(tbl.getName())
                    + ", N'COLUMN', " + nQuote(idf.getName());
        } else {
            return null;
        }
        if (remove) {
            return "EXEC sp_dropextendedproperty N'MS_Description', " + levels;
        }
        // The add or update procedure is chosen by whether the old comment was non-empty.
        String proc = hadCmm ? "sp_updateextendedproperty" : "sp_addextendedproperty";
        return "EXEC " + proc + " N'MS_Description', " + nQuote(cmm) + ", " + levels;
    }

    private Table getTable(Column column, Table table) {
        return table != null ? table : column.getTable();
    }

    private static String quote(String text) {
        // Single quotes are doubled, so it's becomes 'it''s'.
        return "'" + text.replace("'", "''") + "'";
    }

    private static String nQuote(String text) {
        // The N prefix makes a Unicode literal for SQL Server, for example N'it''s'.
        return "N" + quote(text);
    }
}

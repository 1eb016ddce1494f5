/*
 * Wraps a table in a query with an optional alias, a position and one QueryColumn per table
 * column. The column wrappers are made once, in the constructor, from the table's column list at
 * that moment. The alias decides how the table is referenced in query text: by the alias when one
 * is set, otherwise by the table's dotted name.
 */
package com.seltatro.dbwrenchgui.db.query.objects.query;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.Validator;

import java.util.ArrayList;
import java.util.List;

public final class QueryTable implements Identifiable {

    private Table table;
    private String alias;
    /**
     * Position values are stored and returned as given; nothing in this class reads them.
     */
    private int x, y;
    private List<QueryColumn> queryColumns = new ArrayList<>();

    private final DbQuery query;

    public static final String CLZ = "QueryTable";
    public static final String CLZ_DISPLAY = "Query Table";
    public static final String CLZ_DISPLAY_PL = "Query Tables";


    public QueryTable(DbQuery query, Table table) {
        this.query = query;
        this.table = table;
        initQueryColumns();
    }

    public Table getTable() {
        return table;
    }

    public DbQuery getQuery() {
        return query;
    }

    /**
     * Returns a copy, so callers cannot change the column set, but the QueryColumn objects
     * themselves are shared.
     */
    public List<QueryColumn> getQueryColumns() {
        return new ArrayList<>(queryColumns);
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isAliasSet() {
        return Validator.isStringValid(alias);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String getName() {
        return table.getName();
    }

    @Override
    public void setName(String newName) {

    }

    /**
     * Returns the fully qualified class name, unlike getMapName, which returns the short CLZ
     * value.
     */
    public static String getClassName() {
        return QueryTable.class.getName();
    }

    /**
     * With alias "o" this returns "o"; with no alias it returns the table's dotted name.
     */
    public String getTableReferenceStr() {
        if(isAliasSet()) {
            return alias;
        }
        return getTableDotNote();
    }

    /**
     * With alias "o" this gives the dotted name followed by " AS o"; without an alias it gives the
     * dotted name alone.
     */
    public String getTableFromStr() {
        String tableDotNote = getTableDotNote();
        if(isAliasSet()) {
            return tableDotNote + " AS " + alias;
        }
        return tableDotNote;
    }
    private String getTableDotNote() {
        return table.getDotNote();
    }

    /**
     * Matches by Column.equals and returns null for a column not among the wrappers, such as one
     * added to the table after construction.
     */
    public QueryColumn getQueryColumn(Column column) {
        for (QueryColumn queryColumn : queryColumns) {
            if (queryColumn.getColumn().equals(column)) {
                return queryColumn;
            }
        }
        return null;
    }

    private void initQueryColumns() {
        queryColumns = new ArrayList<>();
        for (Column column : table.getColumns()) {
            QueryColumn queryColumn = new QueryColumn(this, column);
            queryColumns.add(queryColumn);
        }
    }

    @Override
    public String getMapName() {
        return CLZ;
    }

    @Override
    public String getDisplayClzNm() {
        return CLZ_DISPLAY;
    }

    @Override
    public String getDisplayClzPlural() {
        return CLZ_DISPLAY_PL;
    }
}

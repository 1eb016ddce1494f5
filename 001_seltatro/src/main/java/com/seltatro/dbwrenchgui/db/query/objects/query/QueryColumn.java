/*
 * Represents one column of a query table as a select line item, with an optional function and
 * alias. Equality compares only the owning query table's name and the column name. The select line
 * text comes from a QueryColumnSelectLineBldr that each column creates for itself.
 */
package com.seltatro.dbwrenchgui.db.query.objects.query;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.db.query.bldr.select.lineBldr.QueryColumnSelectLineBldr;
import com.seltatro.dbwrenchgui.db.query.objects.select.ISelectLineObj;
import com.seltatro.util.Validator;

import java.util.Objects;

public final class QueryColumn implements ISelectLineObj {

    private final Column column;
    private final QueryTable queryTable;
    private final QueryColumnSelectLineBldr selectLineBldr;
    private String functionStr;
    private String alias;

    public QueryColumn(QueryTable queryTable, Column column) {
        this.column = column;
        this.queryTable = queryTable;
        this.selectLineBldr = new QueryColumnSelectLineBldr();
    }

    /**
     * Both names are compared null-safely through Objects.equals. Function and alias are ignored,
     * so columns that differ only in those compare equal.
     */
    @Override
    public boolean equals(Object o) {
       if(o == null) {
           return false;
       }

       if (o == this) {
           return true;
       }

        if(!(o instanceof QueryColumn)) {
           return false;
        }

       QueryColumn other = (QueryColumn)o;
       if(!Objects.equals(other.getQueryTable().getName(), this.getQueryTable().getName())) {
           return false;
       }

       if(!Objects.equals(other.getColumnNm(), this.getColumnNm())) {
            return false;
       }

       return true;
    }

    public Column getColumn() {
        return column;
    }

    public QueryTable getQueryTable() {
        return queryTable;
    }

    public DbQuery getQuery() {
        return getQueryTable().getQuery();
    }

    public String getFunctionStr() {
        return functionStr;
    }

    public void setFunctionStr(String functionStr) {
        this.functionStr = functionStr;
    }

    public String getColumnNm() {
        return column.getName();
    }

    /**
     * The function counts as set only when Validator.isStringValid accepts it, not merely because
     * setFunctionStr was called.
     */
    public boolean isFunctionSet() {
        return Validator.isStringValid(functionStr);
    }

    public boolean isAliasSet() {
        return Validator.isStringValid(alias);
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return column.getName();
    }

    /**
     * The text is built on each call by passing this column to its builder.
     */
    public String getSelectLine() {
        return selectLineBldr.buildSelectLine(this);
    }

    @Override
    public String getName() {
        return getColumnNm();
    }

    @Override
    public void setName(String newName) {

    }

    @Override
    public String getItemType() {
        return "Table Column";
    }

    /**
     * The id is just the column name, so same-named columns from different tables share an id.
     */
    @Override
    public String getId() {
        return getName();
    }

    @Override
    public String getMapName() {
        return "QueryColumn";
    }

    @Override
    public String getDisplayClzNm() {
        return "Query Column";
    }

    @Override
    public String getDisplayClzPlural() {
        return "Query Columns";
    }
}

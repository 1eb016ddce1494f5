/*
 * Maps one selected query column to a QryCol element and back. Writing stores the column name, the
 * schema and table names reached through the column's QueryTable, that QueryTable's alias as
 * TblAlias, and the column's own alias and function string. Reading finds the matching QueryTable
 * already on the query, looks the column up by name in that QueryTable's Table, and builds a
 * QueryColumn that carries the alias and function string.
 */
package com.seltatro.dbwrenchgui.db.query.xml.objects;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
    <SelectLineObjs>
        <QryCol>
 */
public final class QueryColumnXmlCtrl implements IXmlCtrl{
    public static final String COL_NM = "Col";
    public static final String SCH_NM = "Sch";
    public static final String TBL_NM = "Tbl";
    public static final String QUERY_COL_NM = "QryCol";
    public static final String ALIAS_NM = "Alias";
    public static final String FUNCTION_STR_NM = "Fn";
    public static final String TBL_ALIAS_NM = "TblAlias";

    /*
        <QryCol Col="" Tbl="" Sch="" TblAlias="" Alias="" Fn="">
        </QryCol>
     */
    public Element asXmlElement(Document doc, QueryColumn queryColumn){
        Element elmQueryCol = XmlHelper.createElementSimple(doc, QUERY_COL_NM, "");
        // Schema and table names come from the QueryTable rather than from the column, so the
        // reader can find the same QueryTable again; TblAlias narrows the choice when two
        // QueryTables share a Table.
        Table tbl = queryColumn.getQueryTable().getTable();
        Schema sch = tbl.getSchema();
        String tblNm = tbl.getName();
        String schNm = sch.getName();
        elmQueryCol.setAttribute(COL_NM, queryColumn.getColumnNm());
        elmQueryCol.setAttribute(TBL_NM, tblNm);
        elmQueryCol.setAttribute(SCH_NM, schNm);
        elmQueryCol.setAttribute(TBL_ALIAS_NM, queryColumn.getQueryTable().getAlias());
        elmQueryCol.setAttribute(ALIAS_NM, queryColumn.getAlias());
        elmQueryCol.setAttribute(FUNCTION_STR_NM, queryColumn.getFunctionStr());

        return elmQueryCol;
    }

    public static QueryColumn fromXml(Element elmQueryCol, DbQuery query){
        String colNm = elmQueryCol.getAttribute(COL_NM);
        String alias = elmQueryCol.getAttribute(ALIAS_NM);
        String functionStr = elmQueryCol.getAttribute(FUNCTION_STR_NM);
        // The QueryTable is resolved before the column, since the column is looked up by name in
        // that QueryTable's Table.
        QueryTable queryTable = getQueryTable(query, elmQueryCol);
        Column column = getColumn(queryTable, colNm);
        QueryColumn queryCol = new QueryColumn(queryTable, column);
        queryCol.setAlias(alias);
        queryCol.setFunctionStr(functionStr);
        return queryCol;
    }

    private static Column getColumn(QueryTable queryTable, String colNm){
        Table table = queryTable.getTable();
        return table.getColumn(colNm);
    }

    /**
     * This finds an existing QueryTable on the query by its Table and its alias; it never creates
     * one, so the query's tables must already be loaded. A file without TblAlias takes the first
     * QueryTable of the Table.
     */
    private static QueryTable getQueryTable(DbQuery query, Element elmQueryCol){
        Database db = query.getDatabase();
        String schNm = elmQueryCol.getAttribute(SCH_NM);
        String tblNm = elmQueryCol.getAttribute(TBL_NM);
        Schema sch = db.getSchema(schNm);
        Table tbl = sch.getTable(tblNm);
        // Example: with QueryTables orders as a and orders as b, a QryCol with Tbl orders and
        // TblAlias b skips the first and returns the second.
        for(QueryTable queryTable : query.getQueryTables()){
            if(elmQueryCol.hasAttribute(TBL_ALIAS_NM) && tbl.equals(queryTable.getTable())
                    && elmQueryCol.getAttribute(TBL_ALIAS_NM).equals(queryTable.getAlias())){
                return queryTable;
            }
        }
        // This is also reached when TblAlias is present but no QueryTable on the query has that
        // alias, so such a column falls back to a lookup by Table alone.
        return query.getQueryTable(tbl);
    }
}

/*
 * Maps one QueryTable, a table placed in a query with an alias and an X/Y position, to a QryTbl
 * element and back. Writing stores the table and schema names, the alias and the coordinates.
 * Reading resolves the schema and table by name in the query's database, creates a new QueryTable
 * bound to the query, and applies the alias and position.
 */
package com.seltatro.dbwrenchgui.db.query.xml.objects;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
    <QryTbls>
        <QryTbl>
 */
public final class QueryTableXmlCtrl{
    public static final String SCH_NM = "Sch";
    public static final String TBL_NM = "Tbl";
    public static final String QUERY_TBL_NM = "QryTbl";
    public static final String ALIAS_NM = "Alias";
    public static final String X_NM = "X";
    public static final String Y_NM = "Y";

    /*
        <QryTbl Tbl="" Sch="" Alias="" X="" Y="">
        </QryTbl>
     */
    public Element asXmlElement(Document doc, QueryTable queryTbl){
        Element elmQueryTbl = XmlHelper.createElementSimple(doc, QUERY_TBL_NM, "");
        Table tbl = queryTbl.getTable();
        Schema sch = tbl.getSchema();
        String tblNm = tbl.getName();
        String schNm = sch.getName();
        elmQueryTbl.setAttribute(TBL_NM, tblNm);
        elmQueryTbl.setAttribute(SCH_NM, schNm);
        elmQueryTbl.setAttribute(ALIAS_NM, queryTbl.getAlias());
        // The coordinates are written as attributes and read back as ints in fromXml, so a table's
        // position survives a round trip.
        XmlHelper.setAttr(elmQueryTbl, X_NM, queryTbl.getX());
        XmlHelper.setAttr(elmQueryTbl, Y_NM, queryTbl.getY());

        return elmQueryTbl;
    }

    public static QueryTable fromXml(Element elmQueryTbl, DbQuery query){
        String alias = elmQueryTbl.getAttribute(ALIAS_NM);
        int x = XmlHelper.getAttrInt(elmQueryTbl, X_NM);
        int y = XmlHelper.getAttrInt(elmQueryTbl, Y_NM);
        QueryTable queryTable = getQueryTable(query, elmQueryTbl);
        queryTable.setAlias(alias);
        queryTable.setX(x);
        queryTable.setY(y);
        return queryTable;
    }

    /**
     * This never reuses a QueryTable the query already holds: each call returns a new one, so
     * reading the same element twice gives two distinct objects.
     */
    private static QueryTable getQueryTable(DbQuery query, Element elmQueryCol){
        Database db = query.getDatabase();
        String schNm = elmQueryCol.getAttribute(SCH_NM);
        String tblNm = elmQueryCol.getAttribute(TBL_NM);
        Schema sch = db.getSchema(schNm);
        Table tbl = sch.getTable(tblNm);
        return new QueryTable(query, tbl);
    }
}

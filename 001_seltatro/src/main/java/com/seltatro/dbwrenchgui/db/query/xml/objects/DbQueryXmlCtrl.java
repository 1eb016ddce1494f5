/*
 * Writes one query as a Qry element, with its name in the Nm attribute and QryTbls, SelectLineObjs
 * and QryDiagram children in that order, and rebuilds a DbQuery from such an element. Reading must
 * keep a set order. The database goes on the new query first, since the table and column readers
 * resolve schema and table names through it. The query tables are stored on the query before the
 * select line objects are read, since each column searches the query's tables for its own. The
 * diagram comes last.
 */
package com.seltatro.dbwrenchgui.db.query.xml.objects;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyphAdder;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.dbwrenchgui.db.query.objects.select.SelectLineObjsMgr;
import com.seltatro.dbwrenchgui.db.query.xml.diagram.QueryDiagramXmlCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.XmlHelper;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DbQueryXmlCtrl{
    /**
     * DbQueriesXmlCtrl also uses this tag to find each query, so a change here changes both the
     * writer and that reader.
     */
    public static final String DB_QUERY_NM = "Qry";
    public static final String NAME_NM = "Nm";

    /*
        <Qry Nm="">
            <QryTbls></QryTbls>
            <SelectLineObjs>
                <QryCol Col="" Tbl="" Sch="" Alias="" Fn=""></QryCol>
            </SelectLineObjs>
            <QryDiagram>

            </QryDiagram>
        </Qry>
 */
    public Element asXmlElement(Document doc, DbQuery query){
        Element elmQuery = XmlHelper.createElementSimple(doc, DB_QUERY_NM, "");
        elmQuery.setAttribute(NAME_NM, query.getName());
        elmQuery.appendChild(this.getQueryTablesElm(doc, query));
        elmQuery.appendChild(this.getSelectLineObjsElm(doc, query));
        elmQuery.appendChild(this.getDiagramElm(doc, query));
        return elmQuery;
    }

    public static DbQuery fromXml(Element elmQuery, Database db){
        String nm = elmQuery.getAttribute(NAME_NM);
        DbQuery query = new DbQuery(nm);
        query.setDatabase(db);
        List<QueryTable> queryTables = getQueryTables(elmQuery, query);
        // This is set before the select line objects are read, because QueryColumnXmlCtrl looks up
        // each column's QueryTable in query.getQueryTables().
        query.setQueryTables(queryTables);
        SelectLineObjsMgr selectLineObjsMgr = getSelectLinesObjMgr(elmQuery, query);
        query.setSelectLinesObjsMgr(selectLineObjsMgr);
        // The diagram takes the same name as the query, read from the Nm attribute.
        loadQueryDiagram(query, elmQuery, query.getName());
        return query;
    }

    /**
     * Each write builds fresh sub-controllers, and none of them keeps state between calls.
     */
    private Node getQueryTablesElm(Document doc, DbQuery query){
        QueryTablesXmlCtrl xmlCtrl = new QueryTablesXmlCtrl();
        return xmlCtrl.asXmlElement(doc, query.getQueryTables());
    }

    private Node getSelectLineObjsElm(Document doc, DbQuery query){
        SelectLineObjsMgrXmlCtrl xmlCtrl = new SelectLineObjsMgrXmlCtrl();
        return xmlCtrl.asXmlElement(doc, query.getSelectLinesObjsMgr());
    }

    private static SelectLineObjsMgr getSelectLinesObjMgr(Element elmQuery, DbQuery query){
        Element elmSelectLineObjsMgr = XmlHelper.getFirstElementByTagName(elmQuery, SelectLineObjsMgrXmlCtrl.SELECT_LINE_OBJS_MGR_NM);
        return SelectLineObjsMgrXmlCtrl.fromXml(elmSelectLineObjsMgr, query);
    }

    private static List<QueryTable> getQueryTables(Element elmQuery, DbQuery query){
        Element elmQueryTables = XmlHelper.getFirstElementByTagName(elmQuery, QueryTablesXmlCtrl.QUERY_TABLES_NM);
        return QueryTablesXmlCtrl.fromXml(elmQueryTables, query);
    }

    private static void loadQueryDiagram(DbQuery query, Element elmQuery, String nm){
        Element elmDiagram = XmlHelper.getFirstElementByTagName(elmQuery, QueryDiagramXmlCtrl.QUERY_DIAGRAM_NM);
        Diagram diagram = QueryDiagramXmlCtrl.fromXml(elmDiagram, nm);
        query.setDiagram(diagram);
        // Glyph positioning runs after setDiagram, so QueryTableGlyphAdder receives a query that
        // already holds its tables, its columns and the new diagram.
        new QueryTableGlyphAdder().positionDiagramGlyphs(query);
    }

    private Element getDiagramElm(Document doc, DbQuery query){
        QueryDiagramXmlCtrl xmlCtrl = new QueryDiagramXmlCtrl();
        return xmlCtrl.asXmlElement(doc, query.getDiagram());
    }

}

/*
 * Turns a query's list of QueryTables into a QryTbls element and back, handing each entry to
 * QueryTableXmlCtrl: a shared static instance for writing and its static fromXml for reading.
 * Tables are appended in list order and read in document order, so a read returns them in the
 * order they were written.
 */
package com.seltatro.dbwrenchgui.db.query.xml.objects;

import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
    <QryTbls>
        <QryTbl>
 */
public final class QueryTablesXmlCtrl{
    private static final QueryTableXmlCtrl queryTableXmlCtrl = new QueryTableXmlCtrl();
    public static final String QUERY_TABLES_NM = "QryTbls";

    public Element asXmlElement(Document doc, List<QueryTable>queryTbls){
        Element elmQueryTables = doc.createElement(QUERY_TABLES_NM);
        for(QueryTable queryTbl : queryTbls){
            Element elmQueryTable = this.getQueryTableElm(doc, queryTbl);
            elmQueryTables.appendChild(elmQueryTable);
        }
        return elmQueryTables;
    }

    public static List<QueryTable> fromXml(Element elmQueryTables, DbQuery query){
        List<QueryTable> queryTables = new ArrayList<>();
        // The search covers all descendants of QryTbls; each match becomes a new QueryTable for
        // the given query, which must already hold its Database.
        NodeList elms = elmQueryTables.getElementsByTagName(QueryTableXmlCtrl.QUERY_TBL_NM);

        for(int i =0; i < elms.getLength(); i++){
            Element elmQueryTable = (Element)elms.item(i);
            QueryTable queryTable = getQueryTable(elmQueryTable, query);
            if(queryTable != null){
                queryTables.add(queryTable);
            }
        }
        return queryTables;
    }

    private Element getQueryTableElm(Document doc, QueryTable queryTbl){
        return queryTableXmlCtrl.asXmlElement(doc, queryTbl);
    }

    private static QueryTable getQueryTable(Element elmQueryTable, DbQuery query){
        return QueryTableXmlCtrl.fromXml(elmQueryTable, query);
    }
}

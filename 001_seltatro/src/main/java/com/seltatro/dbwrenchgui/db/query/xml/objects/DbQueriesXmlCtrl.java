/*
 * Turns a list of DbQuery objects into a Queries element of Qry children and back, handing each
 * single query to DbQueryXmlCtrl. Writing appends the queries in list order through one shared
 * static DbQueryXmlCtrl. Reading walks the Qry elements in document order, gives each one the same
 * Database so its tables can be resolved by name, and keeps only non-null results.
 */
package com.seltatro.dbwrenchgui.db.query.xml.objects;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
    <Queries>
        <Qry>
 */
public final class DbQueriesXmlCtrl{
    private static final DbQueryXmlCtrl queryXmlCtrl = new DbQueryXmlCtrl();
    public static final String QUERIES_NM = "Queries";

    public Element asXmlElement(Document doc, List<DbQuery>queries){
        Element elmDbQueries = doc.createElement(QUERIES_NM);
        for(DbQuery queryTbl : queries){
            Element elmDbQuery = this.getQueryElm(doc, queryTbl);
            elmDbQueries.appendChild(elmDbQuery);
        }

        return elmDbQueries;
    }

    public static List<DbQuery> fromXml(Element elmQueries, Database db){
        List<DbQuery> queries = new ArrayList<>();
        // getElementsByTagName searches all descendants, not only direct children, so every Qry
        // below the Queries element is read.
        NodeList elms = elmQueries.getElementsByTagName(DbQueryXmlCtrl.DB_QUERY_NM);
        if(elms == null){
            return queries;
        }

        for(int i =0; i < elms.getLength(); i++){
            Element elmDbQuery = (Element)elms.item(i);
            DbQuery query = getQuery(elmDbQuery, db);
            if(query != null){
                queries.add(query);
            }
        }
        return queries;
    }

    private Element getQueryElm(Document doc, DbQuery query){
        return queryXmlCtrl.asXmlElement(doc, query);
    }

    private static DbQuery getQuery(Element elmQuery, Database db){
        return DbQueryXmlCtrl.fromXml(elmQuery, db);
    }
}

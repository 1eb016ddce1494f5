/*
 * Saves and reloads a self join. The employee table is used twice, under the aliases w and b, and
 * the name column is selected through b. The tables and select lines are written to XML and read
 * into a fresh DbQuery on the same database. The test passes only when the reloaded column still
 * points at the b table, not at the other table over the same employee.
 */
package com.seltatro.dbwrenchgui.db.query.xml.objects;

import static org.junit.Assert.assertEquals;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.dbwrenchgui.db.query.objects.select.SelectLineObjsMgr;
import com.seltatro.util.XmlHelper;

import java.sql.Types;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A saved query that uses one table twice under two aliases (a self join) is read back. */
public class QueryColumnXmlCtrlTest {

    @Test
    public void selfJoinColumnKeepsItsAliasedTable() throws Exception {
        Database db = new Database("hr");
        Schema sch = new Schema("staff");
        db.add(sch);
        Table emp = new Table("employee");
        sch.add(emp);
        emp.add(new Column("name", Types.VARCHAR, Integer.valueOf(40), true));
        DbQuery query = new DbQuery("bosses");
        query.setDatabase(db);
        QueryTable worker = new QueryTable(query, emp);
        worker.setAlias("w");
        // A second QueryTable over the same Table. Only its alias tells it apart from worker.
        QueryTable boss = new QueryTable(query, emp);
        boss.setAlias("b");
        query.addQueryTable(worker);
        query.addQueryTable(boss);
        // The column is taken from emp, which both aliases share. Only the boss QueryTable links
        // it to b.
        query.addSelectObj(new QueryColumn(boss, emp.getColumn("name")));

        Document doc = XmlHelper.getNewDocument();
        Element elmTables = new QueryTablesXmlCtrl().asXmlElement(doc, query.getQueryTables());
        Element elmCols = new SelectLineObjsMgrXmlCtrl().asXmlElement(doc, query.getSelectLinesObjsMgr());

        DbQuery loaded = new DbQuery("bosses");
        loaded.setDatabase(db);
        // The tables are set on the new query before the select lines are read, because the column
        // reader is handed loaded and can resolve aliases only against tables it already has.
        loaded.setQueryTables(QueryTablesXmlCtrl.fromXml(elmTables, loaded));
        SelectLineObjsMgr cols = SelectLineObjsMgrXmlCtrl.fromXml(elmCols, loaded);

        // Index 0 is the one select object that was added.
        QueryColumn col = (QueryColumn) cols.get(0);
        assertEquals("b", col.getQueryTable().getAlias());
    }
}

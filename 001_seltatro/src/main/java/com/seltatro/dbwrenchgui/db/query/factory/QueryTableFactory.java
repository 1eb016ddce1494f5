/*
 * Creates QueryTable objects for tables and registers each one with its query. createQueryTables
 * keeps the input order and goes through createQueryTable, so every table adds one entry and fires
 * one query notification. An empty list returns an empty list and changes nothing.
 */
package com.seltatro.dbwrenchgui.db.query.factory;

import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

import java.util.ArrayList;
import java.util.List;

public class QueryTableFactory {

    public List<QueryTable> createQueryTables(DbQuery query, List<Table> tables) {
        List<QueryTable> queryTables = new ArrayList<>();

        for(Table table : tables) {
            queryTables.add(createQueryTable(query, table));
        }
        return queryTables;
    }

    public QueryTable createQueryTable(DbQuery query, Table table) {
        QueryTable queryTable = new QueryTable(query, table);
        query.addQueryTable(queryTable);
        return queryTable;
    }
}

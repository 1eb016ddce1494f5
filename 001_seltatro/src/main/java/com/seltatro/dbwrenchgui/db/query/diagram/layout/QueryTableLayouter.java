/*
 * Turns the tables handed to a diagram layout into query tables, then glyphs, then places the
 * glyphs. layoutTables stores the diagram and table list in fields, then runs buildQueryTables,
 * buildGlyphs and the layout in that order, because each step reads what the previous one filled
 * in. Only the query from the constructor carries over between calls.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.layout;

import com.seltatro.dbwrench.diagram.bldr.layout.ITableLayouter;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.diagram.bldr.QueryTableGlyphBldr;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.factory.QueryTableFactory;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.dbwrenchgui.diagram.layout.LayoutGlyphsDisp;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.List;

public final class QueryTableLayouter implements ITableLayouter {

    private Diagram diagram;
    private List<Table> tables;
    private DbQuery query;
    private List<QueryTable> queryTables;
    private List<QueryTableGlyph> queryTablesGlyphs;

    public QueryTableLayouter(DbQuery query) {
        this.query = query;
    }

    @Override
    public void layoutTables(Diagram diagram, List<Table> tables, Point p) {
        this.diagram = diagram;
        this.tables = tables;
        // Each table gets a new QueryTable added to the query with no check for an existing one,
        // so passing a table again gives the query a second entry.
        buildQueryTables();
        buildGlyphs();
        new LayoutGlyphsDisp().layoutGlyphs(diagram, queryTablesGlyphs, p);
    }

    private void buildQueryTables() {
        QueryTableFactory factory = new QueryTableFactory();
        queryTables = factory.createQueryTables(query, tables);
    }

    private void buildGlyphs() {
        QueryTableGlyphBldr glyphBldr = new QueryTableGlyphBldr();
        queryTablesGlyphs = glyphBldr.buildGlyphs(diagram, queryTables);
    }
}

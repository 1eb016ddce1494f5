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

/**
 * Lays out query tables on a query diagram.
 *
 */
public final class QueryTableLayouter implements ITableLayouter {
    private Diagram diagram;
    private List<Table> tables;
    private DbQuery query;
    private List<QueryTable> queryTables;
    private List<QueryTableGlyph> queryTablesGlyphs;

    /**
     * Initialise the layouter with a selected query.
     *
     * @param query The selectedQuery
     */
    public QueryTableLayouter(DbQuery query) {
        // The query is fixed for the layouter's lifetime; the diagram and tables are supplied on
        // each layout call.
        this.query = query;
    }

    /**
     * Layout tables on a diagram.
     * @param diagram The diagram
     * @param tables The tables
     * @param p The point at which the first table is placed
     */
    @Override
    public void layoutTables(Diagram diagram, List<Table> tables, Point p) {
        // Each call replaces the stored diagram and tables. New query tables are created for the
        // fixed query, and glyphs are built from them and laid out from point p.
        this.diagram = diagram;
        this.tables = tables;
        buildQueryTables();
        buildGlyphs();
        new LayoutGlyphsDisp().layoutGlyphs(diagram, queryTablesGlyphs, p);
    }

    /**
     * Creates query tables from the table list for this layouter's query; the result replaces any
     * earlier list.
     */
    private void buildQueryTables() {
        QueryTableFactory factory = new QueryTableFactory();
        queryTables = factory.createQueryTables(query, tables);
    }

    private void buildGlyphs() {
        QueryTableGlyphBldr glyphBldr = new QueryTableGlyphBldr();
        queryTablesGlyphs = glyphBldr.buildGlyphs(diagram, queryTables);
    }
}

/*
 * Builds the diagram shown for a DbQuery. It creates one glyph per query table and lays them out
 * from a fixed start point. It then lets the query's database initialise the diagram objects,
 * installs a key-to-key link strategy and hides foreign key names. createDiagram stores the
 * diagram and query in fields that its private steps read, so those steps only work after the
 * assignments at its start.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.bldr;

import com.seltatro.dbwrench.diagram.KeyToKeyStrategy;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.diagram.layout.LayoutGlyphsDisp;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.awt.Point;
import java.util.List;

public final class QueryDiagramBldr {

    private Diagram diagram;
    /**
     * The start point handed to the layout for the first table glyph.
     */
    private Point pt = new Point(100, 100);
    private DbQuery query;
    private List<QueryTableGlyph> queryTablesGlyphs;

    public Diagram createDiagram(DbQuery query) {
        this.diagram = new Diagram(query.getName(), new RenderConfig(1.0d));
        this.query = query;
        buildGlyphs();
        // Layout runs on the glyphs just built, before the database initialises the diagram
        // objects.
        layoutTables();
        // Requires the query to already have its database set; otherwise this call and the link
        // strategy have no database to use.
        query.getDatabase().initDiagramObjects(diagram);
        setLinkAlgorithm();
        disableFkNms();
        return diagram;
    }

    private void buildGlyphs() {
        QueryTableGlyphBldr glyphBldr = new QueryTableGlyphBldr();
        this.queryTablesGlyphs = glyphBldr.buildGlyphs(diagram, query.getQueryTables());
    }

    private Database getDb() {
        return query.getDatabase();
    }

    private void layoutTables() {
        new LayoutGlyphsDisp().layoutGlyphs(diagram, queryTablesGlyphs, pt);
    }

    private void setLinkAlgorithm() {
        diagram.getRenderConfig().setLinkStrategy(new KeyToKeyStrategy(getDb()));
    }

    private void disableFkNms() {
        diagram.getDiagramProps().setShowFkNames(false);
    }

}

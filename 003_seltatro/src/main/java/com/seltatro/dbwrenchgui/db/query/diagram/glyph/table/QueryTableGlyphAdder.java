/*
 * Builds a glyph for each table of a query and adds them to the diagram that the query owns, then
 * has the query's database initialise that diagram's objects.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.glyph.table;

import com.seltatro.dbwrenchgui.db.query.diagram.bldr.QueryTableGlyphBldr;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.util.List;

public final class QueryTableGlyphAdder {
    private Diagram diagram;
    private List<QueryTableGlyph> queryTablesGlyphs;
    private DbQuery query;

    /**
     * Sets the query and diagram fields that the private steps read, so those steps run only after
     * this; database initialisation runs last, once the glyphs are on the diagram.
     */
    public void positionDiagramGlyphs(DbQuery query) {
        this.query = query;
        this.diagram = this.query.getDiagram();

        buildGlyphs();
        addGlyphsToDiagram();
        query.getDatabase().initDiagramObjects(diagram);
    }

    private void buildGlyphs() {
        QueryTableGlyphBldr glyphBldr = new QueryTableGlyphBldr();
        queryTablesGlyphs = glyphBldr.buildGlyphs(diagram, query.getQueryTables());
    }

    private void addGlyphsToDiagram() {
        for (Glyph glyph : queryTablesGlyphs) {
            diagram.addGlyph(glyph);
        }
    }
}

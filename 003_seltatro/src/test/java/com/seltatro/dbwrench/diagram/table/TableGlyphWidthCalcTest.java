/*
 * Builds the sample database and diagrams, adds a table with no columns and a long name to a
 * schema, and places a glyph for it. It then measures the pixel length of the table's title in the
 * header font. Both the width from TableGlyphWidthCalc and the glyph's own width must exceed that
 * length.
 */
package com.seltatro.dbwrench.diagram.table;

import static org.junit.Assert.assertTrue;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.DbVerbosity;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;

import org.junit.Test;

/**
 * A table box is at least as wide as its title, also when it shows no columns.
 */
public class TableGlyphWidthCalcTest {

    @Test
    public void boxOfATableWithoutColumnsFitsItsTitle() {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        LookupUtil.postDb(db);
        Diagram diagram = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
        // With no column rows in the box, this long name is the widest thing the box has to hold.
        Table table = new Table("CustomerOrderLineHistoryArchiveWithoutColumns");
        db.getSchema(DataGenSketch.SCH_NM).add(table);
        DbTableGlyph glyph = new DbTableGlyph(new Point(500, 400), table, diagram);
        // Guards the premise that no column row can widen the box, so only the title decides the
        // width.
        assertTrue(glyph.getDisplayColumns().isEmpty());

        DbVerbosity vb = (DbVerbosity) glyph.getRenderConfig().getVerbosityConfig();
        // The title is built with the glyph's own verbosity, so it is the same text the header
        // draws.
        String title = new TableTitleStringBldr().getTitleStr(table, vb);
        int titleWidth = GuiHelper.getSwingStringLength(title, glyph.getRenderConfig().getHeaderFont());

        // Strictly greater: a box exactly as wide as the bare text fails.
        assertTrue(new TableGlyphWidthCalc(glyph).getWidth() > titleWidth);
        assertTrue(glyph.getWidth() > titleWidth);
    }
}

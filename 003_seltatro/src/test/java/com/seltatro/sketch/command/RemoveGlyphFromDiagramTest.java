package com.seltatro.sketch.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.diagram.DiagramCmdBldr;
import com.seltatro.sketch.core.Diagram;

import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * "Remove Glyph" of a diagram's context menu takes one table off the diagram (not out of the
 * design), and undo puts it back.
 */
public class RemoveGlyphFromDiagramTest {

    @Test
    public void removeOneTableFromTheDiagramAndUndo() {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        Diagram diagram = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
        // the diagram is one of the open design, as in the program, where a window such as Object
        // Details finds the selected glyph's table in that design
        LookupUtil.postDb(db);
        String carNm = DataGenSketch.SCH_NM + "." + DataGenSketch.CAR_NM;
        // The selected glyph is the one the remove command takes off the diagram.
        diagram.setSelectedGlyph(carNm);

        JMenuItem mni = new DiagramCmdBldr(diagram).getRemoveCmd();
        // The menu item carries the RemoveGlyphFromDiagram action, so the click runs that command.
        assertTrue(mni.getAction() instanceof RemoveGlyphFromDiagram);
        mni.doClick();

        assertNull(diagram.getGlyph(carNm));
        // Car's foreign key link goes with its glyph, leaving no links.
        assertEquals(0, diagram.getLinkGlyphs().size());
        // Only the glyph goes; the table stays in the schema.
        assertNotNull(db.getSchema(DataGenSketch.SCH_NM).getTable(DataGenSketch.CAR_NM));

        App.getCommandChain().execUndo();
        assertNotNull(diagram.getGlyph(carNm));
        // Undo brings back both the glyph and its link.
        assertEquals(1, diagram.getLinkGlyphs().size());
    }
}

/*
 * Diagram A from the sample data is posted as the open design. An AddGlyphs command then tries to
 * add a second Car box to the diagram. The refusal message is answered with OK, and the command is
 * then undone through the App command chain. Finally the original Car glyph must still be the one
 * stored under its key.
 */
package com.seltatro.sketch.command;

import static org.junit.Assert.assertSame;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Adding a box for a table that already stands on the diagram is refused with a message; undo of
 * that add leaves the box that was there.
 */
public class AddGlyphsTest {

    @Test
    public void undoOfARefusedAddKeepsTheBoxThatWasThere() throws Exception {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        Diagram diagram = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
        // This posts db as the open design.
        LookupUtil.postDb(db);
        String carNm = DataGenSketch.SCH_NM + "." + DataGenSketch.CAR_NM;
        Glyph car = diagram.getGlyph(carNm);
        Table tabCar = db.getSchema(DataGenSketch.SCH_NM).getTable(DataGenSketch.CAR_NM);
        List<Glyph> glyphs = new ArrayList<>();
        // This builds a new glyph for the Car table, which already has a glyph on the diagram, at
        // a different point.
        glyphs.add(new DbTableGlyph(new Point(400, 300), tabCar, diagram));

        AddGlyphs cmd = new AddGlyphs(diagram, glyphs, Command.getStateDo());
        cmd.setCommandChain(App.getCommandChain());
        UserAction.start(cmd).answer("OK", null).finish();
        App.getCommandChain().execUndo();

        // assertSame checks identity: undo must not remove or replace the glyph that was there.
        assertSame(car, diagram.getGlyph(carNm));
    }
}

package com.seltatro.dbwrenchgui.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrenchgui.command.table.ChangeTableProps;
import com.seltatro.dbwrenchgui.command.table.PromptTableRenameCmd;
import com.seltatro.nb8.action.edit.RedoAction;
import com.seltatro.nb8.action.edit.UndoAction;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.j2d.DiagramPanel;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/**
 * Car (with an FK to Engine) and Engine stand as boxes on diagramA: a rename through a box keeps
 * the table whole and is recorded, and Edit › Undo / Redo of Remove Table put it back and take it
 * out again.
 */
public class TableOnDiagramTest {

    private static final String SCH = DataGenSketch.SCH_NM;

    private Database db_;
    private Schema sch_;
    private Diagram diagram_;

    @Before
    public void openModel() {
        // Each test starts from a fresh design, posted through LookupUtil before any command runs.
        db_ = DataGenSketch.getDatabaseAndDiagramData();
        LookupUtil.postDb(db_);
        sch_ = db_.getSchema(SCH);
        diagram_ = db_.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
    }

    /** The diagram drawn, and the mouse on the title of the box at x, y, which shows its icons. */
    private void pointAt(int x, int y) {
        // The panel is sized to its preferred size, so every box is laid out before the mouse
        // moves.
        DiagramPanel panel = new DiagramPanel(diagram_, new DbDrawableOrderer());
        panel.setSize(panel.getPreferredSize());
        // The 1 x 1 image only gives paintComponent a Graphics; what it draws is thrown away.
        panel.paintComponent(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
        // The mouse lands 40 right of and 6 below the box's corner, inside its title; a box at 10,
        // 20 gets the mouse at 50, 26.
        panel.mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x + 40, y + 6, 0, false));
    }

    @Test
    public void renameThroughTheBoxKeepsTheTable() {
        Table car = sch_.getTable(DataGenSketch.CAR_NM);
        int colCount = car.size(Column.getClassName());
        pointAt(DataGenSketch.CAR_X, DataGenSketch.CAR_Y);

        // what the Rename dialog of the box's title runs on OK
        new ChangeTableProps(car, "Auto", car.getComment(), car.getTableOptions()).actionPerformed(null);

        // assertSame: the rename keeps the same Table object under the new name.
        assertSame(car, sch_.getTable("Auto"));
        assertFalse(sch_.containsTable(DataGenSketch.CAR_NM));
        assertEquals(colCount, car.size(Column.getClassName()));
        assertEquals(1, car.size(ForeignKey.getClassName()));
        // Glyphs are looked up by schema-qualified name, so the box must follow the new name.
        assertNotNull(diagram_.getGlyph(SCH + ".Auto"));
        // One rename chain holds the rename of Car to Auto.
        assertEquals(1, db_.getRenameMgr().getRenameChains().size());
    }

    @Test
    public void renameToATakenNameIsRefusedAndAskedAgain() throws Exception {
        Table car = sch_.getTable(DataGenSketch.CAR_NM);
        Table engine = sch_.getTable(DataGenSketch.ENGINE_NM);

        // the Rename prompt of the box's title: OK on Engine, the error, then Cancel when it asks again
        Object[] err = new Object[1];
        // Answers are given in the order the dialogs come up: OK on the prompt, OK on the error,
        // then Cancel on the prompt shown again.
        UserAction.start(new PromptTableRenameCmd(car))
                .answer("btnOk", dlg -> UserAction.type(dlg, "mainText", DataGenSketch.ENGINE_NM))
                .answer("OK", dlg -> err[0] = UserAction.find(dlg, JOptionPane.class).getMessage())
                .answer("btnCancel", null).finish();

        assertEquals("A table named 'Engine' exists already.", err[0]);
        assertSame(car, sch_.getTable(DataGenSketch.CAR_NM));
        assertSame(engine, sch_.getTable(DataGenSketch.ENGINE_NM));
        assertEquals(1, car.size(ForeignKey.getClassName()));
    }

    @Test
    public void undoAndRedoOfRemoveTable() {
        Table engine = sch_.getTable(DataGenSketch.ENGINE_NM);
        Table car = sch_.getTable(DataGenSketch.CAR_NM);
        String engineNm = SCH + "." + DataGenSketch.ENGINE_NM;

        pointAt(DataGenSketch.ENGINE_X, DataGenSketch.ENGINE_Y);

        // what the box's delete icon runs once the user says Yes
        PromptRemoveTableCmd remove = new PromptRemoveTableCmd(db_);
        // The table is named as schema.table, the form glyphs are keyed by.
        remove.setIdfDotNote(engineNm);
        remove.setShowWarning(false);
        remove.actionPerformed(null);
        assertFalse(sch_.containsTable(DataGenSketch.ENGINE_NM));
        // Removing Engine takes Car's foreign key with it, and Undo must bring both back.
        assertEquals(0, car.size(ForeignKey.getClassName()));

        new UndoAction().actionPerformed(null);
        // Undo must give back the same Table object, not a copy.
        assertSame(engine, sch_.getTable(DataGenSketch.ENGINE_NM));
        assertNotNull(diagram_.getGlyph(engineNm));
        assertEquals(1, car.size(ForeignKey.getClassName()));

        new RedoAction().actionPerformed(null);
        assertFalse(sch_.containsTable(DataGenSketch.ENGINE_NM));
        assertNull(diagram_.getGlyph(engineNm));
    }
}

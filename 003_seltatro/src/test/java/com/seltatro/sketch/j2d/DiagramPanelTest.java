package com.seltatro.sketch.j2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.plugin.addfk.AddFkByDiagramPlugin;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.text.textLine.SimpleTextLine;
import com.seltatro.sketch.text.watermark.textEngine.IWatermarkTextEngine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The sample diagram (tables Car and Engine joined by a foreign key, a zone and a note) on the
 * panel a diagram draws on: drawing, zoom, and the mouse.
 */
public class DiagramPanelTest {

    private Diagram diagram;
    private DiagramPanel panel;

    @Before
    public void setUp() {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        diagram = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
        panel = new DiagramPanel(diagram, new DbDrawableOrderer());
        // the diagram is one of the open design, as in the program: a selected glyph is posted to
        // the central lookup, where a window such as Object Details finds its table in that design
        LookupUtil.postDb(db);
    }

    /**
     * Sizes the panel to its preferred size and paints it into an RGB image of that size, with no
     * window shown.
     */
    private BufferedImage paint() {
        Dimension size = panel.getPreferredSize();
        panel.setSize(size);
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        panel.paintComponent(g2);
        g2.dispose();
        return img;
    }

    /**
     * Glyphs are named schema.table.
     */
    private Glyph glyph(String name) {
        return diagram.getGlyph(DataGenSketch.SCH_NM + "." + name);
    }

    /**
     * Builds a left-button event with a click count of 1 and calls the panel's handler directly.
     * Any id other than pressed, dragged or moved is handled as a release.
     */
    private void mouse(int id, int x, int y) {
        MouseEvent e = new MouseEvent(panel, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
        switch (id) {
            case MouseEvent.MOUSE_PRESSED: panel.mousePressed(e); break;
            case MouseEvent.MOUSE_DRAGGED: panel.mouseDragged(e); break;
            case MouseEvent.MOUSE_MOVED: panel.mouseMoved(e); break;
            default: panel.mouseReleased(e);
        }
    }

    /**
     * Sends a key press straight to each key listener registered on the panel.
     */
    private void key(int keyCode) {
        KeyEvent e = new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : panel.getKeyListeners()) {
            listener.keyPressed(e);
        }
    }

    /**
     * True if any pixel in the inclusive rectangle x0..x1, y0..y1 is not white, with alpha masked
     * off. The bounds must lie inside the image, because x1 and y1 are read.
     */
    private static boolean hasInk(BufferedImage img, int x0, int x1, int y0, int y1) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                if ((img.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsTwoRelatedTables() {
        // The one link is the foreign key between Car and Engine.
        assertEquals(1, diagram.getLinkGlyphs().size());
        Rectangle2D car = glyph(DataGenSketch.CAR_NM).getBounds2D();
        Rectangle2D engine = glyph(DataGenSketch.ENGINE_NM).getBounds2D();

        BufferedImage img = paint();
        // The image reaches past Engine's far corner, so every sample point below lies inside it.
        assertTrue(img.getWidth() > engine.getMaxX() && img.getHeight() > engine.getMaxY());

        // the header bands in the table colours, the column rows on white
        assertEquals(Color.BLUE.getRGB(), img.getRGB((int)car.getX() + 5, (int)car.getY() + 4));
        assertEquals(Color.GREEN.getRGB(), img.getRGB((int)engine.getX() + 5, (int)engine.getY() + 4));
        assertEquals(Color.WHITE.getRGB(), img.getRGB((int)engine.getMaxX() - 5, (int)engine.getCenterY()));
        // the foreign key line runs through the gap between the two tables
        assertTrue(hasInk(img, (int)car.getMaxX() + 3, (int)engine.getX() - 3, (int)car.getY(), (int)engine.getMaxY()));
        // the note in its colour
        Rectangle2D note = diagram.getCollector().getNoteGlyphs().get(0).getBounds2D();
        assertEquals(Color.YELLOW.getRGB(), img.getRGB((int)note.getX() + 4, (int)note.getY() + 4));
    }

    @Test
    public void zoomScalesThePanelAndTheDrawing() {
        Dimension before = panel.getPreferredSize();
        Rectangle2D car = glyph(DataGenSketch.CAR_NM).getBounds2D();

        diagram.setZoom(new Zoom(2.0));

        Dimension after = panel.getPreferredSize();
        // A tolerance of 2 pixels allows for rounding of the scaled size.
        assertEquals(2 * before.width, after.width, 2);
        assertEquals(2 * before.height, after.height, 2);
        BufferedImage img = paint();
        // At zoom 2 the point (x + 5, y + 4) in Car's header band scales to (2x + 10, 2y + 8).
        assertEquals(Color.BLUE.getRGB(), img.getRGB(2 * (int)car.getX() + 10, 2 * (int)car.getY() + 8));
    }

    @Test
    public void emptyDiagramShowsTheWatermark() {
        // The diagram has no glyphs, so only the watermark draws on the 400 by 300 image.
        Diagram empty = new Diagram("empty");
        DiagramPanel emptyPanel = new DiagramPanel(empty, new DbDrawableOrderer());
        emptyPanel.setWatermark(new IWatermarkTextEngine() {
            public String getTitle() {
                return "Empty Diagram";
            }

            public List<SimpleTextLine> getTextLines() {
                return Collections.singletonList(new SimpleTextLine("Drop tables here", new Point(20, 0)));
            }
        });
        emptyPanel.setSize(400, 300);
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        emptyPanel.paintComponent(g2);
        g2.dispose();

        // The watermark puts ink on the image, but none in the lower half, rows 150 to 299.
        assertTrue(hasInk(img, 0, 399, 0, 299));
        assertFalse(hasInk(img, 0, 399, 150, 299));
    }

    @Test
    public void mouseSelectsDragsAndLassoes() {
        Glyph car = glyph(DataGenSketch.CAR_NM);
        Glyph engine = glyph(DataGenSketch.ENGINE_NM);
        Rectangle2D start = car.getBounds2D();
        // An offset of 40 to the right and 6 down lands in Car's header band.
        int x = (int)start.getX() + 40;
        int y = (int)start.getY() + 6;

        // a press on the header selects the table alone
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        assertTrue(car.getSelected());
        assertFalse(engine.getSelected());

        // dragging moves it by the distance dragged, here at zoom 1
        mouse(MouseEvent.MOUSE_DRAGGED, x + 30, y + 20);
        mouse(MouseEvent.MOUSE_DRAGGED, x + 50, y + 40);
        mouse(MouseEvent.MOUSE_RELEASED, x + 50, y + 40);
        // The move equals the last drag point minus the press point, (50, 40), not the sum of the
        // steps. The tolerance is 0.5.
        assertEquals(start.getX() + 50, car.getBounds2D().getX(), 0.5);
        assertEquals(start.getY() + 40, car.getBounds2D().getY(), 0.5);
        assertNotEquals(start, car.getBounds2D());

        // a press on empty space clears the selection and a drag from there lassoes both tables
        Rectangle2D all = diagram.getBounds2D();
        // Twenty pixels beyond the diagram's bounds lies outside every glyph.
        mouse(MouseEvent.MOUSE_PRESSED, (int)all.getMaxX() + 20, (int)all.getMaxY() + 20);
        assertFalse(car.getSelected());
        assertNotNull(diagram.getLasso());
        // Dragging from beyond the far corner to (1, 1) makes a lasso that covers both tables.
        mouse(MouseEvent.MOUSE_DRAGGED, 1, 1);
        mouse(MouseEvent.MOUSE_RELEASED, 1, 1);
        assertTrue(car.getSelected());
        assertTrue(engine.getSelected());

        // delete removes the selected tables from the diagram, and undo brings them back
        panel.deleteSelected();
        assertEquals(null, glyph(DataGenSketch.CAR_NM));
        assertEquals(null, glyph(DataGenSketch.ENGINE_NM));
        // The delete went onto the CommandChainMgr chain, which the undo runs on.
        CommandChainMgr.getCmdChain().execUndo();
        assertNotNull(glyph(DataGenSketch.CAR_NM));
        // The undo restores the link along with the glyphs.
        assertEquals(1, diagram.getLinkGlyphs().size());
    }

    @Test
    public void pluginAddsAForeignKeyToThePointedTable() {
        DbTableGlyph engine = (DbTableGlyph)glyph(DataGenSketch.ENGINE_NM);
        Rectangle2D car = glyph(DataGenSketch.CAR_NM).getBounds2D();
        Table engineTable = engine.getTable();
        // Engine's foreign keys are counted first so that the plugin's addition can be measured.
        int fksBefore = engineTable.values(ForeignKey.getClassName()).size();

        // the clicks go to the plugin alone: no click actions on the tables (once a window has drawn
        // the open design, e.g. the Print Diagram preview, pointing at a table shows them, and a
        // click on its name would rename it)
        diagram.getRenderConfig().setClickActionsOn(false);
        // The plugin starts from Engine, the table that gets the new key.
        AddFkByDiagramPlugin plugin = new AddFkByDiagramPlugin(panel, engine);
        panel.setPlugin(plugin);
        assertEquals(plugin, panel.getPlugin());

        // pointing at Car previews the new key
        mouse(MouseEvent.MOUSE_MOVED, (int)car.getCenterX(), (int)car.getY() + 6);
        // The preview is the plugin's one drawable.
        assertEquals(1, plugin.getDrawables().size());
        // other keys go to the plugin; only Escape ends it
        key(KeyEvent.VK_A);
        assertEquals(plugin, panel.getPlugin());

        // a click makes Engine a child of Car and ends the plugin
        mouse(MouseEvent.MOUSE_PRESSED, (int)car.getCenterX(), (int)car.getY() + 6);
        assertEquals(null, panel.getPlugin());
        assertEquals(fksBefore + 1, engineTable.values(ForeignKey.getClassName()).size());
        // The diagram now shows the old link and the new one.
        assertEquals(2, diagram.getLinkGlyphs().size());

        // Escape ends a plugin without adding a key
        panel.setPlugin(new AddFkByDiagramPlugin(panel, engine));
        key(KeyEvent.VK_ESCAPE);
        assertEquals(null, panel.getPlugin());
        // The count stays at one above the start.
        assertEquals(fksBefore + 1, engineTable.values(ForeignKey.getClassName()).size());
    }
}

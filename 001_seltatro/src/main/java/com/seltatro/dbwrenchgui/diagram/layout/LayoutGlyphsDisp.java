/*
 * Positions newly placed table glyphs on a diagram using a database layout controller.
 * layoutGlyphs moves each glyph to its computed point and adds it to the diagram directly.
 * layoutGlyphsGrid instead adds glyphs through a command on the shared command chain, then lays
 * out only the glyphs that command actually added. Both get a fresh controller from getLayoutCtrl,
 * and every glyph must be a table glyph because positions are keyed by table.
 */
package com.seltatro.dbwrenchgui.diagram.layout;

import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.diagram.autoLayout.DbLayoutCtrl;
import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.DbwDiagramPanelMouseHelper;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.layout.ILayoutCtrl;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LayoutGlyphsDisp {
    private DbwDiagramPanelMouseHelper diagramPanelMouseHelper = new DbwDiagramPanelMouseHelper();

    /**
     * Moves each glyph to the position computed by the layout controller and adds it to the diagram.
     *
     * @param diagram diagram currently addressing
     * @param glyphs  list of new glyphs in need of positioning
     * @param origin  original cursor position
     */
    public void layoutGlyphs(Diagram diagram, List<? extends Glyph> glyphs, Point origin) {
        Map<Table, Point> map = getLayoutCtrl().getTablePositions(diagram, glyphs, origin);
        for (Glyph glyph : glyphs) {
            // The map is keyed by Table, so each glyph is cast to ITableGlyph to find its point; a
            // glyph of any other type fails here with ClassCastException.
            Table table = ((ITableGlyph) glyph).getTable();
            Point newPoint = map.get(table);
            glyph.move(newPoint);
            diagram.addGlyph(glyph);
        }
    }

    public void layoutGlyphsGrid(Diagram diagram, List<Glyph> glyphs, Point p) {
        ILayoutCtrl layoutCtrl = getLayoutCtrl();
        // This snapshot is taken before the command runs; removing it from the list read
        // afterwards leaves only the glyphs the command added.
        List previousGlyphs = diagram.getOnlyGlyphs();
        this.diagramPanelMouseHelper.setDiagram(diagram);
        Command cmd = this.diagramPanelMouseHelper.getAddGlyphsCmd(glyphs, p);
        if (cmd != null) {
            cmd.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
            cmd.actionPerformed(null);
            List newGlyphs = diagram.getOnlyGlyphs();
            newGlyphs.removeAll(previousGlyphs);
            // A single added glyph keeps the position the command gave it; only two or more new
            // glyphs are spread out by the layout controller.
            if (newGlyphs.size() > 1) {
                this.autoLayoutGlyphsGrid(diagram, layoutCtrl, newGlyphs, p);
            }

            // Refresh and observer notification happen only when a command was built; a null
            // command leaves the diagram untouched.
            diagram.refresh();
            diagram.notifyObservers(null);
        }

    }

    private void autoLayoutGlyphsGrid(Diagram diagram, ILayoutCtrl layoutCtrl, List glyphs, Point p) {
        double zoomLevel = diagram.getZoom().getLevel();
        Point unzoomed = Zoomer.zoom(p, 1.0D / zoomLevel);
        Map map = layoutCtrl.getTablePositions(diagram, glyphs, p);
        int STEPS = glyphs.size() > 1 ? 1 : 1;

        for (int i = 1; i <= STEPS; ++i) {
            Iterator it = glyphs.iterator();

            while (it.hasNext()) {
                Glyph glyph = (Glyph) it.next();
                // Positions here are looked up by the glyph's table, so every glyph needs a table
                // with an entry in the map.
                Point newPoint = (Point) map.get(((ITableGlyph) glyph).getTable());
                // With STEPS at 1 the only pass has i = 1, so factor is 1.0 and partial is
                // unzoomed plus the full offset, which works out to newPoint with each coordinate
                // cast to int.
                double factor = (double) i / (double) STEPS;
                double xIncr = factor * (newPoint.getX() - unzoomed.getX());
                double yIncr = factor * (newPoint.getY() - unzoomed.getY());
                Point partial = new Point((int) (unzoomed.getX() + xIncr), (int) (unzoomed.getY() + yIncr));
                glyph.move(partial);
            }
        }

    }

    private ILayoutCtrl getLayoutCtrl() {
        Database db = LookupUtil.findDb();
        return new DbLayoutCtrl(db);
    }
}

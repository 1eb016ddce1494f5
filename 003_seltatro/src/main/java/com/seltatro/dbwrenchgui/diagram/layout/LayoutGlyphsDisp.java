/*
 * Places table glyphs on a diagram using positions computed by a DbLayoutCtrl built for the
 * current database. When the diagram's render config uses the right-angle strategy, it then
 * re-routes links. layoutGlyphs moves and adds glyphs that already exist. layoutGlyphsGrid instead
 * runs the add-glyphs command from the shared mouse helper and only then lays out the glyphs that
 * command created. The single mouse helper is pointed at the target diagram on each grid call.
 */
package com.seltatro.dbwrenchgui.diagram.layout;

import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.autoLayout.DbLayoutCtrl;
import com.seltatro.dbwrench.diagram.table.DbTableGlyphLinkBoxesBldr;
import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.DbwDiagramPanelMouseHelper;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.layout.ILayoutCtrl;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoPositionInitializer;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LayoutGlyphsDisp {

  /**
   * Reused across calls; layoutGlyphsGrid re-targets it with setDiagram before asking it for a
   * command.
   */
  private DbwDiagramPanelMouseHelper diagramPanelMouseHelper;

  public LayoutGlyphsDisp() {
    diagramPanelMouseHelper = new DbwDiagramPanelMouseHelper();
  }


    public void layoutGlyphs(final Diagram diagram, final List<? extends Glyph> glyphs,
                             final Point origin) {
        // Positions are keyed by Table, so only ITableGlyph entries are moved and added here; the
        // others are skipped.
        Map<Table, Point> map = getLayoutCtrl().getTablePositions(diagram, glyphs, origin);

        for (Glyph glyph : glyphs) {
            if (glyph instanceof ITableGlyph) {
                Table table = ((ITableGlyph) glyph).getTable();
                Point newPoint = map.get(table);
                glyph.move(newPoint);
                diagram.addGlyph(glyph);
            }
        }

        // Runs after every glyph has been moved, so the link boxes are built from the new
        // positions.
        if (diagram.getRenderConfig().isRightAngleLinkStrategy()) {
            layoutRightAngleLinks(diagram, glyphs);
        }
    }

    /**
     * Collects the DbTableGlyph entries, gets their link box pairs from DbTableGlyphLinkBoxesBldr
     * and lets LinkAutoPositionInitializer position them. It returns early unless the diagram uses
     * the right-angle strategy, so callers need not check first.
     */
    public void layoutRightAngleLinks(Diagram diagram, final List<? extends Glyph> glyphs) {
        if (!diagram.getRenderConfig().isRightAngleLinkStrategy()) {
            return;
        }

        List<DbTableGlyph> dbTableGlyphs = new ArrayList<>();
        for (Glyph glyph : glyphs) {
            if (glyph instanceof DbTableGlyph) {
                dbTableGlyphs.add((DbTableGlyph) glyph);
            }
        }

        List<LinkBoxPair> linkBoxPairs =
                new DbTableGlyphLinkBoxesBldr().getLinkBoxes(diagram, dbTableGlyphs);

        new LinkAutoPositionInitializer().initializeLinkPositions(linkBoxPairs);
    }

    /**
     * Adds the given Glyphs at the given Point. If more than one
     * Glyph is given they will be automatically laid out in a grid starting at the origin point .
     *
     * @param diagram Diagram
     * @param glyphs Glyphs
     * @param p Point
     */
    public void layoutGlyphsGrid(Diagram diagram,
                                 final List<Glyph> glyphs, final Point p) {
        ILayoutCtrl layoutCtrl = getLayoutCtrl();

        // Snapshot taken before the command runs; the added glyphs are found later by removing
        // this snapshot from the diagram's list.
        List previousGlyphs = diagram.getOnlyGlyphs();

        diagramPanelMouseHelper.setDiagram(diagram);

        Command cmd = diagramPanelMouseHelper.getAddGlyphsCmd(glyphs, p);

        // A null command means nothing is added, and the diagram is neither laid out nor
        // refreshed.
        if (cmd != null) {

            cmd.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
            cmd.actionPerformed(null);

            List newGlyphs = diagram.getOnlyGlyphs();
            newGlyphs.removeAll(previousGlyphs);

            // A single new glyph keeps the position the command gave it; only two or more are
            // spread by the layout controller.
            if (newGlyphs.size() > 1) {

                autoLayoutGlyphsGrid(diagram, layoutCtrl, newGlyphs, p);
            }

            // Refresh and observer notification happen whether or not a layout ran, so listeners
            // see the added glyphs.
            diagram.refresh();
            diagram.notifyObservers(null);
        }
    }

    private void autoLayoutGlyphsGrid(Diagram diagram,
                                      ILayoutCtrl layoutCtrl,
                                      List glyphs,
                                      Point p) {

        double zoomLevel = diagram.getZoom().getLevel();
        // Scales p by the inverse zoom level, for example a factor of 0.5 at zoom level 2.0; the
        // offsets below are measured from this converted origin.
        Point unzoomed = Zoomer.zoom(p, 1 / zoomLevel);
        Map map = layoutCtrl.getTablePositions(diagram, glyphs, p);

        final int STEPS = glyphs.size() > 1 ? 1: 1;

        // Each pass moves every glyph the fraction i/STEPS of the way from the converted origin to
        // its target, so the last pass puts it on the target. Example: origin (100,50), target
        // (300,90) and i equal to STEPS give factor 1.0, increments 200 and 40, and the glyph at
        // (300,90).
        for (int i = 1; i <= STEPS; i++) {
            for (Iterator it = glyphs.iterator(); it.hasNext(); ) {
                Glyph glyph = (Glyph) it.next();

                // Positions are looked up by Table for table glyphs, as in layoutGlyphs.
                Object key = glyph instanceof ITableGlyph
                    ? ((ITableGlyph) glyph).getTable() : glyph.getName();
                Point newPoint = (Point) map.get(key);

                double factor = ((double) i) / ((double) STEPS);

                double xIncr = factor * (newPoint.getX() - unzoomed.getX());
                double yIncr = factor * (newPoint.getY() - unzoomed.getY());

                // The int casts truncate fractional coordinates toward zero.
                Point partial =
                    new Point((int) (unzoomed.getX() + xIncr), (int) (unzoomed.getY() + yIncr));

                glyph.move(partial);
            }
        }
    }

    /**
     * A new DbLayoutCtrl is built on each call for the database that LookupUtil finds.
     */
    private ILayoutCtrl getLayoutCtrl() {
        Database db = LookupUtil.findDb();
        return new DbLayoutCtrl(db);
    }



}

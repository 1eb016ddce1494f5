package com.seltatro.dbwrenchnb.diagram;

import com.seltatro.coregui.panel.viewport.ViewportMoveCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.glyph.interfaces.IGlyphLocator;
import com.seltatro.sketch.j2d.SelectedGlyphBlinker;
import com.seltatro.sketch.panel.diagram.IDiagramScroller;
import com.seltatro.sketch.prefs.diagram.GlyphLocatePrefCtrl;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.JViewport;

/**
 * Singleton that locates a glyph in the diagram view last handed to it: selects the glyph,
 * centres the view on it (sliding there when the user's preference says so) and blinks it.
 */
public class GlyphLocateMgr implements IGlyphLocator {

    private static GlyphLocateMgr instance__ = new GlyphLocateMgr();

    private IDiagramScroller diagramScroller_;

    private GlyphLocateMgr() {
    }

    public static GlyphLocateMgr getInstance() {
        return instance__;
    }

    public void setDiagramScroller(IDiagramScroller diagramScroller) {
        diagramScroller_ = diagramScroller;
    }

    /**
     * @param glyphNm the glyph's name, for a table glyph the table's dot notation
     */
    @Override
    public void locateGlyph(String glyphNm) {
        if (diagramScroller_ == null) {
            return;
        }
        Diagram diagram = diagramScroller_.getDiagram();
        Glyph glyph = diagram == null ? null : diagram.getGlyph(glyphNm);
        if (glyph == null) {
            return;
        }
        diagram.setSelectedGlyph(glyphNm);

        JViewport viewport = diagramScroller_.getScrollPane().getViewport();
        Point viewPt = getCentredViewPt(glyph.getBounds2D(), diagram.getZoom().getLevel(), viewport);
        ViewportMoveCtrl moveCtrl = new ViewportMoveCtrl(viewport);
        if (GlyphLocatePrefCtrl.getInstance().getSlideToLocateFlag()) {
            moveCtrl.moveViewSlowly(viewPt);
        } else {
            moveCtrl.moveViewDirectly(viewPt);
        }
        diagramScroller_.getRefreshable().refresh();
        new SelectedGlyphBlinker(diagramScroller_.getRefreshable(), diagram).doBlinks();
    }

    // The view position that puts the glyph's centre in the middle of the viewport, kept inside
    // the view; glyph bounds are in diagram units, the view in zoomed pixels.
    private Point getCentredViewPt(Rectangle2D bounds, double zoomLevel, JViewport viewport) {
        Dimension extent = viewport.getExtentSize();
        Dimension viewSz = viewport.getViewSize();
        int x = (int) (bounds.getCenterX() * zoomLevel) - extent.width / 2;
        int y = (int) (bounds.getCenterY() * zoomLevel) - extent.height / 2;
        x = Math.max(0, Math.min(x, viewSz.width - extent.width));
        y = Math.max(0, Math.min(y, viewSz.height - extent.height));
        return new Point(x, y);
    }
}

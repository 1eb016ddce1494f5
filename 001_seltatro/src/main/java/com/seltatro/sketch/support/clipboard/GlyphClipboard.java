/*
 * Single shared holder for glyphs taken from the diagram shown in the window. storeSelectedGlyphs
 * finds that diagram through the window utility and the central lookup, then finds the top-left
 * corner of the selection. It records each glyph with its offset from that corner, keyed by glyph
 * name. Cut and copy fill the holder and paste reads it. setWindowUtil must be called before any
 * store or load, because loadCurrentDiagram uses the window utility directly.
 */
package com.seltatro.sketch.support.clipboard;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.nb.IWindowUtil;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.IDiagramSrv;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GlyphClipboard {

    // Returns an Instance of the Class
    public static GlyphClipboard getInstance() {
        // Always returns the one instance created when the class loads, so every command shares
        // it.
        return instance__;
    }

    // //////////////////////////////////////////////////
    //
    // ATTRIBUTES
    //
    //	//////////////////////////////////////////////////

    // Single Class Instance
    private static GlyphClipboard instance__ = new GlyphClipboard();
    // Glyph Clipboard
    private Point srcOrigin_ = null; // ORIGIN FROM WHICH relativePositions_ ARE
    // MEASURED
    private Diagram diagram_ = null;
    private List<Glyph> glyphs_ = new ArrayList<Glyph>();
    /**
     * Both maps are keyed by glyph name: two selected glyphs with the same name share one entry,
     * and the later one wins.
     */
    private Map<String, Point> originalPositions_ = new TreeMap<String, Point>();
    private Map<String, Point> relativePositions_ = new TreeMap<String, Point>();

    // Window Utility
    private IWindowUtil windowUtil_ = null;

    // //////////////////////////////////////////////////
    //
    // METHODS: Helpers
    //
    // //////////////////////////////////////////////////

    // PURPOSE: Hide Constructor to enforce Singleton
    private GlyphClipboard() {
    }

    public void setWindowUtil(IWindowUtil windowUtil) {
        windowUtil_ = windowUtil;
    }

    public List<Glyph> getGlyphs() {
        // Returns the live list, not a copy; clear empties it for every holder.
        return this.glyphs_;
    }

    public Point getRelativePosition(Glyph glyph) {
        return relativePositions_.get(glyph.getName());
    }

    public int getGlyphCount() {
        return getGlyphs().size();
    }

    public void storeSelectedGlyphs() {
        // The previous contents are dropped first, even if no diagram turns out to be showing.
        clear();

        loadCurrentDiagram();

        if (diagram_ == null)
            return;

        List selectedGlyphs = diagram_.getSelectedGlyphs(false);
        setSrcOrigin(selectedGlyphs);
        storePositions(selectedGlyphs);
    }

    public Diagram getDiagram() {
        return diagram_;
    }

    public void clear() {
        // The diagram and the source origin are left as they were.
        glyphs_.clear();
        originalPositions_.clear();
        relativePositions_.clear();
    }

    private void storePositions(List selectedGlyphs) {
        Iterator it = selectedGlyphs.iterator();
        while (it.hasNext()) {
            Glyph glyph = (Glyph) it.next();

            Rectangle2D bounds = glyph.getBounds2D();
            Point originalPt = new Point((int) bounds.getX(), (int) bounds.getY());

            // Example: an origin of (25,30) and a glyph at (40,30) give an offset of (15,0).
            int relX = originalPt.x - srcOrigin_.x;
            int relY = originalPt.y - srcOrigin_.y;
            Point relPt = new Point(relX, relY);

            glyphs_.add(glyph);
            relativePositions_.put(glyph.getName(), relPt);
            originalPositions_.put(glyph.getName(), originalPt);
        }
    }

    public void loadCurrentDiagram() {
        // 1. GET CURRENT DIAGRAM NAME
        String diagramNm = windowUtil_.getVisibleDiagramTC_Nm();

        // 2. LOOKUP DIAGRAM USING NAME
        if (diagramNm != null) {
            IDiagramSrv diagramSrv = getDiagramSrv();
            diagram_ = diagramSrv.getDiagram(diagramNm);
        } else {
            // The diagram is reset so that callers see null, and a warning is shown.
            diagram_ = null;
            GuiMessageHelper.showWarningMsg(null, "No Diagram Showing", "A diagram must be showing from which to cut or copy glyphs.");
        }
    }

    private IDiagramSrv getDiagramSrv() {
        return CentralLookup.getDefault().lookup(IDiagramSrv.class);
    }

    private void setSrcOrigin(List selectedGlyphs) {
        // Start from the diagram's far corner so any glyph lowers the minimum
        int minX = (int) diagram_.getBounds2D().getMaxX();
        int minY = (int) diagram_.getBounds2D().getMaxY();
        Iterator it = selectedGlyphs.iterator();
        while (it.hasNext()) {
            Glyph glyph = (Glyph) it.next();
            Rectangle2D glyphBounds = glyph.getBounds2D();
            minX = Math.min(minX, (int) glyphBounds.getMinX());
            minY = Math.min(minY, (int) glyphBounds.getMinY());
        }

        // Example: glyphs at (40,30) and (25,60) give an origin of (25,30). With an empty
        // selection the origin stays at the diagram's far corner.
        srcOrigin_ = new Point(minX, minY);
    }

}

package com.seltatro.sketch.command;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.util.MathUtil;
import com.seltatro.util.ResMgr;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MoveGlyphs extends Command {

    private final List glyphs_;
    private Map oldLocations_;
    private final int absMoveX_;
    private final int absMoveY_;
    private Zoom zoom_;

    private String name_;
    private Diagram diagram_;

    /**
     * CONSTRUCT w/ zoom, moveX, moveY, to have zoomLevel & finish construct
     * @param glyphs
     * @param zoom
     * @param zoomedMoveX
     * @param zoomedMoveY
     */
    public MoveGlyphs(List glyphs, Zoom zoom,
                      int zoomedMoveX, int zoomedMoveY){
        zoom_ = zoom;

        //convert the zoomed move to an absolute move
        double zoomLevel = zoom_.getLevel();
        // Screen deltas become diagram units by dividing by the zoom level and truncating toward
        // zero. For example, at zoom 2.0 a move of 31 becomes 15 and -15 becomes -7.
        absMoveX_ = (int) (zoomedMoveX / zoomLevel);
        absMoveY_ = (int) (zoomedMoveY / zoomLevel);

        glyphs_ = glyphs;

        setName();
        setProps();
        // Start positions are captured once here. Each execute offsets from them, so redo gives
        // the same result however often it runs.
        setOldLocations();
    }

    /**
     * same move for duplicate
     * @param glyphs
     * @param absMoveX
     * @param absMoveY
     * @param oldLocations
     */
    private MoveGlyphs(List glyphs, int absMoveX, int absMoveY,
                       Map oldLocations){
        // Reuses the caller's start map as is. No zoom is set, because the move is already in
        // absolute units.
        glyphs_ = glyphs;
        oldLocations_ = oldLocations;
        absMoveX_ = absMoveX;
        absMoveY_ = absMoveY;
        setName();
        setProps();
    }

    /**
     * manually set diagram from construction
     * @param diagram
     */
    public void setDiagram(Diagram diagram){
        diagram_ = diagram;
    }

    public Map getOldLocations(){
        return oldLocations_;
    }

    public void setOldLocations(Map oldLocations){
        oldLocations_ = oldLocations;
    }

    /**
     * grab a map of the old locations
     */
    private void setOldLocations(){
        // The map is keyed by glyph name, so glyphs with equal names share one entry and the last
        // one wins. Coordinates are truncated to ints.
        oldLocations_ = new TreeMap();
        Iterator it = glyphs_.iterator();
        while (it.hasNext()){
            Glyph glyph = (Glyph) it.next();
            Rectangle2D bounds = glyph.getBounds2D();
            Point oldLocation = new Point((int) bounds.getX(), (int) bounds.getY());
            oldLocations_.put(glyph.getName(), oldLocation);
        }//eof while more glyphs to save location
    }

    private void setName(){
        name_ = ResMgr.getRes("glyph.move.label");
    }

    /**
     * clone data like state and pass anything else in constructor for the
     * time being at least
     * @return
     */
    public Command duplicate(){
        // The copy shares the start map and glyph list, so both commands move to and from the same
        // positions.
        MoveGlyphs cmdNew = new MoveGlyphs(glyphs_, absMoveX_, absMoveY_,
                            oldLocations_);
        cmdNew.setDiagram(diagram_);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    protected void execute(){
        //move every glyph from its old location
        Iterator it = glyphs_.iterator();
        while (it.hasNext()){
            Glyph glyph = (Glyph) it.next();

            //old location for current glyph
            Point newLocation = new Point((Point) oldLocations_.get(glyph.
                    getName()));

            //make absolute location
            newLocation.translate(absMoveX_, absMoveY_);

            //if somehow negative - move somewhere legal
            Point safePt = getSafeLocation(newLocation);

            // Each glyph is placed at its recorded start plus the absolute move, with negative
            // coordinates set to 0.
            glyph.move(safePt);

        }//eof glyphs to move
        // The diagram is optional. Without a setDiagram call the glyphs move but nothing is
        // refreshed.
        if (diagram_ != null){
            diagram_.refresh();
        }

    }

    /**
     * Clamps negative coordinates to zero.
     * @param pt
     * @return
     */
    private Point getSafeLocation(Point pt){
        // Only negative values change. For example, (-5, 8) becomes (0, 8), and positive values
        // are kept.
        double rawX = pt.getX();
        double rawY = pt.getY();
        double safeX = (pt.getX() < 0)? 0: rawX;
        double safeY = (pt.getY() < 0)? 0: rawY;
        return new Point(MathUtil.round(safeX), MathUtil.round(safeY));
    }

    protected void setProps(){
        String display = getDoPrefix() + name_;
        putValue("Name", display);
        putValue("ShortDescription", display);
        putValue("LongDescription", display);
    }

    /**
     * Concrete Commands implement their do/undo logic here.
     */
    protected void undo(){
        //move every glyph back to its old location
        Iterator it = glyphs_.iterator();
        while (it.hasNext()){
            Glyph glyph = (Glyph) it.next();

            //old location for current glyph
            Point oldLocation = new Point((Point) oldLocations_.get(glyph.
                    getName()));

            // Undo restores the recorded start exactly, without clamping.
            glyph.move(oldLocation);
        }
        if (diagram_ != null){
            diagram_.refresh();
        }
    }
}

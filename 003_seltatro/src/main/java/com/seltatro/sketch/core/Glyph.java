package com.seltatro.sketch.core;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * <pre>
 * Interface implemented by all glyph classes. Provides a framework for convenient implementation
 * of glyphs.
 *
 * Implementations provide their render-able Java2D primitives via getDrawables();
 * bounds, containment and selection are handled by the remaining methods.
 * </pre>
 */
public interface Glyph extends INamed {
    // supported sides
    public static final int NORTH = 0;
    /**
     * The sides run clockwise from north: NORTH 0, EAST 1, SOUTH 2, WEST 3.
     */
    public static final int SOUTH = 2;
    public static final int WEST = 3;
    public static final int EAST = 1;
    
    /**
     * Pixel gap kept between a footer's bottom and the bottom edge of its box.
     */
    public static final int VERT_SPACER_PIXELS = 2;
    /**
     * Default shading thickness in pixels, which is added to both dimensions of a pre-rendered
     * image.
     */
    public static final int SHADING_THICKNESS = 3;
    
    public Rectangle2D getBounds2D();
    public boolean contains(Point2D p);
    public boolean contains(double x, double y);
    public void setAngle(double angle);
    public void move(Point p);
    public boolean isSelectable();
    public void setSelected(boolean selected);
    public boolean getSelected();
    public void setScaleFactor(double scaleFactor);    
    /**
     * Items are returned in paint order, so later entries draw over earlier ones.
     */
    public List<? extends IDrawable> getDrawables();
}

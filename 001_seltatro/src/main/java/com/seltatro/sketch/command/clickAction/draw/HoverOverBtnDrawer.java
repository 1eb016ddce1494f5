/*
 * Produces the shapes for a rounded button: a filled full rectangle, a lighter filled top half and
 * an outline, all set to ignore zoom. getDrawables records position and size and rebuilds both
 * rectangles, then updates the three shapes. The shapes and the returned collection are made once
 * and reused, so each call changes what earlier callers hold.
 */
package com.seltatro.sketch.command.clickAction.draw;

import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Collection;

public final class HoverOverBtnDrawer {

    private RoundRectangle2D fullRect, topHalfRect;
    private String name = "HoverOverButton";
    private Collection<IDrawable> drawables = new ArrayList<>();

    private Point2D origin;
    private double width, height;
    private EnhancedShape fillRectShape, topHalfFillShape, outlineShape;
    /**
     * Counts fill shapes created across all instances; it rises only when a new shape is made.
     */
    private static int eshapeCount__ = 0;

    public HoverOverBtnDrawer(){

    }

    private Collection<IDrawable> createDrawables() {
        drawables.clear();
        fillRectShape = getRectFillShape(fillRectShape, fullRect, FULL_RECT_COLOR);
        topHalfFillShape = getRectFillShape(topHalfFillShape, topHalfRect, TOP_HALF_COLOR);
        // The top half is added after the full fill and the outline last, so that order is kept in
        // the collection.
        drawables.add(fillRectShape);
        drawables.add(topHalfFillShape);
        drawables.add(getOutlineShape());
        return drawables;
    }

    private void init(Point2D origin_, double width_, double height_) {
        this.origin = origin_;
        width = width_;
        height = height_;

        this.buildRects();
    }

    /**
     * Builds the collection of IDrawables for the button at the given position and size.
     * Returns the same collection instance on each call.
     * @return collection of EnhancedShapes
     */
    public Collection<IDrawable> getDrawables(Point2D origin_, double width_, double height_) {
        init(origin_, width_, height_);
        return this.createDrawables();
    }

    private EnhancedShape getOutlineShape() {
        // Created on the first call only; later calls just swap in the new rectangle.
        if (outlineShape == null) {
            outlineShape = new EnhancedShape(fullRect, OUTLINE_COLOR);
            outlineShape.setIgnoreZoom(true);
        } else {
            outlineShape.setShape(fullRect);
        }
        return outlineShape;
    }


    private void buildRects() {
        this.buildFullRect();
        this.buildTopHalfRect();
    }

    private void buildFullRect() {
        this.fullRect = new RoundRectangle2D.Double(this.origin.getX(), this.origin.getY(),
                this.width - 1, this.height - 1,
                ROUND_RADIUS, ROUND_RADIUS);
    }

    private void buildTopHalfRect() {
        // The top half is not reduced by one: a height of 10 gives a rectangle 5 high.
        double halfHeight = this.height / 2.0;
        this.topHalfRect = new RoundRectangle2D.Double(this.origin.getX(), this.origin.getY(),
                this.width - 1, halfHeight,
                ROUND_RADIUS, ROUND_RADIUS);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private EnhancedShape getRectFillShape(EnhancedShape shape, RoundRectangle2D rect, Color color){
        // Only a null shape is created anew. An existing one keeps its identity, and its
        // rectangle, fill and colour are reset on each call.
        if (shape == null) {
            shape = new EnhancedShape(rect, color);
            eshapeCount__++;
        }

        shape.setShape(rect);
        shape.setIsFilled(true);
        shape.setFillColor(color);
        shape.setIgnoreZoom(true);

        return shape;
    }

    public static final int ROUND_RADIUS = 6;
    public static final Color FULL_RECT_COLOR = new Color(200, 216, 235);
    public static final Color TOP_HALF_COLOR = new Color(245, 248, 252);
    public static final Color OUTLINE_COLOR = new Color(170, 188, 213);

}

package com.seltatro.sketch.core;

import java.awt.geom.Point2D;

/**
 * Interface for a glyph that is a Joint. A joint is a connector between two boxes
 * in a process diagram.
 */
public interface IJoint extends Glyph {


    /**
     * Obtain the start point of the joint.
     *
     * @return Point2D
     */
    Point2D getStartPoint();

    /**
     * Obtain the end point of the joint.
     *
     * @return Point2D
     */
    Point2D getEndPoint();

}

/*
 * Contract for a link between a parent box and a child box. It exposes the link and box names, and
 * the joints and box rectangles by key. Callers can move or rotate a joint, replace the shapes and
 * set positioning. The joint names returned are the keys for getJoint, moveJoint and rotateJoint.
 */
package com.seltatro.sketch.core;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.List;

public interface BoxLink {

    public String getName();
    public boolean getIsSelfJoin();
    public String getParentJointName();
    public String getChildJointName();
    public IJoint getJoint(String key);
    public void moveJoint(String key, Point2D p);
    public void rotateJoint(String key, double angle);
    public LinkRect getBox(String key);
    public void setShapes(List<? extends Shape> shapes);
    public List<? extends Shape> getShapes();
    public void setLinkPositioner(ILinkPositioner linkPositioner);
    public void setNmPosCoord(IPositioningCoord coord);
    public String getParentBoxName();
    public String getChildBoxName();
}

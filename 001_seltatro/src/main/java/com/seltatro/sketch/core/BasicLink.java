/*
 * Represents a link between a parent box and a child box as two joint glyphs plus a list of
 * connecting lines. The constructor builds both joints, and setBoxes later records the box names
 * and bounds from the first two glyphs of a list. Hit testing, bounds, scaling and the shape list
 * all work through the joints map, whose TreeMap order puts the child joint before the parent
 * joint.
 */
package com.seltatro.sketch.core;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.sketch.relation.glyph.JointGlyph;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.sketch.relation.primitive.JointPrimitiveCalc;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/** A basic implementation of Link.
 */
public class BasicLink implements Link, Glyph, INamed {
    private String name_;
    private boolean selected_;
    private List lines_ = new ArrayList(); //Lines in the link
    private ArrayList regions_ = new ArrayList();
    private TreeMap boxes_ = new TreeMap(); //Box bounds keyed by PARENT_ID and CHILD_ID
    private TreeMap joints_ = new TreeMap(); //Joints keyed by parent and child joint names
    private String childBoxName_ = "";
    private String parentBoxName_ = "";
    private double scaleFactor_;

    /**
     * The joint keys are fixed strings, so getJoint, rotateJoint and moveJoint must be given one
     * of these two names; any other key gets null from the map.
     */
    public String getParentJointName() {
        return "ParentJoint";
    }

    public String getChildJointName() {
        return "ChildJoint";
    }

    public String getParentBoxName() {
        return parentBoxName_;
    }

    public String getChildBoxName() {
        return childBoxName_;
    }

    public static final String PARENT_ID = "Parent";
    public static final String CHILD_ID = "Child";

    /** Creates an instance with the given name.
    @param name The unique name of the link 
     */
    public BasicLink(String name) {
        name_ = name;

        setJoints();
    }

    /**
     * Index 0 is taken as the parent and index 1 as the child. A missing or null entry leaves that
     * side's name and box unchanged, so an empty list changes nothing.
     */
    public void setBoxes(NamedList glyphs) {
        if (glyphs.size() > 0) {
            Glyph parentGlyph = (Glyph) glyphs.get(0);
            if (parentGlyph != null) {
                parentBoxName_ = parentGlyph.getName();
                boxes_.put(PARENT_ID, parentGlyph.getBounds2D());
            }
        }

        if (glyphs.size() > 1) {
            Glyph childGlyph = (Glyph) glyphs.get(1);
            if (childGlyph != null) {
                childBoxName_ = childGlyph.getName();
                boxes_.put(CHILD_ID, childGlyph.getBounds2D());
            }
        }
    }

    /**
     * Both joints use the default ER notation and share one JointPrimitiveCalc at the origin with
     * angle 0. The parent gets Cardinality(false, true, false) and the child Cardinality(true,
     * true, true). Because this runs from the constructor, the box names given to the joints are
     * the empty initial values, and setBoxes does not rebuild the joints.
     */
    private void setJoints() {
        IErNotation defaultNotation = DbwErNotationFactory.getInstance().getDefaultNotation();
        JointDimensionCalc jntDimCalc = new JointDimensionCalc(1.0);
        JointPrimitiveCalc jntPrimitiveCalc = new JointPrimitiveCalc(new Point2D.Double(0.0, 0.0), 0.0, jntDimCalc);

        JointGlyph jntParent = new JointGlyph(defaultNotation, jntPrimitiveCalc, new Cardinality(false, true, false), Color.BLACK, parentBoxName_, getName());
        joints_.put(getParentJointName(), jntParent);
        JointGlyph jntChild = new JointGlyph(defaultNotation, jntPrimitiveCalc, new Cardinality(true, true, true), Color.BLACK, childBoxName_, getName());
        joints_.put(getChildJointName(), jntChild);
    }

    public static String getClassName() {
        return "BasicLink";
    }

    public String getObjectName() {
        return name_;
    }

    /**
     * A point hits the link if any joint contains it, checked child then parent with an early
     * stop. Failing that, it hits if it lies near the line between the joint end points.
     */
    public boolean contains(Point2D p) {
        //Check the joints first
        boolean found = false;
        Iterator it = joints_.values().iterator();
        while (it.hasNext() && !found) {
            Glyph jt = (Glyph) it.next();
            found = jt.contains(p);
        }
        if (!found) { //now check the rest of the line
            found = isCloseBy(p);
        }
        return found;
    }

    public boolean contains(double x, double y) {
        return contains(new Point2D.Double(x, y));
    }

    /**
     * Unions the two joint rectangles: child (0,0,10,10) and parent (50,20,10,10) give
     * (0,0,60,30).
     */
    public Rectangle2D getBounds2D() {
        Rectangle2D rectChild = getJoint(getChildJointName()).getBounds2D();
        Rectangle2D rectParent = getJoint(getParentJointName()).getBounds2D();

        double minX = Math.min(rectChild.getMinX(), rectParent.getMinX());
        double minY = Math.min(rectChild.getMinY(), rectParent.getMinY());

        double maxX = Math.max(rectChild.getMaxX(), rectParent.getMaxX());
        double maxY = Math.max(rectChild.getMaxY(), rectParent.getMaxY());
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    public Rectangle2D getBox(String key) {
        return (Rectangle2D) boxes_.get(key);
    }

    public IJoint getJoint(String key) {
        return (IJoint) joints_.get(key);
    }

    /** @see INamed#getName
     */
    public String getName() {
        return name_;
    }

    public void setName(String name) {
        name_ = name;
    }

    public List getLines() {
        return new ArrayList(lines_);
    }

    /** Determines whether the link refers to the same object for its source and destination.
    @return Whether the link refers to the same object for its source and destination.
     */
    public boolean getIsSelfJoin() {
        // The names are compared ignoring case, so boxes Orders and ORDERS count as a self join.
        // Before setBoxes both names are empty, so this returns true.
        return (parentBoxName_.equalsIgnoreCase(childBoxName_));
    }

    public boolean dependsOn(String key) {
        return key.equals(parentBoxName_) || key.equals(childBoxName_);
    }

    /**
     * Lines come first, followed by each joint's shapes in key order, child joint before parent
     * joint.
     */
    public List getShapes() {
        List shapes = new ArrayList(lines_);
        Iterator it = joints_.values().iterator();
        while (it.hasNext()) {
            JointGlyph joint = (JointGlyph) it.next();
            shapes.addAll(joint.getShapes());
        }
        return shapes;
    }

    /**
     * ptLineDist measures to the infinite line through the two end points, so the bounds check is
     * what rejects points on its extension. With end points (0,0) and (100,0), a point at (50,5)
     * is 5 away and passes if it also lies inside getBounds2D.
     */
    private boolean isCloseBy(Point2D pt) {
        final double DISTANCE_OK = 8.0; //Line selection prec is 8.0 pixels
        IJoint jtChild = getJoint(getChildJointName());
        IJoint jtParent = getJoint(getParentJointName());

        Point2D endChild = jtChild.getEndPoint();
        Point2D endParent = jtParent.getEndPoint();

        Line2D mainLine = new Line2D.Double(endChild, endParent);
        double distance = mainLine.ptLineDist(pt);
        boolean nearLine = (distance <= DISTANCE_OK);
        boolean withinBounds = getBounds2D().contains(pt.getX(), pt.getY());
        return nearLine && withinBounds;
    }

    public List getSelectionShapes() {
        List selectionShapes = new ArrayList();
        getJoint(getParentJointName());

        return selectionShapes;
    }

    public boolean isSelectable() {
        return true;
    }

    public void move(Point p) {
    }

    /**
     * The scale factor is stored and pushed to both joints, so the joints map must hold both keys.
     */
    public void setScaleFactor(double scaleFactor) {
        scaleFactor_ = scaleFactor;

        Glyph joint = (Glyph) joints_.get(getChildJointName());
        joint.setScaleFactor(scaleFactor_);
        joint = (Glyph) joints_.get(getParentJointName());
        joint.setScaleFactor(scaleFactor_);
    }

    public void setAngle(double angle) {
    }

    public void rotateJoint(String key, double angle) {
        Glyph joint = (Glyph) joints_.get(key);
        joint.setAngle(angle);
    }

    /**
     * Coordinates are cast to int, truncating toward zero: (3.7, -2.9) becomes (3, -2).
     */
    public void moveJoint(String key, Point2D p) {
        Glyph joint = (Glyph) joints_.get(key);
        joint.move(new Point((int) p.getX(), (int) p.getY()));
    }

    /**
     * The given list is stored as is, not copied, whereas getLines hands out a copy.
     */
    public void setLines(List lines) {
        lines_ = lines;
    }

    public void setRegions(ArrayList regions) {
        regions_ = regions;
    }

    public void setSelected(boolean selected) {
        selected_ = selected;
    }

    public boolean getSelected() {
        return selected_;
    }

    public void setNmPosCoord(IPositioningCoord nmPosCoord){}

    /**
     * Scans the diagram's glyphs for one whose name equals boxName ignoring case. It skips
     * non-Glyph entries, stops at the first match, and returns false for a diagram with no glyphs.
     */
    public boolean requiredBoxGlyphPresent(Diagram diagram, String boxName) {
        boolean found = false;

        Iterator it = diagram.getOnlyGlyphs().iterator();

        while (it.hasNext() && !found) {
            Object obj = it.next();
            if (obj instanceof Glyph) {
                Glyph glyph = (Glyph) obj;
                found = glyph.getName().equalsIgnoreCase(boxName);
            }
        }
        return found;
    }
}

/*
 * A named link between a parent box and a child box, made of two joint glyphs and a list of line
 * shapes. The constructor creates both joints with the default ER notation at the origin. setBoxes
 * later records box names and bounds from the first two glyphs in a list. Hit testing checks the
 * joints first, then whether the point is near the straight line between the joints' end points
 * and inside their combined bounds. Several positioning methods do nothing, and the link
 * positioner and refresh methods throw UnsupportedOperationException.
 */
package com.seltatro.sketch.core;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.sketch.linkStrategies.CenterDirect;
import com.seltatro.sketch.linkStrategies.line.store.LinkCoordStore;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.relation.glyph.JointGlyph;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.sketch.relation.primitive.JointPrimitiveCalc;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Basic implementation of a {@link Link}.
 */
public class BasicLink implements Link, Glyph, INamed {

    private String name_;
    private boolean selected_;
    private Collection<PositionableLine> lines_ = new ArrayList<PositionableLine>();
    /**
     * Box rectangles keyed by PARENT_ID and CHILD_ID.
     */
    private final TreeMap boxes_ = new TreeMap();
    /**
     * Joint glyphs keyed by the names from getParentJointName and getChildJointName; setJoints
     * fills it once in the constructor.
     */
    private final TreeMap joints_ = new TreeMap();
    /**
     * Both names stay empty until setBoxes finds a glyph for that side, so a link with no boxes
     * set reports a self join.
     */
    private String childBoxName_ = "";
    private String parentBoxName_ = "";
    private double scaleFactor_;
    private boolean isUserPositioned;

    public static final String PARENT_ID = "Parent";
    public static final String CHILD_ID = "Child";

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

    /**
     * Construct a {@link BasicLink} with the specified name.
     * 
     * @param name Value for {@link BasicLink}.
     */
    public BasicLink(String name) {
        this.name_ = name;
        this.setJoints();
    }

    /**
     * {@inheritDoc}
     */
    public void setBoxes(final NamedList glyphs) {
        // List position decides the role: index 0 is the parent and index 1 the child. A null
        // entry or a short list leaves that side's name and box as they were.
        if (glyphs.size() > 0) {
            Glyph parentGlyph = (Glyph) glyphs.get(0);
            if (parentGlyph != null) {
                this.parentBoxName_ = parentGlyph.getName();
                this.boxes_.put(PARENT_ID, new LinkRect(parentGlyph.getBounds2D(), PARENT_ID));
            }

        }
        if (glyphs.size() > 1) {
            Glyph childGlyph = (Glyph) glyphs.get(1);
            if (childGlyph != null) {
                this.childBoxName_ = childGlyph.getName();
                this.boxes_.put(CHILD_ID, new LinkRect(childGlyph.getBounds2D(), CHILD_ID));
            }
        }

    }

    /**
     * Both joints share one primitive calculator at the origin with angle 0 and dimension scale
     * 1.0. The parent gets cardinality (false, true, false) and the child (true, true, true).
     * Because this runs in the constructor, before setBoxes, the box names passed in are still
     * empty strings.
     */
    private void setJoints() {
        final IErNotation defaultNotation = DbwErNotationFactory.getInstance().getDefaultNotation();
        final JointDimensionCalc jntDimCalc = new JointDimensionCalc(1.0);
        final JointPrimitiveCalc jntPrimitiveCalc = new JointPrimitiveCalc(new Point2D.Double(0, 0),
                0.0, // angle
                jntDimCalc);
        final JointGlyph jntParent = new JointGlyph(defaultNotation, jntPrimitiveCalc, new Cardinality(false, true, false)
                , Color.BLACK, this.parentBoxName_, this.getName(), new CenterDirect(), false);
        this.joints_.put(this.getParentJointName(), jntParent);

        final JointGlyph jntChild = new JointGlyph(defaultNotation, jntPrimitiveCalc, new Cardinality(true, true, true)
                , Color.BLACK, this.childBoxName_, this.getName(), new CenterDirect(), false);
        this.joints_.put(this.getChildJointName(), jntChild);

    }

    public static String getClassName() {
        return "BasicLink";
    }

    public String getObjectName() {
        return this.name_;
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(Point2D p) {
        boolean found = false;
        // Stops at the first joint containing the point; the line test runs only if no joint does.
        for (final Iterator it = this.joints_.values().iterator(); it.hasNext() && !found;) {
            final Glyph glyph = (Glyph) it.next();
            found = glyph.contains(p);
        }
        if (!found) {
            found = this.isCloseBy(p);
        }
        return found;
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(double x, double y) {
        return this.contains(new Point2D.Double(x, y));
    }

    /**
     * {@inheritDoc}
     */
    public Rectangle2D getBounds2D() {
        // Union of the two joint bounds; for example, joints at (0,0,10,10) and (50,20,10,10) give
        // (0,0,60,30).
        final Rectangle2D rectChild = this.getJoint(this.getChildJointName()).getBounds2D();
        final Rectangle2D rectParent = this.getJoint(this.getParentJointName()).getBounds2D();
        final double minX = Math.min(rectChild.getMinX(), rectParent.getMinX());
        final double minY = Math.min(rectChild.getMinY(), rectParent.getMinY());
        final double maxX = Math.max(rectChild.getMaxX(), rectParent.getMaxX());
        final double maxY = Math.max(rectChild.getMaxY(), rectParent.getMaxY());

        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * {@inheritDoc}
     */
    public LinkRect getBox(String key) {
        return (LinkRect) this.boxes_.get(key);
    }

    /**
     * {@inheritDoc}
     */
    public IJoint getJoint(String key) {
        return (IJoint) this.joints_.get(key);
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return this.name_;
    }

    /**
     * {@inheritDoc}
     */
    public void setName(String name) {
        this.name_ = name;
    }

    public List<PositionableLine> getLines() {
        // Returns a copy, so callers cannot change the stored lines through it.
        return new ArrayList<PositionableLine>(this.lines_);
    }

    /**
     * {@inheritDoc}
     */
    public boolean getIsSelfJoin() {
        // Compares ignoring case, whereas dependsOn compares names exactly.
        return this.parentBoxName_.equalsIgnoreCase(this.childBoxName_);
    }

    /**
     * {@inheritDoc}
     */
    public boolean dependsOn(String key) {
        return key.equals(this.parentBoxName_) || key.equals(this.childBoxName_);
    }

    public List getDrawables() {
        // Lines come first, then each joint's drawables in TreeMap key order, so the child joint
        // comes before the parent joint.
        final List shapes = new ArrayList(this.lines_);
        for (final Iterator it = this.joints_.values().iterator(); it.hasNext();) {
            final JointGlyph joint = (JointGlyph) it.next();
            shapes.addAll(joint.getDrawables());
        }
        return shapes;
    }

    public List getShapes() {
        return this.getDrawables();
    }

    /**
     * A point counts as near when its distance to the infinite line through both joint end points
     * is at most 8 and it lies inside the joints' combined bounds; the bounds limit the line to
     * the region between the joints. For example, with end points (0,0) and (100,0), point (50,5)
     * is 5 away, so it is near if the bounds reach it.
     */
    private boolean isCloseBy(Point2D pt) {
        final double DISTANCE_OK = 8;
        final IJoint jtChild = this.getJoint(this.getChildJointName());
        final IJoint jtParent = this.getJoint(this.getParentJointName());
        final Point2D endChild = jtChild.getEndPoint();
        final Point2D endParent = jtParent.getEndPoint();
        final Line2D mainLine = new Line2D.Double(endChild, endParent);
        final double distance = mainLine.ptLineDist(pt);
        final boolean nearLine = distance <= DISTANCE_OK;
        final boolean withinBounds = this.getBounds2D().contains(pt.getX(), pt.getY());
        return nearLine && withinBounds;
    }

    public List getSelectionShapes() {
        final List selectionShapes = new ArrayList();
        this.getJoint(this.getParentJointName());
        return selectionShapes;
    }

    public boolean isSelectable() {
        return true;
    }

    public void move(Point p) {
    }

    /**
     * {@inheritDoc}
     */
    public void setScaleFactor(double scaleFactor) {
        // Applies the same scale to the child joint, then to the parent joint.
        this.scaleFactor_ = scaleFactor;
        Glyph joint = (Glyph) this.joints_.get(this.getChildJointName());
        joint.setScaleFactor(this.scaleFactor_);
        joint = (Glyph) this.joints_.get(this.getParentJointName());
        joint.setScaleFactor(this.scaleFactor_);
    }

    public void setAngle(double angle) {
    }

    /**
     * {@inheritDoc}
     */
    public void rotateJoint(String key, double angle) {
        // The key must be one of the two joint names; any other key yields null and the call
        // throws a NullPointerException.
        final Glyph joint = (Glyph) this.joints_.get(key);
        joint.setAngle(angle);
    }

    /**
     * {@inheritDoc}
     */
    public void moveJoint(String key, Point2D p) {
        final Glyph joint = (Glyph) this.joints_.get(key);
        // Coordinates are truncated to int, so (12.7, 3.2) becomes (12, 3).
        joint.move(new Point((int) p.getX(), (int) p.getY()));
    }

    public void setShapes(List lines) {
        // Stores the given list itself, so later changes to the caller's list show here; getLines
        // hands out copies.
        this.lines_ = lines;
    }

    public void setSelected(boolean selected) {
        this.selected_ = selected;
    }

    public boolean getSelected() {
        return this.selected_;
    }

    /**
     * {@inheritDoc}
     */
    public boolean requiredBoxGlyphPresent(Diagram diagram, String boxName) {
        // look for a glyph in the diagram whose name matches boxName
        boolean found = false;

        // Looks only at getOnlyGlyphs, skips entries that are not Glyphs, and stops at the first
        // name that matches ignoring case.
        for (final Iterator it = diagram.getOnlyGlyphs().iterator(); it.hasNext() && !found;) {
            final Object obj = it.next();
            if (obj instanceof Glyph) {
                final Glyph glyph = (Glyph) obj;
                found = glyph.getName().equalsIgnoreCase(boxName);
            }

        }
        return found;
    }

    public void setNmPosCoord(IPositioningCoord nmPosCoord) {
        // do nothing
    }

    public LinkCoordStore getLineStore() {
        // does not have associated line
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setIsUserPositioned(boolean isUserPositioned) {
        this.isUserPositioned = isUserPositioned;

    }

    /**
     * {@inheritDoc}
     */
    public boolean getIsUserPositioned() {
        return this.isUserPositioned;
    }

    /**
     * {@inheritDoc}
     */
    public void setLinkPositioner(ILinkPositioner linkPositioner) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ILinkPositioner getLinkPositioner() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void refresh() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}

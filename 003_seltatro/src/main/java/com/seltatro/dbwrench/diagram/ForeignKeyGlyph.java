/*
 * Draws a foreign key as a link between two table glyphs: a parent and a child joint glyph, built
 * from the diagram's ER notation and the key's cardinalities, plus connector line shapes that
 * arrive from outside through setShapes. setBoxes finds the two table glyphs, and setShapes,
 * setBoxes and refresh rebuild one draw list with the connectors first and the joints on top,
 * which draw and getEShapes read. Hit testing checks the joints, then nearness to a connector
 * line, then the optional name label. A color change goes to the joints, rebuilds the shapes, then
 * notifies the dirty tracker and observers.
 */
package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.mouse.IRollOverable;
import com.seltatro.dbwrench.diagram.fk.FkNameDrawer;
import com.seltatro.dbwrench.diagram.hilight.FkGlyphHilighter;
import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.dbwrench.diagram.table.extract.GlyphByTableExtractor;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.IJoint;
import com.seltatro.sketch.core.IRawLineSource;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.core.link.joint.IJointBackboneLengthSource;
import com.seltatro.sketch.glyph.interfaces.IDetailableGlyph;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.interfaces.IObjGlyph;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.linkStrategies.rollover.ISingleLinkLinePossible;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.glyph.JointGlyph;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;
import com.seltatro.sketch.relation.line.LineCloseByCtrl;
import com.seltatro.sketch.relation.line.LineTrackable;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.sketch.relation.primitive.JointPrimitiveCalc;
import com.seltatro.sketch.relation.rect.LinkRect;
import com.seltatro.sketch.support.DrawableUtil;
import com.seltatro.util.LogUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * This ForeignKeyGlyph represents the graphical appearance of a
 * ForeignKey. These glyphs tie two table glyphs together to
 * show the foreign key relationship.
 */

public final class ForeignKeyGlyph
    implements Glyph,
        Link,
        IHilightableGlyph,
        IColorable,
        IObservable,
        IDirtyTrackable,
        INamed,
        IObjGlyph,
        IDrawable,
        IRollOverable,
        IRefreshable,
        IDetailableGlyph,
        LineTrackable,
        IRawLineSource,
        IEdgeTrackable,
        ISingleLinkLinePossible,
        IJointBackboneLengthSource {

    /**
     * Keys of the two entries in joints_. In the TreeMap "ChildJoint" sorts before "ParentJoint",
     * so the child joint is drawn and hit-tested first.
     */
    public static final String CHILD_JOINT_NM = "ChildJoint";
    public static final String PARENT_JOINT_NM = "ParentJoint";
    private boolean selected_;
    private ForeignKey fk_;
    private final Diagram diagram;
    private Color strokeColor = Color.BLACK;
    private final BasicObservable observable_ = new BasicObservable();
    private IDirtyTracker dirtyTracker_;
    private List<EnhancedShape> enhancedShapes = new ArrayList<>();

    // Shapes of the connector lines between the joints

    private List<? extends Shape> shapes = new ArrayList<>();
    /**
     * Line segments taken from the current connector shapes by setShapes; getRawLines hands out
     * copies only.
     */
    private final List<Line2D> rawLines = new ArrayList<>();
    private Glyph parentGlyph_;
    private Glyph childGlyph_;
    /**
     * Wrappers for the connector shapes that are currently in use, in the same order as shapes.
     */
    private final List<EnhancedShape> enhancedConnectors = new ArrayList<>();
    /**
     * Pool of wrappers left over when the connector count shrank; updateEnhancedConnectors reuses
     * them before it creates new ones.
     */
    private final List<EnhancedShape> unusedEnhancedConnectors = new ArrayList<>();

    /**
     * TreeMap instead of HashMap so when drawing, the jointGlyphs
     * always appear in alphabetical order.
     */
    private TreeMap<String, JointGlyph> joints_ = new TreeMap<>();
    private FkGlyphHilighter hilighter_;
    private FkNameDrawer nmDrawer;
    private Edge childEdge, parentEdge;
    private boolean isMouseOver = false;
    private boolean isUserPositioned, isSingleLinkLinePossible;
    private ILinkPositioner linkPositioner;
    /**
     * Finds the connector line near a point, using the DISTANCE_OK tolerance; contains relies on
     * it for clicks beside a line.
     */
    private final LineCloseByCtrl closeByCtrl = new LineCloseByCtrl(DISTANCE_OK);
    public static final String XML_PLURAL = "ForeignKeyGlyphs";
    public static final String XML_NAME = "Name";
    public static final String BACK_COLOR = "BackColor";
    /**
     * Tolerance, in diagram units, that a point may lie from a connector line and still count as a
     * hit. It is declared below closeByCtrl but is a compile-time constant, so its value is
     * already set there.
     */
    public static final int DISTANCE_OK = 14;

    // # # # # # # # # # # # # # # # INITIALISATION # # # # # # # # # # # # # #

    public ForeignKeyGlyph(ForeignKey fk, Diagram diagram, Color strokeColor) {
        // The diagram must be non-null here, because updateJoints reads its joint dimension
        // calculator and render config.
        fk_ = fk;
        this.diagram = diagram;
        this.strokeColor = strokeColor;
        updateJoints();
    }

    // # # # # # # # # # # # # # # OVERIDES # # # # # # # # # # # # # #


    public void setBoxes(NamedList glyphs) {
        final GlyphByTableExtractor extractor = new GlyphByTableExtractor();
        // Both lookups go by table, so this must run before getBox or getParentGlyph/getChildGlyph
        // return anything useful.
        parentGlyph_ = (Glyph) extractor.getGlyphByTable(glyphs.asList(), fk_.getParTbl());
        childGlyph_ = (Glyph) extractor.getGlyphByTable(glyphs.asList(), fk_.getChdTbl());
        if (childGlyph_ == null) {
            LogUtil.logErr("FkGlyph.childGlyphNull: " + fk_.getChdTbl().getDotNote());
        }
        // Rebuilds the draw list so it matches the newly resolved boxes.
        buildEnhancedShapes();
    }

    public void updateJoints() {
        // Replaces the joint map, so any joint positions or angles set earlier through moveJoint
        // or rotateJoint are dropped.
        this.joints_ = new TreeMap<>();
        String parentTableName = this.fk_.getParTbl().getName();
        String childTableName = this.fk_.getChdTbl().getName();
        JointDimensionCalc jntDimCalc = diagram.getJointDimensionCalc();

        // Both joints start at the origin with angle 0; moveJoint and rotateJoint place them
        // later.
        JointPrimitiveCalc jntPrimitiveCalcPar = new JointPrimitiveCalc(new Point2D.Double(0.0, 0.0), 0.0, jntDimCalc);
        JointPrimitiveCalc jntPrimitiveCalcChd = new JointPrimitiveCalc(new Point2D.Double(0.0, 0.0), 0.0, jntDimCalc);

        LinkStrategy linkStrategy = this.diagram.getRenderConfig().getLinkStrategy();
        boolean isSelfJoin = this.fk_.getIsSelfJoin();

        JointGlyph jntParent = new JointGlyph(getErNotation(),
                jntPrimitiveCalcPar,
                fk_.getParentCardinality(),
                strokeColor,
                parentTableName,
                getForeignKeyName(), linkStrategy, isSelfJoin);
        joints_.put(getParentJointName(), jntParent);
        JointGlyph jntChild = new JointGlyph(getErNotation(),
                jntPrimitiveCalcChd,
                fk_.getChildCardinality(),
                strokeColor,
                childTableName,
                getForeignKeyName(), linkStrategy, isSelfJoin);
        joints_.put(getChildJointName(), jntChild);

    }

    private IErNotation getErNotation() {
        // With no diagram, the factory's default notation is used.
        if (diagram != null) {
            return diagram.getDiagramProps().getErNotation();
        }
        return DbwErNotationFactory.getInstance().getDefaultNotation();
    }

    public ForeignKey getFk() {
        return fk_;
    }

    public void setFk(ForeignKey fk) {
        fk_ = fk;
    }

    public static String getClassName() {
        return "ForiegnKeyGlyph";
    }


    public ForeignKey getForeignKey() {
        return fk_;
    }

    public String getForeignKeyName() {
        return fk_.getName();
    }

    public String getObjectName() {
        return getForeignKeyName();
    }

    @Override
    public String getChildJointName() {
        return CHILD_JOINT_NM;
    }

    @Override
    public String getParentJointName() {
        return PARENT_JOINT_NM;
    }

    @Override
    public String getChildBoxName() {
        return "Child";
    }

    @Override
    public String getParentBoxName() {
        return "Parent";
    }

    public void setName(String name) {
    }

    public Object getGlyphObject() {
        return getForeignKey();
    }

    /**
     * @param p point of a mouse click; a hit must occur if the mouse was clicked on this glyph where the glyph shape
     *          is rendered or on this link off to the side of the link's joint glyphs.
     * @return true if the mouse was clicked on this glyph
     */
    public boolean contains(Point2D p) {
        // Checks run from cheapest to widest: joint glyphs, then connector proximity, then the
        // name label; each later check runs only if nothing has matched yet.
        boolean found = false;
        Iterator it = joints_.values().iterator();
        while (it.hasNext() && !found) {
            Glyph glyph = (Glyph) it.next();
            found = glyph.contains(p);
        }
        if (!found) {
            // a point near one of the connector lines also counts as a hit
            found = isCloseBy(p);
        }
        if (isNamedDrawerSet() && !found) {
            found = nmDrawer.contains(p);
        }
        return found;
    }

    public boolean contains(double x, double y) {
        return contains(new Point2D.Double(x, y));
    }

    public Rectangle2D getBounds2D() {
        // Covers only the two joint glyphs, not the connector lines between them. For example, a
        // child at (0,0,10,10) and a parent at (20,5,10,10) give (0,0,30,15).
        Rectangle2D rectChild = getJoint(getChildJointName()).getBounds2D();
        Rectangle2D rectParent = getJoint(getParentJointName()).getBounds2D();
        double minX = Math.min(rectChild.getMinX(), rectParent.getMinX());
        double minY = Math.min(rectChild.getMinY(), rectParent.getMinY());
        double maxX = Math.max(rectChild.getMaxX(), rectParent.getMaxX());
        double maxY = Math.max(rectChild.getMaxY(), rectParent.getMaxY());
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    public LinkRect getBox(String key) {
        // Any key other than "Child" returns the parent box. This needs setBoxes to have set both
        // glyphs first.
        Rectangle2D box = key.equals("Child") ? childGlyph_.getBounds2D() : parentGlyph_.getBounds2D();
        return new LinkRect(box, key);
    }

    public Glyph getParentGlyph() {
        return parentGlyph_;
    }

    public Glyph getChildGlyph() {
        return childGlyph_;
    }

    public IJoint getJoint(String key) {
        return joints_.get(key);
    }

    public boolean getIsSelfJoin() {
        return fk_.getIsSelfJoin();
    }

    /**
     * A ForeignKeyGlyph name is the foreign key's dot notation.
     *
     * @return the foreign key's dot notation
     */
    public String getName() {
        return fk_.getDotNote();

    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        LinkLineExtractor extractor = new LinkLineExtractor();
        // Lists each positionable line on its own line, after the name and the edge and positioner
        // details.
        for (PositionableLine line : extractor.getPositionableLines(this)) {
            sb.append("\n").append(line.toString());
        }
        String geometricInfo = String.format(" ParEdge: %s, ChdEdge: %s, Positioner: %s",
                parentEdge, childEdge, linkPositioner == null ? null : linkPositioner.getClass().getSimpleName());
        return getClassName() + ": " + getName() + geometricInfo + sb.toString();
    }

    public boolean dependsOn(String key) {
        // Case-sensitive match against either table's dot notation. For a self join both tables
        // are the same, so a single key covers both.
        return key.equals(fk_.getParTbl().getDotNote()) ||
                key.equals(fk_.getChdTbl().getDotNote());
    }


    /**
     * Merges the connectors and the joint shapes to a single ordered list.
     * The connectors come first, the joint shapes are drawn on top.
     */
    private void buildEnhancedShapes() {
        // Connectors must be refreshed before they are copied, so the list never holds wrappers
        // for shapes that are gone.
        updateEnhancedConnectors();
        enhancedShapes = new ArrayList<>();
        enhancedShapes.addAll(enhancedConnectors);
        for (JointGlyph joint : joints_.values()) {
            // the joints follow the diagram's current ER notation
            joint.setErNotation(getErNotation());
            // Joint shapes are added after the connectors, so they are painted over the line ends.
            enhancedShapes.addAll(joint.getEnhancedShapes());
        }
    }

    private void updateEnhancedConnectors() {
        // Pooled wrappers are put back on the end so they can be reused by index below.
        enhancedConnectors.addAll(unusedEnhancedConnectors);
        int i = 0;
        for (Shape shape : shapes) {
            EnhancedShape eShape;
            // Reuses the existing wrapper at index i and only builds a new one when the list runs
            // out. The dash flag is reapplied every time because the notation or cardinalities may
            // have changed.
            if (i < enhancedConnectors.size()) {
                eShape = enhancedConnectors.get(i);
                eShape.setShape(shape);
                eShape.setStrokeColor(strokeColor);
            } else {
                eShape = new EnhancedShape(shape, getColor(BACK_COLOR));
                enhancedConnectors.add(eShape);
            }
            eShape.setIsDashed(getUseDashedLines());
            i++;
        }
        unusedEnhancedConnectors.clear();
        // Moves the surplus wrappers, from the end backwards, into the pool. Example: 3 wrappers
        // and 2 shapes leave i=2, so index 2 goes to the pool. A later call with 4 shapes takes it
        // back, reuses 3 wrappers and creates 1.
        for (int j = enhancedConnectors.size() - 1; j >= i; j--) {
            unusedEnhancedConnectors.add(enhancedConnectors.get(j));
            enhancedConnectors.remove(j);
        }
    }

    public boolean getUseDashedLines() {
        // The notation decides from the parent and child cardinalities whether connectors are
        // dashed.
        return getErNotation().getDashLinesFlag(
                fk_.getParentCardinality(),
                fk_.getChildCardinality());
    }

    public Line2D getContainingLine(Point2D pt) {
        // Returns the first connector line within tolerance of the point, or null when none is
        // near.
        return closeByCtrl.getCloseByLine(shapes, pt);
    }

    private boolean isCloseBy(Point2D pt) {
        return getContainingLine(pt) != null;
    }


    public List<IDrawable> getHilightDrawables(Diagram diagram) {
        // Until setNmPosCoord creates a hilighter, this returns an empty list.
        if (isHilighterSet())
            return hilighter_.getHilightShapes(diagram);
        return new ArrayList<>();
    }

    public boolean isSelectable() {
        return true;
    }

    public void move(Point p) {
        // this type of glyph never moves
    }

    public void setScaleFactor(double scaleFactor) {
        // not used
    }

    public void setAngle(double angle) {
        // not used
    }

    public void rotateJoint(String key, double angle) {
        // The key must be CHILD_JOINT_NM or PARENT_JOINT_NM; any other key gives a null joint
        // here.
        Glyph joint = joints_.get(key);
        joint.setAngle(angle);
    }

    /**
     * Moves the joint stored under the key to the given point.
     *
     * @param key joint name
     * @param p   new joint position
     */
    public void moveJoint(String key, Point2D p) {
        Glyph joint = joints_.get(key);
        // Coordinates are truncated toward zero by the int cast, so (12.7, -3.9) becomes (12, -3).
        joint.move(new Point((int) p.getX(), (int) p.getY()));
    }

    // # # # # # # # # # # # # # LINE TRACKABLE # # #

    public void setShapes(List<? extends Shape> shapes) {
        // Keeps the caller's list as given; isCloseBy and later rebuilds read it directly.
        this.shapes = shapes;
        LinkLineExtractor.extractLines(shapes, rawLines);
        buildEnhancedShapes();
    }

    public List getEShapes() {
        // A fresh list on each call; the name label's SVG shapes are added after the link shapes
        // when a name drawer exists.
        List list = new ArrayList<>();
        list.addAll(enhancedShapes);
        if (isNamedDrawerSet()) {
            list.addAll(nmDrawer.getSvgShapes());
        }
        return list;
    }

    public List<IDrawable> getDrawables() {
        return getEShapes();
    }

    public List<? extends Shape> getShapes() {
        return shapes;
    }

    public List<Line2D> getRawLines() {
        // Returns a copy, so callers cannot change the stored lines.
        return new ArrayList<>(rawLines);
    }

    @Override
    public void setSelected(boolean selected) {
        selected_ = selected;
    }

    @Override
    public boolean getSelected() {
        return selected_;
    }

    /**
     * @param diagram the current diagram that is being examined
     *                to ensure all the required glyphs are present
     *                before trying to add this glyph to the diagram
     * @param boxName the table name of the required box
     * @return false if the diagram does not have the required glyph
     */
    public boolean requiredBoxGlyphPresent(Diagram diagram, String boxName) {
        Iterator it;
        boolean found = false;
        // Stops at the first table glyph whose name matches, ignoring case. Glyphs that are not
        // table glyphs are skipped.
        for (it = diagram.getOnlyGlyphs().iterator(); it.hasNext() && !found; ) {
            Object obj = it.next();
            if (obj instanceof DbTableGlyph) {
                DbTableGlyph tableGlyph = (DbTableGlyph) obj;
                found = tableGlyph.getTableName().equalsIgnoreCase(boxName);
            }
        }
        return found;
    }

    public Color getColor(String key) {
        Color color = null;
        // Only "BackColor" and "MainBox" give the stroke color; any other key returns null.
        if (isBackColorKey(key)) {
            color = strokeColor;
        }
        return color;
    }

    @Override
    public List getKeys() {
        List keys = new ArrayList();
        keys.add(BACK_COLOR);
        return keys;
    }

    public void setColorScheme(IColorScheme colorScheme) {
        if (isHilighterSet()) {
            hilighter_.setColorScheme(colorScheme);
        }
    }

    public void setColor(String key, Color color) {
        if (!isBackColorKey(key)) {
            LogUtil.logErr("ForeignKeyGlyph invalid color key: " + key);
        }
        // The joints take the new color right away. The connector wrappers pick it up in the
        // refresh below, when updateEnhancedConnectors sets it on the reused ones.
        strokeColor = color;
        for (JointGlyph jointGlyph : joints_.values()) {
            jointGlyph.setStrokeColor(strokeColor);

        }
        // The shapes are rebuilt before the dirty and observer notifications, so listeners see the
        // new color already applied.
        refresh();
        notifyDirty();
        notifyObservers(new UpdateChain(color));
    }

    private boolean isBackColorKey(String key) {
        return key.equals(BACK_COLOR) || key.equals("MainBox");
    }

    public void setNmPosCoord(IPositioningCoord nmPosCoord) {
        // The name drawer must exist before the hilighter, because the hilighter is built with it.
        // Each is created only once and then kept.
        if (!isNamedDrawerSet())
            nmDrawer = new FkNameDrawer(diagram, this);
        if (!isHilighterSet()) {
            hilighter_ = new FkGlyphHilighter(this, nmDrawer);
        }
        nmDrawer.setNmPosCoord(nmPosCoord);
    }

    public void refresh() {
        // Repositioning applies only to links that are not self joins, under the right-angle link
        // strategy, and once a positioner has been set; otherwise only the draw list is rebuilt.
        if (!getIsSelfJoin() && diagram.getRenderConfig().isRightAngleLinkStrategy() && linkPositioner != null) {
            linkPositioner.updateShapePositions(this);
        }
        buildEnhancedShapes();
    }

    public void draw(Graphics2D g2, Zoom zoom) {
        // Connectors and joints are drawn in list order, then the name label on top.
        DrawableUtil.drawMixedItems(enhancedShapes, g2, zoom);
        if (isNamedDrawerSet()) {
            nmDrawer.draw(g2, zoom);
        }
    }

    private boolean isNamedDrawerSet() {
        return nmDrawer != null;
    }

    private boolean isHilighterSet() {
        return hilighter_ != null;
    }

    public int getObserverCount() {
        return observable_.getObserverCount();
    }

    public void removeAllObservers() {
        observable_.removeAllObservers();
    }

    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    public void notifyObservers(UpdateChain chain) {
        // A null chain is replaced with an empty one. This glyph is appended so observers can see
        // where the update came from.
        if (chain == null) {
            chain = new UpdateChain();
        }
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }

    public void setDirtyTracker(IDirtyTracker tracker) {
        dirtyTracker_ = tracker;
    }

    private void notifyDirty() {
        // Without a tracker, dirty notifications are silently skipped.
        if (dirtyTracker_ != null) {
            dirtyTracker_.notifyDirty(this);
        }
    }

    public boolean isMouseOver() {
        return isMouseOver;
    }

    public void setIsMouseOver(boolean isOver) {
        isMouseOver = isOver;
    }

    // # # # # # # # # # # # # # IEdgeTrackable # # # # # #
    public void setChildEdge(Edge edge) {
        childEdge = edge;
    }

    public Edge getChildEdge() {
        return childEdge;
    }

    public void setParentEdge(Edge edge) {
        parentEdge = edge;
    }

    public Edge getParentEdge() {
        return parentEdge;
    }

    public void setSingleLinkLinePossible(boolean isSingleLinkLinePossible) {
        this.isSingleLinkLinePossible = isSingleLinkLinePossible;
    }

    public boolean getSingleLinkLinePossible() {
        return isSingleLinkLinePossible;
    }

    public void setIsUserPositioned(boolean isUserPositioned) {
        this.isUserPositioned = isUserPositioned;
    }

    public boolean getIsUserPositioned() {
        return isUserPositioned;
    }

    public void setLinkPositioner(ILinkPositioner linkPositioner) {
        this.linkPositioner = linkPositioner;
    }

    public ILinkPositioner getLinkPositioner() {
        return linkPositioner;
    }

    public double getJointBackLengthFixed() {
        // Reads the backbone length from the render config's calculator on every call, so it
        // follows changes to that config.
        return this.diagram.getRenderConfig().getJointDimensionCalc().getBackBoneLength();
    }
}

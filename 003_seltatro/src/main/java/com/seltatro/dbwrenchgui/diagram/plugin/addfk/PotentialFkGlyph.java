/*
 * Draws a green preview of a foreign-key link from a fixed child table glyph to a candidate parent
 * glyph, acting as the link object that the positioning code works on. On each draw it builds one
 * LinkBoxPair for the two tables, lets LinkAutoPositionInitializer place it and asks the link
 * positioner to update shapes for this link. setShapes stores the line shapes, extracts raw lines
 * and rebuilds the drawable list of connectors, both joints and highlight shapes. Changing the
 * parent rebuilds both joints, and clear undoes the parent's selection and highlight.
 */
package com.seltatro.dbwrenchgui.diagram.plugin.addfk;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.hilight.FkGlyphHilighter;
import com.seltatro.dbwrench.diagram.hilight.color.GreenColorScheme;
import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.dbwrench.diagram.table.DbTableGlyphLinkBoxesBldr;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.IJoint;
import com.seltatro.sketch.core.IRawLineSource;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoPositionInitializer;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.linkStrategies.rollover.ISingleLinkLinePossible;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.glyph.JointGlyph;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;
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
import java.util.List;

public class PotentialFkGlyph
  implements IDrawable, BoxLink, IEdgeTrackable, IRawLineSource, ISingleLinkLinePossible,
      IHilightableGlyph {

    private final DbTableGlyph childTableGlyph;
    private DbTableGlyph parentTableGlyph;
    private JointGlyph parentJoint;
    private JointGlyph childJoint;
    /**
     * Drawable list returned by getShapes; buildEnhancedShapes replaces it as a whole.
     */
    private List enhancedShapes = new ArrayList();
    /**
     * Must be set through setLinkPositioner before draw, which dereferences it.
     */
    private ILinkPositioner linkPositioner;

    /**
     * One connector in use per line shape; spare instances wait in unusedEnhancedConnectors and
     * are reused when more shapes appear.
     */
    private final List<EnhancedShape> enhancedConnectors = new ArrayList<EnhancedShape>();
    private final List<EnhancedShape> unusedEnhancedConnectors = new ArrayList<EnhancedShape>();
    private List<? extends Shape> shapes = new ArrayList<Shape>();
    private final List<Line2D> rawLines = new ArrayList<Line2D>();

    private FkGlyphHilighter hilighter_;
    private Edge childEdge;
    private Edge parentEdge;
    private final DbTableGlyphLinkBoxesBldr dbTableGlyphLinkBoxesBldr =
        new DbTableGlyphLinkBoxesBldr();
    private boolean isSingleLinkLinePossible;

    private static final Color POTENTIAL_GLYPH_COLOR = Color.GREEN;
    private static final GreenColorScheme COLOR_SCHEME = GreenColorScheme.getInstance();

    /**
     * @param parentTableGlyph ParentTableGlyph
     * @param childTableGlyph TableGlyph
     */
    public PotentialFkGlyph(DbTableGlyph parentTableGlyph, DbTableGlyph childTableGlyph) {
        // The child is assigned first because setParentTableGlyph rebuilds the joints, which read
        // both tables for the self-join flag and the link name.
        this.childTableGlyph = childTableGlyph;
        setParentTableGlyph(parentTableGlyph);
        markParentTableGlyph();

        LogUtil.logMsg(this, "PotentialFKGLyph.created: " + parentTableGlyph.getName());
    }

    private void markParentTableGlyph() {

        parentTableGlyph.setSelected(true);
        parentTableGlyph.setColorScheme(COLOR_SCHEME);
    }

    /**
     * Replacing the parent rebuilds both joints, since their table names, link name and self-join
     * flag depend on it.
     */
    public final void setParentTableGlyph(DbTableGlyph parentTableGlyph) {
        this.parentTableGlyph = parentTableGlyph;

        initJoints();
    }

    private Diagram getDiagram() {

        return parentTableGlyph.getDiagram();
    }

    public DbTableGlyph getParentTableGlyph() {
        return parentTableGlyph;
    }

    @Override
    public void draw(final Graphics2D g2, final Zoom zoom) {

        // Exactly one pair is positioned per draw, so the route follows the two table glyphs
        // wherever they are at paint time.
        List<LinkBoxPair> linkBoxPairs = new ArrayList<>();
        linkBoxPairs.add(buildLinkBoxPair());

        new LinkAutoPositionInitializer().initializeLinkPositions(linkBoxPairs);

        linkPositioner.updateShapePositions(this);

        DrawableUtil.drawMixedItems(getShapes(), g2, zoom);

    }



    private LinkBoxPair buildLinkBoxPair() {
        LinkBoxPair linkBoxPair = new LinkBoxPair(this);

        dbTableGlyphLinkBoxesBldr.setDiagramBoxes(linkBoxPair, parentTableGlyph, childTableGlyph);

        return linkBoxPair;
    }



    private void initJoints() {

      Diagram diagram = getDiagram();

      final JointDimensionCalc jntDimCalc = diagram.getJointDimensionCalc();

      // Both joints start at the origin with angle 0; their real placement comes through moveJoint
      // and rotateJoint, keyed by joint name.
      final JointPrimitiveCalc jntPrimitiveCalcPar =
          new JointPrimitiveCalc(new Point2D.Double(0, 0), 0, jntDimCalc);

      final JointPrimitiveCalc jntPrimitiveCalcChd =
        new JointPrimitiveCalc(new Point2D.Double(0, 0), 0, jntDimCalc);

        LinkStrategy linkStrategy = diagram.getRenderConfig().getLinkStrategy();

        boolean isSelfJoin = getIsSelfJoin();

        Color strokeColor = POTENTIAL_GLYPH_COLOR;
        IErNotation erNotation = getErNotation();

        // Parent and child joints get different cardinalities but share the green stroke, the
        // diagram's ER notation, the link strategy and the self-join flag.
        Cardinality parentCardinality = new Cardinality(false, true, false);

        parentJoint =
            new JointGlyph(erNotation, jntPrimitiveCalcPar, parentCardinality, strokeColor,
                           getParentTableName(), getName(), linkStrategy, isSelfJoin);

        Cardinality childCardinality = new Cardinality(true, true, true);
        childJoint =
            new JointGlyph(erNotation, jntPrimitiveCalcChd, childCardinality, strokeColor,
                           getChildTableName(), getName(), linkStrategy, isSelfJoin);
    }


    private IErNotation getErNotation() {
        return getDiagram().getDiagramProps().getErNotation();
    }

    private void buildEnhancedShapes() {
        updateEnhancedConnectors();

        // The result lists connectors first, then parent joint, child joint and highlight shapes,
        // in a new list each time.
        enhancedShapes = new ArrayList(enhancedConnectors);
        enhancedShapes.addAll(parentJoint.getEnhancedShapes());
        enhancedShapes.addAll(childJoint.getEnhancedShapes());
        enhancedShapes.addAll(getHilightDrawables(getDiagram()));
    }



    /**
     * Reuses EnhancedShape instances across calls. Spares are pooled back in, one is updated per
     * shape, extra shapes get new instances, and leftovers return to the pool. Example: 3 shapes
     * with 2 in use and 2 spare give a pool of 4; 3 are reused, i ends at 3, and index 3 goes back
     * to spare.
     */
    private void updateEnhancedConnectors() {
        enhancedConnectors.addAll(unusedEnhancedConnectors);

        int i = 0;
        for (Shape shape : shapes) {
            EnhancedShape enhancedLine;
            if (i < enhancedConnectors.size()) {
                enhancedLine = (EnhancedShape) enhancedConnectors.get(i);
                enhancedLine.setShape(shape);
                enhancedLine.setStrokeColor(POTENTIAL_GLYPH_COLOR);

            } else {
                enhancedLine = new EnhancedShape(shape, POTENTIAL_GLYPH_COLOR);
                enhancedConnectors.add(enhancedLine);
            }

            enhancedLine.setIsDashed(getUseDashedLines());

            ++i;
        }

        unusedEnhancedConnectors.clear();

        // Removing from the highest index downward keeps the lower indexes valid while trimming.
        for (int j = enhancedConnectors.size() - 1; j >= i; --j) {
            unusedEnhancedConnectors.add((EnhancedShape) enhancedConnectors.get(j));
            enhancedConnectors.remove(j);
        }
    }

    public boolean getIsSelfJoin() {
        // Compares the two tables' dot notation ignoring case; equal values mark the link as a
        // self join.
        return getParTbl().getDotNote().equalsIgnoreCase(getChdTbl().getDotNote());
    }

    /**
     * Keys are the names from getParentJointName and getChildJointName; moveJoint and rotateJoint
     * need one of these, because any other key yields null.
     */
    public IJoint getJoint(final String key) {

        switch (key) {
          case "ParentJoint":       return parentJoint;
          case "ChildJoint":        return childJoint;
          default:         return null;
        }
    }

    public void moveJoint(final String key, final Point2D p) {

        Glyph joint = getJoint(key);
        // Coordinates are truncated to whole pixels.
        joint.move(new Point((int) p.getX(), (int) p.getY()));

    }

    public void rotateJoint(final String key, final double angle) {

        Glyph joint = getJoint(key);
        joint.setAngle(angle);
    }

    public LinkRect getBox(String key) {
        // Only the key "Child" selects the child's bounds; "Parent" and any other key give the
        // parent's bounds.
        Rectangle2D box =
            key.equals("Child") ? childTableGlyph.getBounds2D() : parentTableGlyph
                .getBounds2D();
        return new LinkRect(box, key);
    }

    public List<IDrawable> getHilightDrawables(final Diagram diagram) {

        // The highlighter is created lazily with the green scheme on the first call and kept
        // afterwards.
        if (!isHilighterSet()) {

            hilighter_ = new FkGlyphHilighter(this);
            hilighter_.setColorScheme(COLOR_SCHEME);
        }

        return hilighter_.getHilightShapes(diagram);
    }

    /**
     * Takes the positioned line shapes and refreshes the raw lines and the drawable list in one
     * step.
     */
    public void setShapes(final List<? extends Shape> shapes) {
        this.shapes = shapes;

        LinkLineExtractor.extractLines(shapes, rawLines);

        buildEnhancedShapes();
    }

    public List<? extends Shape> getShapes() {
        return enhancedShapes;
    }

    public void setLinkPositioner(final ILinkPositioner linkPositioner) {
        this.linkPositioner = linkPositioner;
    }

    public void setNmPosCoord(final IPositioningCoord nmPosCoord) {
    }

    private boolean isHilighterSet() {

        return hilighter_ != null;
    }

    public String getChildBoxName() {
        return "Child";
    }

    public String getParentBoxName() {
        return "Parent";
    }

    public String getName() {
        // For example, child orders and parent customer give fkorderscustomer; the joints receive
        // this name when they are built.
        return "fk" + getChildTableName() + getParentTableName();
    }

    public String getParentTableName() {
        return getParTbl().getName();
    }

    public String getChildTableName() {
        return getChdTbl().getName();
    }

    public void setName(final String newName) {
    }

    private Table getChdTbl() {
        return childTableGlyph.getTable();
    }

    private Table getParTbl() {
        return parentTableGlyph.getTable();
    }

    public String getParentJointName() {
        return "ParentJoint";
    }

    public String getChildJointName() {
        return "ChildJoint";
    }

    public void setChildEdge(final Edge edge) {
        childEdge = edge;
    }

    public Edge getChildEdge() {
        return childEdge;
    }

    public void setParentEdge(final Edge edge) {
        parentEdge = edge;
    }

    public Edge getParentEdge() {
        return parentEdge;
    }

    private boolean getUseDashedLines() {
        return false;
    }

    public void setSingleLinkLinePossible(final boolean isSingleLinkLinePossible) {
        this.isSingleLinkLinePossible = isSingleLinkLinePossible;
    }

    public boolean getSingleLinkLinePossible() {
        return isSingleLinkLinePossible;
    }

    public List<Line2D> getRawLines() {
        // Returns a copy, so callers cannot change the stored lines.
        return new ArrayList<Line2D>(this.rawLines);
    }

    /**
     * Puts the current parent back to unselected with its default highlight schema.
     */
    void clear() {

        if (parentTableGlyph != null) {

            parentTableGlyph.setSelected(false);
            parentTableGlyph.setDefaultHilightSchema();
        }
    }

    /**
     * Works only after getHilightDrawables has run, since the highlighter is created there.
     */
    @Override
    public void setColorScheme(IColorScheme colorScheme) {
        hilighter_.setColorScheme(colorScheme);
    }
}

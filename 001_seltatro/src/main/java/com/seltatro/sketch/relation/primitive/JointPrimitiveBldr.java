/*
 * Builds the Java2D shapes that make up a relationship joint (bars, circles, a triangle, backbone
 * and crow's-foot lines) from positions and sizes read live from a JointPrimitiveCalc. Each shape
 * is laid out in a local frame where x runs from the start point along the joint and y runs across
 * it. That frame is then rotated by the calc's angle and moved to the calc's start point. Results
 * are cached per ShapeType, so repeated calls reuse and reshape the same EnhancedShape object and
 * apply the current stroke colour.
 */
package com.seltatro.sketch.relation.primitive;

import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.j2d.EnhancedShape;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Encapsulates creating relationship joint shapes
public class JointPrimitiveBldr {
   private final JointPrimitiveCalc primitiveCalc;

   // Configurable Color(s)
   private Color strokeColor = Color.BLACK;
   private Color fillColor = Color.BLACK;

   /**
    * One reusable EnhancedShape per ShapeType; a later call for the same type mutates the object
    * returned earlier.
    */
   private Map<ShapeType, EnhancedShape> eshapes = new HashMap<ShapeType, EnhancedShape>();

   public static enum ShapeType {
      ONE_LINE, ONLY_ONE_LINE, CIRCLE_AT_BASE, TRIANGLE, CIRCLE_ELEVATED, BACKBONE, BACKBONE_SHORTENED, CROWFOOT_LEFT, CROWFOOT_MIDDLE, CROWFOOT_RIGHT
   }

   // Constructor(s)
   public JointPrimitiveBldr(JointPrimitiveCalc primitiveCalc, Color strokeColor) {
      setStrokeColor(strokeColor);
      this.primitiveCalc = primitiveCalc;
   }

   // Setter(s)/Getter(s)
   public final void setStrokeColor(Color color) {
      // Fill colour always follows stroke colour; the method is final because the constructor
      // calls it.
      strokeColor = color;
      fillColor = color;
   }

   public Color getStrokeColor() {
      return strokeColor;
   }

   public EnhancedShape getOneLine() {
      // A bar across the joint at the calc's offset, spanning one circle radius on each side of
      // the axis.
      Point2D ptA = createRotatedPt(getOffset(), getCircleRadius());
      Point2D ptB = createRotatedPt(getOffset(), -getCircleRadius());

      ptA = addPts(ptA);
      ptB = addPts(ptB);
      return asEnhanced(new Line2D.Double(ptA, ptB), ShapeType.ONE_LINE);
   }

   public EnhancedShape getOnlyOneLine() {
      // Bar placed at x = r + 1, independent of the offset used by getOneLine; for example, radius
      // 4 gives x = 5.
      double x = getCircleRadius() + 1;
      Point2D ptA = createRotatedPt(x, getCircleRadius());
      Point2D ptB = createRotatedPt(x, -getCircleRadius());

      ptA = addPts(ptA);
      ptB = addPts(ptB);
      return asEnhanced(new Line2D.Double(ptA, ptB), ShapeType.ONLY_ONE_LINE);
   }

   public EnhancedShape getCircleAtBase(boolean isFilled) {
      // Centred at x = r, so the circle touches the start point and reaches x = 2r.
      Point2D center = createRotatedPt(getCircleRadius(), 0D);
      center = addPts(center);

      Ellipse2D circle = GeometryHelper.getEllipse(center, 2 * getCircleRadius(),
            2 * getCircleRadius());

      return asEnhanced(circle, isFilled, ShapeType.CIRCLE_AT_BASE);
   }

   public EnhancedShape getCircleElevated() {
      // Centre at offset + 1 + r, so the circle's near edge sits one unit beyond the bar drawn by
      // getOneLine.
      Point2D center = createRotatedPt(getOffset() + 1 + getCircleRadius(), 0D);
      center = addPts(center);

      Ellipse2D circle = GeometryHelper.getEllipse(center, 2 * getCircleRadius(),
            2 * getCircleRadius());

      return asEnhanced(circle, ShapeType.CIRCLE_ELEVATED);

   }

   public EnhancedShape getBackbone(boolean isDashed) {
      // Runs the full length from the start point to the calc's end point, with no rotation
      // because both points are already absolute.
      Line2D backBone = new Line2D.Double(getStartPt(), getEndPoint());

      EnhancedShape enhanced = asEnhanced(backBone, ShapeType.BACKBONE);
      enhanced.setIsDashed(isDashed);
      return enhanced;
   }

   public EnhancedShape getBackboneShortened() {
      // Starts at the late start point, one diameter along the joint, leaving room for the base
      // circle.
      Line2D shortBackBone = new Line2D.Double(getLateStartPt(), getEndPoint());
      return asEnhanced(shortBackBone, ShapeType.BACKBONE_SHORTENED);
   }

   public List<EnhancedShape> getCrowFootShapes(boolean isDashed) {
      // All three toes meet at the offset point; their outer ends lie at the start, spread across
      // ±r.
      Point2D ptCommon = createRotatedPt(getOffset(), 0D);
      Point2D ptLeft = createRotatedPt(0D, getCircleRadius());
      Point2D ptMiddle = createRotatedPt(0D, 0D);
      Point2D ptRight = createRotatedPt(0D, -getCircleRadius());

      ptCommon = addPts(ptCommon);
      ptLeft = addPts(ptLeft);
      ptMiddle = addPts(ptMiddle);
      ptRight = addPts(ptRight);

      List<EnhancedShape> shapes = new ArrayList<EnhancedShape>();

      Line2D leftLine = new Line2D.Double(ptCommon, ptLeft);
      Line2D rightLine = new Line2D.Double(ptCommon, ptRight);

      shapes.add(asEnhanced(leftLine, ShapeType.CROWFOOT_LEFT));
      shapes.add(asEnhanced(rightLine, ShapeType.CROWFOOT_RIGHT));

      Line2D middleLine = new Line2D.Double(ptCommon, ptMiddle);
      EnhancedShape middleShape = asEnhanced(middleLine, ShapeType.CROWFOOT_MIDDLE);
      // Only the middle toe takes the dashed flag; the outer toes stay solid.
      middleShape.setIsDashed(isDashed);
      shapes.add(middleShape);

      return shapes;
   }

   private Point2D createRotatedPt(double x, double y) {
      // Rotation is applied to local coordinates before addPts translates them, so every point is
      // relative to the start.
      return GeometryHelper.rotatePointJ2D(new Point2D.Double(x, y), getAngle());
   }

   private Point2D addPts(Point2D ptCommon) {
      return GeometryHelper.add(ptCommon, getStartPt());
   }

   public EnhancedShape getTriangle() {
      double base = getTriangleBase();
      // Worked example with radius 4: base 9, height 12, tip at x = 8 (the base circle's far
      // edge), base at x = 20, half-width (int)4.5 + 1 = 5.
      double height = 3 * getCircleRadius();
      double triangleStartX = 2 * getCircleRadius();
      double triangleBaseX = triangleStartX + height;
      double y = (int) (0.5D * base) + 1;

      Point2D pCircle = createRotatedPt(triangleStartX, 0D);
      Point2D pTop = createRotatedPt(triangleBaseX, -y);
      Point2D pBottom = createRotatedPt(triangleBaseX, y);

      pCircle = addPts(pCircle);
      pTop = addPts(pTop);
      pBottom = addPts(pBottom);

      // Polygon needs int coordinates, so the rotated points are truncated toward zero, which can
      // shift corners by up to one pixel.
      int[] xPoints = new int[] {(int) pCircle.getX(), (int) pTop.getX(), (int) pBottom.getX()};
      int[] yPoints = new int[] {(int) pCircle.getY(), (int) pTop.getY(), (int) pBottom.getY()};

      Polygon triangle = new Polygon(xPoints, yPoints, xPoints.length);
      return asEnhanced(triangle, true, ShapeType.TRIANGLE);
   }

   private EnhancedShape asEnhanced(Shape shape, JointPrimitiveBldr.ShapeType shapeType) {
      return asEnhanced(shape, false, shapeType);
   }

   private EnhancedShape asEnhanced(Shape shape, boolean isFilled,
         JointPrimitiveBldr.ShapeType shapeType) {
      EnhancedShape eShape = null;

      if (eshapes.containsKey(shapeType)) {
         eShape = eshapes.get(shapeType);
         eShape.setShape(shape);
      } else {
         eShape = new EnhancedShape(shape);
         eshapes.put(shapeType, eShape);
      }

      eShape.setStrokeColor(strokeColor);
      // Filled state is reset on every call, since a cached shape may have been filled by an
      // earlier call.
      eShape.setIsFilled(isFilled);

      if (isFilled) {
         eShape.setFillColor(fillColor);
      }

      return eShape;
   }

   private double getOffset() {
      return primitiveCalc.getOffset();
   }

   private double getCircleRadius() {
      return primitiveCalc.getCircleRadius();
   }

   private double getTriangleBase() {
      return primitiveCalc.getTriangleBase();
   }

   private Point2D getEndPoint() {
      return primitiveCalc.getEndPt();
   }

   private Point2D getLateStartPt() {
      return primitiveCalc.getLateStartPt();
   }

   private double getAngle() {
      return primitiveCalc.getAngle();
   }

   private Point2D getStartPt() {
      return primitiveCalc.getStart();
   }

}

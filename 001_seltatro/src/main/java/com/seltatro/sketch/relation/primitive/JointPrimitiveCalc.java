/*
 * Derives joint geometry from a start point, an angle in degrees and a JointDimensionCalc that it
 * observes. The constructor, every setter and each dimension-change notification rerun doCalcs.
 * That method caches the radians, an odd triangle base, the late start point and the end point.
 * The radius, diameter, offset and backbone length are instead read live from the dimension calc.
 */
package com.seltatro.sketch.relation.primitive;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;

import java.awt.geom.Point2D;

public class JointPrimitiveCalc implements IObserver {
   private JointDimensionCalc jointDimCalc;
   private Point2D start;
   private Point2D endPt;
   private Point2D lateStartPt;
   private double angle;
   private int triangleBase;
   private double radians;

   // Constructor(s)
   public JointPrimitiveCalc(Point2D start, double angle, JointDimensionCalc jointDimCalc) {

      this.jointDimCalc = jointDimCalc;
      this.start = start;
      this.angle = angle;

      // Registering before the first doCalcs means later dimension changes keep the cached points
      // current.
      jointDimCalc.addObserver(this);
      doCalcs();
   }

   /**
    * Update the angle
    * 
    * @param angle
    */
   public void setAngle(double angle) {
      this.angle = angle;
      doCalcs();
   }

   /**
    * Update the start point
    * 
    * @param start
    */
   public void setStart(Point2D start) {
      this.start = start;
      doCalcs();
   }

   private void doCalcs() {
      // Radians must be set first because both point calculations read it.
      radians = Math.toRadians(angle);
      triangleBase = calcTriangleBase();
      calcLateStartPt();
      calcEndPoint();
   }

   private int calcTriangleBase() {
      // the triangle base is always made odd
      double baseD = 2 * jointDimCalc.getCircleRadius();
      int wholePart = (int) baseD;
      int remainder = wholePart % 2;
      // Radius is an int, so baseD is always even and the result is 2r + 1; radius 4 gives 9.
      return remainder == 0 ? wholePart + 1 : wholePart;
   }

   // Getter(s)
   public double getAngle() {
      return angle;
   }

   public Point2D getStart() {
      return start;
   }

   public double getBackBoneLength() {
      return jointDimCalc.getBackBoneLength();
   }

   public int getCircleRadius() {
      return jointDimCalc.getCircleRadius();
   }

   public int getDiameter() {
      return jointDimCalc.getDiameter();
   }

   public double getOffset() {
      return jointDimCalc.getOffset();
   }

   public int getTriangleBase() {
      return triangleBase;
   }

   public Point2D getEndPt() {
      return endPt;
   }

   public Point2D getLateStartPt() {
      return lateStartPt;
   }

   private void calcEndPoint() {
      double endX = start.getX() + Math.cos(radians) * getBackBoneLength();
      // Y is subtracted because screen y grows downward, so 90 degrees from (10, 50) with length
      // 30 ends at (10, 20).
      double endY = start.getY() - Math.sin(radians) * getBackBoneLength();
      endPt = new Point2D.Double(endX, endY);
   }

   private void calcLateStartPt() {
      // Same direction as the end point, but only one diameter from the start.
      double endX = start.getX() + Math.cos(radians) * getDiameter();
      double endY = start.getY() - Math.sin(radians) * getDiameter();
      lateStartPt = new Point2D.Double(endX, endY);
   }

   public double getLength() {
      return getBackBoneLength();
   }

   public double getHeight() {
      return getDiameter();
   }

   // IObserver method: recalculate whenever the observed dimension calc changes
   @Override
   public void update(UpdateChain chain) {
      doCalcs();
   }
}

package com.seltatro.sketch.relation.primitive;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;

import java.awt.geom.Point2D;

/**
 * Calculates values associated with a JointPrimitiveBldr. Mainly
 * has accessors to values concerning the associated JointShapeBuilder.
 * 
 *
 */
public class JointPrimitiveCalc implements IObserver {
	
	private JointDimensionCalc jointDimCalc;
	private Point2D start, endPt, lateStartPt;
	private double angle;
	private int triangleBase;
	private double radians;
	
	public JointPrimitiveCalc(final Point2D start, final double angle, final JointDimensionCalc jointDimCalc) {
		this.jointDimCalc = jointDimCalc;
		this.start = start;
		this.angle = angle;
		// Registers as an observer so that dimension changes trigger update and recompute the
		// derived points.
		jointDimCalc.addObserver(this);
		doCalcs();
	}
	
	public void setAngle(final double angle) {
		this.angle = angle;
		doCalcs();
	}
	
	public void setStart(final Point2D start) {
		this.start = start;
		doCalcs();
	}
	
	/**
	 * The radians value must be computed first, since both derived points use it.
	 */
	private void doCalcs() {
		this.radians = Math.toRadians(angle);
		this.triangleBase = calcTriangleBase();
		calcLateStartPt();
		calcEndPoint();
		
	}
	
	/* ensure that triangle base has an odd number */
	private int calcTriangleBase() {
		
		// The base is the diameter truncated and made odd. 8.0 gives 9; 9.0 stays 9.
		double baseD = 2 * jointDimCalc.getCircleRadius();
		
		int wholePart = (int) baseD;
		int remainder = (wholePart % 2);
		
		return (remainder == 0) ? wholePart + 1 : wholePart;
	}
	
	

	/**
	 * The angle of the link relative to the X-axis, in degrees
	 * @return The angle
	 */
	public double getAngle()  {
		return angle;
	}
	
	/**
	 * Start point of the link
	 * @return The start point
	 */
	public Point2D getStart()  {
		return start;
	}
	
	/**
	 * Given in pixels
	 */
	public double getBackBoneLength()  {
		return jointDimCalc.getBackBoneLength();
	}
	
	public int getCircleRadius() {
		return jointDimCalc.getCircleRadius();
	}
	
	public int getDiameter() {
		return jointDimCalc.getDiameter();
	}
	
	
	/**
	 * Distance from base to center of circle
	 */
	public double getOffset(){
		return jointDimCalc.getOffset();
	}
	
	
	public int getTriangleBase(){
		return triangleBase;
	}
	
	/**
	 * See where the backbone would end
	 */
	public Point2D getEndPt(){
		return endPt;
	}
	
	public Point2D getLateStartPt(){
		return lateStartPt;
	}
 

	private void calcEndPoint(){
	
		double endX = start.getX() + Math.cos(radians) * getBackBoneLength();
		// Y is subtracted because screen y grows downward, so positive angles point up. At 90
		// degrees with length 50 from (0,0), the end is (0,-50).
		double endY = start.getY() - Math.sin(radians) * getBackBoneLength();
		endPt = new Point2D.Double(endX, endY);
	}


	/**
	 * The late start point lies one diameter from the start point along the angle
	 */
	private void calcLateStartPt() {
		// At 0 degrees with diameter 10 from (3,4), the late start point is (13,4).
		double endX = start.getX() + Math.cos(radians) * getDiameter();
		double endY = start.getY() - Math.sin(radians) * getDiameter();
		lateStartPt = new Point2D.Double(endX, endY);		
	}

	
	/**
	 * @return  the length of the line representing the jointSeal
	 */
	public double getLength() {
		return getBackBoneLength();
	}
	

	/**
	 * @return the height of the JoinSeal
	 */
	public double getHeight() {
		return getDiameter();
	}

	@Override
	public void update(UpdateChain chain) {
		doCalcs();		
	}
	
	

}

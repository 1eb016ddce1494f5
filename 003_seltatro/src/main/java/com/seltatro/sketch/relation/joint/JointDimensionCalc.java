/*
 * Derives a joint's pixel dimensions from a font scale factor, and recomputes them all whenever
 * the factor is set. Example: factor 1.0 gives offset 8.0, radius (int)3.0+1=4, diameter 8 and
 * backbone 8+3+3*4=23.0. Factor 1.5 gives offset 12.0, radius (int)4.5+1=5 (the cast truncates),
 * diameter 10 and backbone 30.0. Observers are held by a BasicObservableLite, and setting the
 * factor does not notify them itself.
 */
package com.seltatro.sketch.relation.joint;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.lite.BasicObservableLite;
import com.seltatro.coreclasses.notification.lite.IObservableLite;

public final class JointDimensionCalc implements IObservableLite{
	private final BasicObservableLite observableLite = new BasicObservableLite();
	private double fontScaleFactor;
	private int circleRadius;
	private int diameter;
	private double backBoneLength;
	private double offset;

	private static final int BACKBONE_OFFSET = 3;
	private static final int BACKBONE_COEFFICIENT = 3;
	private static final int RADIUS_OFFSET = 1;
	private static final int RADIUS_COEFFICIENT = 3;
	private static final int OFFSET_COEFFICIENT = 8;
		
	public JointDimensionCalc(double fontScaleFactor){
		setFontScaleFactor(fontScaleFactor);
	}
	
	private void refreshDimensions(){
		// Order matters: backBoneLength reads both offset and circleRadius, so those two are set
		// first.
		offset =  OFFSET_COEFFICIENT * fontScaleFactor;
		circleRadius = (int)(RADIUS_COEFFICIENT * fontScaleFactor) + RADIUS_OFFSET;
		diameter = 2 * circleRadius;
		backBoneLength = offset + BACKBONE_OFFSET + BACKBONE_COEFFICIENT * circleRadius; 
	}
		
	public void setFontScaleFactor(double fontScaleFactor) {
		this.fontScaleFactor = fontScaleFactor;
		refreshDimensions();
	}

	public double getLength(){
		// getLength is the same value as getBackBoneLength, and getHeight is the diameter widened
		// to double.
		return getBackBoneLength();
	}

	public double getHeight() {
		return diameter;
	}

	public double getBackBoneLength() {
		return backBoneLength;
	}

	public int getCircleRadius() {
		return circleRadius;
	}

	public int getDiameter() {
		return diameter;
	}

	public double getOffset() {
		return offset;
	}
	
	public double getScaleFactor(){
		return fontScaleFactor;
	}
	
	@Override
	public void addObserver(IObserver observer) {
		observableLite.addObserver(observer);		
	}

	@Override
	public void notifyObservers(UpdateChain chain) {
		observableLite.notifyObservers(chain);
	}

}

package com.seltatro.sketch.relation.joint;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.lite.BasicObservableLite;
import com.seltatro.coreclasses.notification.lite.IObservableLite;

/**
 * JointDimensionCalc provides the key dimensions of a relation's joint. 
 * Scale factor is passed by constructor.  
 *
 */
public class JointDimensionCalc implements IObservableLite {

	/*
	 * Constructors
	 */
	
	public JointDimensionCalc(double scaleFactor) {
		this.scaleFactor = scaleFactor;
		doCalcs();
	}
	
	/*
	 * Private Methods
	 */
	
	private void doCalcs() {
		offset = 6 * scaleFactor;
		// The radius is at least 1 for any scale factor from 0 upward, so the joint never
		// vanishes.
		circleRadius = (int) (2.0 * scaleFactor) + 1; //truncate, then add one pixel
		diameter = 2 * circleRadius;
		backBoneLength = offset + 2 + 3 * circleRadius;
	}
	/*
	 * Operations
	 */
	
	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}
	/*
	 * Getters
	 */
	
	/** 
	 * Joint lengths are unique to {@link JointDimensionCalc}'s and does not 
	 * pertain to any {@link IGlyph}'s.
	 * 
	 * @return {@link Double} joint length
	 */
	public double getLength() {
		// Length and backbone length are the same value.
		return getBackBoneLength();
	}
	
	/** 
	 * Joint heights are unique to {@link JointDimensionCalc}'s and does not 
	 * pertain to any {@link IGlyph}'s.
	 * 
	 * @return {@link Double} joint height
	 */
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
	
	public double getScaleFactor() {
		return scaleFactor;
	}
	
	/*
	 * IObservableLite
	 */
	public void addObserver(IObserver observer) {
		observableLite.addObserver(observer);
	}

	public void notifyObservers(UpdateChain chain) {
		observableLite.notifyObservers(chain);
	}
	
	/*
	 * Fields
	 */
	
	private BasicObservableLite observableLite = new BasicObservableLite();
	
	private double scaleFactor;
	
	private int circleRadius;
	
	private int diameter;
	
	private double backBoneLength;
	
	private double offset;
}

/*
 * Holds a pair of user-set x and y values, each with a flag that records whether it has been set.
 * Coord is an inner non-static class, so creating one needs an enclosing JointUserCoords.
 */
package com.seltatro.sketch.relation.joint;

public final class JointUserCoords {
	private Coord xCoord = new Coord();
	private Coord yCoord = new Coord();

	public JointUserCoords() {
	}

	public Coord getX_Coord() {
		return xCoord;
	}

	public Coord getY_Coord(){
		return yCoord;
	}

	public class Coord{
		private boolean isSet = false;
		private double value;
	
		public Coord(){/* */}
		
		public void setValue(double val){
			value = val;
			isSet = true;
		}
		
		public void clearIsSet(){
			// Only the flag is reset, so getValue still returns the last value set.
			isSet = false;
		}
		
		public boolean isIsSet(){
			return isSet;
		}
		
		public double getValue(){
			return value;
		}
	}

}

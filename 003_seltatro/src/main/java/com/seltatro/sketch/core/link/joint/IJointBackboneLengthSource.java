package com.seltatro.sketch.core.link.joint;

/**
 * Interface for returning the backbone length of a joint.
 * <p> The backbone is the length of the normal line from the box to the link line of the joint.
 */

public interface IJointBackboneLengthSource
{

	/**
	 * Returns the specified fixed value of the backbone 
	 * length of a joint.
	 */
	public double getJointBackLengthFixed();
	
}

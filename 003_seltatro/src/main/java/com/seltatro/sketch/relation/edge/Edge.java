/*
 * Four sides of a box, paired as opposites by EdgesRelationCalc.
 */
package com.seltatro.sketch.relation.edge;

public enum Edge{

	NORTH,
	EAST,
	WEST,
	SOUTH;
}

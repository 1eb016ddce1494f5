/*
 * How two box edges relate: facing opposite, at right angles, or identical.
 */
package com.seltatro.sketch.relation.edge;

public enum EdgesRelation{
	
	OPPOSING_EDGES,
	ADJACENT_EDGES,
	SAME_EDGES
	
}

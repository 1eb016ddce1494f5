/*
 * Outcomes of EdgeLimitCalc: inside limits, switch lower or higher, or out of bounds.
 */
package com.seltatro.sketch.relation.edge;

public enum EdgeLimitResult{
	
	WITHIN_EDGE_LIMITS,
	NEEDS_EDGE_SWITCH_LOWER,
	NEEDS_EDGE_SWITCH_HIGHER,
	EXCEEDS_BOUNDRY
}

/*
 * Classifies two edges by finding edgeA's opposite side, then comparing edgeB with edgeA and with
 * that opposite; anything else is adjacent, so NORTH with EAST gives ADJACENT_EDGES. The arguments
 * are kept in fields for calcRelation, so instances are not reentrant.
 */
package com.seltatro.sketch.relation.edge;

public final class EdgesRelationCalc{

	private Edge edgeA, edgeB;

	public EdgesRelation getEdgesRelation(Edge edgeA, Edge edgeB){
		this.edgeA = edgeA;
		this.edgeB = edgeB;

		switch(edgeA){
			case NORTH:
				return calcRelation(Edge.SOUTH);
			case SOUTH:
				return calcRelation(Edge.NORTH);
			case EAST:
				return calcRelation(Edge.WEST);
			case WEST:
				return calcRelation(Edge.EAST);
		}
		return null;
	}

	
	//private methods
	private EdgesRelation calcRelation(Edge opposingEdge){
		if(edgeB.equals(edgeA)){
			return EdgesRelation.SAME_EDGES;
		}
		if(edgeB.equals(opposingEdge)){
			return EdgesRelation.OPPOSING_EDGES;
		}
		return EdgesRelation.ADJACENT_EDGES;
	}
}

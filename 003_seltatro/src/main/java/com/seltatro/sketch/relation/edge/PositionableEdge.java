/*
 * Holds an Edge that starts null; isPositioned reports whether one has been set.
 */
package com.seltatro.sketch.relation.edge;

public final class PositionableEdge{

	private Edge edge;

	public PositionableEdge(){
		this.edge = null;
	}
	
	
	void setEdge(Edge edge){
		this.edge = edge;
	}
	
	Edge getEdge(){
		return edge;
	}
	
	boolean isPositioned(){
		return this.edge != null;
	}
}

/*
 * Stores a readable, writable Edge for each of child and parent.
 */
package com.seltatro.sketch.relation.edge;

public interface IEdgeTrackable{

	void setChildEdge(Edge childEdge);
	Edge getChildEdge();
	
	void setParentEdge(Edge parentEdge);
	Edge getParentEdge();
}

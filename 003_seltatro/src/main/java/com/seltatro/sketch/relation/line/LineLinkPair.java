/*
 * Holds a link together with one of its lines. Both are set only in the constructor and read back
 * through getters.
 */
package com.seltatro.sketch.relation.line;

import com.seltatro.sketch.core.Link;

import java.awt.geom.Line2D;

public final class LineLinkPair {
	private Link link;
	private Line2D line;
	
	public LineLinkPair(Link link, Line2D line){
		this.link = link;
		this.line = line;
	}
	
	public Line2D getLine() {
		return line;
	}
	public Link getLink() {
		return link;
	}
}

/*
 * Defines what a link-routing strategy provides: recomputing a list of links, an XML element, a
 * name and numeric id, link movability, and a diagram reference.
 */
package com.seltatro.sketch.linkStrategies;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.sketch.core.Diagram;

import org.w3c.dom.Element;

public interface LinkStrategy {

	public abstract NamedList updateLinks(NamedList links);

	public abstract Element asXmlElement();

	public abstract String getName();

	public abstract int getStrategyId();

	public abstract boolean getAreLinksMovable();

	public abstract void setDiagram(Diagram diagram);

	public abstract Diagram getDiagram();

	/**
	 * Edge codes taken and returned by the joint and angle helpers in CenterDirect.
	 */
	public static final int NORTH_EDGE = 0;
	public static final int EAST_EDGE = 1;
	public static final int SOUTH_EDGE = 2;
	public static final int WEST_EDGE = 3;

	public static final String XML_LINK_STRATEGY = "LinkStrategy";
}

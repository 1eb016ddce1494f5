package com.seltatro.sketch.core;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Interface for classes storing glyphs
 */
public interface IGlyphStore  {


	/**
	 * Obtain a list of stored glyphs
	 *
	 * @param diagramElm Element
	 * @param saveDiagram Diagram
	 *
	 * @return List of Glyphs
	 */
	List getStoredGlyphs(Element diagramElm, Diagram saveDiagram);

	/**
	 * Obtain a Renderconfig against in the given xml
	 *
	 * @param diagramElm Element
	 *
	 * @return RenderConfig
	 */
	RenderConfig getRenderConfig(Element diagramElm);

	/**
	 * Obtain a list of stored links.
	 *
	 * @param diagramElm Element
	 * @param p Diagram
	 *
	 * @return List
	 */
	List getStoredLinks(Element diagramElm, Diagram p);

}

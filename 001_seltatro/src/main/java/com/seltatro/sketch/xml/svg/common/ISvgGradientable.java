/*
 * Contract for objects that supply an SVG gradient element and its id string.
 */
package com.seltatro.sketch.xml.svg.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface ISvgGradientable {
	Element getGradientElm(Document doc);
	String getGradientIdStr();
}

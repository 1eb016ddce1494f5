/*
 * Contract for objects that render themselves as one SVG element in a given document.
 */
package com.seltatro.sketch.xml.svg.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface ISvgShape {
	Element getSvgElm(Document doc);	
}

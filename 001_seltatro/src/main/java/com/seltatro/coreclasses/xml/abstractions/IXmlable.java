/*
 * Declares an object that can render itself as a single DOM element, plus shared short attribute
 * keys for that element.
 */
package com.seltatro.coreclasses.xml.abstractions;

import com.seltatro.coreclasses.interfaces.INamed;

import org.w3c.dom.Element;

public interface IXmlable extends INamed{
	public static final String XML_NM = "nm";
	public static final String XML_LBL = "lbl";
	public static final String XML_ON = "on";
	public static final String XML_VALUE = "val";

	/** @return an XML element representing this object
	 */
	public Element asXmlElement();

}

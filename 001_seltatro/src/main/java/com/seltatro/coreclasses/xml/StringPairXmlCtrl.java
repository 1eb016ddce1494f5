package com.seltatro.coreclasses.xml;

import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** handler for dealing with string pairs to and from XML. **/
public class StringPairXmlCtrl{
	/**
	 * Tag and attribute names must match between asXmlElement and fromXml for a pair to
	 * round-trip.
	 */
	public static final String STR_PAIR = "StPr";
	public static final String STR_A = "stA";
	public static final String STR_B = "stB";

	/**Converts a string pair into an XML element
	 * @param doc the DOM document being worked on
	 * @param pair
	 * @return an XML element representation of the contents of the pair
	 */
	public Element asXmlElement(Document doc, StringPair pair){
		Element elmPair = doc.createElement(STR_PAIR);
		// Either string may be null; the nullable setter is used so a pair with a missing side can
		// still be written.
		XmlHelper.setAttrNullable(elmPair, STR_A, pair.getStrA());
		XmlHelper.setAttrNullable(elmPair, STR_B, pair.getStrB());
		return elmPair;
	}

	/**Re-creates a string pair from the provided XML element
	 * @param element
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static StringPair fromXml(Element element){
		// A missing attribute comes back through the nullable getter, so a pair written with a
		// null side reads back with that side null.
		String strA = XmlHelper.getAttrNullable(element, STR_A);
		String strB = XmlHelper.getAttrNullable(element, STR_B);
		return new StringPair(strA,strB);
	}
}

/*
 * Writes a list of custom types as children of a CustomTypes element, with their notes as element
 * content, and reads them back into a list in document order.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML serialization of custom types.
 */
public class CustomTypeXmlCtrl {

	public static final String CUSTOM_TYPES = "CustomTypes";
	/**
	 * The element tag is the CustomType class name, so the writer and reader agree only while that
	 * name stays the same.
	 */
	public static final String CUSTOM_TYPE = CustomType.getClassName();

	/**
	 * Writes all custom types to XML.
	 * @param doc Owner document.
	 * @param customTypes List of CustomType
	 * @return CustomTypes element, with sub elements.
	 */
	public Element asXmlElement(Document doc, List<CustomType> customTypes) {
		Element elmTypes = doc.createElement(CUSTOM_TYPES);

		for (CustomType type : customTypes) {
			Element elmType = XmlHelper.createElementSimple(doc, CUSTOM_TYPE, type.getNotes());
			elmType.setAttribute("nm", type.getName());
			elmType.setAttribute("id", type.getName());
			XmlHelper.setAttr(elmType, "id", type.getId());

			elmTypes.appendChild(elmType);
		}

		return elmTypes;
	}

	public static List<CustomType> fromXml(Element elmTypes) {
		List<CustomType> customTypes = new ArrayList<CustomType>();

		// getElementsByTagName matches descendants at any depth, in document order; an element
		// with no matches yields an empty list.
		NodeList elms = elmTypes.getElementsByTagName(CUSTOM_TYPE);

		for (int i = 0; i < elms.getLength(); i++) {
			final Element elm = (Element) elms.item(i);
			final String nm = elm.getAttribute("nm");
			final int id = XmlHelper.getAttrInt(elm, "id");
			final String notes = XmlHelper.getElementValue(elm);

			final CustomType type = new CustomType(id, nm, notes);
			customTypes.add(type);
		}

		return customTypes;
	}
}

/*
 * Named text option whose value is stored as the text of a "TextOpt" element, with the name in an
 * "nm" attribute. The label is not written; it is resolved from the resource keyed by name plus
 * ".label" whenever an instance is built.
 */
package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.FileHelper;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TextOption implements IOption, IXmlable {
	private String name;
	private String label;
	private String value;

	public TextOption(String optionName, String optionValue) {
		name = optionName;
		value = optionValue;
		// Runs after name is assigned because the resource key depends on it.
		setResourceLabel();
	}

	private void setResourceLabel() {
		String resourceLabel = FileHelper.getResUnkown(name + ".label");
		label = resourceLabel != null ? resourceLabel : getLabelError();
	}

	@Override
	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		Element elm = XmlHelper.createElementSimple(doc, XML_CLZ, value);
		elm.setAttribute("nm", getName());
		return elm;
	}

	public static TextOption fromXml(Element elm) {
		String lName = elm.getAttribute("nm");
		String lValue = XmlHelper.getElementValue(elm);

		return new TextOption(lName, lValue);
	}

	public String getValue() {
		return value;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getMapName() {
		return clazz();
	}

	public static String clazz() {
		return "TextOption";
	}

	@Override
	public String getDisplayClzNm() {
		return getMapName();
	}

	@Override
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}

	private String getLabelError() {
		return "Error loading label text: " + name + ".label";
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Unlike the boolean and integer options, renaming is allowed here, but the label stays the
	 * one resolved for the old name.
	 */
	@Override
	public void setName(String newName) {
		this.name = newName;
	}

	public static final String XML_CLZ = "TextOpt";
}

/*
 * Named integer option whose label is always resolved from the resource keyed by name plus
 * ".label", falling back to an error text. asXmlElement writes the name, value and label as
 * attributes. fromXml rebuilds from the name and "val" only, so the label comes from resources
 * again after a round trip. fromXmlPre141 reads Name and Value child elements instead.
 */
package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.FileHelper;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class IntegerOption implements IOption, IXmlable {
	private String name_;
	private String label_;
	private int value_;

	public IntegerOption(String name, int value) {
		if (name == null) {
			StrHelper.throwProgExcept("Name can not be null for " + clazz());
		}

		name_ = name;
		value_ = value;
		// Must run after name_ is set, since the resource key and the error text are both built
		// from it.
		setResourceLabel();
	}

	private void setResourceLabel() {
		String resourceLabel = FileHelper.getResUnkown(name_ + ".label");
		label_ = resourceLabel != null ? resourceLabel : getLabelError();
	}

	private String getLabelError() {
		return "Error loading label text: " + name_ + ".label";
	}

	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		Element elm = doc.createElement(XML_CLZ);
		elm.setAttribute("nm", getName());
		// The integer is written through XmlHelper and read back with getAttrInt under the same
		// "val" key.
		XmlHelper.setAttr(elm, "val", value_);
		elm.setAttribute("lbl", getLabel());
		return elm;
	}

	public static IntegerOption fromXml(Element elm) {
		String lName = elm.getAttribute("nm");
		BooleanOption.getResourceLabel(lName);
		int lValue = XmlHelper.getAttrInt(elm, "val");

		return new IntegerOption(lName, lValue);
	}

	public static IntegerOption fromXmlPre141(Element element) {
		String lName = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element, "Name"));
		int lValue = XmlHelper.getElementValueInt(XmlHelper.getFirstElementByTagName(element, "Value"));

		return new IntegerOption(lName, lValue);
	}

	public String getLabel() {
		return label_;
	}

	/**
	 * The name is fixed; renaming is rejected through StrHelper.
	 */
	public void setName(String newName) {
		StrHelper.throwProgExcept(clazz() + " does not implement setName().");
	}

	public String getName() {
		return name_;
	}

	public int getValue() {
		return value_;
	}

	public String getMapName() {
		return clazz();
	}

	public static String clazz() {
		return "IntegerOption";
	}

	public static final String XML_OLD_CLZ = "IntegerOption";
	public static final String XML_CLZ = "IntOpt";

	@Override
	public String getDisplayClzNm() {
		return getMapName();
	}

	@Override
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}

}

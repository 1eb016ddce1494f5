/*
 * Named on/off option whose display label either comes from a resource keyed by the name plus
 * ".label" or is supplied explicitly. The specifiedLabel flag records which source was used. It is
 * written to XML next to the name, label and value, and steers fromXml back to the matching
 * constructor. As a result, a supplied label survives a round trip while a resource label is
 * looked up again. fromXmlPre140 reads an element layout with Name and Value child elements
 * instead of attributes.
 */
package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.FileHelper;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BooleanOption implements IOption, IXmlable {
	private String name_;
	private String label_;
	private boolean value_;
	private boolean specifiedLabel_;

	/**
	 * Example: name "editor.indent" loads the resource "editor.indent.label"; a null result is
	 * replaced by the error text.
	 */
	public BooleanOption(String name, boolean value) {
		if (name == null) {
			StrHelper.throwProgExcept("Name can not be null for " + clazz());
		}

		String label = getResourceLabel(name);
		if (label == null) {
			label = getLabelError();
		}

		setValues(name, label, value, false);
	}

	public BooleanOption(String name, String label, boolean value) {
		if (name == null) {
			StrHelper.throwProgExcept("Name can not be null for " + clazz());
		}

		setValues(name, label, value, true);
	}

	private void setValues(String name, String label, boolean value, boolean specifiedLabel) {
		name_ = name;
		value_ = value;
		label_ = label;
		specifiedLabel_ = specifiedLabel;
	}

	/**
	 * Public and static so other option types can resolve labels with the same key rule.
	 */
	public static String getResourceLabel(String name) {
		return FileHelper.getResUnkown(name + ".label");
	}

	private String getLabelError() {
		return "Error loading label text: " + name_ + ".label";
	}

	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		Element elm = doc.createElement(XML_CLZ);
		elm.setAttribute("nm", getName());
		elm.setAttribute("lbl", getLabel());
		// Booleans go through XmlHelper as integer attributes, and fromXml reads them back the
		// same way.
		XmlHelper.setAttrBoolAsInt(elm, "on", getValue());
		XmlHelper.setAttrBoolAsInt(elm, XML_SPECIFIED_LBL, getSpecifiedLabel());
		return elm;
	}

	public static BooleanOption fromXml(Element elm) {
		String lName = elm.getAttribute("nm");
		String lLabel = elm.getAttribute("lbl");
		boolean lValue = XmlHelper.getAttrBoolFromInt(elm, "on");
		boolean lSpecified = XmlHelper.getAttrBoolFromInt(elm, XML_SPECIFIED_LBL);

		BooleanOption newOpt;

		// Without the flag, the stored "lbl" attribute is ignored and the label is resolved from
		// resources again.
		if (lSpecified) {
			newOpt = new BooleanOption(lName, lLabel, lValue);
		} else {
			newOpt = new BooleanOption(lName, lValue);
		}

		return newOpt;
	}

	public static BooleanOption fromXmlPre140(Element element) {
		String lName = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element, "Name"));
		boolean lValue = XmlHelper
				.getElementValueBoolean(XmlHelper.getFirstElementByTagName(element, "Value"));

		return new BooleanOption(lName, lValue);
	}

	public String getLabel() {
		return label_;
	}

	/**
	 * Names are fixed after construction; renaming is rejected through StrHelper.
	 */
	public void setName(String newName) {
		StrHelper.throwProgExcept(clazz() + " does not implement setName().");
	}

	public String getName() {
		return name_;
	}

	public boolean getValue() {
		return value_;
	}

	public String getMapName() {
		return clazz();
	}

	public boolean getSpecifiedLabel() {
		return specifiedLabel_;
	}

	public static String clazz() {
		return "BooleanOption";
	}

	public static final String XML_OLD_CLZ = "BooleanOption";
	public static final String XML_CLZ = "BoolOpt";
	public static final String XML_SPECIFIED_LBL = "spl";

	@Override
	public String getDisplayClzNm() {
		return getMapName();
	}

	@Override
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}

}

/*
 * Holds the prefix, separator and suffix strings used for naming and converts them to and from an
 * XML element tagged with the getName constant. The three attribute keys are shared by fromXml and
 * asXmlElement, so an element written by one reads back through the other.
 */
package com.seltatro.coreclasses.naming;

import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class NameProps implements INameProps {
	private String prefix_, suffix_, separator_;

	public NameProps(String prefix, String separator, String suffix) {
		setPrefix(prefix);
		setSuffix(suffix);
		setSeparator(separator);
	}

	/**
	 * The DOM returns an empty string for a missing attribute, so absent values become empty
	 * rather than null.
	 */
	public static NameProps fromXml(Element element) {
		String prefix = element.getAttribute(HD_PREFIX);
		String separator = element.getAttribute(HD_separator);
		String suffix = element.getAttribute(HD_SUFFIX);

		return new NameProps(prefix, separator, suffix);
	}

	@Override
	public Element asXmlElement() {
		// Each call builds the element in a fresh document, so callers must import or adopt it
		// before inserting it into another tree.
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(getName());
		element.setAttribute(HD_PREFIX, getPrefix());
		element.setAttribute(HD_separator, getSeparator());
		element.setAttribute(HD_SUFFIX, getSuffix());

		return element;
	}

	@Override
	public String getName() {
		return XML_NM;
	}

	@Override
	public void setName(String newName) {
	}

	@Override
	public String getPrefix() {
		return prefix_;
	}

	@Override
	public String getSeparator() {
		return separator_;
	}

	@Override
	public String getSuffix() {
		return suffix_;
	}

	@Override
	public void setPrefix(String prefix) {
		prefix_ = prefix;
	}

	@Override
	public void setSeparator(String separator) {
		separator_ = separator;
	}

	@Override
	public void setSuffix(String suffix) {
		suffix_ = suffix;
	}

	public static final String XML_NM = "NameProps";
	public static final String HD_PREFIX = "Prefix";
	public static final String HD_SUFFIX = "Suffix";
	public static final String HD_separator = "Separator";

}

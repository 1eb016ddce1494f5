/*
 * Builds the name of a table's sequence from its auto-number columns and keeps the naming settings
 * in one DbNameProps object. Every getter and setter forwards to that object, so changes made
 * through setters affect later calls to getFormedName and asXmlElement. fromXml and asXmlElement
 * move those settings to and from an XML element named by XML_NM, which wraps a DbNameProps child.
 */
package com.seltatro.dbwrench.naming;

import com.seltatro.coreclasses.naming.INameBldr;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.XmlHelper;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SequenceNameBldr
	implements INameBldr, IDbNameProps {
	/**
	 * Holds all naming settings; the constructor always creates it, so the forwarding accessors
	 * never see null here.
	 */
	private DbNameProps nameProps_;

	public SequenceNameBldr(String prefix,
		String separator, String suffix,
		boolean useTableName,
		boolean useColumnNames) {
		nameProps_ = new DbNameProps(prefix,
			separator, suffix, useTableName,
			useColumnNames);
	}

	public String getFormedName(Table table) {
		String formedName = "";
		// Only the auto-number columns feed the name; how prefix, separator, suffix and the two
		// flags combine is decided inside DbNameProps.getTableColumnsName.
		List colNames = table.getAutoNumberColumnNames();
		formedName = nameProps_.getTableColumnsName(table,
			colNames);
		return formedName;
	}

	/**
	 * Reads only the first DbNameProps child of the element and builds a new builder from its
	 * values; the props object that was read is not kept.
	 */
	public static SequenceNameBldr fromXml(Element element) {
		Element elmNameProps = XmlHelper.getFirstElementByTagName(element, "DbNameProps");
		DbNameProps nameProps = DbNameProps.fromXml(elmNameProps);
		return new SequenceNameBldr(nameProps.getPrefix(), nameProps.getSeparator(), nameProps.getSuffix(),
			nameProps.getUseTableName(), nameProps.getUseColumnNames());
	}


	public Element asXmlElement() {
		// Each call makes a new Document, so the returned element belongs to that fresh document;
		// the props element comes from nameProps_.asXmlElement() and is attached through
		// XmlHelper.addForeignElement.
		Document doc = XmlHelper.getNewDocument();
		Element elmParent = doc.createElement(XML_NM);
		Element elmNameProps = nameProps_.asXmlElement();
		XmlHelper.addForeignElement(doc, elmParent, elmNameProps);
		return elmParent;
	}

	public void setName(String newName) {
	}

	/**
	 * Returns XML_NM whatever was passed to setName, so the name always matches the element tag
	 * written by asXmlElement.
	 */
	public String getName() {
		return XML_NM;
	}

	public String getPrefix() {
		return nameProps_.getPrefix();
	}

	public String getSeparator() {
		return nameProps_.getSeparator();
	}

	public String getSuffix() {
		return nameProps_.getSuffix();
	}

	public boolean getUseColumnNames() {
		return nameProps_.getUseColumnNames();
	}

	public boolean getUseTableName() {
		return nameProps_.getUseTableName();
	}

	public void setPrefix(String prefix) {
		nameProps_.setPrefix(prefix);
	}

	public void setSeparator(String separator) {
		nameProps_.setSeparator(separator);
	}

	public void setSuffix(String suffix) {
		nameProps_.setSuffix(suffix);
	}

	public void setUseColumnNames(boolean use) {
		nameProps_.setUseColumnNames(use);
	}

	public void setUseTableName(boolean use) {
		nameProps_.setUseTableName(use);
	}

	public final static String XML_NM = "SequenceNameBldr";
}

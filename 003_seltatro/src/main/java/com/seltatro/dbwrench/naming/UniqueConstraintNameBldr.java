/*
 * Builds the name of a unique constraint from its table name and column names, using naming
 * settings held in one DbNameProps object. getFormedName turns the constraint's columns into a
 * list of names, then lets DbNameProps combine them with the table name. The accessors forward to
 * the same settings object, and fromXml and asXmlElement read and write those settings under an
 * element named by XML_NM.
 */
package com.seltatro.dbwrench.naming;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.naming.INameBldr;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.util.XmlHelper;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UniqueConstraintNameBldr 
	implements INameBldr, IDbNameProps {
	/**
	 * All settings live here and are created in the constructor; every setter changes this shared
	 * object, so later names and XML output reflect the change.
	 */
	private DbNameProps nameProps_;

	public UniqueConstraintNameBldr(String prefix, 
		String separator, String suffix, 
		boolean useTableName, 
		boolean useColumnNames) {
		nameProps_ = new DbNameProps(prefix, separator,
			suffix, useTableName, useColumnNames);
	}

	public String getFormedName(UniqueConstraint uc) {
		// StrHelper.getNamedNms turns the constraint's column objects into the list of names
		// passed to DbNameProps.
		List colNames = StrHelper.getNamedNms(
			uc.getColumns());
		// Passes the table name as a String, unlike SequenceNameBldr, which passes the Table
		// object itself to getTableColumnsName.
		String tblNm = uc.getTable().getName();
		return nameProps_.getTableColumnsName(
			tblNm, colNames); 
	}

	/**
	 * Only the first DbNameProps child element is read, and its values are copied into the new
	 * builder's constructor.
	 */
	public static UniqueConstraintNameBldr fromXml(Element element) {
		Element elmNameProps = XmlHelper.getFirstElementByTagName(
			element, "DbNameProps");
		DbNameProps nameProps = DbNameProps.fromXml(
			elmNameProps);
		return new UniqueConstraintNameBldr(nameProps.getPrefix(),
			nameProps.getSeparator(), nameProps.getSuffix(), nameProps.getUseTableName(), 
			nameProps.getUseColumnNames());
	}
	
	public Element asXmlElement() {
		// A new Document is made on each call; the DbNameProps element built by nameProps_ is
		// attached to the parent through XmlHelper.addForeignElement.
		Document doc = XmlHelper.getNewDocument();
		Element elmParent = doc.createElement(XML_NM);
		Element elmNameProps = nameProps_.asXmlElement();
		XmlHelper.addForeignElement(doc, elmParent, elmNameProps);
		return elmParent;
	}
	public void setName(String newName) {
	}

	/**
	 * Always returns XML_NM, so the name ignores setName and equals the tag written by
	 * asXmlElement.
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

	public final static String XML_NM = "UniqueConstraintNameBldr";
}

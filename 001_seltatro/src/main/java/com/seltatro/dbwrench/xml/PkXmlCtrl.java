/*
 * Writes a PrimaryKey as a Pk element whose ClNs attribute holds the key columns as
 * comma-separated text, unlike indexes, which keep ClNs as a child element, and reads it back.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PkXmlCtrl implements IXmlCtrl {

	public PkXmlCtrl() {
	}

	public Element asXmlElement(Document doc, PrimaryKey pk) {
		Element elmPk = doc.createElement(PK);
		elmPk.setAttribute("nm", pk.getName());
		String colNamesCsv = pk.getKeyColumnNameCsv();
		elmPk.setAttribute(COL_NAMES, colNamesCsv);
		return elmPk;
	}

	public static PrimaryKey fromXml(Element element) {
		String name = element.getAttribute("nm");
		String colNameCsv = element.getAttribute(COL_NAMES);
		// The split is on a comma followed by a space, so "id, code" gives [id, code].
		ArrayList<String> columnNames = new ArrayList<>(Arrays.asList(colNameCsv.split(", ")));
		PrimaryKey newPk = null;
		
		// Construction failures are logged and null is returned.
		try {
			newPk = new PrimaryKey(name, columnNames);
		} catch (Exception e) {
			LogUtil.logErr("PrimaryKeyXmlCtr.fromXml.error: " + e.getMessage());
		}
		
		return newPk;
	}

	public static final String PK = "Pk"; 
	public static final String COL_NAMES = "ClNs";
}

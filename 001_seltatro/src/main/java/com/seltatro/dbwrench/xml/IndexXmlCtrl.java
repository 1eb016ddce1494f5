/*
 * Writes an Index as an Idx element with its name, unique and clustered flags, and a ClNs child
 * holding the column names as comma-separated text, and reads it back.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IndexXmlCtrl implements IXmlCtrl {

	public IndexXmlCtrl() {
	}
	
	public Element asXmlElement(Document doc, Index index) {
		Element elmIdx = doc.createElement(IDX);
		elmIdx.setAttribute("nm", index.getName());
		XmlHelper.setAttrBoolAsInt(elmIdx, UNIQUE, index.getUnique());
		XmlHelper.setAttrBoolAsInt(elmIdx, CLUSTERED, index.getClusteredFlag());
		String colNamesCsv = index.getColumnsCsv();
		XmlHelper.addElementSimple(doc, elmIdx, COL_NAMES, colNamesCsv);
		return elmIdx;
	}
	
	public static Index fromXml(Element element) {
		String name = element.getAttribute("nm");
		boolean unique = XmlHelper.getAttrBoolFromInt(element, UNIQUE);
		boolean clustered = XmlHelper.getAttrBoolFromInt(element, CLUSTERED);
		String colNameCsv = XmlHelper.getFirstElementValue(element, COL_NAMES);
		// Splitting is on a comma followed by a space, so "id, name" gives [id, name] while
		// "id,name" stays one entry; the list is copied into an ArrayList so it can grow.
		List<String> colNames = new ArrayList<>(Arrays.asList(colNameCsv.split(", ")));
		Index newIdx = null;
		
		// Construction failures are logged and null is returned.
		try {
			newIdx = new Index(name, colNames, clustered, unique);
		} catch (Exception e) {
			LogUtil.logErr("IndexXmlCtr.fromXml.error: " + e.getMessage());
		}
		
		return newIdx;
	}
	
	public static final String IDX = "Idx"; 
	public static final String CLUSTERED = "clu";
	public static final String UNIQUE = "unq";
	public static final String COL_NAMES = "ClNs";
}

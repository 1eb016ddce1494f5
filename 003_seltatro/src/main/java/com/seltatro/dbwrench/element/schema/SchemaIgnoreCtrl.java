package com.seltatro.dbwrench.element.schema;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * Simple data collection for Schema ignore naming.
 * 
 */

public class SchemaIgnoreCtrl implements IXmlable
{
	private List<String> ignoreNms = new ArrayList<String>();


	public static SchemaIgnoreCtrl fromXml(Element elmSchemaIgnore)
	{
		/* create instance to return */
		SchemaIgnoreCtrl ctrlOut = new SchemaIgnoreCtrl();
		

		/* add ignore nodes that have names */
		NodeList list = elmSchemaIgnore.getElementsByTagName(IGNORE_ITEM_XML_NM);
		
		/* push ignore names into bk holder */
		for (int i=0; i < list.getLength(); i++) 
		{
			Element elmItem = (Element)list.item(i);
			// A missing nm attribute yields an empty string, which is still added.
			ctrlOut.add(elmItem.getAttribute("nm"));
		}

		return ctrlOut;
	} /* END fromXml(Element) */
	
	
	
	/**
	 * Returns the live list, so caller changes affect this control.
	 */
	public List<String> getIgnoreNms()
	{
		return ignoreNms;
	}


	public void clearNms()
	{
		ignoreNms.clear();
	}


	public boolean hasIgnoreSchemas()
	{
		return (ignoreNms.isEmpty() ? false : true);
	} /* END hasIgnoreSchemas() */




	/*
	 * 
	 * IXmlable implementations
	 * 
	 */
	@Override
	public Element asXmlElement() {
		/* create doc if needed */
		if(doc == null) {
			setDoc(XmlHelper.getNewDocument());
		}
		Element elmIgnores = doc.createElement(IGNORE_SCHEMAS_XML_NM);

		for(String ignoreNm : ignoreNms) {
			Element elmItem = doc.createElement(IGNORE_ITEM_XML_NM);
			elmItem.setAttribute("nm", ignoreNm);
			elmIgnores.appendChild(elmItem);
		} /* END for (iterate names in holder) */

		/* return node with children for ignores added */
		return elmIgnores;
	} /* END asXmlElement() */

	
	/**
	 * Elements must belong to the caller's document to be appended there, hence the document is
	 * switched first.
	 */
	public Element asXmlElement(Document doc) {
		setDoc(doc);
		return asXmlElement();
	}
	
	private void setDoc(Document doc) {
		this.doc = doc;
	}

	
	
	@Override
	public String getName() {
		// Names are not used for this control; these log and return empty.
		LogUtil.logErr(getClass().getName() + " getName() not supported.");
		return "";
	}

	@Override
	public void setName(String newName) {
		LogUtil.logErr(getClass().getName() + " setName() not supported.");
	}


	/*
	 * 
	 * local operations
	 * 
	 */

	public void add(String ignoreNm)
	{
		// Duplicates are allowed; remove drops only the first match.
		ignoreNms.add(ignoreNm);
	}


	public void remove(String ignoreNm)
	{
		ignoreNms.remove(ignoreNm);
	}

	
	/** The XML name for the group holder tag */
	public static final String IGNORE_SCHEMAS_XML_NM = "ignoreSchemas";
	/** The XML name for an individual element */
	public static final String IGNORE_ITEM_XML_NM = "ignore";
	
	/** The doc that will be used to create nodes. 
	 *  This handle is set after creation, and the doc is created internally */
	private Document doc;



	
} /* END class SchemaIgnoreCtrl */

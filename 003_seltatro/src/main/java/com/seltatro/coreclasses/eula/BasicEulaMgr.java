package com.seltatro.coreclasses.eula;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * BasicEulaMgr is an implementation of IEulaMgr with basic functionality
 */
public final class BasicEulaMgr implements IEulaMgr, IXmlable
{

	public boolean getEulaAccepted()
	{
		return eulaAccepted_;
	}

	public void setEulaAccepted(boolean accepted)
	{
		eulaAccepted_ = accepted;
	}

	public Element asXmlElement()
	{
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(NAME_XML);
		// The flag is written as "true" or "false" under the Ok attribute, which fromXml reads
		// back.
		element.setAttribute(OK_XML, Boolean.toString(getEulaAccepted()));
		return element;
	}

	public String getName()
	{
		return clazz();
	}

	/**
	 * setName() has no effect since the name is fixed to clazz()
	 */
	public void setName(String newName)
	{
		// do nothing, name is not mutable
	}

	public static String clazz()
	{
		return "BasicEulaMgr";
	}

	public static BasicEulaMgr fromXml(Element element)
	{
		// Starts from a new manager, so a missing or unreadable Ok attribute leaves the result to
		// how XmlHelper reads that value.
		BasicEulaMgr newMgr = new BasicEulaMgr();
		element.getAttribute(OK_XML);
		boolean accepted = XmlHelper.getAttrValueBoolean(element.getAttribute(OK_XML));
		newMgr.setEulaAccepted(accepted);
		return newMgr;
	}

	public static final String OK_XML = "Ok";
	public static final String NAME_XML = "StartUp";

	/**
	 * A new manager reports the EULA as not accepted until set.
	 */
	private boolean eulaAccepted_ = false;
}

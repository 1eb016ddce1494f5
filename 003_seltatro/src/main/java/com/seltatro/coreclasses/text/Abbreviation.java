/*
 * Holds a short text and the full text it stands for, and refuses construction when either is null
 * or empty. The constructor runs validateInput first and passes any collected failure messages to
 * StrHelper.throwProgExcept before the fields are assigned. asXmlElement writes the two texts as
 * child elements of an element named by clazz(). fromXml reads the same two child tag names back
 * and goes through the constructor, so text read from XML passes the same validation.
 */
package com.seltatro.coreclasses.text;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.FileHelper;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/* --------------- MODULE DESCRIPTION ---------------- */
// Module Name: Abbreviation
// Description: Represents an abbreviation. The constructor validates the short and full text.
/* ---------------------------------------------------- */
public final class Abbreviation implements Identifiable, IXmlable  {
	private String shortText_;
	private String fullText_;
	/*--- XML ---*/
	public static final String XML_PLURAL = "Abbreviations";
	public static final String XML_SHORT_TEXT = "ShortText";
	public static final String XML_FULL_TEXT = "FullText";
	/*--- HUMAN DESCRIPTIONS ---*/
	public static final String HD_SHORT_TEXT = "Short Text";
	public static final String HD_FULL_TEXT = "Full Text";



	public Abbreviation(String shortText, String fullText)	{
		ITestResult result = validateInput(shortText,fullText);
		if (!result.getPassed())	{
			StrHelper.throwProgExcept((result.getDetail()));
		}
		shortText_ = shortText;
		fullText_ = fullText;
	}

	/**
	 * A new Document is built on every call and the element belongs to it, so a caller that adds
	 * it to a different DOM document must import or adopt it first.
	 */
	public Element asXmlElement()	{
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(clazz());
		XmlHelper.addElementSimple(doc, element, XML_SHORT_TEXT, shortText_);
		XmlHelper.addElementSimple(doc, element, XML_FULL_TEXT, fullText_);
		return element;
	}

	public static Abbreviation fromXml(Element element) {
		String lShortText = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element,XML_SHORT_TEXT));
		String lFullText = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element,XML_FULL_TEXT));
		return new Abbreviation(lShortText,lFullText);
	}

	public static String clazz() {return "Abbreviation";}
	public String getMapName() {return clazz();}
	public String getName() {return shortText_;}
	public String getFullText() {return fullText_;}
	public String getShortText() {return shortText_;}
	public String getDisplayClzNm() {return getMapName();}
	public String getDisplayClzPlural() {return getDisplayClzNm() + "s";}
	/**
	 * The name is the short text and is fixed at construction, so renaming is refused.
	 */
	public void setName(String newName) {StrHelper.throwProgExcept("Abbreviation does not implement setName().");}

	/**
	 * Null and empty are checked separately, so each field adds at most one resource message. Only
	 * length is tested, so a text of blanks passes. Example: ("ssf", "") appends only the
	 * full-text-empty message and returns a failed result carrying that message.
	 */
	public static ITestResult validateInput(String shortText, String fullText) {
		StringBuffer sb = new StringBuffer();
		if (shortText == null) {sb.append(FileHelper.getRes("abbr.err.short.text.null.msg"));}
		else {
				if (shortText.length() == 0) {sb.append(FileHelper.getRes("abbr.err.short.text.empty.msg"));}
		}
		if (fullText == null) {sb.append(FileHelper.getRes("abbr.err.full.text.null.msg"));}
		else {
			if (fullText.length() == 0) {sb.append(FileHelper.getRes("abbr.err.full.text.empty.msg"));}
		}
		boolean passed = sb.toString().length() == 0;
		return new DataEntryResult(passed,sb.toString());
	}
}

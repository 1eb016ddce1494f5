/*
 * Holds a pair of short text and its full expansion. The constructor checks both with
 * validateInput before storing them, so neither may be null or empty. asXmlElement writes the pair
 * as an element named by clazz() with ShortText and FullText children. fromXml reads those
 * children back through the same constructor, so loaded data passes the same checks. The short
 * text also serves as the name, and setName hands an error to StrHelper instead of renaming.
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

public final class Abbreviation implements Identifiable, IXmlable
{

	private String shortText_;
	private String fullText_;

	public static final String XML_PLURAL= "Abbreviations";
	public static final String XML_SHORT_TEXT= "ShortText";
	public static final String XML_FULL_TEXT= "FullText";

	public static final String HD_SHORT_TEXT= "Short Text";
	public static final String HD_FULL_TEXT= "Full Text";


	public Abbreviation(String shortText, String fullText)
	{
		// Both strings are checked before either field is assigned, and the result's detail holds
		// every message that was collected.
		ITestResult result= validateInput(shortText, fullText);
		if (!result.getPassed()) {
			StrHelper.throwProgExcept(result.getDetail());
		}
		shortText_= shortText;
		fullText_= fullText;
	}


	public Element asXmlElement()
	{
		Document doc= XmlHelper.getNewDocument();
		// Each call builds a fresh Document that owns the returned element, so placing the element
		// in another document requires importing it first.
		Element element= doc.createElement(clazz());
		XmlHelper.addElementSimple(doc,element,XML_SHORT_TEXT,shortText_);
		XmlHelper.addElementSimple(doc,element,XML_FULL_TEXT,fullText_);
		return element;
	}
	public static Abbreviation fromXml(Element element) {
		String lShortText= XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element,XML_SHORT_TEXT));
		String lFullText= XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element,XML_FULL_TEXT));
		return new Abbreviation(lShortText,lFullText);
	}

	static public String clazz()
	{
		return "Abbreviation";
	}

	public String getMapName() {
		return clazz();
	}

	public String getName() {
		return this.shortText_;
	}

	public String getShortText() {
		return shortText_;
	}
	public String getDisplayClzNm() {
		return getMapName();
	}
	public String getDisplayClzPlural() {
		// The plural is the display name with "s" appended, which gives "Abbreviations", the same
		// text as XML_PLURAL.
		return getDisplayClzNm()+"s";
	}

	public void setName(String newName){
		StrHelper.throwProgExcept("Abbreviation does not implement setName().");
	}

	static public ITestResult validateInput(String shortText, String fullText)
	{
		// Each failing argument adds its own message, so a null short text and an empty full text
		// are reported together. The result passes only when nothing was appended.
		StringBuffer sb= new StringBuffer();
		if(shortText == null) {
			sb.append(FileHelper.getRes("abbr.err.short.text.null.msg"));
		}
		else if( shortText.length() == 0) {
			sb.append(FileHelper.getRes("abbr.err.short.text.empty.msg"));
		}

		if(fullText == null) {
			sb.append(FileHelper.getRes("abbr.err.full.text.null.msg"));
		}
		else if( fullText.length() == 0) {
			sb.append(FileHelper.getRes("abbr.err.full.text.empty.msg"));
		}
		boolean passed= sb.toString().length() == 0;

		return new DataEntryResult(passed,sb.toString());
	}

	public String getFullText() {
		return fullText_;
	}

}

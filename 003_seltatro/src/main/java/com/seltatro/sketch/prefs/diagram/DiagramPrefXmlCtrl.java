/*
 * Saves and restores the singleton slide-to-locate flag through XML. Writing builds a DiagramPref
 * element holding the flag as an integer attribute, and reading copies that attribute from the
 * first DiagramPref element under a parent back into the controller.
 */
package com.seltatro.sketch.prefs.diagram;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DiagramPrefXmlCtrl implements IXmlable{

	private GlyphLocatePrefCtrl locatePrefCtrl;
	
	public static final String DIA_PREF_XML_NM = "DiagramPref", SLIDE_LOCATE_XML_NM = "SlideToLocate";

	public DiagramPrefXmlCtrl(){
		this.locatePrefCtrl = GlyphLocatePrefCtrl.getInstance();
	}

	@Override
	public Element asXmlElement(){
		// The element belongs to a new document, so adding it under another document requires
		// importing or adopting it first.
		Document doc = XmlHelper.getNewDocument();
		Element elmPref = doc.createElement(DIA_PREF_XML_NM);
			setSlideAttr(elmPref);
		return elmPref;
	}


	public void loadDataFromXml(Element elmParent){
		if(elmParent != null){
			loadSlideSettings(elmParent);
		}
	}

	
	//private methods
	
	private void setSlideAttr(Element elmPref){
		boolean slideFlag = locatePrefCtrl.getSlideToLocateFlag();
		XmlHelper.setAttrBoolAsInt(elmPref, SLIDE_LOCATE_XML_NM, slideFlag);
	}

	@Override
	public String getName(){
		return null;
	}

	@Override
	public void setName(String newName){}
	
	
	private void loadSlideSettings(Element elmParent){
		Element elmDiaPrefs = XmlHelper.getFirstElementByTagName(elmParent, DIA_PREF_XML_NM);
		// A null parent or no DiagramPref child leaves the flag unchanged.
		if(elmDiaPrefs != null){
			boolean slideFlag = XmlHelper.getAttrBoolFromInt(elmDiaPrefs, SLIDE_LOCATE_XML_NM);
			locatePrefCtrl.setSlideToLocateFlag(slideFlag);
		}
	}
}

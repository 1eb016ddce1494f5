/*
 * Saves and restores the glyph-locating preference as XML. asXmlElement writes a DiagramPref
 * element whose SlideToLocate attribute holds the flag as an int. loadDataFromXml finds the first
 * DiagramPref element under the given parent and passes the flag it reads to the
 * GlyphLocatePrefCtrl singleton.
 */
package com.seltatro.sketch.prefs.diagram;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DiagramPrefXmlCtrl implements IXmlable {
	/*
	 * Override methods
	 */
	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		Element elmPref = doc.createElement(DIA_PREF_XML_NM);
		setSlideAttr(elmPref);
		return elmPref;
	}
	
	/**
	 * A null parent, or a parent without a DiagramPref element, leaves the current flag unchanged.
	 */
	public void loadDataFromXml(Element elmParent) {
		if(elmParent != null) {
			loadSlideSettings(elmParent);
		}
	}
	
	private void setSlideAttr(Element elmPref) {
		boolean slideFlag = locatePrefCtrl.getSlideToLocateFlag();
		XmlHelper.setAttrBoolAsInt(elmPref, SLIDE_LOCATE_XML_NM, slideFlag);
	}
	/*
	 * IXmlable overrides
	 */
	public String getName() {
		return null;
	}

	public void setName(String newName) {
		//do nothing
	}
	/*
	 * Private loads
	 */
	private void loadSlideSettings(Element elmParent) {
		Element elmDiaPrefs = 
				XmlHelper.getFirstElementByTagName(elmParent, DIA_PREF_XML_NM);
		if(elmDiaPrefs != null) {
			boolean slideFlag = XmlHelper.getAttrBoolFromInt(elmDiaPrefs, 
					SLIDE_LOCATE_XML_NM);
			// Loading goes through the setter, which also calls save on the user whenever one has
			// been set.
			this.locatePrefCtrl.setSlideToLocateFlag(slideFlag);
		}
	}
	
	/*
	 * Fields
	 */
	private GlyphLocatePrefCtrl locatePrefCtrl =
			GlyphLocatePrefCtrl.getInstance();
	
	public static final String DIA_PREF_XML_NM = "DiagramPref";
	
	public static final String SLIDE_LOCATE_XML_NM = "SlideToLocate";
}

/*
 * Writes the singleton preset set to a zmPresets element, with one preset child per percent, and
 * reads that form back. Loading replaces every current preset with the values stored in the XML.
 */
package com.seltatro.sketch.zoom.presets;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZoomPresetsXmlCtrl implements IXmlable {
	
	private ZoomPresetsCtrl presetsCtrl = ZoomPresetsCtrl.getInstance();
	
	public static final String PRESETS_XML_NM = "zmPresets";
	public static final String PRESET_XML_NM = "preset";

	@Override
	public Element asXmlElement() {
		
		// The returned element belongs to this new Document, so placing it in another document
		// needs importNode or adoptNode.
		Document doc = XmlHelper.getNewDocument();
		Element elmPresets = doc.createElement(PRESETS_XML_NM);

		for(Integer preset : presetsCtrl.getPresets()) {
			Element elmPreset = XmlHelper.createElementSimple(doc, PRESET_XML_NM, preset.intValue());
			elmPresets.appendChild(elmPreset);
		}

		return elmPresets;
	}

	public void loadPresetsFromXml(Element elmParent) {
		Element elmPresets = 
			XmlHelper.getFirstElementByTagName(elmParent, PRESETS_XML_NM);
		
		// If there is no zmPresets node, the current presets are kept unchanged.
		if(elmPresets != null) {
			// remove existing, then addPresets from the elmPresets node
			// elements.
			
			presetsCtrl.removeAll();
			
			// Matches preset elements at any depth below zmPresets. Each addPreset saves, and a
			// repeated value is stored only once.
			NodeList elms = elmPresets.getElementsByTagName(PRESET_XML_NM);
			
			for(int i = 0; i < elms.getLength(); ++i) {
				Element elm = (Element)elms.item(i);
				int preset = XmlHelper.getElementValueInt(elm);
				presetsCtrl.addPreset(preset);
			}
		}
		
	}
	@Override
	public String getName() { return null; }

	@Override
	public void setName(String newName) { }

}

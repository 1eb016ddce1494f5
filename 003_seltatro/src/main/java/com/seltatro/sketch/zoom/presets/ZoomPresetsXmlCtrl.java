/*
 * Maps the shared preset set to and from XML. It writes a zmPresets element with one preset child
 * per value in ascending order, and reads such an element back into the controller.
 */
package com.seltatro.sketch.zoom.presets;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.XmlHelper;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ZoomPresetsXmlCtrl - Map presets to/from XML.
 */
public class ZoomPresetsXmlCtrl implements IXmlable
{
	private ZoomPresetsCtrl presetsCtrl = ZoomPresetsCtrl.getInstance();
	
	public static final String PRESETS_XML_NM = "zmPresets"; 
	public static final String PRESET_XML_NM = "preset";
	
	public Element asXmlElement()
	{
		Document doc = XmlHelper.getNewDocument();
		Element elmPresets = doc.createElement(PRESETS_XML_NM);
		
		List<Integer> presets = presetsCtrl.getPresets();
		for (Integer preset : presets)
		{
			Element elmPreset = XmlHelper.createElementSimple(doc, PRESET_XML_NM, preset.intValue());
			elmPresets.appendChild(elmPreset);
		}
		return elmPresets;
	}
	
	public void loadPresetsFromXml(Element elmParent)
	{
		// Without a zmPresets element the current presets stay as they are. Otherwise they are
		// cleared and replaced, with a save after the clear and after every add when a user is
		// set. getElementsByTagName also matches nested preset elements.
		Element elmPresets = XmlHelper.getFirstElementByTagName(elmParent, PRESETS_XML_NM);
		
		if (elmPresets != null)
		{
			presetsCtrl.removeAll();
			
			NodeList elms = elmPresets.getElementsByTagName(PRESET_XML_NM);
			for (int i = 0; i < elms.getLength(); i++)
			{
				Element elm = (Element) elms.item(i);
				int preset = XmlHelper.getElementValueInt(elm);
				presetsCtrl.addPreset(preset);
			}
		}
	}

	//IXmlable
	public String getName()
	{
		return null;
	}
	public void setName(String newName)
	{
	}
	
}

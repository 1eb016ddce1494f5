/*
 * Holds a set of colors keyed by string and converts it to and from an XML element that stores
 * each color as a hex ARGB attribute. The key list is static and shared by every instance, and it
 * is filled by init when an instance is built. Each instance keeps its own TreeMap for getColor
 * and setColor. asXmlElement and fromXml both walk the shared key list, so only the keys on that
 * list travel through XML.
 */
package com.seltatro.coreclasses.display;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BasicColorable implements IColorable, IXmlable
{
	public BasicColorable()
	{
		this.init();
	}
	
	public BasicColorable(Color backColor)
	{
		this.init();
		this.setColor("MainBox", backColor);
	}
	
	/**
	 * Rebuilds the shared key list every time, so each new instance resets it to the two fixed
	 * keys.
	 */
	private void init()
	{
		if(this.keys__ == null)
			this.setKeys();
		this.setKeys();
	}
	
	public static String clazz()
	{
		return "BasicColorable";
	}
	
	@Override
	public Color getColor(String key)
	{
		// Returns null for a key that was never set.
		return (Color)this.colorMap_.get(key);
	}
	
	@Override
	public void setColor(String key, Color color)
	{
		// Any key is accepted, but one that is not on the key list is never written by
		// asXmlElement.
		this.colorMap_.put(key, color);
	}

	@Override
	public List getKeys()
	{
		// Returns a copy, so callers cannot change the shared key list.
		return new ArrayList(this.keys__);
	}

	@Override
	public Element asXmlElement()
	{
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(BasicColorable.clazz());
		// A key with no color is left out, because color.getRGB() would throw on it.
		Iterator it = this.keys__.iterator();
		while(it.hasNext())
		{
			String key = (String)it.next();
			Color color = (Color)this.colorMap_.get(key);
			if(color == null)
				continue;
			element.setAttribute(key, Integer.toHexString(color.getRGB()));
		}
		return element;
	}

	public static BasicColorable fromXml(Element element)
	{
		BasicColorable newColorable = new BasicColorable();
		// This loop relies on the constructor call above, because the static key list is only
		// filled when an instance is built.
		Iterator it = BasicColorable.keys__.iterator();
		while(it.hasNext())
		{
			String key = (String)it.next();
			if(!element.hasAttribute(key))
				continue;
			Color color = BasicColorable.fromXmlHexString(element, key);
			newColorable.setColor(key, color);
		}
		return newColorable;
	}
	
	public static Color fromXmlHexString(Element elmParent, String attrName)
	{
		String rgbaStr = elmParent.getAttribute(attrName);
		// Parsed as a long because an opaque color has its top bit set, for example white with
		// getRGB -1 is written as "ffffffff" (4294967295), which is beyond the int range; the int
		// cast then gives -1 again, and hasAlpha keeps the alpha byte.
		long rgba = Long.parseLong(rgbaStr, 16);
		return new Color((int)rgba, true);
	}

	@Override
	public String getName()
	{
		// The name is always the class tag, whatever setName is given.
		return BasicColorable.clazz();
	}
	
	@Override
	public void setName(String newName)
	{
		
	}
	
	private static void setKeys()
	{
		keys__ = new ArrayList();
		keys__.add("MainText");
		keys__.add("MainBox");
	}

	private static List keys__;
	private Map colorMap_ = new TreeMap();
}

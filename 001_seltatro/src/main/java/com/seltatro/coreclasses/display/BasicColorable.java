/*
 * Holds named colours in a map and writes them to, or reads them from, one XML element whose
 * attributes are the colour keys. The static key list decides which keys are written and read. It
 * holds MainText and MainBox and is rebuilt each time an instance is constructed. Colours are
 * stored as hex of the packed ARGB int, so alpha survives a round trip.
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

public final class BasicColorable implements IColorable, IXmlable{

    public BasicColorable(){
        this.init();
    }

    public BasicColorable(Color backColor){
        this.init();
        this.setColor(IColorable.MAIN_BOX, backColor);
    }

    private void init(){
        if(keys__ == null)
            setKeys();
        this.setKeys();
    }

    private static void setKeys(){
        // keys__ is static, so every instance shares this one list; getKeys hands out a copy, so
        // callers cannot change it.
        keys__ = new ArrayList();
        keys__.add(IColorable.MAIN_TEXT);
        keys__.add(IColorable.MAIN_BOX);
    }

    public static String clazz(){
        return "BasicColorable";
    }

    /**
     * Returns null for a key that was never set.
     */
    public Color getColor(String key){
        return (Color)this.colorMap_.get(key);
    }

    public void setColor(String key, Color color){
        // The TreeMap orders keys by their natural order, so a null key throws
        // NullPointerException.
        this.colorMap_.put(key, color);
    }

    @Override
    public void setName(String newName){
    }

    @Override
    public String getName(){
        return BasicColorable.clazz();
    }

    public List getKeys(){
        return new ArrayList(keys__);
    }

    @Override
    public Element asXmlElement() {
        // <BasicColorable MainText='FF00FF22' MainBox='FF990099'/>
        final Document doc = XmlHelper.getNewDocument();
        final Element element = doc.createElement(BasicColorable.clazz());
        // A listed key with no colour set is left out of the element.
        for(Iterator it = keys__.iterator(); it.hasNext();){
            final String key = (String) it.next();
            final Color color = (Color) colorMap_.get(key);
            if(color == null)
                continue;
            // getRGB packs alpha into the top byte, so opaque red becomes "ffff0000"; toHexString
            // drops leading zeros, and parsing accepts that.
            element.setAttribute(key, Integer.toHexString(color.getRGB()));
        }
        return element;
    }

    public static BasicColorable fromXml(Element element){
        // Building an instance first makes sure keys__ is filled before the loop reads it.
        final BasicColorable newColorable = new BasicColorable();
        for(Iterator it = keys__.iterator(); it.hasNext();){
            final String key = (String) it.next();
            if(!element.hasAttribute(key))
                continue;
            final Color color = fromXmlHexString(element, key);
            newColorable.setColor(key,color);
        }
        return newColorable;
    }

    public static Color fromXmlHexString(Element elmParent, String attrName){
        final String rgbaStr = elmParent.getAttribute(attrName);
        // Parsed as a long because opaque values such as "ffff0000" (4294901760) are too large for
        // an int; the cast gives back -65536, and the true flag keeps its alpha of 255.
        final long rgba = Long.parseLong(rgbaStr, 16);
        final Color newColor = new Color((int)rgba, true);
        return newColor;
    }

    private Map colorMap_ = new TreeMap();
    private static List keys__;
}

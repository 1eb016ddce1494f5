/*
 * Stores a VerbosityConfig's show flags as a VbCfg element with one Fg child per key, holding the
 * key and an integer-coded boolean. It rebuilds a config from such an element by collecting the
 * flags into a TreeMap.
 */
package com.seltatro.sketch.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.sketch.core.VerbosityConfig;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.Iterator;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Xml processor supporting the loading/saving of VerbosityConfig
 * objects to a Xml element.
 */
public class VbConfigXmlCtrl implements IXmlCtrl {

    public static final String VB_CFG = "VbCfg";
    public static final String FLAG   = "Fg";
    public static final String KEY    = "ky";
    public static final String VALUE  = "vl";
    
    /**
     * Returns an XML element describing the VerbosityConfig 
     * @param vb   - VerbosityConfig object
     * @param doc  - Document
     * @return
     */
    public Element asXmlElement(Document doc, VerbosityConfig vb){      
        final Element elmVbCfg = doc.createElement(VB_CFG);
        
        // The map is raw, so keys are cast to String and values to Boolean and then unboxed; a
        // null value would throw. TreeMap iteration writes the flags sorted by key.
        TreeMap map = vb.getShowFlagsMap();
        final Iterator it = map.keySet().iterator();

        while(it.hasNext()){
            String key   = (String) it.next();
            boolean show = (Boolean)map.get(key);
            
            Element elmFlag = doc.createElement(FLAG);
            elmFlag.setAttribute(KEY, key);
            XmlHelper.setAttrBoolAsInt(elmFlag, VALUE, show); 
            
            elmVbCfg.appendChild(elmFlag);
        }

        return elmVbCfg;
    }

    /**
     * Creates a VerbosityConfig object from an Xml element
     * @param element - XML element
     * @return VerbosityConfig object
     */
    public VerbosityConfig fromXml(Element element){

        TreeMap map = new TreeMap();
        
        // The literal equals FLAG. Fg elements are found at any depth, and a repeated key keeps
        // the last value read.
        String tagName = "Fg";
        NodeList list = element.getElementsByTagName(tagName);
        for (int i = 0; i < list.getLength(); i++){
            Element elmFlag = (Element)list.item(i);
            String key = elmFlag.getAttribute(KEY);
            boolean value = XmlHelper.getAttrBoolFromInt(elmFlag, VALUE);

            map.put(key, new Boolean(value));
        }
        
        // If the VerbosityConfig constructor throws, the error is logged and null is returned.
        VerbosityConfig newVbCfg = null;
        
        try{
            newVbCfg = new VerbosityConfig(map);
            
        }catch(Exception e){
            LogUtil.logErr("VerbosityConfigXmlCtr.fromXml.error: " + e.getMessage());
        }
        
        return newVbCfg;
    }
}

/*
 * Saves a RenderConfig as an RnCf element and rebuilds one from it. The element carries the zoom
 * level, font size, link strategy name and click-action flag as attributes. The verbosity settings
 * go in a VbCfg child, handled by this instance's VbConfigXmlCtrl. Loading builds the config with
 * an OffsetDirect strategy first, then replaces the strategy and sets font and click flag. An
 * exception in that stage is logged and null is returned.
 */
package com.seltatro.sketch.xml;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.VerbosityConfig;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.OffsetDirect;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Font;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Xml processor supporting the loading/saving of RenderConfig
 * objects to a Xml element.
 */
public class RenderConfigXmlCtrl{
    private VbConfigXmlCtrl vbCfgCtrl_ = new VbConfigXmlCtrl();

    public static final String CLICK_ACTION_STR = "ClkAct";

    public static final String RENDER_CFG = "RnCf";
    public static final String ZOOM       = "zm";
    public static final String LINK_STRATEGY         = "lkStgy";
    public static final String FONT_SIZE  = "FtSz";
    
    /**
     * Returns an XML element describing the RenderConfig 
     * @param doc  - Document
     * @param rc   - RenderConfig object
     * @return
     */
    public Element asXmlElement(Document doc, RenderConfig rc){
        Element elmRc = doc.createElement(RENDER_CFG);
        
        Zoom zoom =  rc.getZoom();
        // Double.toString output, e.g. "1.5", is read back exactly by Double.parseDouble in
        // fromXml.
        String zmStr = Double.toString(zoom.getLevel());
        elmRc.setAttribute(ZOOM, zmStr);
        // Only the font size is saved; fromXml rebuilds the font as plain Verdana at that size.
        XmlHelper.setAttr(elmRc, FONT_SIZE, rc.getFont().getSize());
        // The saved name is later passed to LinkStrategyXmlParser, which recognises only
        // KeyToKeyStrategy and falls back to OffsetDirect for anything else.
        elmRc.setAttribute(LINK_STRATEGY, rc.getLinkStrategy().getName());
        
        XmlHelper.setAttr(elmRc, CLICK_ACTION_STR, rc.getClickActionsOn());
       
        // Verbosity settings as a child element
        VerbosityConfig vbCfg = rc.getVerbosityConfig();
        Element elmVbCfg = vbCfgCtrl_.asXmlElement(doc, vbCfg);     
        
        elmRc.appendChild(elmVbCfg);
        
        return elmRc;
    }
    
    /**
     * Creates a RenderConfig object from an Xml element
     * @param element - XML element
     * @return RenderConfig object
     */
    public RenderConfig fromXml(Element element){
        String zmStr = element.getAttribute(ZOOM);
        // These reads sit outside the try, so only the parsing and construction below are caught
        // and logged.
        Element elmVbCfg = XmlHelper.getFirstElementByTagName(element, VbConfigXmlCtrl.VB_CFG);
        VerbosityConfig vbCfg = vbCfgCtrl_.fromXml(elmVbCfg);
        int fontSize = XmlHelper.getAttrInt(element, FONT_SIZE);
        boolean clickActionsOn = this.getClickActionFlag(element);
        
        RenderConfig newRc = null;
        
        try{
            // A missing zm attribute reads as an empty string, which makes parseDouble throw, so
            // the method returns null.
            double zmLevel = Double.parseDouble(zmStr);
            newRc = new RenderConfig(zmLevel, new OffsetDirect(), vbCfg);
            
            LinkStrategy strategy = this.getLinkStrategy(element);
            newRc.setLinkStrategy(strategy);
            
            final String family = "Verdana";
            final int style = Font.PLAIN;
            final Font font = new Font(family, style, fontSize);
            newRc.setFont(font);
            newRc.setClickActionsOn(clickActionsOn);
            
        }catch(Exception e){
            LogUtil.logErr("VerbosityConfigXmlCtr.fromXml.error: " + e.getMessage());
        }
        
        return newRc;
    }
    
    private LinkStrategy getLinkStrategy(Element element){
        String linkStrategryNm = element.getAttribute(LINK_STRATEGY);

        final LinkStrategyXmlParser parser = new LinkStrategyXmlParser();        
        return parser.parseLinkStrategy(linkStrategryNm);
    }
    
    private boolean getClickActionFlag(Element elmRc){
        // An absent ClkAct attribute reads as an empty string and means true; otherwise
        // XmlHelper.getAttrBool decides.
        boolean clickActionFlag = true;  // Default is true
        
        String attrStr = elmRc.getAttribute(CLICK_ACTION_STR);
        if (attrStr.length() == 0){
            return clickActionFlag;  // If "Click action" does not exist
        }
        
        clickActionFlag = XmlHelper.getAttrBool(elmRc, CLICK_ACTION_STR);      
        
        return clickActionFlag;      
    }
}

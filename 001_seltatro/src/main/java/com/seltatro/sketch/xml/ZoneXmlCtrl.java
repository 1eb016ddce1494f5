/*
 * Writes a list of zones as a Zones element with one child per zone, and reads such an element
 * back into new Zone objects. Each child keeps the zone text as its value, its name in nm, its
 * bounds as rectangle attributes via XmlHelper, and its background colour as ARGB hex in bkCl.
 */
package com.seltatro.sketch.xml;

import com.seltatro.coreclasses.display.BasicColorable;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.sketch.object.Zone;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Xml processor supporting a List of Zone objects
 */
public class ZoneXmlCtrl implements IXmlCtrl{
    public static final String ZONES = "Zones";  
    public static final String ZONE  = Zone.getClassName();

    /**
     * Returns an XML element containing the zone list
     * 
     * @param doc
     * @param zones
     * @return
     */
    public Element asXmlElement(Document doc, List<Zone> zones) {
        final Element elmZones = doc.createElement(ZONES);
        
        for (Zone zone : zones){
            Element elmZone = XmlHelper.createElementSimple(doc, ZONE, zone.getText()); 

            Rectangle bounds = zone.getBounds();
            elmZone.setAttribute("nm", zone.getName());
            // addRectAttrs here and getRectFromAttrs in fromXml must use the same attribute names,
            // or the bounds will not survive a round trip.
            XmlHelper.addRectAttrs(elmZone, bounds);

            Color bkColor = zone.getColor();
            elmZone.setAttribute("bkCl", Integer.toHexString(bkColor.getRGB()));
            
            elmZones.appendChild(elmZone);
        }
        
        return elmZones;
    }
 
    public static List<Zone> fromXml(Element elmZones){    
        final List<Zone> zones = new ArrayList<Zone>();
        
        // Matching elements are returned from any depth, in document order.
        final NodeList elms = elmZones.getElementsByTagName(ZONE); 
        
        for (int i = 0; i < elms.getLength(); i++){
            final Element elm = (Element)elms.item(i);
            
            // A missing nm attribute reads as an empty string, not null.
            final String nm = elm.getAttribute("nm");
            final String text = XmlHelper.getElementValue(elm);
            final Rectangle bounds = XmlHelper.getRectFromAttrs(elm);
            final Color color = BasicColorable.fromXmlHexString(elm, "bkCl"); 
            
            final Zone zone = new Zone(nm, text, bounds);
            zone.setColor(color);
            
            zones.add(zone);
        }
        
        return zones;
    }
}

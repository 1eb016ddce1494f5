/*
 * Converts a LinkRect to and from a linkRect XML element that holds the rectangle's name and its
 * bounds as the integer attributes x, y, w and h. asXmlElement writes such an element, and the
 * static fromXml builds a new LinkRect from one.
 */
package com.seltatro.dbwrench.xml.link;

import com.seltatro.sketch.relation.rect.LinkRect;
import com.seltatro.util.XmlHelper;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class LinkRectXmlCtrl {
    
    public static final String TAG_NM = "linkRect", NAME_NM = "name", X_NM = "x", Y_NM = "y", W_NM = "w", H_NM = "h";
    
    public LinkRectXmlCtrl() {
    }

    public Element asXmlElement(Document doc, LinkRect linkRect) {
        Element elm = doc.createElement(TAG_NM);
        elm.setAttribute(NAME_NM, linkRect.getName());
        // The (int) casts truncate toward zero, so a rectangle at x = 12.7 is stored as 12 and
        // comes back from fromXml as 12.0.
        XmlHelper.setAttr(elm, X_NM, (int)linkRect.getX());
        XmlHelper.setAttr(elm, Y_NM, (int)linkRect.getY());
        XmlHelper.setAttr(elm, W_NM, (int)linkRect.getWidth());
        XmlHelper.setAttr(elm, H_NM, (int)linkRect.getHeight());
        return elm;
    }

    public static LinkRect fromXml(Element elm) {
        double x = XmlHelper.getAttrInt(elm, X_NM);
        double y = XmlHelper.getAttrInt(elm, Y_NM);
        double h = XmlHelper.getAttrInt(elm, H_NM);
        double w = XmlHelper.getAttrInt(elm, W_NM);
        Rectangle2D rect = new Rectangle2D.Double(x, y, w, h);
        String name = elm.getAttribute(NAME_NM);
        return new LinkRect(rect, name);
    }
    
}

/*
 * Collects saved panel states and converts them to and from an XML element. fromXml reads one of
 * two layouts: PanSt children, each parsed by PanelState, or an older layout of Bounds children.
 * It picks the layout by whether any Bounds element is present. asXmlElement writes only the PanSt
 * layout, so a store read from the older layout is saved in the newer one.
 */
package com.seltatro.coreclasses.display;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.util.XmlHelper;

import java.awt.Rectangle;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BoundsStore {
    public void addPanelState(PanelState panelState){
        this.panelStates_.add(panelState);
    }

    public PanelState getPanelState(String nm){
        // The cast assumes every entry was added through addPanelState.
        return (PanelState) this.panelStates_.get(nm);
    }

    public static String clazz(){
        return "BoundsStore";
    }

    public Element asXmlElement() {
        // <BoundsStore>
        //      <PanSt .../>
        //      <PanSt .../>
        //
        final Document doc = XmlHelper.getNewDocument();
        // The element belongs to a fresh document made on each call, and its children are created
        // from that same document so they can be appended. A caller placing the result in another
        // document must import or adopt it.
        final Element element = doc.createElement(BoundsStore.clazz());
        for(Iterator it = panelStates_.iterator(); it.hasNext();){
            final PanelState panelState = (PanelState) it.next();
            element.appendChild(panelState.asXmlElement(doc));
        }
        return element;
    }

    public static BoundsStore fromXml(Element element){
        // getElementsByTagName searches all descendants, so a single Bounds element anywhere below
        // switches the whole read to the older layout.
        if(element.getElementsByTagName(BoundsStore.BOUNDS_XML).getLength() > 0)
            return fromXmlPre141(element);
        final BoundsStore newStore = new BoundsStore();
        // <PanSt nm='Details Bar' X='820' Y='150' H='602' W='390'>
        final NodeList nodes = element.getElementsByTagName("PanSt");
        for(int i = 0; i < nodes.getLength(); i++){
            final Element elmPanelState = (Element)nodes.item(i);
            final PanelState panelState = PanelState.fromXml(elmPanelState);
            newStore.addPanelState(panelState);
        }
        return newStore;
    }

    public static BoundsStore fromXmlPre141(Element element){
        final BoundsStore newStore = new BoundsStore();
        // <BoundsStore Bounds...>
        final NodeList nodes = element.getElementsByTagName(BoundsStore.BOUNDS_XML);
        for(int i = 0; i < nodes.getLength(); i++){
            final Element elmBounds = (Element)nodes.item(i);
            final int x = XmlHelper.getAttrInt(elmBounds, BoundsStore.X_XML);
            final int y = XmlHelper.getAttrInt(elmBounds, BoundsStore.Y_XML);
            final int w = XmlHelper.getAttrInt(elmBounds, BoundsStore.W_XML);
            final int h = XmlHelper.getAttrInt(elmBounds, BoundsStore.H_XML);
            final Rectangle rect = new Rectangle(x,y,w,h);
            final String itemName = elmBounds.getAttribute(BoundsStore.ITEM_XML);
            // The older layout has no state attribute, so every panel comes back as STATE_REG, not
            // maximized; its name is taken from the Item attribute.
            final PanelState panelState = new PanelState(itemName, rect, PanelState.STATE_REG);
            newStore.addPanelState(panelState);
        }
        return newStore;
    }

    private NamedList panelStates_ = new NamedList();

    public static final String BOUNDS_XML = "Bounds";
    public static final String ITEM_XML = "Item";
    public static final String X_XML = "X";
    public static final String Y_XML = "Y";
    public static final String H_XML = "H";
    public static final String W_XML = "W";
    public static final String STATE_XML = "st";
}

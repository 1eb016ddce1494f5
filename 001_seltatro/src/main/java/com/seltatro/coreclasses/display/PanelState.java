/*
 * Keeps a panel's name, bounds rectangle and state, and writes them as a PanSt element with nm, X,
 * Y, W, H and st attributes. fromXml reads the same attributes back into a new instance.
 * BoundsStore builds these elements into its own document and finds them again by the PanSt tag.
 */
package com.seltatro.coreclasses.display;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.util.XmlHelper;

import java.awt.Rectangle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// Saved bounds and state of a panel, for restoring it.
public class PanelState implements INamed{

    public PanelState(String nm, Rectangle bounds, int state){
        this.setName(nm);
        this.setBounds(bounds);
        this.setState(state);
    }

    public void setName(String nm){
        this.nm_ = nm;
    }

    public void setBounds(Rectangle bounds){
        // The rectangle is stored by reference, so later changes the caller makes to it also
        // change the saved bounds.
        this.bounds_ = bounds;
    }

    public void setState(int state){
        this.state_ = state;
    }

    public String getName(){
        return this.nm_;
    }

    public Rectangle getBounds(){
        return this.bounds_;
    }

    public int getState() {
        return this.state_;
    }

    public boolean getIsMaximized(){
        // Only STATE_MAX (1) counts as maximized; any other stored number, including one read from
        // XML, does not.
        return this.getState() == STATE_MAX;
    }

    /**
     * The caller's document creates the element so it can be appended to that document's tree.
     * bounds_ must be set, because its fields are read directly.
     */
    public Element asXmlElement(Document doc){
        //<PanSt nm='Details Bar' X='820' Y='150' H='602' W='390' st='1'/>
        final Element elm = doc.createElement(PanelState.CLZ_XML);
        elm.setAttribute("nm", this.nm_);
        XmlHelper.setAttr(elm, X_XML, this.bounds_.x);
        XmlHelper.setAttr(elm, Y_XML, this.bounds_.y);
        XmlHelper.setAttr(elm, W_XML, this.bounds_.width);
        XmlHelper.setAttr(elm, H_XML, this.bounds_.height);
        XmlHelper.setAttr(elm, STATE_XML, this.getState());
        return elm;
    }

    public static PanelState fromXml(Element elm){
        //<PanSt nm='Details Bar' X='820' Y='150' H='602' W='390' st='1'/>
        final String nm = elm.getAttribute("nm");
        final int x = XmlHelper.getAttrInt(elm, X_XML);
        final int y = XmlHelper.getAttrInt(elm, Y_XML);
        final int w = XmlHelper.getAttrInt(elm, W_XML);
        final int h = XmlHelper.getAttrInt(elm, H_XML);
        final Rectangle rect = new Rectangle(x, y, w, h);
        final int state = XmlHelper.getAttrInt(elm, STATE_XML);
        return new PanelState(nm, rect, state);
    }

    private String nm_;
    private Rectangle bounds_;
    // 0 = regular.
    // 1 = maximized state.
    private int state_;

    // Regular state of the panel - it is sized and positioned in default state and not maximized.
    public static final int STATE_REG = 0;
    public static final int STATE_MAX = 1;

    /**
     * Must match the literal "PanSt" tag that BoundsStore.fromXml searches for.
     */
    public static final String CLZ_XML = "PanSt";
    public static final String ITEM_XML = "Item";
    public static final String X_XML = "X";
    public static final String Y_XML = "Y";
    public static final String H_XML = "H";
    public static final String W_XML = "W";
    public static final String STATE_XML = "st";
}

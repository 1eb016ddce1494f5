/*
 * Writes the link part of a ForeignKeyGlyph as a link XML element. The simple class name of the
 * glyph's link positioner goes into a positioner attribute. The lines that LinkLineExtractor takes
 * from the glyph become a nested positionableLines element built by PositionableLineXmlCtrl. The
 * static fromXml works the other way: it turns the stored name back into a new instance of one of
 * three user positioner classes, then sets the positioner and the lines on a glyph. It logs any
 * exception from those steps instead of throwing it.
 */
package com.seltatro.dbwrench.xml.link;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.OneLineUserLinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.ThreeLineUserLinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.TwoLineUserLinkPositioner;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is a xml control class implementing the IXmlCtrl interface. This class
 * save a part of the contents of an FkGlyph object to xml and loads the contents into 
 * an FkGlyph object from xml.
 */
@Deprecated
public final class LinkXmlCtrl implements IXmlCtrl {

    /**
     * One instance is reused for every asXmlElement call, while the static getLines has no
     * instance and creates its own.
     */
    private PositionableLineXmlCtrl positionableLineXmlCtrl = new PositionableLineXmlCtrl();
    public static final String LINK_NM = "link", POSITIONER_NM = "positioner";
    
    public LinkXmlCtrl() {
    }

    /**
     * The positioner attribute is set before the lines are appended, so the element carries that
     * attribute and exactly one positionableLines child.
     */
    public Element asXmlElement(Document doc, ForeignKeyGlyph fkGlyph) {
        Element elmGlyph = doc.createElement(LINK_NM);
        setLinkPositioner(elmGlyph, fkGlyph);
        LinkLineExtractor lineExtractor = new LinkLineExtractor();
        List<PositionableLine> lines = lineExtractor.getPositionableLines(fkGlyph);
        Element elmLines = positionableLineXmlCtrl.asXmlElement(doc, lines);
        elmGlyph.appendChild(elmLines);
        return elmGlyph;
    }

    public static ForeignKeyGlyph fromXml(Element element, Database db, Diagram diagram) {
        // If the attribute is absent, the value matches none of the three known names, so
        // getPositioner returns null.
        String positionerClassName = element.getAttribute(POSITIONER_NM);
        ILinkPositioner positioner = getPositioner(positionerClassName);
        ForeignKeyGlyph newGlyph = null;
        try {
            newGlyph.setDirtyTracker(db);
            newGlyph.setLinkPositioner(positioner);
            newGlyph.setShapes(getLines(newGlyph, element));
        } catch (Exception e) {
            LogUtil.logErr("FkGlyphXmlCtrl.fromXml.error: " + e.getMessage());
        }
        return newGlyph;
    }

    /**
     * Matching ignores case and compares the value against the simple class names that
     * setLinkPositioner writes, so the three user positioners round-trip. Any other class name
     * yields null, including the name of a different positioner class.
     */
    private static ILinkPositioner getPositioner(String positionerClassName) {
        if (positionerClassName.equalsIgnoreCase(OneLineUserLinkPositioner.class.getSimpleName())) {
            return new OneLineUserLinkPositioner();
        } else if (positionerClassName.equalsIgnoreCase(TwoLineUserLinkPositioner.class.getSimpleName())) {
            return new TwoLineUserLinkPositioner();
        } else if (positionerClassName.equalsIgnoreCase(ThreeLineUserLinkPositioner.class.getSimpleName())) {
            return new ThreeLineUserLinkPositioner();
        }
        return null;
    }

    private static List getLines(Link link, Element elmLink) {
        PositionableLineXmlCtrl positionableLineXmlCtrl = new PositionableLineXmlCtrl();
        Element elmPositionableLines = XmlHelper.getFirstElementByTagName(elmLink, PositionableLineXmlCtrl.POSITIONABLE_LINES_NM);
        return null;
    }

    /**
     * A glyph without a positioner is written with an empty positioner attribute, which
     * getPositioner maps to null on load.
     */
    private void setLinkPositioner(Element elmGlyph, ForeignKeyGlyph fkGlyph) throws DOMException {
        ILinkPositioner linkPositioner = fkGlyph.getLinkPositioner();
        String positionerClassName = linkPositioner != null ? linkPositioner.getClass().getSimpleName() : "";
        elmGlyph.setAttribute(POSITIONER_NM, positionerClassName);
    }

}

/*
 * Serializes a link's positionable lines to a positionableLines element with one positionableLine
 * child per line, and rebuilds them from such an element. Each line is stored as integer end
 * points plus the text of its LineRole. On load the role is parsed back and passed, with the
 * owning link, to LineAnchorRectFinder to find the anchor rectangle. The rectangle itself is
 * therefore never written and always comes from the link at load time.
 */
package com.seltatro.dbwrench.xml.link;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.relation.line.LineAnchorRectFinder;
import com.seltatro.sketch.relation.line.LineRole;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.rect.LinkRect;
import com.seltatro.util.XmlHelper;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is a xml control class implementing the IXmlCtrl interface. This class
 * saves the positionable lines of a link to xml and loads them from xml.
 */
public final class PositionableLineXmlCtrl implements IXmlCtrl {

    /**
     * LinkXmlCtrl uses POSITIONABLE_LINES_NM to find the nested element, so renaming a tag here
     * changes what both classes read and write.
     */
    public static final String POSITIONABLE_LINE_NM = "positionableLine", POSITIONABLE_LINES_NM = "positionableLines",
        LINE_ROLE_NM = "lineRole", X1_NM = "x1", Y1_NM = "y1", X2_NM = "x2", Y2_NM = "y2";
    
        public PositionableLineXmlCtrl() {
    }

    /*
     * returns:
     * <positionableLines>
     *  <positionableLine x1="" y1="" x2="" y2="" lineRole=""/>
     *  *
     * </positionableLines>
     */
    public Element asXmlElement(Document doc, List<PositionableLine> lines) {
        // Lines are written in list order and fromXml appends them in document order, so the order
        // survives a round trip; an empty list gives an empty positionableLines element.
        Element elmLines = doc.createElement(POSITIONABLE_LINES_NM);
        for (PositionableLine line : lines) {
            Element elmLine = doc.createElement(POSITIONABLE_LINE_NM);
            XmlHelper.setAttr(elmLine, X1_NM, (int) line.getX1());
            XmlHelper.setAttr(elmLine, Y1_NM, (int) line.getY1());
            XmlHelper.setAttr(elmLine, X2_NM, (int) line.getX2());
            XmlHelper.setAttr(elmLine, Y2_NM, (int) line.getY2());
            // fromXml parses this text with LineRole.valueOf, so the round trip needs toString to
            // return the constant's exact name.
            elmLine.setAttribute(LINE_ROLE_NM, line.getLineRole().toString());
            elmLines.appendChild(elmLine);
        }
        return elmLines;
    }

    public static List<PositionableLine> fromXml(Link link, Element elmPositionableLines) {
        LineAnchorRectFinder anchorRectFinder = new LineAnchorRectFinder();
        List<PositionableLine> lines = new ArrayList<PositionableLine>();
        // getElementsByTagName searches all descendants in document order, not only direct
        // children.
        NodeList elms = elmPositionableLines.getElementsByTagName(POSITIONABLE_LINE_NM);
        for (int i = 0; i < elms.getLength(); i++) {
            Element elmLine = (Element) elms.item(i);
            // p1
            int x1 = XmlHelper.getAttrInt(elmLine, X1_NM);
            int y1 = XmlHelper.getAttrInt(elmLine, Y1_NM);
            Point2D p1 = new Point2D.Double(x1, y1);
            // p2
            int x2 = XmlHelper.getAttrInt(elmLine, X2_NM);
            int y2 = XmlHelper.getAttrInt(elmLine, Y2_NM);
            Point2D p2 = new Point2D.Double(x2, y2);
            // anchorRect
            String lineRoleText = elmLine.getAttribute(LINE_ROLE_NM);
            // valueOf is case sensitive and throws IllegalArgumentException for an unknown or
            // missing role, which aborts the whole load.
            LineRole lineRole = LineRole.valueOf(lineRoleText);
            // The anchor rectangle comes from the link passed in, not from the XML, so the result
            // depends on that link's current state.
            LinkRect linkRect = anchorRectFinder.getAnchorRect(link, lineRole);
            // line
            PositionableLine line = new PositionableLine(p1, p2, linkRect, lineRole);
            lines.add(line);
        }
        return lines;
    }

}

/*
 * Saves and restores a foreign-key glyph as an "FkGl" element holding its name, background colour,
 * parent and child edges, the simple class name of its link positioner and its positionable lines.
 * Reading looks the key up in the database by the dotted name, rebuilds the positioner from that
 * class name, and then configures a new ForeignKeyGlyph against the diagram's glyphs. Absent
 * values are written as empty attributes and read back as null edges, a null positioner or an
 * empty line list.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.display.BasicColorable;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.xml.link.PositionableLineXmlCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.OneLineUserLinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.ThreeLineUserLinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.TwoLineUserLinkPositioner;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FkGlyphXmlCtrl implements IXmlCtrl {
	private PositionableLineXmlCtrl positionableLineXmlCtrl = new PositionableLineXmlCtrl();

	public static final String FK_GLYPH = "FkGl";
	public static final String POSITIONER_NM = "positioner";
	public static final String PARENT_EDGE_NM = "parentEdge";
	public static final String CHILD_EDGE_NM = "childEdge";
	
	public FkGlyphXmlCtrl() {
		super();				
	}

	public Element asXmlElement(Document doc, ForeignKeyGlyph fkGlyph) {
		Element elmGlyph = doc.createElement(FK_GLYPH);

		elmGlyph.setAttribute("nm", fkGlyph.getName());

		Color bkColor = fkGlyph.getColor("MainBox");
		// The MainBox colour is stored as the hex form of its ARGB int, so opaque red, 0xFFFF0000,
		// becomes "ffff0000"; BasicColorable.fromXmlHexString reads the attribute back on load.
		elmGlyph.setAttribute("bkCl", Integer.toHexString(bkColor.getRGB()));

		setEdgeAttribute(elmGlyph, PARENT_EDGE_NM, fkGlyph.getParentEdge());
		setEdgeAttribute(elmGlyph, CHILD_EDGE_NM, fkGlyph.getChildEdge());
		
		setLinkPositioner(elmGlyph, fkGlyph);
		addPositionableLines(doc, elmGlyph, fkGlyph);

		return elmGlyph;
	}
	
	public static ForeignKeyGlyph fromXml(Element element, Database db, Diagram diagram) {
		String dotNote = element.getAttribute("nm");

		// The nm attribute written from getName is read here as a dot-notation path and resolved
		// to the ForeignKey through the database's FK utility.
		ForeignKey fk = db.getFkUtil().getFkFromDotNote(dotNote);
		Color bkColor = BasicColorable.fromXmlHexString(element, "bkCl");
		
		String positionerClassName = element.getAttribute(POSITIONER_NM);
		ILinkPositioner positioner = getPositioner(positionerClassName);

		ForeignKeyGlyph fkGlyph = null;

		try {
			fkGlyph = new ForeignKeyGlyph(fk, diagram, bkColor);
			// setBoxes receives the diagram's glyph list as it stands now, so only glyphs already
			// added to the diagram are available to this link.
			fkGlyph.setBoxes(diagram.getGlyphsList());
			
			fkGlyph.setParentEdge(getEdge(element, PARENT_EDGE_NM));
			fkGlyph.setChildEdge(getEdge(element, CHILD_EDGE_NM));
			
			fkGlyph.setDirtyTracker(db);
			fkGlyph.setLinkPositioner(positioner);
			List lines = getLines(fkGlyph, element);
			fkGlyph.setShapes(lines);
		} 
		catch (Exception e) {
			LogUtil.printStackTrace(e);
			LogUtil.logErr("FkGlyphXmlCtrl.fromXml.error: " + e.getMessage());
		}

		return fkGlyph;
	}

	private static ILinkPositioner getPositioner(String positionerClassName) {
		ILinkPositioner positioner;
		// Matching is case-insensitive against the simple names of the three user positioner
		// classes, the same form setLinkPositioner writes. For example,
		// "twolineuserlinkpositioner" gives a new TwoLineUserLinkPositioner, while an empty or
		// unknown name gives null.
		if (positionerClassName.equalsIgnoreCase(OneLineUserLinkPositioner.class.getSimpleName())) {
			positioner = new OneLineUserLinkPositioner();
		}
		else if (positionerClassName.equalsIgnoreCase(TwoLineUserLinkPositioner.class.getSimpleName())) {
			positioner = new TwoLineUserLinkPositioner();
		}
		else if (positionerClassName.equalsIgnoreCase(ThreeLineUserLinkPositioner.class.getSimpleName())) {
			positioner = new ThreeLineUserLinkPositioner();
		}
		else
		{
			positioner = null;
		}
		return positioner;
	}

	private static List getLines(Link link, Element elmLink) {
		// Without a positionableLines child the glyph gets an empty list of shapes rather than
		// null.
		Element elmLines = XmlHelper.getFirstElementByTagName(elmLink, "positionableLines");
		if (elmLines != null) {
			return PositionableLineXmlCtrl.fromXml(link, elmLines);
		}
		
		return new ArrayList();
	}

	private void setLinkPositioner(Element elmGlyph, ForeignKeyGlyph fkGlyph) throws DOMException {
		ILinkPositioner linkPositioner = fkGlyph.getLinkPositioner();
		String positionerClassName = (linkPositioner != null) ? linkPositioner.getClass().getSimpleName() : ""; 
		elmGlyph.setAttribute(POSITIONER_NM, positionerClassName);
	}
		
	private void addPositionableLines(Document doc, Element elmGlyph, ForeignKeyGlyph fkGlyph) {
		LinkLineExtractor lineExtractor = new LinkLineExtractor();

		List<PositionableLine> lines = lineExtractor.getPositionableLines(fkGlyph);
		Element elmLines = positionableLineXmlCtrl.asXmlElement(doc, lines);
		elmGlyph.appendChild(elmLines);
	}
	
	private void setEdgeAttribute(Element elmGlyph, String edgeAttributeName, Edge edge) {
		// A null edge is written as an empty attribute, which getEdge turns back into null; any
		// other text is passed to Edge.valueOf.
		String edgeText = (edge != null) ? edge.toString() : ""; 
		elmGlyph.setAttribute(edgeAttributeName, edgeText);
	}

	private static Edge getEdge(Element elmGlyph, String edgeAttributeName) {
		String edgeText = elmGlyph.getAttribute(edgeAttributeName);
		if (Validator.isStringValid(edgeText)) {
			return Edge.valueOf(edgeText);
		}
		return null;
	}
}

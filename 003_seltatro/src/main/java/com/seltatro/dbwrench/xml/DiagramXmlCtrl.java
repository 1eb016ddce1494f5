/*
 * Converts a Diagram to a "Dgm" element and back. Writing emits the render configuration, diagram
 * properties, table glyphs, foreign-key link glyphs, notes and zones, in that order. Reading
 * relies on an IGlyphStore to rebuild the render configuration, glyphs and links from the element,
 * while zones, notes and properties are read here. Glyphs are placed in the diagram before links
 * are requested, and zones and notes are added before the links are installed.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.IGlyphStore;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.object.Zone;
import com.seltatro.sketch.xml.DiagramProps;
import com.seltatro.sketch.xml.NoteXmlCtrl;
import com.seltatro.sketch.xml.RenderConfigXmlCtrl;
import com.seltatro.sketch.xml.ZoneXmlCtrl;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DiagramXmlCtrl implements IXmlCtrl {
	private RenderConfigXmlCtrl rcXmlCtrl_;
	private DbTableGlyphXmlCtrl dbGlyphXmlCtrl_;
	private FkGlyphXmlCtrl fkGlyphXmlCtrl_;
	private NoteXmlCtrl noteXmlCtrl_;
	private ZoneXmlCtrl zoneXmlCtrl_;
	
	private Version fromVersion_;

	public static final Version ADJUSTABLE_FONT_VER = new Version("1.3.2");
	public static final String DIAGRAM = "Dgm";

	public DiagramXmlCtrl() {
		super();

		rcXmlCtrl_ = new RenderConfigXmlCtrl();
		dbGlyphXmlCtrl_ = new DbTableGlyphXmlCtrl();
		fkGlyphXmlCtrl_ = new FkGlyphXmlCtrl();
		noteXmlCtrl_ = new NoteXmlCtrl();
		zoneXmlCtrl_ = new ZoneXmlCtrl();		
	}
	
	public void setFromVersion(Version fromVersion) {
		fromVersion_ = fromVersion;
	}

	public Element asXmlElement(Document doc, Diagram diagram) {

		Element elmDiagram = doc.createElement(DIAGRAM);
		elmDiagram.setAttribute("nm", diagram.getName());

		Element elmRc = rcXmlCtrl_.asXmlElement(doc, diagram.getRenderConfig());
		elmDiagram.appendChild(elmRc);

		elmDiagram.appendChild(diagram.getDiagramProps().asXmlElement(doc));

		// Only DbTableGlyph objects are written from the glyph list, and only ForeignKeyGlyph
		// objects from the links list below; any other glyph or link type is left out of the
		// element.
		Iterator it = diagram.getOnlyGlyphs().iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof DbTableGlyph) {
				DbTableGlyph glyph = (DbTableGlyph) obj;
				elmDiagram.appendChild(dbGlyphXmlCtrl_.asXmlElement(doc, glyph));
			}
		}

		it = diagram.getLinksList().iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof ForeignKeyGlyph) {
				ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) obj;
				elmDiagram.appendChild(fkGlyphXmlCtrl_.asXmlElement(doc, fkGlyph));
			}
		}

		elmDiagram.appendChild(noteXmlCtrl_.asXmlElement(doc, diagram.getNotes()));
		elmDiagram.appendChild(zoneXmlCtrl_.asXmlElement(doc, diagram.getZones()));
		
		return elmDiagram;
	}
	
	public Diagram fromXml(Element element, IGlyphStore glyphStore) {
		Diagram newDiagram = null;
		String name = element.getAttribute("nm");

		RenderConfig rc = null;
		List glyphs = new ArrayList();
		List storedLinks = null;
		// With no glyph store the error is only logged and no Diagram is built, so the render
		// config, glyphs and links are all skipped.
		if (glyphStore != null) {
			rc = glyphStore.getRenderConfig(element);
			newDiagram = new Diagram(name, rc);
			
			newDiagram.setDiagramProps(getPropsFromXml(element));

			// The stored glyphs are added to the diagram before getStoredLinks is called, so link
			// reading is given a diagram that already holds its boxes.
			List storedGlyphs = glyphStore.getStoredGlyphs(element, newDiagram);			
			
			glyphs.addAll(storedGlyphs);
			newDiagram.initAddGlyphs(storedGlyphs);

			storedLinks = glyphStore.getStoredLinks(element, newDiagram);
		} else {
			LogUtil.logErr("DiagramXmlCtrl.glyphStore is NULL");
		}
		
		addZoneObjs(element, newDiagram);
		
		addNoteObjs(element, newDiagram);

		// A failure while installing the links is logged but not rethrown, and the diagram is
		// still returned with its glyphs, zones and notes.
		try {
			if (storedLinks != null) {
				newDiagram.initLinks(storedLinks);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			LogUtil.logErr("DiagramXmlCtr.fromXml.error: " + e.getMessage());
		} 
		
		return newDiagram;
	}

	private void addZoneObjs(Element elmDiagram, Diagram newDiagram) {
		ZoneXmlCtrl zoneXmlCtrl_ = this.zoneXmlCtrl_;
		// A missing Zones element adds no zones; otherwise each zone read is added to the diagram
		// in list order.
		Element elmZones = XmlHelper.getFirstElementByTagName(elmDiagram, "Zones");
		if (elmZones != null) {
			List<Zone> zones = ZoneXmlCtrl.fromXml(elmZones);
			for (Zone zone : zones) {
				newDiagram.add(zone);
			}
		}		
	}

	private void addNoteObjs(Element elmDiagram, Diagram newDiagram) {
		NoteXmlCtrl noteXmlCtrl_ = this.noteXmlCtrl_;
		// A missing Notes element adds no notes; otherwise each note is added in list order.
		Element elmNotes = XmlHelper.getFirstElementByTagName(elmDiagram, "Notes");
		if (elmNotes != null) {
			List<Note> notes = NoteXmlCtrl.fromXml(elmNotes);
			for (Note note : notes) {
				newDiagram.add(note);
			}
		}		
	}
	
	private DiagramProps getPropsFromXml(Element elmDiagram) {
		DiagramProps props = new DiagramProps();

		// The first DiaProps element found anywhere below the diagram element is handed to
		// DiagramProps.fromXml.
		Element elmProps = XmlHelper.getFirstElementByTagName(elmDiagram, "DiaProps");
		props.fromXml(elmProps);
		
		return props;
	}

}

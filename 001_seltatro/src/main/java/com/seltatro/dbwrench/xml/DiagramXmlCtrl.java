/*
 * Serializes a Diagram to a Dgm DOM element and rebuilds one from it, handing each part to a child
 * controller held in the fields. Writing emits the name, render config, diagram props, table
 * glyphs, foreign-key glyphs, notes and zones in that order. Reading relies on an IGlyphStore for
 * the render config, glyphs and links, then parses zones and notes itself, and connects links
 * last, once the other objects are in the diagram.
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
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DiagramXmlCtrl implements IXmlCtrl {

	/**
	 * One controller per child element type, created with the instance and reused by every
	 * asXmlElement call.
	 */
	private RenderConfigXmlCtrl rcXmlCtrl_ = new RenderConfigXmlCtrl();
	private DbTableGlyphXmlCtrl dbGlyphXmlCtrl_ = new DbTableGlyphXmlCtrl();
	private FkGlyphXmlCtrl fkGlyphXmlCtrl_ = new FkGlyphXmlCtrl();
	private NoteXmlCtrl noteXmlCtrl_ = new NoteXmlCtrl();
	private ZoneXmlCtrl zoneXmlCtrl_ = new ZoneXmlCtrl();
	private Version fromVersion_;
	public static final Version ADJUSTABLE_FONT_VER = new Version("1.3.2");


	public DiagramXmlCtrl() {
	}


	public void setFromVersion(Version fromVersion) {
		this.fromVersion_ = fromVersion;
	}

	public Element asXmlElement(Document doc, Diagram diagram) {
		Element elmDiagram = doc.createElement(DIAGRAM);
		elmDiagram.setAttribute("nm", diagram.getName());
		Element rc = rcXmlCtrl_.asXmlElement(doc, diagram.getRenderConfig());
		elmDiagram.appendChild(rc);
		elmDiagram.appendChild(diagram.getDiagramProps().asXmlElement(doc));

		// Only DbTableGlyph objects are written; any other glyph type returned by getOnlyGlyphs is
		// left out of the file without notice.
		for(Object gxyObj : diagram.getOnlyGlyphs()) {
			if(gxyObj instanceof DbTableGlyph) {
				DbTableGlyph glyph = (DbTableGlyph) gxyObj;
				elmDiagram.appendChild(dbGlyphXmlCtrl_.asXmlElement(doc, glyph));
			}
		}

		// Only ForeignKeyGlyph links are saved, and each carries just its name and color, so
		// reading it back needs the matching foreign key in the database.
		for (Object glyphObj : diagram.getLinksList()) {
			if (glyphObj instanceof ForeignKeyGlyph) {
				ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) glyphObj;
				elmDiagram.appendChild(fkGlyphXmlCtrl_.asXmlElement(doc, fkGlyph));
			}
		}
		// Notes and zones each go in as one element; on reading, addNoteObjs and addZoneObjs look
		// for the first Notes and Zones child.
		elmDiagram.appendChild(noteXmlCtrl_.asXmlElement(doc, diagram.getNotes()));
		elmDiagram.appendChild(zoneXmlCtrl_.asXmlElement(doc, diagram.getZones()));
		return elmDiagram;
	}

	public Diagram fromXml(Element element, IGlyphStore glyphStore) {
		Diagram newDiagram = null;
		String name = element.getAttribute("nm");
		RenderConfig rc = null;
		List glyphs = new ArrayList<>();
		List storedLinks = null; 

		if(glyphStore != null) {
			
			rc = glyphStore.getRenderConfig(element);
			
			newDiagram = new Diagram(name, rc);
			newDiagram.setDiagramProps(getPropsFromXml(element));

			// Stored glyphs are added before getStoredLinks is called, so the diagram handed to it
			// already holds every stored glyph.
			List storedGlyphs = glyphStore.getStoredGlyphs(element, newDiagram);

			glyphs.addAll(storedGlyphs);
			newDiagram.addGlyphs(storedGlyphs);
			storedLinks = glyphStore.getStoredLinks(element, newDiagram);
		}else {
			LogUtil.logErr("DiagramXmlCtrl.glyphStore is NULL");
		}

		addZoneObjs(element, newDiagram);
		addNoteObjs(element, newDiagram);
		
		// initLinks runs after zones and notes are added; if it throws, the error is printed and
		// logged and the diagram is still returned.
		try {
			if(storedLinks != null)
				newDiagram.initLinks(storedLinks);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logErr("DiagramXmlCtr.fromXml.error: " + e.getMessage());
		}
		return newDiagram;
	}

	private void addZoneObjs(Element elmDiagram, Diagram newDiagram) {
		// A missing Zones child means no zones are added and no error is raised here.
		Element elmZones = XmlHelper.getFirstElementByTagName(elmDiagram, "Zones");
		
		if(elmZones != null) {
			List<Zone> zones = ZoneXmlCtrl.fromXml(elmZones);
			
			for(Zone zone : zones) {
				newDiagram.add(zone);
			}
		}
	}

	private void addNoteObjs(Element elmDiagram, Diagram newDiagram) {
		Element elmNotes = XmlHelper.getFirstElementByTagName(elmDiagram, "Notes");
		
		if(elmNotes != null) {
			List<Note> notes = NoteXmlCtrl.fromXml(elmNotes);
			
			for(Note note : notes) {
				newDiagram.add(note);
			}
		}
	}

	/**
	 * Starts from a new DiagramProps and lets it fill itself from the first DiaProps child of the
	 * diagram element.
	 */
	private DiagramProps getPropsFromXml(Element elmDiagram) {
		DiagramProps props = new DiagramProps();
		Element elmProps = XmlHelper.getFirstElementByTagName(elmDiagram, "DiaProps");

		props.fromXml(elmProps);

		return props;
	}

	public static final String DIAGRAM = "Dgm";
}

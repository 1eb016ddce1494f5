/*
 * Builds SVG DOM content for a diagram: a defs element with gradient definitions, the annotation
 * gradient and a database icon, plus a list of drawable elements. Glyphs come from zones, foreign
 * keys, notes and tables, and each glyph's drawables that are SVG shapes become elements. The
 * element list is in paint order, so later entries (tables, then the annotation) are drawn over
 * earlier ones. Each public call extracts glyphs from the diagram again, and table glyphs are
 * updated before their drawables are read.
 */
package com.seltatro.dbwrenchgui.diagram.svg;

import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.diagram.fk.FkGlyphExtractor;
import com.seltatro.dbwrench.diagram.table.DbTableGlyphExtractor;
import com.seltatro.dbwrenchgui.diagram.svg.elmBldr.SvgDbIconBldr;
import com.seltatro.dbwrenchgui.diagram.svg.elmBldr.SvgFrameBldr;
import com.seltatro.dbwrenchgui.diagram.svg.util.SvgAnnotationBldr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.object.DiagramCollector;
import com.seltatro.sketch.xml.svg.common.ISvgGradientable;
import com.seltatro.sketch.xml.svg.common.ISvgShape;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DiagramSvgBldr {

	/**
	 * Owner document for every element this class creates.
	 */
	private Document doc;
	private Diagram diagram;
	/**
	 * Supplies the shadow shapes; it is bound to the diagram in the constructor.
	 */
	private DbDrawableOrderer orderer = new DbDrawableOrderer();

	public DiagramSvgBldr(Document doc, Diagram diagram) {
		this.doc = doc;
		this.diagram = diagram;
		this.orderer.setDiagram(this.diagram);
	}

	/**
	 * Scans the direct drawables of every glyph for gradients and keys them by id in a TreeMap, so
	 * two shapes sharing id "g1" emit one definition (the last one put) and definitions come out
	 * sorted by id.
	 */
	public Element getDefsElm() {
		Element elmDefs = XmlHelper.createElementSimple(doc, "defs", "");

		Map<String, Element> gradientElmsMap = new TreeMap<String, Element>();

		for (Glyph glyph : getDiagramGlyphs()) {
			List shapes = glyph.getDrawables();
			for (Object shapeObj : shapes) {
				if (shapeObj instanceof ISvgGradientable) {
					ISvgGradientable gradientable = (ISvgGradientable)shapeObj;

					Element gradientElm = gradientable.getGradientElm(doc);

					if (gradientElm != null) {
						String gradientIdStr = gradientable.getGradientIdStr();
						gradientElmsMap.put(gradientIdStr, gradientElm);
					}

				}
			}
		}

		// Shape gradients go first, followed by the annotation gradient and the icon element.
		for (Element gradientElm : gradientElmsMap.values()) {
			elmDefs.appendChild(gradientElm);
		}
		elmDefs.appendChild(getAnnotationGradient());
		addIconElms(elmDefs);

		return elmDefs;
	}

	public List<Element> getDiagramElms() {
		return getDiagramElmsB();
	}
	
	/**
	 * Order here is paint order: zones, shadows, foreign key lines, notes, tables, then the
	 * annotation on top.
	 */
	public List<Element> getDiagramElmsB() {
		List<Element> elms = new ArrayList<Element>();

		DiagramCollector diagramColl = diagram.getCollector();

		queryGlyphsDisp(diagramColl.getZoneGlyphs(), elms);

		// Shadows are added after zones but before links and tables so they sit beneath them.
		checkAddSvgShapes(orderer.getShadowSvgShapes(), elms);

		queryGlyphsDisp(getFkGlyphs(), elms);

		queryGlyphsDisp(diagramColl.getNoteGlyphs(), elms);

		queryGlyphsDisp(getTableGlyphs(), elms);

		elms.add(getAnnotationElm());
		return elms;
	}

	/**
	 * Calls update(null) on each freshly extracted table glyph before its drawables are used.
	 */
	private List<DbTableGlyph> getTableGlyphs() {
		List<DbTableGlyph> glyphs = new DbTableGlyphExtractor().getDbTableGlyphs(diagram);
		for (DbTableGlyph glyph : glyphs) {
			glyph.update(null);
		}
		return glyphs;
	}

	private List<ForeignKeyGlyph> getFkGlyphs() {
		return new FkGlyphExtractor().getFkGlyphs(diagram);
	}

	private void queryGlyphsDisp(List<? extends Glyph> glyphs, List<Element> elms) {
		for (Glyph glyph : glyphs) {
			queryGlyphs(glyph, elms);
		}
	}

	/**
	 * Walks depth-first, so nested glyph shapes land in the list right where their parent lists
	 * them; a drawable that is both a shape and a glyph contributes its own element and then its
	 * children's.
	 */
	private void queryGlyphs(Glyph glyph, List<Element> elms) {
		List shapes = glyph.getDrawables();
		for (Object shapeObj : shapes) {
			if (shapeObj instanceof ISvgShape) {
				checkAddSvgShape((ISvgShape)shapeObj, elms);
			}

			if (shapeObj instanceof Glyph) {
				// skip a glyph listed among its own drawables to avoid endless recursion
				if (glyph.hashCode() != shapeObj.hashCode()) {
					queryGlyphs((Glyph)shapeObj, elms);
				}
			}
		}
	}

	/**
	 * Skips null shapes and shapes that produce no element.
	 */
	private void checkAddSvgShape(ISvgShape svgShape, List<Element> elms) {
		if (svgShape != null) {
			Element elm = svgShape.getSvgElm(doc);
			if (elm != null) {
				elms.add(elm);
			}
		}
	}

	private void checkAddSvgShapes(List<ISvgShape> svgShapes, List<Element> elms) {
		for (ISvgShape svgShape : svgShapes) {
			checkAddSvgShape(svgShape, elms);
		}
	}

	/**
	 * Same glyph order as the element list minus shadows; used only for the gradient scan.
	 */
	private List<Glyph> getDiagramGlyphs() {
		DiagramCollector diagramColl = diagram.getCollector();

		List<Glyph> glyphs = new ArrayList<Glyph>();
		glyphs.addAll(diagramColl.getZoneGlyphs());
		glyphs.addAll(getFkGlyphs());
		glyphs.addAll(diagramColl.getNoteGlyphs());
		glyphs.addAll(getTableGlyphs());

		return glyphs;
	}

	private Element getAnnotationElm() {
		SvgAnnotationBldr bldr = new SvgAnnotationBldr(doc);
		return bldr.buildElm(diagram);
	}

	private void addIconElms(Element elmParent) {
		SvgDbIconBldr iconBldr = new SvgDbIconBldr(doc, diagram);
		elmParent.appendChild(iconBldr.buildElm());
	}

	private Element getAnnotationGradient() {
		return SvgFrameBldr.getGradientElm(doc);
	}

}

/*
 * Turns a diagram into SVG DOM elements created in the supplied Document. getDefsElm gathers
 * gradient definitions from every glyph shape, the annotation gradient and the database icons into
 * one defs element. getDiagramElms emits drawable elements group by group: zones, shadows, foreign
 * keys, notes, tables, then the annotation. Because later SVG elements paint over earlier ones,
 * this order draws tables above links and shadows. The orderer is bound to the diagram in the
 * constructor and supplies the shadow shapes.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DiagramSvgBldr {
   private Document doc;
   private Diagram diagram;
   private DbDrawableOrderer orderer = new DbDrawableOrderer();

   public DiagramSvgBldr(Document doc, Diagram diagram) {
      this.doc = doc;
      this.diagram = diagram;
      this.orderer.setDiagram(this.diagram);
   }

   public Element getDefsElm() {
      Element elmDefs = XmlHelper.createElementSimple(this.doc, "defs", "");
      // Keyed by gradient id, so shapes that share a gradient contribute one definition (the last
      // one put wins), and the definitions come out sorted by id.
      Map<String, Element> gradientElmsMap = new TreeMap();
      Iterator it = this.getDiagramGlyphs().iterator();

      while(it.hasNext()) {
         Glyph glyph = (Glyph)it.next();
         List shapes = glyph.getShapes();
         Iterator shapeIt = shapes.iterator();

         while(shapeIt.hasNext()) {
            Object shapeObj = shapeIt.next();
            if(shapeObj instanceof ISvgGradientable) {
               ISvgGradientable gradientable = (ISvgGradientable)shapeObj;
               Element gradientElm = gradientable.getGradientElm(this.doc);
               // Gradientable shapes that have no gradient return null and add nothing.
               if(gradientElm != null) {
                  String gradientIdStr = gradientable.getGradientIdStr();
                  gradientElmsMap.put(gradientIdStr, gradientElm);
               }
            }
         }
      }

      it = gradientElmsMap.values().iterator();

      while(it.hasNext()) {
         Element gradientElm = (Element)it.next();
         elmDefs.appendChild(gradientElm);
      }

      // Appended after the per-shape gradients and followed by the icon elements, so these two
      // always sit at the end of defs.
      elmDefs.appendChild(this.getAnnotationGradient());
      this.addIconElms(elmDefs);
      return elmDefs;
   }

   public List<Element> getDiagramElms() {
      List elms = this.getDiagramElmsB();
      return elms;
   }

   public List<Element> getDiagramElmsB() {
      ArrayList elms = new ArrayList();
      DiagramCollector diagramColl = this.diagram.getCollector();
      this.queryGlyphsDisp(diagramColl.getZoneGlyphs(), elms);
      // Shadows come right after zones, so every foreign key, note and table is drawn over them.
      this.checkAddSvgShapes(this.orderer.getShadowSvgShapes(), elms);
      this.queryGlyphsDisp(this.getFkGlyphs(), elms);
      this.queryGlyphsDisp(diagramColl.getNoteGlyphs(), elms);
      this.queryGlyphsDisp(this.getTableGlyphs(), elms);
      Element elmAnnotation = this.getAnnotationElm();
      // The annotation group is added last, which places it on top of all other diagram content.
      elms.add(elmAnnotation);
      return elms;
   }

   private List<DbTableGlyph> getTableGlyphs() {
      List glyphs = (new DbTableGlyphExtractor()).getDbTableGlyphs(this.diagram);
      Iterator it = glyphs.iterator();

      while(it.hasNext()) {
         DbTableGlyph glyph = (DbTableGlyph)it.next();
         // Each table glyph is updated before its shapes are read. This happens on every call, so
         // building defs and building elements each update the tables once.
         glyph.update(null);
      }

      return glyphs;
   }

   private List<ForeignKeyGlyph> getFkGlyphs() {
      FkGlyphExtractor extractor = new FkGlyphExtractor();
      List glyphs = extractor.getFkGlyphs(this.diagram);
      return glyphs;
   }

   private void queryGlyphsDisp(List<? extends Glyph> glyphs, List<Element> elms) {
      Iterator it = glyphs.iterator();

      while(it.hasNext()) {
         Glyph glyph = (Glyph)it.next();
         this.queryGlyphs(glyph, elms);
      }

   }

   private void queryGlyphs(Glyph glyph, List<Element> elms) {
      List shapes = glyph.getShapes();
      Iterator it = shapes.iterator();

      while(it.hasNext()) {
         Object shapeObj = it.next();
         // A shape that is both an ISvgShape and a Glyph first gets its own element and then
         // contributes its nested shapes.
         if(shapeObj instanceof ISvgShape) {
            this.checkAddSvgShape((ISvgShape)shapeObj, elms);
         }

         // nested glyphs are walked recursively, skipping the glyph itself
         if(shapeObj instanceof Glyph && glyph.hashCode() != shapeObj.hashCode()) {
            this.queryGlyphs((Glyph)shapeObj, elms);
         }
      }

   }

   private void checkAddSvgShape(ISvgShape svgShape, List<Element> elms) {
      Element elm = svgShape.getSvgElm(this.doc);
      // Shapes that produce no element are skipped, so the output list holds no nulls.
      if(elm != null) {
         elms.add(elm);
      }

   }

   private void checkAddSvgShapes(List<ISvgShape> svgShapes, List<Element> elms) {
      Iterator it = svgShapes.iterator();

      while(it.hasNext()) {
         ISvgShape svgShape = (ISvgShape)it.next();
         this.checkAddSvgShape(svgShape, elms);
      }

   }

   private List<Glyph> getDiagramGlyphs() {
      DiagramCollector diagramColl = this.diagram.getCollector();
      ArrayList glyphs = new ArrayList();
      // Holds the same glyph groups as the drawn elements, without shadows or the annotation; here
      // it is used only to collect gradient definitions.
      glyphs.addAll(diagramColl.getZoneGlyphs());
      glyphs.addAll(this.getFkGlyphs());
      glyphs.addAll(diagramColl.getNoteGlyphs());
      glyphs.addAll(this.getTableGlyphs());
      return glyphs;
   }

   private Element getAnnotationElm() {
      SvgAnnotationBldr bldr = new SvgAnnotationBldr(this.doc);
      Element elmAnnotationGroup = bldr.buildElm(this.diagram);
      return elmAnnotationGroup;
   }

   private void addIconElms(Element elmParent) {
      SvgDbIconBldr iconBldr = new SvgDbIconBldr(this.doc, this.diagram);
      elmParent.appendChild(iconBldr.buildElm());
   }

   private Element getAnnotationGradient() {
      return SvgFrameBldr.getGradientElm(this.doc);
   }
}

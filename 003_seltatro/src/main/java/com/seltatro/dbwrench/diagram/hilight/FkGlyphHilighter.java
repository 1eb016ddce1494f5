/*
 * Builds the list of highlight drawables for a selected link glyph. For each line or arc in the
 * link's shapes it adds thick outlines, then the outlines of its child and parent joints, then
 * rounded boxes over the key's columns when the link is a ForeignKeyGlyph, and finally the name
 * drawer's highlights if one was given. getHilightShapes stores the diagram zoom level in a field
 * before building anything, since the arc and joint steps read it from there. Colours come from
 * the current colour scheme, which defaults to the shared blue scheme.
 */
package com.seltatro.dbwrench.diagram.hilight;

import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.diagram.fk.FkNameDrawer;
import com.seltatro.dbwrench.diagram.hilight.color.BlueColorScheme;
import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.diagram.table.extract.GlyphByTableExtractor;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.hilight.JointGlyphHiLighter;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.ThickArc;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.relation.glyph.JointGlyph;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * This class will take a private reference of the object from the parameter in the constructor and then will return a List
 * of hilight geometric elements.
*/
public class FkGlyphHilighter{
	private final BoxLink boxLink;
	private final FkNameDrawer fkNmDrawer;
	private final JointGlyphHiLighter chdJointHiLighter;
	private final JointGlyphHiLighter parJointHiLighter;
	 
	/**
	 * Applies to every list built after setColorScheme; earlier lists keep their colours.
	 */
	private IColorScheme colorScheme = BlueColorScheme.getInstance();

	/**
	 * Written at the start of each getHilightShapes call and read by the arc and joint helpers
	 * during that call.
	 */
	private double zoomLevel_;
	
	public FkGlyphHilighter(final BoxLink boxLink, final FkNameDrawer fkNmDrawer){
		this.boxLink = boxLink;
		this.fkNmDrawer = fkNmDrawer;
		
            // Joints are looked up by the link's child and parent joint names.
            JointGlyph chdJoint = this.getChildJointGlyph(); 
            JointGlyph parJoint = this.getParentJointGlyph();
            
		this.chdJointHiLighter = new JointGlyphHiLighter(chdJoint);
		this.parJointHiLighter = new JointGlyphHiLighter(parJoint);
	}
	public FkGlyphHilighter(final BoxLink boxLink){
            // With no name drawer, the name highlights are left out of every list.
            this(boxLink, null);
	}      
      
      	public void setColorScheme(final IColorScheme colorScheme){
		this.colorScheme = colorScheme;
	}           
	
      public List<IDrawable> getHilightShapes(Diagram diagram){
            // Joints are fetched again on each call, so the highlighters work from the link's
            // current joints, not the ones found in the constructor.
            this.chdJointHiLighter.setJoint(this.getChildJointGlyph());
            this.parJointHiLighter.setJoint(this.getParentJointGlyph()); 
            
            // Must precede the shape-building calls, which scale by this level.
            this.zoomLevel_ = diagram.getZoom().getLevel();        
		// Order of the list: link outlines, joint outlines, column boxes, then the name drawer's
		// shapes.
		List hilightShapes = new ArrayList<IDrawable>();
		hilightShapes.addAll(this.getThickShapesDisp());    
		hilightShapes.addAll(this.getJointOutlinesDisp());
            if (this.isForeignKeyGlyph()){
                  hilightShapes.addAll(this.getFkColumnHiLights(diagram, (ForeignKeyGlyph)this.boxLink));
            }
            if (this.fkNmDrawer != null){
                  hilightShapes.addAll(this.fkNmDrawer.getHilightShapes());
            }
            return hilightShapes;
      }
      
      public boolean isForeignKeyGlyph(){
            return this.boxLink instanceof ForeignKeyGlyph;
      }      

//PRIVATE METHODS
//returns our thick, strong outline which broadcasts to the user that the glyph is hilighted.
	 
	/** Return a list of shapes which represent the lines of the foreign key */
	private List getThickShapesDisp(){
		// Each segment gets three copies, widths 5, 3 and 1, in colours C, B and A of the scheme.
		final int THICK1 = 5;
		final int THICK2 = 3;
		final int THICK3 = 1;

		List thickShapes = new ArrayList();
		List shapes = this.boxLink.getShapes();

		for (Object o : shapes) {
			Shape shape;
			// EnhancedShape wrappers are unwrapped to their geometry; entries that are neither are
			// skipped.
			if (o instanceof EnhancedShape) shape = ((EnhancedShape) o).getShape();
			else if (o instanceof Shape) shape = (Shape)o;
			else continue;

			// Lines are passed unscaled, with dashing taken from getUseDashedLines.
			if (shape instanceof Line2D) {
            	final Line2D line = (Line2D)shape;
                  thickShapes.add(this.getEnhancedLine(line, THICK1, this.colorScheme.getColorC()));
                  thickShapes.add(this.getEnhancedLine(line, THICK2, this.colorScheme.getColorB()));
                  thickShapes.add(this.getEnhancedLine(line, THICK3, this.colorScheme.getColorA()));
            }
			// Arcs, unlike lines, are scaled by the stored zoom level before they are thickened.
			if (shape instanceof Arc2D) {
				final Arc2D arc = (Arc2D)shape;
				thickShapes.add(this.getThickArcDisp(arc, THICK1, this.colorScheme.getColorC()));
				thickShapes.add(this.getThickArcDisp(arc, THICK2, this.colorScheme.getColorB()));
                  thickShapes.add(this.getThickArcDisp(arc, THICK3, this.colorScheme.getColorA()));
			}
      }
		return thickShapes;
	}

	private JointGlyph getChildJointGlyph() {
		return (JointGlyph)boxLink.getJoint(boxLink.getChildJointName());
	}

	private JointGlyph getParentJointGlyph() {
		return (JointGlyph)boxLink.getJoint(boxLink.getParentJointName());
	}

	private ThickArc getThickArcDisp(final Arc2D arc, final int thickness, final Color color){
		// At zoom 2 an arc's bounds double before the ThickArc is built.
		final Arc2D zoomedArc = (Arc2D)Zoomer.zoom(arc, this.zoomLevel_); 
		return new ThickArc(zoomedArc, thickness, color);
	}
      
	private EnhancedShape getEnhancedLine(final Line2D line, final int thickness, final Color color){
            final EnhancedShape eLine = new EnhancedShape(line, color);
            eLine.setThickness(thickness);
            eLine.setIsDashed(this.getUseDashedLines());            
            return eLine;
	}
	
	private List getJointOutlinesDisp(){
            List jointLines = new ArrayList();
            jointLines.addAll(this.chdJointHiLighter.getHilightShapes(this.zoomLevel_));
            jointLines.addAll(this.parJointHiLighter.getHilightShapes(this.zoomLevel_));    
            return jointLines; 
      }
      
      private List getFkColumnHiLights(Diagram diagram, ForeignKeyGlyph foreignKeyGlyph){
            final List<EnhancedShape> eShapes = new ArrayList<>();
            
            final ForeignKey fk = foreignKeyGlyph.getForeignKey();
		final Table parTbl = fk.getParTbl();
	      final List<Column> parCols = fk.getParentColumns();
		final Table chdTbl = fk.getChdTbl();
	      final List<Column> chdCols = fk.getChildColumns();
		// Parent and child table glyphs are found among the diagram's glyphs, then each key column
		// is looked up by name in its table glyph.
		final List<Glyph> glyphs = diagram.getGlyphs(false);
		final GlyphByTableExtractor extractor = new GlyphByTableExtractor();
		final ITableGlyph parTblGlyph = extractor.getGlyphByTable(glyphs, parTbl);
		final ITableGlyph chdTblGlyph = extractor.getGlyphByTable(glyphs, chdTbl);
		// Corner arc size of each column box, in pixels.
		final int round = 7;		
		for (final Column parCol : parCols) {
                  Rectangle2D rect = parTblGlyph.getColumnBounds(parCol.getName());
			// Columns whose bounds come back null get no box.
			if (rect != null) {
				RoundRectangle2D.Double roundRect = new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), round, round);
				EnhancedShape shape = new EnhancedShape(roundRect, this.colorScheme.getColorA());
				eShapes.add(shape);
			}
                }
		for(final Column childCol : chdCols){
			Rectangle2D rect = chdTblGlyph.getColumnBounds(childCol.getName());
			if (rect != null) {
				RoundRectangle2D.Double roundRect = new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), round, round);
				EnhancedShape shape = new EnhancedShape(roundRect, this.colorScheme.getColorA());
				eShapes.add(shape);
			}
		} 
            return eShapes;
      } 
      
      /**
       * Non-ForeignKeyGlyph links always get dashed outlines; foreign key glyphs use their own
       * setting.
       */
      private boolean getUseDashedLines(){
            if (this.isForeignKeyGlyph()){
                  return ((ForeignKeyGlyph)this.boxLink).getUseDashedLines();
            }
            return true;
      } 
      
	
	//CONSTANTS
	public static final int THICKNESS = 4;
}

package com.seltatro.dbwrench.diagram.hilight;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.diagram.fk.FkNameDrawer;
import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.diagram.table.extract.GlyphByTableExtractor;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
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
import java.util.Iterator;
import java.util.List;

/**
 * Responsible for hilighting a selected foreign key and displaying the column outlines.
 * 
 */
public class FkGlyphHilighter
{
    /**
     * Base width for the highlight layers: lines and arcs are drawn at THICKNESS+1, THICKNESS-1
     * and 1, so 5, 3 and 1 pixels at the current value.
     */
    public static final int THICKNESS = 4;
    
    private ForeignKeyGlyph fkGlyph_;
    private final FkNameDrawer fkNmDrawer;
    private JointGlyphHiLighter chdJointHilighter_;
    private JointGlyphHiLighter parJointHilighter_;
    private Color color_ = Colors.getBlueHiLightB();
    private double zoomLevel_;
    
    /**
     * Wraps the child and parent joints of the given glyph in their own joint highlighters, so
     * both joint names must resolve to JointGlyph instances.
     */
    public FkGlyphHilighter(ForeignKeyGlyph fkGlyph, FkNameDrawer fkNmDrawer)
    {
        fkGlyph_ = fkGlyph;
        this.fkNmDrawer = fkNmDrawer;
        JointGlyph chdJoint = (JointGlyph) fkGlyph_.getJoint(fkGlyph_.getChildJointName());
        JointGlyph parJoint = (JointGlyph) fkGlyph_.getJoint(fkGlyph_.getParentJointName());
        
        chdJointHilighter_ = new JointGlyphHiLighter(chdJoint);
        parJointHilighter_ = new JointGlyphHiLighter(parJoint);
    }
    
    /**
     * Get the highlight shapes for this foreign key.
     * 
     * @return List&lt;IDrawable&gt; of the hilight shapes.
     */
    public List<IDrawable> getHilightShapes(Diagram diagram)
    {
        // Must be set first: the line, arc and joint helpers below all read zoomLevel_ instead of
        // taking the diagram.
        zoomLevel_ = diagram.getZoom().getLevel();
        // Shapes are appended in a fixed order: thick lines, then joint outlines, then column
        // outlines, then the name drawer's shapes.
        List hilightShapes = new ArrayList();
        
        hilightShapes.addAll(getThickShapesDisp()); // Used to provide greater visual feedback.
        hilightShapes.addAll(getJointOutlinesDisp()); // Outline the child and parent joints.
        hilightShapes.addAll(getFkColumnHiLights(diagram)); // Outline the columns
        
        hilightShapes.addAll(fkNmDrawer.getHilightShapes());
        
        return hilightShapes;     
    }//method-getHilightShapes
    
    
    /**
     * Get drawable shapes that make up hilighted FK lines.
     * 
     */
    private List getThickShapesDisp()
    {
        
        List thickShapes = new ArrayList();
        
        // Only Line2D and Arc2D segments get highlighted; any other shape kind in the list is
        // skipped.
        List lines = fkGlyph_.getLines();
        Iterator it = lines.iterator();
        while(it.hasNext())
        {
            Shape shape = (Shape) it.next();
            if (shape instanceof Line2D)
            {
                Line2D line = (Line2D) shape;
                // Three stacked layers per segment, widest and most transparent first, narrow
                // solid line last, giving a glow around the link.
                thickShapes.add( this.getEnhancedLine(line, (THICKNESS +1),  Colors.getBlueHiLightDTrans()) );
                thickShapes.add( this.getEnhancedLine(line, (THICKNESS -1),  Colors.getBlueHiLightCTrans()) );
                thickShapes.add( this.getEnhancedLine(line, 1,  Colors.getBlueHiLightB()) );
            }
            if (shape instanceof Arc2D)
            {
                Arc2D arc = (Arc2D) shape;
                // Arcs use the same three widths and colours as lines but go through
                // getThickArcDisp, which zooms them first.
                thickShapes.add( this.getThickArcDisp(arc, (THICKNESS+1),  Colors.getBlueHiLightDTrans()) );
                thickShapes.add( this.getThickArcDisp(arc, (THICKNESS-1),  Colors.getBlueHiLightCTrans()) );
                thickShapes.add( this.getThickArcDisp(arc, 1,  Colors.getBlueHiLightB()) );
            }
        }
        
        
        return thickShapes;
    }
    
    /*
     * Get the arc and zoom it up.
     */
    private ThickArc getThickArcDisp(Arc2D arc, int thickness, Color color)
    {
        // Zoom arc to current zoom level.
        Arc2D zoomedArc = (Arc2D) Zoomer.zoom(arc, zoomLevel_);
        
        return new ThickArc(zoomedArc, thickness, color);
    }
    
    /*
     * Get an EnhancedShape Line for use in Drawing List.
     */
    private EnhancedShape getEnhancedLine(Line2D line, int thickness, Color color)
    {
        EnhancedShape eLine = new EnhancedShape(line, color);
        eLine.setThickness(thickness);
        // Follows the glyph's dashed setting so the highlight matches the link's own line style.
        eLine.setIsDashed(this.getUseDashedLines());

        return eLine;
    }
    
    /**
     * Get outlines of the joints participating in the selected foreign key.
     * 
     * @return List of the drawable joint ouline shapes.
     */
    private List getJointOutlinesDisp()
    {
        List jointLines = new ArrayList();
        
        // Child joint outlines come before parent joint outlines in the result.
        jointLines.addAll(chdJointHilighter_.getHilightShapes(zoomLevel_));
        jointLines.addAll(parJointHilighter_.getHilightShapes(zoomLevel_));
            
        return jointLines;
    }    
    
    /**
     * Get outlines of the parent and child columns of the foreign key.
     */
    private List getFkColumnHiLights(Diagram diagram)
    {
        List shapes = new ArrayList();
        
        // Arc width and height of the rounded column outlines.
        int round = 7;
        
        ForeignKey fk = fkGlyph_.getForeignKey();
        
        Table parTbl = fk.getParTbl();
        List parCols = fk.getParentColumns();
        
        Table chdTbl = fk.getChdTbl();
        List chdCols = fk.getChildColumns();
        
        // Both table glyphs are looked up in this list, so the parent and child tables are
        // expected to have glyphs on the diagram.
        List<Glyph> glyphs = diagram.getGlyphs(false);
        
        // Get the table glyphs for the parent and child tables.
        GlyphByTableExtractor extractor = new GlyphByTableExtractor();
        ITableGlyph parTblGlyph = extractor.getGlyphByTable(glyphs, parTbl);
        ITableGlyph chdTblGlyph = extractor.getGlyphByTable(glyphs, chdTbl);
        
        // Parent table columns.
        Rectangle2D rect;
        // Go through each parent column and outline them.
        Iterator itPar = parCols.iterator();
        while(itPar.hasNext())
        {
            String colNm = (String) itPar.next();
            rect = parTblGlyph.getColumnBounds(colNm);
            // A column with no bounds on the table glyph gets no outline instead of failing.
            if (rect != null)
            {
                Shape roundRect = new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), round, round);
                EnhancedShape shape = new EnhancedShape(roundRect, color_);
                shapes.add(shape);
            }
            
        }
        
        // Scroll through the child columns and outline them.
        Iterator itChd = chdCols.iterator();
        while(itChd.hasNext())
        {
            String colNm = (String) itChd.next();
            rect = chdTblGlyph.getColumnBounds(colNm);
            if (rect != null)
            {
                Shape roundRect = new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), round, round);
                EnhancedShape shape = new EnhancedShape(roundRect, color_);
                shapes.add(shape);
            }
        }
        
        return shapes;
    }

    private boolean getUseDashedLines()
    {
        return fkGlyph_.getUseDashedLines();
    }
    
}//class-FkGlyphHilighter

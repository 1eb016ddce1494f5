/*
 * Draws a foreign key's name as a small image of coloured text on a white rounded box, and
 * supplies the same box as highlight shapes, SVG shapes and a hit test. Every path reads the
 * name's top-left from the positioning coordinate set through setNmPosCoord, after handing it the
 * graphics context to measure with. createBI recomputes the canvas size from the diagram font and
 * repaints the image; draw and getHilightShapes call it on each use. Nothing is shown or hit when
 * the diagram's show-FK-names property is off.
 */
package com.seltatro.dbwrench.diagram.fk;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.core.GlyphTextLine;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.highLight.RoundRectHighLighter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FkNameDrawer implements IDrawable{
	private ForeignKeyGlyph fkGlyph;
	private Diagram diagram;
	/**
	 * Null until setNmPosCoord is called; draw does nothing while it is null.
	 */
	private IPositioningCoord nmPosCoord;
	private RoundRectHighLighter rectHighLighter = new RoundRectHighLighter();
      
      /**
       * Image size in pixels, set only by calcCanvasSz; the outline methods read whatever size the
       * last createBI produced.
       */
      private Dimension canvasSz;
      
      /**
       * Read once from the glyph in the constructor and never reassigned here.
       */
      private String fkNm;
      /**
       * Cached rendering of the name, replaced with a new image on every createBI call.
       */
      private BufferedImage BI;  
      
      public FkNameDrawer(Diagram diagram, ForeignKeyGlyph fkGlyph){
            this.diagram = diagram;
            this.fkGlyph = fkGlyph;
            this.fkNm = fkGlyph.getForeignKeyName();
      }
      
      @Override
      public void draw(Graphics2D g2, Zoom zoom){
		// Checks the coordinate before the show-names flag, so an unpositioned name is skipped
		// whatever that property says.
		if(this.nmPosCoord != null){
			
                  if (!this.getShowFkNames()) return;

			// Rebuilding on each draw keeps the image matched to the current font and name size.
			this.createBI();
			
			Point drawPt = this.getTopLeft(g2);
			
			// At zoom one the image is copied as is; any other level goes through the scaling
			// transform.
			if(zoom.isOne()){
				g2.drawImage(this.BI, drawPt.x, drawPt.y, null); 
			}
			else{     
				this.drawImgZoomed(zoom, g2, this.fkNm, drawPt);
			}
		}
      }
      
	public void setNmPosCoord(IPositioningCoord nmPosCoord) {
		this.nmPosCoord = nmPosCoord;
	}  

	public IPositioningCoord getNmPosCoord() {
		return nmPosCoord;
	}
	
	/**
	 * Positions are taken with the image's own graphics context and stay unzoomed, while the
	 * rounded-rectangle highlighter receives the diagram zoom separately.
	 */
	public List<IDrawable> getHilightShapes(){
            final List<IDrawable> hilights = new ArrayList<IDrawable>();
            
            if (!this.getShowFkNames()) return hilights;
		this.createBI();		
		Graphics2D bi_g2 = this.getBI_G2();                
		Point tl = this.getTopLeft(bi_g2);
            //add the hilighted rectangle to support the glyph image
		RoundRectangle2D outline = this.getOutlineRect(tl);           
		hilights.addAll(this.rectHighLighter.getHilightShapesLite(outline, this.getZoom()));

            //add and then return the glyph image
		hilights.add(this.getGlyphImage());
		return hilights;
	}

	private Zoom getZoom() {
		return this.diagram.getZoom();
	}
	
//SVG RELATED METHODS
	public Collection getSvgShapes(){
            // For SVG export the name is emitted as vector parts: an unstroked white rounded box,
            // then a text line, instead of the bitmap.
            List shapes = new ArrayList();
            
            if (!this.getShowFkNames()) return shapes;
            
		shapes.add(this.getCanvasEnhancedRect());
            shapes.add(this.getGlyphTextLine());
            
		return shapes;
	}
	
	private EnhancedShape getCanvasEnhancedRect(){
		final Graphics2D bi_g2 = this.getBI_G2();
		final Point tl = this.getTopLeft(bi_g2);
		final RoundRectangle2D outlineRect = this.getOutlineRect(tl);
		final EnhancedShape eShape = new EnhancedShape(outlineRect, Color.WHITE);
		eShape.setIsStroked(false);

		return eShape;
	}
//PRIVATE METHODS
	private Graphics2D getBI_G2(){
		// Builds the image on first use; each call returns a fresh Graphics from getGraphics.
		if(this.BI == null){
			this.createBI();
		}
		return (Graphics2D)this.BI.getGraphics();
	}
	
	private Color getColor(){
            return this.fkGlyph.getColor("BackColor");
	}

      private Point getTopLeft(Graphics2D g2){
		this.nmPosCoord.setG2(g2);
		return nmPosCoord.getTopLeft(this.getFont(), this.fkNm);
      }
      
	private Point getBottomLeft(){
		final int height = GuiHelper.getSwingStringHeight(this.getFont());
		final Point topLeft = this.getTopLeft(this.getBI_G2());
		return new Point(topLeft.x, topLeft.y + height);
	}
      
      /**
       * Both the point and the image are scaled by the zoom level: at level 2 a point (10, 20)
       * becomes (20, 40), and the image is drawn twice its size with bicubic interpolation.
       */
      private void drawImgZoomed(Zoom zoom, Graphics2D g2, String fkNm, Point bottomLeft){
            final double zmLevel = zoom.getLevel();
            final Point zmPt = Zoomer.zoom(bottomLeft, zmLevel);

            final AffineTransform tx = new AffineTransform();
            tx.scale(zmLevel, zmLevel);
            final AffineTransformOp txOp = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);
            
            g2.drawImage(this.BI, txOp, zmPt.x, zmPt.y);      
      }

	private GlyphImage getGlyphImage(){
		final double zmLevel = this.getZoom().getLevel();
		final Point zmTopLeft = Zoomer.zoom(this.getTopLeft(this.getBI_G2()), zmLevel);   
            final GlyphImage glyphImage = new GlyphImage(this.BI, zmTopLeft);
            // The image's scale factor is 5/3 times the zoom level, so zoom 1.5 gives 2.5.
            final double scaleUp = 5.0/3.0;
            glyphImage.setScaleFactor(scaleUp * zmLevel);    
		return glyphImage;
	}     
      
      private void drawNm(Graphics2D gfx){  
		// Paints in image coordinates: the white box fills from (0, 0), then the name goes in the
		// glyph's "BackColor" colour.
		final RoundRectangle2D outline = this.getOutlineRect(new Point(0,0));
            
            GuiHelper.setAntiAliasOn(gfx);
		gfx.setFont(this.getFont());    
            gfx.setPaint(Color.WHITE);
		gfx.fill(outline);
            gfx.setPaint(this.getColor());
            
            // drawString takes a baseline, so the text sits PAD pixels above the bottom edge and
            // starts PAD pixels in from the left.
            final int y = this.canvasSz.height - PAD;
		gfx.drawString(this.fkNm, PAD, y);
            gfx.setPaint(Color.BLACK);
      }     
      
      private void calcCanvasSz()   {
            Font font = this.getFont();
		int width = GuiHelper.getSwingStringLength(this.fkNm, font);
        	// Adds PAD on both sides, so a 60-pixel-wide name gives a 68-pixel canvas.
        	width += 2 * PAD;
	        
            int height = GuiHelper.getSwingStringHeight(font);
            // With integer arithmetic 2 * PAD / 2 is 4, so a 15-pixel font height gives a 19-pixel
            // canvas.
            height += 2 * PAD/2;
                
            this.canvasSz = new Dimension(width, height);
      }
      
      private void createBI(){
		this.calcCanvasSz();
            this.BI = GuiHelper.getBufferedImage(this.canvasSz.width, this.canvasSz.height, true);
	     this.drawNm(this.getBI_G2()); 
      }
      
      private RoundRectangle2D getOutlineRect(Point origin){
            // One pixel is taken off each dimension so the outline's right and bottom edges fall
            // inside the image; a 68×19 canvas gives a 67×18 box.
            return new RoundRectangle2D.Double(origin.x, origin.y, this.canvasSz.width - 1, this.canvasSz.height - 1, ROUND_RADIUS, ROUND_RADIUS);
      }       
      
      private Object getGlyphTextLine(){
		// The SVG text starts PAD to the right of the box's left edge, with its baseline one font
		// height below the top.
		final Point bottomLeft = this.getBottomLeft();
		final Point textPt = new Point(bottomLeft.x + PAD, bottomLeft.y);
            
            return new GlyphTextLine(this.fkNm, textPt, this.getFont(), GlyphTextLine.getAlignLeft(), this.getColor());
      }
      
	private Font getFont() {
		return this.diagram.getRenderConfig().getFont();
	}      
      
      private boolean getShowFkNames() {
           return this.diagram.getDiagramProps().getShowFkNames();
      }

      /**
       * Tests the point against the box at the unzoomed top-left, so callers must pass diagram
       * coordinates, not zoomed screen ones.
       */
      public boolean contains(Point2D p) {
            if (!this.getShowFkNames()) return false;
		final Graphics2D bi_g2 = this.getBI_G2();
		final Point tl = this.getTopLeft(bi_g2);
		final RoundRectangle2D outlinRect = this.getOutlineRect(tl);    
            return outlinRect.contains(p);
      }

	@Override
	public String getName(){            
		// Both name accessors of the drawable interface throw UnsupportedOperationException.
		throw new UnsupportedOperationException("Not supported yet."); 
	}

	@Override
	public void setName(String newName) {
		throw new UnsupportedOperationException("Not supported yet."); 
	}

//CONSTANTS
      public static final int PAD = 4;
      /**
       * Corner arc width and height of the name box outline, in pixels.
       */
      public static final int ROUND_RADIUS = 8;
}

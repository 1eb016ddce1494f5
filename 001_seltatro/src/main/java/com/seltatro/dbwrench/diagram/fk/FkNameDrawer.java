/*
 * Draws a foreign key's name as a small white rounded label, but only while the diagram's
 * show-FK-names setting is on. The name is rendered into an off-screen image sized from font
 * metrics. At zoom one that image is painted directly; at other zoom levels it is scaled with a
 * bicubic transform. The same geometry also supplies highlight shapes, SVG shapes and hit testing.
 * The position comes from nmPosCoord, which setNmPosCoord must supply before any drawing,
 * highlight, SVG or contains call. The font and the visibility flag are read from the diagram on
 * every call, and the name is fixed at construction.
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

public class FkNameDrawer implements IDrawable {

    private ForeignKeyGlyph fkGlyph;
    private Diagram diagram;
    private IPositioningCoord nmPosCoord;
    private RoundRectHighLighter rectHighLighter = new RoundRectHighLighter();

    private Dimension canvasSz;
    private String fkNm;
    /**
     * This is the off-screen label image. It is null until first built and is replaced on every
     * createBI.
     */
    private BufferedImage BI;

    /**
     * PAD is the margin in pixels around the text. It is added on both sides of the width and once
     * to the height.
     */
    public static final int PAD = 4;
    public static final int ROUND_RADIUS = 8;


    public FkNameDrawer(Diagram diagram, ForeignKeyGlyph fkGlyph) {
        this.diagram = diagram;
        this.fkGlyph = fkGlyph;
        fkNm = fkGlyph.getForeignKeyName();
    }

    /**
     * The image is rebuilt on every draw so that font changes show up. For zooms other than one,
     * the top-left point is passed to drawImgZoomed, which scales both the point and the image.
     */
    public void draw(Graphics2D g2, Zoom zoom) {
        if (!getShowFkNames()) {
            return;
        }

        createBI();

        Point drawPt = getTopLeft(g2);

        if (zoom.isOne()) {
            g2.drawImage(BI, drawPt.x, drawPt.y, null);

        } else {
            drawImgZoomed(zoom, g2, fkNm, drawPt);
        }
    }

    public void setNmPosCoord(IPositioningCoord nmPosCoord) {
        this.nmPosCoord = nmPosCoord;
    }

    /**
     * The position is computed against the label image's own graphics, not the screen's. The
     * result holds the lite highlight outline shapes followed by the image wrapped as a
     * GlyphImage.
     */
    public List<IDrawable> getHilightShapes() {
        List<IDrawable> hilights = new ArrayList<>();

        if (!getShowFkNames()) {
            return hilights;
        }

        createBI();

        RoundRectangle2D outline = getOutlineRect(getTopLeft(getBI_G2()));

        hilights.addAll(rectHighLighter.getHilightShapesLite(outline, getZoom()));
        hilights.add(getGlyphImage());

        return hilights;
    }

    private Zoom getZoom() {
        return diagram.getZoom();
    }

    /**
     * No image is built here directly, but getBI_G2 builds one when none exists, which also sets
     * canvasSz for the outline.
     */
    public Collection getSvgShapes() {
        List shapes = new ArrayList<>();

        if (!getShowFkNames()) {
            return shapes;
        }

        shapes.add(getCanvasEnhancedRect());
        shapes.add(getGlyphTextLine());

        return shapes;
    }

    private EnhancedShape getCanvasEnhancedRect() {
        RoundRectangle2D outlineRect = getOutlineRect(getTopLeft(getBI_G2()));

        EnhancedShape eShape = new EnhancedShape(outlineRect, Color.WHITE);
        eShape.setIsStroked(false);

        return eShape;
    }

    /**
     * This builds the image lazily, and every call returns a fresh Graphics object for it.
     */
    private Graphics2D getBI_G2() {
        if (BI == null) {
            createBI();
        }

        return (Graphics2D) BI.getGraphics();
    }

    private Color getColor() {
        return fkGlyph.getColor("BackColor");
    }

    private Point getTopLeft(Graphics2D g2) {
        nmPosCoord.setG2(g2);
        return nmPosCoord.getTopLeft(getFont(), fkNm);
    }

    private Point getBottomLeft() {
        int height = GuiHelper.getSwingStringHeight(getFont());
        Point topLeft = getTopLeft(getBI_G2());
        return new Point(topLeft.x, topLeft.y + height);
    }

    /**
     * The transform scales the image by the zoom level, so a 68x18 label at level 2 is drawn at
     * 136x36.
     */
    private void drawImgZoomed(Zoom zoom, Graphics2D g2, String fkNm, Point bottomLeft) {
        double zmLevel = zoom.getLevel();
        Point zmPt = Zoomer.zoom(bottomLeft, zmLevel);

        AffineTransform tx = new AffineTransform();
        tx.scale(zmLevel, zmLevel);
        AffineTransformOp txOp = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);

        g2.drawImage(BI, txOp, zmPt.x, zmPt.y);
    }

    /**
     * The scale factor is 5/3 times the zoom level, so at zoom 1.5 it is 2.5.
     */
    private GlyphImage getGlyphImage() {
        double zmLevel = getZoom().getLevel();
        Point zmTopLeft = Zoomer.zoom(getTopLeft(getBI_G2()), zmLevel);
        GlyphImage glyphImage = new GlyphImage(BI, zmTopLeft);
        double scaleUp = 5.0d/3.0d;
        glyphImage.setScaleFactor(scaleUp * zmLevel);
        return glyphImage;
    }

    /**
     * Drawing happens at the image origin, and the baseline sits PAD above the bottom edge. With a
     * canvas height of 18, the text is drawn at y = 14.
     */
    private void drawNm(Graphics2D gfx) {
        RoundRectangle2D outline = getOutlineRect(new Point(0, 0));

        GuiHelper.setAntiAliasOn(gfx);
        gfx.setFont(getFont());

        gfx.setPaint(Color.WHITE);
        gfx.fill(outline);

        gfx.setPaint(getColor());
        int y = canvasSz.height - PAD ;
        gfx.drawString(fkNm, PAD, y);

        gfx.setPaint(Color.BLACK);
    }

    /**
     * Width is the text length plus 2*PAD, and height is the text height plus PAD. Text 60 wide
     * and 14 high gives a 68x18 canvas.
     */
    private void calcCanvasSz() {
        Font font = getFont();

        int width = GuiHelper.getSwingStringLength(fkNm, font) + PAD * 2 ;
        int height = GuiHelper.getSwingStringHeight(font) + (PAD);
        canvasSz = new Dimension(width, height);
    }

    private void createBI() {
        calcCanvasSz();
        BI = GuiHelper.getBufferedImage(canvasSz.width, canvasSz.height, true);
        drawNm(getBI_G2());
    }

    /**
     * Subtracting one from each dimension keeps the outline inside the image's pixel bounds. The
     * call requires canvasSz to be already computed.
     */
    private RoundRectangle2D getOutlineRect(Point origin) {
        return new RoundRectangle2D.Double(origin.x, origin.y, canvasSz.width - 1, canvasSz.height - 1, ROUND_RADIUS, ROUND_RADIUS);
    }

    /**
     * The SVG text baseline is the label's top-left moved down by the font height and right by
     * PAD.
     */
    private Object getGlyphTextLine() {
        Point bottomLeft = getBottomLeft();
        Point textPt = new Point(bottomLeft.x + PAD, bottomLeft.y);


        return new GlyphTextLine(fkNm, textPt, getFont(), GlyphTextLine.getAlignLeft(), getColor());
    }

    private Font getFont() {
        return diagram.getRenderConfig().getFont();
    }

    private boolean getShowFkNames() {
        return diagram.getDiagramProps().getShowFkNames();
    }

    /**
     * This returns false while names are hidden. Otherwise it tests against the outline at the
     * current position, and that outline is not scaled by the zoom level.
     */
    @Override
    public boolean contains(Point2D p) {
        if (!getShowFkNames()) {
            return false;
        }

        RoundRectangle2D outlineRect = getOutlineRect(getTopLeft(getBI_G2()));
        return outlineRect.contains(p);
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setName(String newName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}

/*
 * Builds a single page tile for the print preview, entirely inside the constructor. The tile is a
 * light gray image with a white area inset by the page margins scaled by REDUCTION_RATIO, the
 * preview image at the top-left corner of that area, a gray border, and a translucent page number
 * centred on top. All drawing goes through the shared g2_ context, which createBufferedImage sets
 * up before any drawing step runs. Each later step paints over the earlier ones, so the order in
 * drawImages sets what stays visible.
 */
package com.seltatro.dbwrenchgui.print;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.print.page.PageMargins;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Composite Tile image representing the PrintChooser preview for the ERDiagram preview image
 */
public class PreviewTile {
    private final BufferedImage previewImg_;
    /**
     * Set only by createBufferedImage, so it is never null once the constructor returns.
     */
    private BufferedImage tileImg_;   // background with the preview drawn inside the scaled margins
    private final int pageNumber_;
    private final Point location;
    private final Dimension size;
    private final PageMargins pageMargins;
    /**
     * Graphics of tileImg_. Its paint, stroke and composite carry over from one drawing step to
     * the next.
     */
    private Graphics2D g2_;
    public static final int BORDER_WIDTH = 3;  
    public static final double REDUCTION_RATIO = 0.3;        
        
    public PreviewTile(BufferedImage previewImg, int pageNumber, Point tileLocation, 
                                                     Dimension tileSz, PageMargins pageMargins) {
        pageNumber_ = pageNumber;                
        previewImg_ = previewImg;
        this.pageMargins = pageMargins;
        location = tileLocation;
        size = tileSz;
        drawImages();
    }
    
    /**
     * Get Image for the tile
     * @return tile image
     */
    public BufferedImage getImage() {
        return tileImg_;
    }
    
    public int getPageNumber() {
        return pageNumber_;
    }
    
    public Point getLocation() { 
        return location;
    }
    
    public Dimension getSize() {
        return size;
    }
        
    /**
     * Runs from back to front. drawPageText comes last because it leaves a 0.4 alpha composite on
     * g2_, which would also fade anything drawn after it.
     */
    private void drawImages() {
        createBufferedImage();
        drawBackColor();
        drawPreviewImg();
        drawBorder();
        drawPageText();
    }
    
    private void createBufferedImage() {
        tileImg_ = GuiHelper.getBufferedImage(size.width, size.height, true);   
        g2_ = (Graphics2D) tileImg_.getGraphics();     
        g2_.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    
    private void drawBackColor() {
        GuiHelper.setBackColor(g2_, Colors.getGrayUltraLight(), size.width, size.height);
    }
        
    /**
     * Example: a 200 x 150 tile with scaled margins of 20 on each side gets a white area of 160 x
     * 110 at (20, 20).
     */
    private void drawPreviewImg() {
        int previewImgX = this.pageMargins.getLeftMarginScaled(REDUCTION_RATIO);
        int previewImgY = this.pageMargins.getTopMarginScaled(REDUCTION_RATIO);
        int usableW = size.width - this.pageMargins.getRightMarginScaled(REDUCTION_RATIO) - previewImgX;
        int usableH = size.height - this.pageMargins.getBottomMarginScaled(REDUCTION_RATIO) - previewImgY;

        // Fill the usable area inside the margins
        g2_.setPaint(Color.WHITE);
        g2_.fillRect(previewImgX, previewImgY, usableW, usableH);
        
        // Drawn at the image's own size with no target width or height, so the image is not fitted
        // to the usable area.
        g2_.drawImage(previewImg_, previewImgX, previewImgY, null);
    }    
     
    private void drawPageText() {
        String pageStr = Integer.toString(pageNumber_);

        // Translucent page number
        AlphaComposite alphaComposite = GuiHelper.getTransparentComposite(0.4f);
        g2_.setComposite(alphaComposite);

        g2_.setPaint(Color.GRAY);

        g2_.setFont(new Font("Arial", Font.BOLD, 34));
        GuiHelper.drawCenteredText(pageStr, size.width, size.height, g2_);                    
    }   
    
    /**
     * The 3-pixel stroke is centred on each line. borderMiddle is 3 / 2 = 1 by integer division,
     * so on a 100-wide tile the right edge is drawn at x = 99. The stroke half that falls outside
     * x = 0 or y = 0 is cut off by the image bounds.
     */
    private void drawBorder() {   
        int borderMiddle = BORDER_WIDTH / 2;
        int borderX = size.width - borderMiddle;
        int borderY = size.height - borderMiddle;
                
        g2_.setPaint(Color.GRAY);
        g2_.setStroke(new BasicStroke(BORDER_WIDTH));  
        g2_.drawLine(0, 0, borderX, 0);
        g2_.drawLine(borderX, 0, borderX, borderY);
        g2_.drawLine(borderX, borderY, 0, borderY);
        g2_.drawLine(0, borderY , 0, 0);
        // Resets the stroke so later drawing on g2_ does not reuse the thick border width.
        g2_.setStroke(new BasicStroke(1));
    }
     
}

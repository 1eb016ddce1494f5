package com.seltatro.dbwrenchgui.print;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Page of a multipage diagram.
 * Contains an image of the portion of the diagram that will be within its page, as well as the page number
 * including values of the column and row of the page on the overall Diagram's table if the diagram were to
 * be arranged as a page table
 */
public class DiagramPage {
    /**
     * Full-resolution cut of the diagram for this page; scaled copies are made from it and it is
     * never modified here.
     */
    private BufferedImage image_;
    private int pageNumber_;
    private int row_;
    private int col_;
    /**
     * Fraction of the page's imageable width the image fills, in 0..1; only the last column can be
     * below 1.
     */
    private double widthUsedRatio_;
    private double heightUsedRatio_;             
     
    public DiagramPage(int pageNumber, BufferedImage image) {
        pageNumber_ = pageNumber;
        image_ = image;
    }
    
    public void setCol(int col) {
        col_ = col;
    }
    
    public void setRow(int row) {
        row_ = row;
    }
    
    public void setWidthUsedRatio(double widthUsedRatio) {
        widthUsedRatio_ = widthUsedRatio;
    }
 
    public void setHeightUsedRatio(double heightUsedRatio) {
        heightUsedRatio_ = heightUsedRatio;
    }
    
    public double getWidthUsedRatio() {
        return widthUsedRatio_;
    }

    public double getHeightUsedRatio() {
        return heightUsedRatio_;
    }
    
    public BufferedImage getImage() {
        return image_;
    }
    
    public int getPageNumber() {
        return pageNumber_;
    }
    
    public int getCol() {
        return col_;
    }
   
    public int getRow() {
        return row_;
    }
        
    /**
     * Get Scaled Image
     * @param widthScale ratio of scaled Image width to current Image width
     * @param heightScale ratio of scaled Image Height to current Image height
     * @return scaled copy of the page image
     */
    public BufferedImage getScaledImage(double widthScale, double heightScale) {
        // Scales are truncated to ints, so a 0.3 scale of a 95-pixel-wide image gives 28 pixels,
        // not 28.5.
        return getScaledImageDisp((int) (widthScale * image_.getWidth()),
                                                (int) (heightScale * image_.getHeight()));
    }
        
    private BufferedImage getScaledImageDisp(int scaledWidth, int scaledHeight) {    
        
        // Set min dimensions to min size of 1
        int adjustedWidth = scaledWidth > 0 ? scaledWidth : 1;
        int adjustedHeight = scaledHeight > 0 ? scaledHeight : 1;
           
        BufferedImage scaledBI = new BufferedImage(adjustedWidth, adjustedHeight, BufferedImage.TYPE_INT_ARGB); 
        Graphics2D g = scaledBI.createGraphics();
                
        // Fixed false, so the default SrcOver composite is used; onto a fresh transparent ARGB
        // image that gives the same pixels as Src.
        boolean preserveAlpha = false;
        if (preserveAlpha) {
            g.setComposite(AlphaComposite.Src);
        }
        
        // The null observer is enough because a BufferedImage is fully loaded and draws
        // synchronously.
        g.drawImage(image_, 0, 0, adjustedWidth, adjustedHeight, null); 
        g.dispose();
        
        return scaledBI;
    }            
    
}

package com.seltatro.dbwrenchgui.print;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates Diagram by splitting a large diagram image into smaller images for printing on
 * separate sheets on a page table
 */
public class DiagramPartitioner { 

    private BufferedImage fullImg_;
    private PageFormat pageFormat_;   
    /**
     * One inch is 25,400 microns.
     */
    public static final int UNITS = 25_400;    // Microns per inch
           
    public PageGroup createPageGroup(BufferedImage fullImg, PageFormat pageFormat) {       
        
        pageFormat_ = pageFormat;           
        fullImg_ = fullImg;            
        // The image and format fields must be set before this call, since page building reads
        // them.
        List<DiagramPage> pages = buildPages();
        return new PageGroup(pages, pageFormat_);
    }
    
    /**
     * Returns pages as a ArrayList
     * @return pages cut from the full image
     */
    private List<DiagramPage> buildPages() {    
        
        // Determine maximum page dimensions (how many pixels can exist on a page)
        Dimension pixelsPerPageDim = getPixelsPerPageDim();                
        // PageFormat measures in points (1/72 inch), so one image pixel is drawn as one point on
        // paper.
        int pagePixelWidth = pixelsPerPageDim.width;                   
        int pagePixelHeight = pixelsPerPageDim.height;                                        
        Dimension pageGrid = getPageGrid(pixelsPerPageDim);
        int pageNum = 0;
        BufferedImage subImg;                
        List<DiagramPage> pages = new ArrayList<>();
        
        for (int row = 0; row < pageGrid.height; row++) {
            for (int col = 0; col < pageGrid.width; col++) {                
                // Numbering counts every grid cell, skipped ones included, so page numbers can
                // have gaps but stay in row-major order.
                pageNum++;                              
                int x = col * pagePixelWidth;
                int y = row * pagePixelHeight;
                // Edge pages get only the leftover strip: width 1000 with 468 per page gives cuts
                // of 468, 468 and 64.
                int subImgW = getLimitedWidth(x, pixelsPerPageDim.width, fullImg_.getWidth());
                // The same clamping serves height; the method name says width, but it works for
                // either axis.
                int subImgH = getLimitedWidth(y, pixelsPerPageDim.height, fullImg_.getHeight());                                
                // An empty edge cell is dropped, which happens when the image size is an exact
                // multiple of the page size.
                if (subImgW <= 0 || subImgH <= 0) {
                    continue;
                }
                // getSubimage shares its pixel data with the full image rather than copying it.
                subImg = fullImg_.getSubimage(x, y, subImgW, subImgH);                
                DiagramPage page = new DiagramPage(pageNum, subImg);                
                page.setCol(col);
                page.setRow(row); 
                page.setWidthUsedRatio(getUsedRatio(subImgW, pagePixelWidth));
                page.setHeightUsedRatio(getUsedRatio(subImgH, pagePixelHeight));
                pages.add(page);
            }
        }                
        
        return pages;
    }              
    
    private double getUsedRatio(int pixelsUsed, int pixelsAvailable) {
        return (double) pixelsUsed / pixelsAvailable;
    }
    
    private int getLimitedWidth(int start, int pixelsPerPage, int imgSize) { 
        int theoreticalTravel = start + pixelsPerPage;
        if (theoreticalTravel > imgSize) {
            return imgSize - start;
        }
        return pixelsPerPage;
    }
    
    /**
     * Get the grid that defines the page layout
     * @param PixelsPerPageDim
     * @return number of pages across and down
     */
    private Dimension getPageGrid(Dimension PixelsPerPageDim) {
        int imgWidth = fullImg_.getWidth();
        int imgHeight = fullImg_.getHeight();

        // Determine occupied pages
        float horzPageReq = imgWidth / PixelsPerPageDim.width;
        float vertPageReq = imgHeight / PixelsPerPageDim.height;  
        
        // Floor plus one always covers the remainder; for an exact fit such as 936 / 468 it adds
        // an empty column, which the build loop skips.
        int horzPageCount = (int)horzPageReq + 1;
        int vertPageCount = (int)vertPageReq + 1;
                
        return new Dimension(horzPageCount, vertPageCount);
    }
    
    /**
     * Get dimensions of the imageable area of the page
     * @return dimension of page available to draw information on excluding any margins
     *
     */
    private Dimension getPixelsPerPageDim() {                       
        // Fractional points are truncated, so a 467.9-point imageable width gives 467 pixels per
        // page.
        int pixelsPerPageW = (int) pageFormat_.getImageableWidth(); 
        int pixelsPerPageH = (int) pageFormat_.getImageableHeight();                                      
                
        return new Dimension(pixelsPerPageW, pixelsPerPageH);
    }
           
}

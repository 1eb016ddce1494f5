package com.seltatro.dbwrenchgui.print;

import com.seltatro.dbwrenchgui.print.page.MarginCalculator;
import com.seltatro.dbwrenchgui.print.page.PageMargins;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

/**
 * Group of pages that typically form a multiple-page diagram.  
 */
public class PageGroup implements Printable, Pageable {

    private List<DiagramPage> pages_;
    private PageMargins pageMargins;
    private PageFormat pageFormat_;

    public PageGroup(List<DiagramPage> pages, PageFormat pageFormat) {
        pages_ = pages;  
        pageFormat_ = pageFormat;
        // Margins are worked out once from the format given at construction and are not updated
        // later.
        pageMargins = MarginCalculator.calcPageMargins(pageFormat_);
    }

    public List<DiagramPage> getPages() {
        return pages_;
    }

    public PageMargins getPageMargins() {
        return pageMargins;
    }          
    
    /**
     * return number of rows based on row with the max number
     * @return row count
     */
    public int getRowCount() {
        
        int maxRow = 0;
        for (DiagramPage page : pages_) {            
            int row = page.getRow();
            maxRow = Math.max(maxRow, row);
        }
        return maxRow + 1;  // +1 as row starts from 0
    }
    
    /**
     * return number of columns based on column with the max number
     * @return column count
     */
    public int getColCount() {
        
        int maxCol = 0;
        for (DiagramPage page : pages_) {            
            int row = page.getCol();
            maxCol = Math.max(maxCol, row);
        }
        return maxCol + 1;  // +1 as col starts from 0
    }     
             
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        // The print system keeps raising pageIndex until NO_SUCH_PAGE comes back, so this bound
        // ends the job.
        if (pageIndex >= pages_.size()) {
            return NO_SUCH_PAGE;    // no page at this index
        }
           
        Graphics2D g2d = (Graphics2D) g;            
        // Moves the origin to the top-left of the imageable area so each page image starts inside
        // the margins.
        g2d.translate(pf.getImageableX(), pf.getImageableY());                    
        DiagramPage partition = pages_.get(pageIndex);
        // Images are drawn at 1:1 in user space, one pixel per point, which matches how the
        // partitioner sized each page.
        g2d.drawImage(partition.getImage(), null, 0, 0);         
                                    
        return PAGE_EXISTS;  // page was rendered
    }

    @Override
    public int getNumberOfPages() {
        return pages_.size();
    }

    @Override
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        // Every page uses the same format whatever the index, and no index is checked here.
        return pageFormat_;
    }

    @Override
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        // One Printable serves all pages, choosing the image by pageIndex in print.
        return this;
    }
    
}

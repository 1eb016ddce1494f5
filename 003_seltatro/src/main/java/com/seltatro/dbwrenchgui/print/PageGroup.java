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
 * Refers to group of printable diagram pages which can
 * be printed all together. A page group may be just
 * one page, or a multiple pages.
 *
 */
public class PageGroup implements Printable, Pageable
{
    /** pages which make up the group */
    private List<DiagramPage> pages_;

    /** page margins */
    private PageMargins pageMargins;

    /** page format */
    private PageFormat pageFormat_;

    /**
     * Constructor.
     * @param pages pages
     * @param pageFormat page format
     */
    public PageGroup(List<DiagramPage> pages, PageFormat pageFormat)
    {
        // The list is held as given, not copied, so later changes by the caller show up in the
        // group.
        pages_ = pages;
        pageFormat_ = pageFormat;
        // Margins are worked out once here; swapping the format afterwards would leave them stale,
        // which is why no format setter exists.
        pageMargins = MarginCalculator.calcPageMargins(pageFormat_);
    }

    /**
     * Gets pages.
     * @return pages
     */
    public List<DiagramPage> getPages()
    {
        return pages_;
    }

    /**
     * Gets page margins.
     * @return page margins
     */
    public PageMargins getPageMargins()
    {
        return pageMargins;
    }

    /**
     * Gets the total number of rows in page group.
     * @return row count
     */
    public int getRowCount()
    {
        int maxRow = 0;

        for (DiagramPage page : pages_)
        {
            int row = page.getRow();
            maxRow = Math.max(maxRow, row);
        }

        // Rows are zero-based, so the highest index plus one is the count; an empty group still
        // reports one row.
        return maxRow + 1;
    }

    /**
     * Gets the total number of columns in page group.
     * @return column count
     */
    public int getColCount()
    {
        int maxCol = 0;

        for (DiagramPage page : pages_)
        {
            // Despite the local name this holds the column index; an empty group reports one
            // column.
            int row = page.getCol();
            maxCol = Math.max(maxCol, row);
        }

        return maxCol + 1;
    }

    /**
     * Prints image.
     * @param g graphics
     * @param pf page format
     * @param pageIndex page index
     * @return status
     * @throws java.awt.print.PrinterException
     */
    public int print(Graphics g, PageFormat pf, int pageIndex)
            throws PrinterException
    {
        // The print system keeps asking for pages until this returns NO_SUCH_PAGE, so this bound
        // ends the job.
        if (pageIndex >= pages_.size())
        {
            return Printable.NO_SUCH_PAGE;
        }

        // move origin to the corner of the imageable area
        Graphics2D g2d = (Graphics2D) g;
        // Drawing at 0,0 would otherwise land in the unprintable border of the sheet.
        g2d.translate(pf.getImageableX(), pf.getImageableY());
        DiagramPage partition = pages_.get(pageIndex);
        g2d.drawImage(partition.getImage(), null, 0, 0);

        return Printable.PAGE_EXISTS;
    }

    /**
     * Gets number of pages in page group
     * @return page count
     */
    public int getNumberOfPages()
    {
        return pages_.size();
    }

    /**
     * Gets page format.
     * @param pageIndex page index
     * @return page format
     * @throws IndexOutOfBoundsException
     */
    public PageFormat getPageFormat(int pageIndex)
            throws IndexOutOfBoundsException
    {
        // Every page shares the one format, so the index is ignored and never range-checked.
        return pageFormat_;
    }

    /**
     * Gets printable.
     * @param pageIndex page index
     * @return printable
     * @throws IndexOutOfBoundsException
     */
    public Printable getPrintable(int pageIndex)
            throws IndexOutOfBoundsException
    {
        // This object serves as the printable for every index; print() picks the page by index
        // itself.
        return this;
    }
}

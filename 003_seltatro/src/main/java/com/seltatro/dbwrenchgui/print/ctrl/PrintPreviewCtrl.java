package com.seltatro.dbwrenchgui.print.ctrl;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrenchgui.print.DiagramPage;
import com.seltatro.dbwrenchgui.print.PageGroup;
import com.seltatro.dbwrenchgui.print.PreviewTile;
import com.seltatro.dbwrenchgui.print.page.PageMargins;
import com.seltatro.util.LogUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles calculating and creating page preview.
 * Forms portion of broader printer UI.
 */
public class PrintPreviewCtrl implements IObservable
{
    /**
     * Diagram preview is 0.3 the size of actual print page.
     *
     * So if actual print page is
     * 500 x 1050 px, then preview page will
     * be 150 x 315 px.
     */
    public static final double REDUCTION_RATIO = 0.3;

    /**
     * Blank space between neighbouring diagram pages
     * when screen printed. 15 px by default.
     */
    public static final int TILE_SPACING = 15;

    /** every page as scaled preview tile */
    private List<PreviewTile> tiles_;

    /** sub-controller master ctrl */
    private PrintDiagramCtrl printDiagramCtrl_;

    /** objects interested in what is changing    */
    private BasicObservable observable_;

    /**
     * Constructor.
     * Sets up observable.
     */
    public PrintPreviewCtrl()
    {
        observable_ = new BasicObservable();
    }

    /**
     * Gets preview tiles.
     * @return tiles
     */
    public List<PreviewTile> getPreviewTiles()
    {
        return tiles_;
    }

    /**
     * Sets master controller.
     * @param printDiagramCtrl PrintDiagramCtrl
     */
    public void setPrintDiagramCtrl(PrintDiagramCtrl printDiagramCtrl)
    {
        printDiagramCtrl_ = printDiagramCtrl;
    }

    /**
     * Refreshes both page group and tiles.
     *
     * Do not notify observers.
     */
    public void refreshByPreview()
    {
        // The page group must be rebuilt before tiles, which read its pages and margins.
        refreshPageGroup();
        refreshTiles();
    }

    /**
     * Only refreshes tiles -> not page group.
     * Notifies observers.
     */
    public void refreshPreview()
    {
        refreshTiles();
        // The chain starts with this controller, and notifyObservers adds it again before passing
        // it on.
        notifyObservers(new UpdateChain(this));
    }

    /**
     * Recreates the preview tiles from the page group.
     */
    private void refreshTiles()
    {
        Dimension tileSz = calcTileSz();
        PageMargins margins = getPageGroup().getPageMargins();
        
        // The panel is never smaller than 100 x 100 px, even with no pages.
        int panelCursorX = 100;
        int panelCursorY = 100;
        // Each step is one tile plus the gap; with a 150 px wide tile a column advances 165 px.
        int tileTravelX = tileSz.width  + PrintPreviewCtrl.TILE_SPACING;
        int tileTravelY = tileSz.height + PrintPreviewCtrl.TILE_SPACING;
        tiles_ = new ArrayList<PreviewTile>();

        for (DiagramPage page : getPageGroup().getPages())
        {
            int row = page.getRow();
            int col = page.getCol();
            
            // left corner of tile
            int tileX = PrintPreviewCtrl.TILE_SPACING + col * tileTravelX;
            // Tiles are placed by grid row and column, not list order, so gaps in the grid stay
            // empty.
            int tileY = PrintPreviewCtrl.TILE_SPACING + row * tileTravelY;
            Point tileLocation = new Point(tileX, tileY);

            // entire printer panel will be as big as needed
            panelCursorX = Math.max(panelCursorX,
                    tileX + tileSz.width + PrintPreviewCtrl.TILE_SPACING);
            
            // The panel extent grows to the far edge of the lowest and rightmost tile plus a
            // trailing gap.
            panelCursorY = Math.max(panelCursorY,
                    tileY + tileSz.height + PrintPreviewCtrl.TILE_SPACING);

            // The image is shrunk by the used share of the page, so a half-filled page gives a
            // half-sized image inside a full-sized tile.
            BufferedImage previewImg = page.getScaledImage(REDUCTION_RATIO * page.getWidthUsedRatio(),
                    REDUCTION_RATIO * page.getHeightUsedRatio());
            PreviewTile tile = new PreviewTile(previewImg, page.getPageNumber(), tileLocation, tileSz, margins);
            tiles_.add(tile);
        }
    }

    /**
     * Calulates tile size.
     * @return tile size
     */
    private Dimension calcTileSz()
    {
        // page size scaled by the reduction ratio
        PageFormat pageFormat = printDiagramCtrl_.getPageFormatCtrl().getPageFormat();
        double pageW = pageFormat.getWidth();
        double pageH = pageFormat.getHeight();
        // Truncated to whole pixels; a 595 x 842 page gives a 178 x 252 tile.
        int tileW = (int) (pageW * REDUCTION_RATIO);
        int tileH = (int) (pageH * REDUCTION_RATIO);
        return new Dimension(tileW, tileH);
    }

    /**
     * Refreshes page group
     */
    private void refreshPageGroup()
    {
        // Without a master controller nothing is rebuilt and only an error is logged.
        if (isPrintDiagramCtrlSet())
            printDiagramCtrl_.refreshPageGroup();
    }

    /**
     * Gets page group from master controller.
     * @return page group
     */
    private PageGroup getPageGroup()
    {
        if (isPrintDiagramCtrlSet())
            return printDiagramCtrl_.getPageGroup();

        // return empty PageGroup -> prevent runtime exception
        return new PageGroup(new ArrayList<DiagramPage>(), new PageFormat());
    }

    /**
     * Checks whether master controller is set.
     * @return true -> is set, else not
     */
    private boolean isPrintDiagramCtrlSet()
    {
        // A missing master controller is logged on every check, so repeated refreshes log
        // repeatedly.
        boolean isSet = !(printDiagramCtrl_ == null);
        if (!isSet)
            LogUtil.logErr("PrintPreviewCtrl.warning: PrintDiagramCtrl is not set!");

        return isSet;
    }

    //----------------------------------------------------------
    // start interface members
    //----------------------------------------------------------

    public int getObserverCount()
    {
        return observable_.getObserverCount();
    }

    public void removeAllObservers()
    {
        observable_.removeAllObservers();
    }

    public void removeObserver(IObserver observer)
    {
        observable_.removeObserver(observer);
    }

    public void addObserver(IObserver observer)
    {
        observable_.addObserver(observer);
    }

    public void notifyObservers(UpdateChain chain)
    {
        if (chain == null)
            chain = new UpdateChain();

        chain.add(this); // add self
        observable_.notifyObservers(chain);
    }

    //----------------------------------------------------------
    // end interface members
    //----------------------------------------------------------
}

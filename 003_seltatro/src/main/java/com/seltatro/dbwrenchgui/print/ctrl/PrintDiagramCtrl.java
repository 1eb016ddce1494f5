package com.seltatro.dbwrenchgui.print.ctrl;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.print.DiagramPartitioner;
import com.seltatro.dbwrenchgui.print.PageGroup;
import com.seltatro.dbwrenchgui.print.PrintFacade;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.j2d.draw.DiagramDrawer;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Master controller for all printing operations.
 * Handles calculating diagram pages and refreshing UI.
 */
public class PrintDiagramCtrl implements IObserver, IObservable
{
    /** sub-controller of PrintPreviewPanel */
    private PrintPreviewCtrl previewCtrl_;

    /** sub-controller of PageFormatPanel */
    private PageFormatCtrl formatCtrl_;

    /** draws diagram to buffered image */
    private DiagramDrawer diagramDrawer = new DiagramDrawer(new DbDrawableOrderer());

    /** image to print */
    private BufferedImage diagramImg;

    /** splits diagram image into multiple printable pages */
    private DiagramPartitioner partitioner_;

    /** diagram being printed */
    private Diagram diagram;

    /** pages to print */
    private PageGroup pageGroup_;

    /** last known lookup database, used to detect changes */
    private Database db_;

    /** delegates observers */
    private BasicObservable observable_;

    /**
     * Constructor.
     */
    public PrintDiagramCtrl()
    {
        // The partitioner and observable must exist before sub-controllers are built, since they
        // may call back into this object.
        partitioner_ = new DiagramPartitioner();
        observable_ = new BasicObservable();
        createSubCtrls();
        db_ = LookupUtil.getLookupDb();
        // Registering with the central lookup lets update() see database changes.
        CentralLookup.getDefault().addObserver(this);
    }

    /**
     * Sets the diagram to show in the preview.
     * @param diagram diagram
     */
    public void setDiagram(Diagram diagram)
    {
        this.diagram = diagram;
        // The image must be rebuilt before the preview, which partitions it into pages.
        updateDiagramImage();
        refreshPreview();
    }

    /**
     * Prints pages.
     */
    public void print()
    {
        // The page group is whatever the last refresh produced; printing before any refresh passes
        // null.
        PrintFacade.getInstance().printDisp(pageGroup_);
    }

    /**
     * Gets sub-controller of PrintPreviewPanel.
     * @return sub-controller
     */
    public PrintPreviewCtrl getPrintPreviewCtrl()
    {
        return previewCtrl_;
    }

    /**
     * Gets sub-controller of PageFormatPanel.
     * @return sub-controller
     */
    public PageFormatCtrl getPageFormatCtrl()
    {
        return formatCtrl_;
    }

    /**
     * Gets diagram image.
     * @return diagram image
     */
    public BufferedImage getDiagramImage()
    {
        return diagramImg;
    }

    /**
     * Gets printable pages including page dimensions etc.
     * @return pages
     */
    public PageGroup getPageGroup()
    {
        return pageGroup_;
    }

    /**
     * Gets diagrams in application.
     * @return diagrams
     */
    public List<Diagram> getDiagrams()
    {
        List<Diagram> diagrams = new ArrayList<Diagram>();
        Database db = LookupUtil.getLookupDb();
        // With no lookup database an empty list is returned rather than null.
        if (db != null)
            diagrams = db.getDiagramsGen();
        
        return diagrams;
    }

    /**
     * Refreshes the preview.
     */
    public void refreshPreview()
    {
        refreshPageGroup();
        previewCtrl_.refreshPreview();
    }

    /**
     * Calculates diagram image.
     */
    private void updateDiagramImage()
    {
        if (diagram != null)
            diagramImg = diagramDrawer.getDiagramImage(diagram);
        else
            diagramImg = GuiHelper.getBufferedImage(100, 100, true);
    }

    /**
     * Creates sub-controllers.
     */
    private void createSubCtrls()
    {
        previewCtrl_ = new PrintPreviewCtrl();
        previewCtrl_.setPrintDiagramCtrl(this);
        formatCtrl_ = new PageFormatCtrl();

        // Observing the format controller is how a page setup change reaches
        // checkPageFormatChanged.
        formatCtrl_.addObserver(this);
    }

    /**
     * Calculates page group based on diagram image
     * and page format.
     */
    public void refreshPageGroup()
    {
        PageFormat format = formatCtrl_.getPageFormat();
        // The image is redrawn each time so diagram edits appear in the new pages.
        updateDiagramImage();
        pageGroup_ = partitioner_.createPageGroup(diagramImg, format);
    }

    private void checkDbChanged(UpdateChain chain)
    {
        // check whether the lookup database differs
        // from the last known one
        if (LookupUtil.hasDbChanged(db_))
        {
            // The new database is stored first so the same change is not reported twice.
            db_ = LookupUtil.getLookupDb();
            // Passing the incoming chain on keeps the record of who has already been notified.
            notifyObservers(chain); // pass chain
        }
    }

    private void checkPageFormatChanged(UpdateChain chain)
    {
        // need to update image
        // if page format has changed
        if (diagram != null && chain.hasClassName(PageFormatCtrl.class.getName()))
        {
            refreshPreview();
        }
    }

    //----------------------------------------------------------------
    // start IObserver interface members
    //----------------------------------------------------------------

    public void update(UpdateChain chain)
    {
        // The format check runs before the database check, so the preview is current when
        // observers hear of a database change.
        checkPageFormatChanged(chain);
        checkDbChanged(chain);
    }

    //----------------------------------------------------------------
    // end IObserver interface members
    //----------------------------------------------------------------

    //----------------------------------------------------------------
    // start IObservable interface members
    //----------------------------------------------------------------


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

        // Adding itself before notifying lets receivers see this controller in the chain.
        chain.add(this); // add self
        observable_.notifyObservers(chain);
    }

    //----------------------------------------------------------------
    // end IObservable interface members
    //----------------------------------------------------------------
}

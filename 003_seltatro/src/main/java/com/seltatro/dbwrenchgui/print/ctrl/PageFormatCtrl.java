package com.seltatro.dbwrenchgui.print.ctrl;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrenchgui.print.PrintFacade;

import java.awt.print.PageFormat;

/**
 * Controller for page format GUI.
 *
 * Via GUI, user can configure page format settings such
 * as dimensions and orientation.
 *
 * Allows other UI elements tied to the page format object
 * to be updated when the controller is notified the
 * page format object has changed.
 */
public class PageFormatCtrl implements IObservable
{
    /** page format object */
    private PageFormat pageFormat_;

    /** delegates observers */
    private BasicObservable observable_;

    /** provides access to printer and page format */
    private PrintFacade printFacade_;

    //----------------------------------------------------------
    // start static members
    //----------------------------------------------------------

    public static final String LANDSCAPE_STR = "Landscape";
    /**
     * These labels are what getOrientationStr returns, so UI text comparing against them must use
     * these constants.
     */
    public static final String PORTRAIT_STR = "Portrait";

    //----------------------------------------------------------
    // end static members
    //----------------------------------------------------------

    /**
     * Constructor.
     * Sets up observable and gets printer services.
     */
    public PageFormatCtrl()
    {
        observable_ = new BasicObservable();
        printFacade_ = PrintFacade.getInstance();
        // Starts with the default PageFormat so getters never see null before the setup dialog
        // runs.
        pageFormat_ = new PageFormat();
    }

    // ------------------------------------------------------
    // start public methods
    // ------------------------------------------------------

    /**
     * Shows page setup dialog box.
     * Notifies observers afterwards.
     */
    public void showPageSetupDlg()
    {
        // The facade call decides what comes back on cancel; whatever it returns replaces the
        // current format.
        PageFormat newFormat = printFacade_.showPageSetupDlg(pageFormat_);
        pageFormat_ = newFormat;
        // Observers are told even if the user changed nothing, so listeners must tolerate
        // redundant updates.
        notifyObservers(null);
    }

    /**
     * Gets page format
     * @return page format
     */
    public PageFormat getPageFormat()
    {
        return pageFormat_;
    }

    /**
     * Sets page format
     * @param pageFormat page format
     */
    public void setPageFormat(PageFormat pageFormat)
    {
        // Unlike showPageSetupDlg this does not notify observers; callers must refresh dependants
        // themselves.
        pageFormat_ = pageFormat;
    }

    /**
     * Gets description of orientation
     * @return description string
     */
    public String getOrientationStr()
    {
        int id = pageFormat_.getOrientation();
        // Any orientation other than LANDSCAPE, including reverse landscape, is reported as
        // portrait.
        return (id == PageFormat.LANDSCAPE ? LANDSCAPE_STR : PORTRAIT_STR);
    }

    /**
     * Gets description of page dimensions
     * @return description string
     */
    public String getDimensionStr()
    {
        // Width and height are the full paper size in the format's own units, not the imageable
        // area.
        return pageFormat_.getWidth() + " x " + pageFormat_.getHeight();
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

        // Adding itself lets receivers detect a page format change by class name in the chain.
        chain.add(this); // add self
        observable_.notifyObservers(chain);
    }

    //----------------------------------------------------------
    // end interface members
    //----------------------------------------------------------
}

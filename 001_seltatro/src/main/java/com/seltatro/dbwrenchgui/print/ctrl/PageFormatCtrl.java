/*
 * Holds the page format used for printing, lets the user replace it through the print facade's
 * page setup dialog, and turns its orientation and size into display strings. When the dialog
 * returns, observers are notified with an update chain that carries this controller. That chain is
 * how PrintDiagramCtrl tells a format change apart from its other notifications.
 */
package com.seltatro.dbwrenchgui.print.ctrl;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrenchgui.print.PrintFacade;

import java.awt.print.PageFormat;

public class PageFormatCtrl implements IObservable {
	
	private PageFormat pageFormat_;
	private BasicObservable observable_ = new BasicObservable();
	private PrintFacade printFacade_;
	
	public static final String LANDSCAPE_STR = "Landscape";
	public static final String PORTRAIT_STR = "Portrait";
	
	
	public PageFormatCtrl() {
		printFacade_ = PrintFacade.getInstance();
		pageFormat_ = new PageFormat();
	}
	
	/**
	 * Show standard Print Page Setup dialog. The pageFormat object is
	 * updated after the dialog is closed.
	 */
	public void showPageSetupDlg() {
		PageFormat newFormat = printFacade_.showPageSetupDlg(pageFormat_);
		// The facade's result replaces the stored format outright, and observers are notified only
		// after the swap, so they read the new format.
		pageFormat_ = newFormat;
		notifyObservers(null);
	}
	
	public PageFormat getPageFormat() {
		return pageFormat_;
	}
	
	/**
	 * Unlike showPageSetupDlg, this does not notify observers.
	 */
	public void setPageFormat(PageFormat pageFormat) {
		pageFormat_ = pageFormat;
	}

	public String getOrientationStr() {
		String str;
		int id = pageFormat_.getOrientation();
		// 0 is PageFormat.LANDSCAPE; every other orientation value yields PORTRAIT_STR.
		str = (id == 0) ? LANDSCAPE_STR : PORTRAIT_STR;
		
		return str;
	}
	
	public String getDimensionStr() {
		// Width and height are the format's doubles in points (1/72 inch), so a 612 by 792 page
		// gives "612.0 x 792.0".
		return pageFormat_.getWidth() + " x " + pageFormat_.getHeight();
	}
	
	/*********************************************************************
	 * Methods for implementing IObservable
	 ********************************************************************/	
	@Override
	public int getObserverCount() {
		return observable_.getObserverCount();
	}
	
	@Override
	public void removeAllObservers() {
		observable_.removeAllObservers();
	}
	
	@Override
	public void removeObserver(IObserver observer) {
		observable_.removeObserver(observer);
	}
	
	@Override
	public void addObserver(IObserver observer) {
		observable_.addObserver(observer);
	}
	
	@Override
	public void notifyObservers(UpdateChain chain) {
		if (chain == null) {
			chain = new UpdateChain();
		} 
		
		// Adding this controller lets PrintDiagramCtrl's checkPageFormatChanged find
		// PageFormatCtrl in the chain by class name.
		chain.add(this);
		observable_.notifyObservers(chain);
	}
}

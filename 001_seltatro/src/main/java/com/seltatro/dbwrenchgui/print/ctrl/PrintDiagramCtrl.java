/*
 * Top-level print controller: it owns the page format and preview subcontrollers, draws the chosen
 * diagram into an image, splits that image into a page group for the current page format, and
 * hands the page group to the print facade. A diagram choice or a page format change flows through
 * refreshPreview, which rebuilds the page group before the preview controller rebuilds its tiles
 * from it. It also observes the central lookup and re-notifies its own observers when the lookup's
 * database changes, so the diagram list can be reloaded.
 */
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

public class PrintDiagramCtrl implements IObserver, IObservable {

	////////////////////
	// TOP CONTROLLER //
	////////////////////
	
	// Subcontrollers
	private PrintPreviewCtrl previewCtrl_;
	private PageFormatCtrl formatCtrl_;
	
	// Diagram images
	private DiagramDrawer diagramDrawer = new DiagramDrawer(new DbDrawableOrderer());
	private BufferedImage diagramImg;
	private DiagramPartitioner partitioner_ = new DiagramPartitioner();
	
	// Current diagram
	private Diagram diagram;
	
	// Current page group
	private PageGroup pageGroup_;
	
	// Observer stuff
	private Database db_;
	private BasicObservable observable_ = new BasicObservable();
	
	public PrintDiagramCtrl() {
		createSubCtrls();
		// Registering with the central lookup means update runs on its notifications as well as on
		// those from formatCtrl_.
		CentralLookup.getDefault().addObserver(this);
	}
	
	/**
	 * A null diagram is accepted; the image becomes a blank placeholder and the pages are built
	 * from that.
	 */
	public void setDiagram(Diagram diagram) {
		this.diagram = diagram;
		updateDiagramImage();
		refreshPreview();
	}
	
	public void print() {
		// Prints the page group from the last refreshPageGroup call; pageGroup_ is null before the
		// first one.
		PrintFacade.getInstance().printDisp(pageGroup_);
	}
	
	public PrintPreviewCtrl getPrintPreviewCtrl() {
		return previewCtrl_;
	}

	public PageFormatCtrl getPageFormatCtrl() {
		return formatCtrl_;
	}
	
	// Pre-condition: diagram must be set.
	public BufferedImage getDiagramImage() {
		return diagramImg;
	}
	
	public PageGroup getPageGroup() {
		return pageGroup_;
	}
	
	public List<Diagram> getDiagrams() {
		List<Diagram> diagrams = new ArrayList<>();
		Database db = LookupUtil.getLookupDb();
		if (db !=  null) {
			// When no database is in the lookup, the empty list made above is returned instead.
			diagrams = db.getDiagramsGen();
		} 
		return diagrams;
	}
	
	public void refreshPreview() {
		// The page group must be rebuilt first, because the preview controller reads it through
		// getPageGroup when it builds tiles.
		refreshPageGroup();
		previewCtrl_.refreshPreview();
	}
	
	private void updateDiagramImage() {
		if (diagram != null) {
			diagramImg = diagramDrawer.getDiagramImage(diagram);
		} else {
			// With no diagram, a 100 by 100 image from GuiHelper stands in, so the partitioner
			// always receives an image.
			diagramImg = GuiHelper.getBufferedImage(100, 100, true);
		}
	}
	
	private void createSubCtrls() {
		previewCtrl_ = new PrintPreviewCtrl();
		// The preview controller needs this back reference to reach the page format and page
		// group; without it, its getPageGroup logs and returns an empty group.
		previewCtrl_.setPrintDiagramCtrl(this);
		formatCtrl_ = new PageFormatCtrl();
		// Page setup changes reach update, which refreshes the preview.
		formatCtrl_.addObserver(this);
	}

	/***********************************************
	 * Helpers for preview page image
	 **********************************************/
	public void refreshPageGroup() {
		PageFormat format = formatCtrl_.getPageFormat();
		// The image is redrawn on each call, so diagram edits made since the last call appear in
		// the pages.
		updateDiagramImage();
		pageGroup_ = partitioner_.createPageGroup(diagramImg, format);
	}


	private void checkDbChanged(UpdateChain chain) {
		// db_ caches the database seen last. On a change, the same chain is passed on with this
		// controller appended, to observers such as PrintDiagramPanel.
		if (LookupUtil.hasDbChanged(db_)) {
			db_ = LookupUtil.getLookupDb();
			notifyObservers(chain);
		}
	}
	
	private void checkPageFormatChanged(UpdateChain chain) {
		if (diagram != null) {
			// Only chains that passed through PageFormatCtrl trigger a refresh, and only once a
			// diagram is chosen.
			if (chain.hasClassName(PageFormatCtrl.class.getName())) {
				refreshPreview();
			}
		}
	}
	
	/*********************************************************************
	 * Methods for implementing IObserver
	 ********************************************************************/
	@Override
	public void update(UpdateChain chain) {
		// Both checks run on every notification, so one chain can trigger both a preview refresh
		// and a database re-notification.
		checkPageFormatChanged(chain);
		checkDbChanged(chain);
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
		
		chain.add(this);
		observable_.notifyObservers(chain);
	}
}

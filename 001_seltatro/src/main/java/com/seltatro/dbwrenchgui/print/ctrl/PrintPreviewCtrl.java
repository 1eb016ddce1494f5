/*
 * Turns the parent controller's page group into preview tiles laid out on a grid, each a miniature
 * of one page placed by its row and column. refreshPreview is the path used when the page group is
 * already current, and it announces the new tiles to observers. refreshByPreview first asks the
 * parent to rebuild the page group and leaves redrawing to its caller. The parent controller must
 * be set with setPrintDiagramCtrl before tiles are built, since the tile size comes from its page
 * format controller.
 */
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
 * Controller for print preview.
 */
public class PrintPreviewCtrl implements IObservable {
	
	private PrintDiagramCtrl printDiagramCtrl_;
	/**
	 * Null until the first refresh; each refresh replaces the list instead of editing it.
	 */
	private List<PreviewTile> tiles_;
	
	private BasicObservable observable_ = new BasicObservable();
	
	
	public static final double REDUCTION_RATIO = 0.30;	// size of miniature page image in preview
	public static final int TILE_SPACING = 15;	// horizontal and vertical gap between tiles
	
	public List<PreviewTile> getPreviewTiles() {
		return tiles_;
	}

	public void setPrintDiagramCtrl(PrintDiagramCtrl printDiagramCtrl) {
		printDiagramCtrl_ = printDiagramCtrl;
	}
	
	
	public void refreshByPreview() {
		// Does not notify observers; PrintPreviewPanel calls its own refresh right after this.
		refreshPageGroup();
		refreshTiles();
	}
	
	public void refreshPreview() {
		refreshTiles();
		// The chain starts with this controller, so observers can see where the update came from.
		notifyObservers(new UpdateChain(this));
	}
	
	/***********************************************
	 * Helpers for building preview tiles
	 **********************************************/
	private void refreshTiles() {

		Dimension tileSz = calcTileSz();
		// Margins are read once from the page group and shared by every tile.
		PageMargins margins = getPageGroup().getPageMargins();
		
		// Panel size (preferred)
		int panelCursorX = 100;
		int panelCursorY = 100;
		
		// The amount to move horizontally and vertically for each new tile
		int tileTravelX = tileSz.width + TILE_SPACING;
		// For 183 by 237 tiles, each column steps 198 across and each row steps 252 down.
		int tileTravelY = tileSz.height + TILE_SPACING;
		
		tiles_ = new ArrayList<PreviewTile>();
		
		// Build the tiles
		for (DiagramPage page : getPageGroup().getPages()) {
			
			int row = page.getRow();
			int col = page.getCol();
			
			// A page at row 1, column 2 lands at x = 15 + 2*198 = 411 and y = 15 + 1*252 = 267,
			// leaving TILE_SPACING before the first column and row.
			int tileX = TILE_SPACING + col * tileTravelX;
			int tileY = TILE_SPACING + row * tileTravelY;
			
			Point tileLocation = new Point(tileX, tileY);
			
			// Update the panel size
			panelCursorX = Math.max(panelCursorX, tileX + tileSz.width + TILE_SPACING);
			panelCursorY = Math.max(panelCursorY, tileY + tileSz.height + TILE_SPACING);
			
			// Scaled page image
			BufferedImage previewImg = page.getScaledImage(
					REDUCTION_RATIO * page.getWidthUsedRatio(), 
					REDUCTION_RATIO * page.getHeightUsedRatio());
			
			// Create the tile
			PreviewTile tile = new PreviewTile(previewImg, page.getPageNumber(), tileLocation, tileSz, margins);
			// The preview image is scaled by REDUCTION_RATIO times the page's own used width and
			// height ratios, unlike the tile size, which uses REDUCTION_RATIO alone.
			tiles_.add(tile);
		}
	}
	
	/**
	 * Calculate the scaled tile size from the page format
	 */
	private Dimension calcTileSz() {
		
		// Page size (from print format)
		PageFormat pageFormat = printDiagramCtrl_.getPageFormatCtrl().getPageFormat();
		// The page size comes from the format controller, not from the page group.
		double pageW = pageFormat.getWidth();
		double pageH = pageFormat.getHeight();
		
		// Scale according to reduction ratio
		int tileW = (int)(pageW * REDUCTION_RATIO);
		// Casting truncates: a 612 by 792 point page gives 183.6 and 237.6, so the tile is 183 by
		// 237.
		int tileH = (int)(pageH * REDUCTION_RATIO);
		
		return new Dimension(tileW, tileH);
	}
	
	
	private void refreshPageGroup() {
		if (isPrintDiagramCtrlSet()) {
			printDiagramCtrl_.refreshPageGroup();
		}
	}
	
	private PageGroup getPageGroup() {
		if (isPrintDiagramCtrlSet()) {
			return printDiagramCtrl_.getPageGroup();
		} else {
			// Without a parent, an empty group with a default format is returned, so refreshTiles
			// builds no tiles instead of failing.
			return new PageGroup(new ArrayList<DiagramPage>(), new PageFormat());
		}
	}
	
	private boolean isPrintDiagramCtrlSet() {
		boolean isSet = (printDiagramCtrl_ != null);
		if (! isSet) {
			// This logs on every call while the parent is unset, so one refresh can log more than
			// once.
			LogUtil.logErr("PrintPreviewCtrl.warning: PrintDiagramCtrl is not set!");
		}
		return isSet;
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

package com.seltatro.coregui.panel.viewport;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.util.LogUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
 * Handles the logic for moving a viewport to another point on the panel
 */
public class ViewportMoveCtrl {

	/**
	 * Both movers read and write positions through this one viewport.
	 */
	private JViewport viewport;
	private ViewportCoordinateMover horzMover;
	private ViewportCoordinateMover vertMover;

	private BasicObservable observable_ = new BasicObservable();
	// members for view point currency
	private int fontSize_ = 11;
	/**
	 * Stored only here; movers get it in initSubMover when a move starts.
	 */
	private double zoomLevel_ = 1.0;

	// delay
	public static final int STEP_DELAY = 2;

	/**
	 * Constructor with viewport, std font and defaults for the rest
	 */
	public ViewportMoveCtrl(JViewport viewport) {
		// Each mover takes its starting target from the viewport position at construction.
		this.viewport = viewport;
		this.horzMover = new ViewportCoordinateMover(viewport, SwingConstants.HORIZONTAL);
		this.vertMover = new ViewportCoordinateMover(viewport, SwingConstants.VERTICAL);
	}

	// *************
	// Class methods
	// *************

	/**
	 * Set the current zoom level
	 * @param zoomLevel zoom level
	 */
	public void setZoomLevel(double zoomLevel) {
		zoomLevel_ = zoomLevel;
	}

	/**
	 * Set the std font size
	 * @param fontSize normal font size
	 */
	public void setFontSize(int fontSize) {
		fontSize_ = fontSize;
	}

	/**
	 * Assign the zoom level, font Sz  and points to the horiz and vert movers
	 * @param newPt the new point to move towards
	 */
	private void initSubMover(Point newPt) {
		// Zoom and font size must be set before setNewValue, since the step size is derived from
		// them.
		horzMover.setZoomLevel(zoomLevel_);
		vertMover.setZoomLevel(zoomLevel_);
		horzMover.setFontSize(fontSize_);
		vertMover.setFontSize(fontSize_);
		horzMover.setNewValue(newPt.x);
		vertMover.setNewValue(newPt.y);
	}

	/**
	 * Get the horizontal mover
	 */
	public ViewportCoordinateMover getHorzMover() {
		return horzMover;
	}

	/**
	 * Get the vertical mover
	 */
	public ViewportCoordinateMover getVertMover() {
		return vertMover;
	}

	public JViewport getViewport() {
		return viewport;
	}

	/**
	 * Move the viewport slowly
	 * @param newPt
	 */
	public void moveViewSlowly(Point newPt) {
		initSubMover(newPt);
		// use a runnable thread to run movements
		ViewportMoveRunnable runnable = new ViewportMoveRunnable(this);
		// The moves run on a new thread; ViewportMoveRunnable posts each position change to the
		// event dispatch thread.
		new Thread(runnable).start();
	}

	/*
	 * Move viewport slowly
	 */
	private void moveSlowlyGuts() {
		// start some rounds
		boolean hDone = false;
		// Not called within this class; unlike the runnable it sets positions on the calling
		// thread and notifies observers each step.
		boolean vDone = false;
		boolean done = false;
		while (!done) {
			// get the next moves
			int nextX = horzMover.getNextValue();
			int nextY = vertMover.getNextValue();
			// set the new viewport point
			viewport.setViewPosition(new Point(nextX, nextY));
			// notify observers of update
			notifyObservers(null);
			// determine if we're done for each grid (continuous)
			hDone = horzMover.isDone();
			vDone = vertMover.isDone();
			done = hDone && vDone;
			// delay the thread
			delaySleep(ViewportMoveCtrl.STEP_DELAY);
		}
	}

	/**
	 * Move the viewport directly
	 * @param newPt
	 */
	public void moveViewDirectly(Point newPt) {
		// init the mover
		initSubMover(newPt);
		// start some rounds
		boolean hDone = false;
		boolean vDone = false;
		boolean done = false;
		while (!done) {
			Point before = viewport.getViewPosition();
			// set the new viewport point
			viewport.setViewPosition(newPt);
			viewport.validate();
			// determine if we're done for each grid (continuous), or stop once the viewport
			// keeps the position it adjusted to
			hDone = horzMover.isDone();
			vDone = vertMover.isDone();
			done = (hDone && vDone) || before.equals(viewport.getViewPosition());
		}
	}

	/**
	 * Show the point on the panel - if it is outside the panel viewport auto scroll
	 * @param mousePt point on visible area of viewport
	 * @param maxBounds maximum size of viewport
	 */
	public void autoScrollToShowPoint(Point mousePt, Rectangle maxBounds) {
		// get the viewport's bounds
		Rectangle vpRect = viewport.getViewRect();
		// add the viewport's shifted position to the mouse point to get the panel point
		Point panelPt = new Point(vpRect.x + mousePt.x, vpRect.y + mousePt.y);
		// check if auto-scrolling is required
		ViewportAutoScrollCtrl autoScrollCtrl = new ViewportAutoScrollCtrl();
		// A null return means the point is already visible and no scroll is made.
		Point newPoint = autoScrollCtrl.autoScrollToShowPoint(vpRect, panelPt, maxBounds);
		if (newPoint != null) {
			// move the view
			moveViewSlowly(newPoint);
		}
	}

	/**
	 * Check move is 0 or already less than the maximum [depending on viewport and panel size]
	 * @param panelSz
	 * @param newPt
	 * @return
	 */
	public ITestResult checkMoveOk(Point newPt, Dimension panelSz){
		ITestResult result = new DataEntryResult(true);
		// Zero always passes; any other value must be strictly below the panel size minus the
		// viewport size, so e.g. a 1000-wide panel in a 400-wide viewport allows x up to 599.
		long newX = Math.round(newPt.getX());
		long newY = Math.round(newPt.getY());
		double maxX = (panelSz.getWidth() - viewport.getSize().getWidth());
		double maxY = (panelSz.getHeight() - viewport.getSize().getHeight());
		boolean xOk = newX == 0 || newX < maxX;
		boolean yOk = newY == 0 || newY < maxY;
		if (!xOk || !yOk) {
			result = new DataEntryResult(false, "Beyond Viewport Limit", "Attempted to move viewport beyond panel limit.");
		}
		return result;
	}

	/**
	 * Sleep for specified number of milliseconds
	 */
	@SuppressWarnings("SleepWhileInLoop")
	public void delaySleep(int milliSec) {
		try {
			Thread.sleep(milliSec);
		} catch (Exception e) {
			// An interrupt is logged and the loop goes on without sleeping.
			LogUtil.printStackTrace(e);
		}
	}


	// ********************
	// Observer Pattern API
	// ********************

	public int getObserverCount() {
		return observable_.getObserverCount();
	}

	public void removeAllObservers() {
		observable_.removeAllObservers();
	}

	public void addObserver(IObserver observer) {
		observable_.addObserver(observer);
	}

	public void notifyObservers(UpdateChain chain) {
		// Each notification gets this controller added to its chain.
		if (chain == null) {
			chain = new UpdateChain();
		}
		chain.add(this);
		observable_.notifyObservers(chain);
	}

	public void removeObserver(IObserver observer) {
		observable_.removeObserver(observer);
	}


}

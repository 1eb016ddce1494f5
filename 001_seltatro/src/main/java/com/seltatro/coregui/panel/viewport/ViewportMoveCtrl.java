package com.seltatro.coregui.panel.viewport;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.util.LogUtil;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;

public class ViewportMoveCtrl {

  private JViewport viewport;
  // Smart move control for each coordinate
  private ViewportCoordinateMover horzMover;
  private ViewportCoordinateMover vertMover;
  private BasicObservable observable_ = new BasicObservable();

  private int fontSize_ = 9;    // for calculating the step size
  private double zoomLevel_ = 1.0;

  public final static int STEP_DELAY = 2;

  /**
   * Constructor
   * @param viewport
   */
  public ViewportMoveCtrl(JViewport viewport) {
    this.viewport = viewport;
    horzMover = new ViewportCoordinateMover(
        viewport, Adjustable.HORIZONTAL);
    vertMover = new ViewportCoordinateMover(
        viewport, Adjustable.VERTICAL);


  }
  
    
    public void setZoomLevel(final double zoomLevel) {
        zoomLevel_ = zoomLevel;
    }
    
    public void setFontSize(final int fontSize) {
        fontSize_ = fontSize;
    }
    /**
   * Init both sub-movers with the new point to move to.
   * @param newPt
   */
  private void initSubMover(Point newPt) {
    horzMover.setZoomLevel(zoomLevel_);
    vertMover.setZoomLevel(zoomLevel_);
    horzMover.setFontSize(fontSize_);
    vertMover.setFontSize(fontSize_);
    
    horzMover.setNewValue(newPt.x);
    vertMover.setNewValue(newPt.y);
  }
  
  public ViewportCoordinateMover getHorzMover() {
    return horzMover;
  }
  public ViewportCoordinateMover getVertMover() {
    return vertMover;
  }
  public JViewport getViewport() {
    return viewport;
  }

  /**
   * Move the viewport slowly to the new position.
   * @param newPt
   */
  public void moveViewSlowly(Point newPt) {
    initSubMover(newPt);

    ViewportMoveRunnable runnable = new ViewportMoveRunnable(this);
    new Thread(runnable).start();
  }

  /**
   * Blocking step loop that applies positions on the calling thread and notifies observers after
   * each step.
   */
  private void moveSlowlyGuts() {
    boolean hDone = false;
    boolean vDone = false;
    // Both flags start false so the loop body always runs at least once.
    boolean done = hDone && vDone;

    while ( !done ) {
      int nextX = horzMover.getNextValue();
      int nextY = vertMover.getNextValue();

      viewport.setViewPosition(new Point( nextX, nextY) );

      notifyObservers(null);

      hDone = horzMover.isDone();
      vDone = vertMover.isDone();
      done = hDone && vDone;

      // delay before the next move
      delaySleep(STEP_DELAY);
    }

  }

  /**
   * Move the viewport directly to the new position.
   * @param newPt
   */
  public void moveViewDirectly(Point newPt) {
    initSubMover(newPt);

    boolean hDone = false;
    boolean vDone = false;
    boolean done = false;

    // Loops until both movers report the view has reached newPt; the viewport may adjust the
    // position it is given, in which case this exits once the position stops changing.
    while ( !done ) {
      Point before = viewport.getViewPosition();
      viewport.setViewPosition(newPt);
      viewport.validate();

      hDone = horzMover.isDone();
      vDone = vertMover.isDone();
      done = (hDone && vDone) || before.equals(viewport.getViewPosition());
    }

  } // end of moveViewDirectly()
  /**
   * autoScrollToShowPoint
   *
   * @param mousePt Point - relative to the current viewport
   * @param maxBounds Rectangle - the maximum acceptable coordinates for the 
   *        viewport's origin point.
   */
  public void autoScrollToShowPoint(Point mousePt, Rectangle maxBounds) {
    // We want to express the mouse point relative to the whole panel, not 
    // relative to the viewport.
    Rectangle vpRect = viewport.getViewRect();
    Point panelPt = new Point(vpRect.x + mousePt.x, vpRect.y + mousePt.y);

    // Just use the view auto-scroll logic if we are close to the edge
    ViewportAutoScrollCtrl autoScrollCtrl = new ViewportAutoScrollCtrl();
    Point newPoint = autoScrollCtrl.autoScrollToShowPoint(
       vpRect, panelPt, maxBounds);

    // A null result means the point is already visible and no move is made.
    if (newPoint != null) {
      moveViewSlowly(newPoint);
    }

  } // end of autoScrollToShowPoint(Point)



  /**
   * @param newPt
   * @return ITestResult
   */
  public ITestResult checkMoveOk(Point newPt, Dimension panelSz) {
    ITestResult result = new DataEntryResult(true);

    long newX = Math.round(newPt.getX());
    long newY = Math.round(newPt.getY());

    double maxX = panelSz.getWidth() - viewport.getSize().getWidth();
    double maxY = panelSz.getHeight() - viewport.getSize().getHeight();

    boolean xOk = (newX == 0) ? true : (newX < maxX);
    boolean yOk = (newY == 0) ? true : (newY < maxY);

    if (xOk && yOk) {
      // return default OK result
    }
    else {
      result = new DataEntryResult(false, "Beyond Viewport Limit",
          "Attempted to move viewport beyond panel limit.");
    }


    return result;
  } // end of checkMoveOk()

  /**
   * delaySleep
   *
   * @param milliSec int
   */
  public void delaySleep(int milliSec) {
    try {
      Thread.sleep(milliSec);
    }
    catch (Exception e) {
      LogUtil.printStackTrace(e);
    }
  }

  ////////////// BasicObservable delegation ///////////////////////
  /**
   * getObserverCount
   *
   * @return int
   */
  public int getObserverCount() {
    return observable_.getObserverCount();
  }

  /**
   * removeAllObservers
   */
  public void removeAllObservers() {
    observable_.removeAllObservers();
  }

  /**
   * addObserver
   *
   * @param observer IObserver
   */
  public void addObserver(IObserver observer) {
    observable_.addObserver(observer);
  }

  /**
   * notifyObservers
   */
  public void notifyObservers( UpdateChain chain ) {
    UpdateChain chain2;

    if ( chain == null) {
      chain2 = new UpdateChain();
    }
    else {
      chain2 = chain;
    }

    // This controller is appended to the chain so observers can see the source of the update.
    chain2.add(this);
    observable_.notifyObservers(chain2);
  }

  /**
   * removeObserver
   *
   * @param observer IObserver
   */
  public void removeObserver(IObserver observer) {
    observable_.removeObserver(observer);
  }








} // end of class

package com.seltatro.coregui.panel.viewport;

import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrenchgui.db.worker.helper.DbWorkerUpdateHelper;
import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.util.List;

/**
 * Class to allow moving the viewport slowly in other than
 * the EDT.
 *
 */
public class ViewportMoveWorker extends SwingWorker<Void, Point> {
  private DbWorkerUpdateHelper updateHelper = new DbWorkerUpdateHelper();
  private ViewportMoveCtrl vpMoveCtrl;
  private int nextX, nextY;

  // Implementation of the abstract method
  protected Void doInBackground() throws Exception {
    // Step the viewport towards its target, publishing each intermediate
    // position so the GUI can show the move.

    ViewportCoordinateMover hMover = vpMoveCtrl.getHorzMover();
    ViewportCoordinateMover vMover = vpMoveCtrl.getVertMover();

    boolean hDone = false;
    boolean vDone = false;
    boolean done = hDone && vDone;

    // Loop until all moves are done
    while ( !done ) {
      // performing a step
      nextX = hMover.getNextValue();
      nextY = vMover.getNextValue();

      // Published points may be merged into one process call, so intermediate positions can be
      // skipped.
      publish(new Point( nextX, nextY) );

      // delay before the next move
      delaySleep(ViewportMoveCtrl.STEP_DELAY);

      hDone = hMover.isDone();
      vDone = vMover.isDone();
      done = hDone && vDone;
    }
    return null;
  }

  /**
   * Applies the latest step position to the viewport.
   *
   * @param chunks List
   */
  protected void process(List<Point> chunks) {
    super.process(chunks);

    LogUtil.logMsg("vpMoveWorker.time: " + System.currentTimeMillis());

    vpMoveCtrl.getViewport().
      setViewPosition(new Point( nextX, nextY) );
  }


  //<--------Public method to start a worker----------------->
  public void startSlowMove(ViewportMoveCtrl vpMoveCtrl) {
    this.vpMoveCtrl = vpMoveCtrl;

    try{
      this.execute(); // start the animation
    }
    catch(Exception ex) {
      updateHelper.handleExecuteException(ex, getClass().getName());
    }
  }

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

} // end of class

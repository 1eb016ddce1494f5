package com.seltatro.coregui.panel.viewport;

import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;

public class ViewportMoveRunnable implements Runnable {

  private final ViewportMoveCtrl vpMoveCtrl;

  public ViewportMoveRunnable(
     ViewportMoveCtrl vpMoveCtrl) {
    this.vpMoveCtrl = vpMoveCtrl;
  }

  // Implementation of the Runnable interface
  public void run() {
    ViewportCoordinateMover hMover = vpMoveCtrl.getHorzMover();
    ViewportCoordinateMover vMover = vpMoveCtrl.getVertMover();

    boolean hDone = false;
    boolean vDone = false;
    boolean done = hDone && vDone;

    // Loop until all moves are done
    while ( !done ) {
      // performing a step
      final int nextX = hMover.getNextValue();
      final int nextY = vMover.getNextValue();

      try {
        // Waiting for the set to finish before sleeping keeps steps from piling up on the event
        // queue.
        SwingUtilities.invokeAndWait( new Runnable() {
          public void run(){
            vpMoveCtrl.getViewport().
              setViewPosition(new Point( nextX, nextY) );
          }
        });
      }
      catch (InterruptedException ex) {
        Exceptions.printStackTrace(ex);
      }
      catch (InvocationTargetException ex) {
        Exceptions.printStackTrace(ex);
      }
      
      // delay before the next move
      delaySleep(ViewportMoveCtrl.STEP_DELAY);
      // Completion is checked after the set has been applied, so isDone sees the new view
      // position.
      hDone = hMover.isDone();
      vDone = vMover.isDone();
      done = hDone && vDone;
    } // end of while()

  } // end of run()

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

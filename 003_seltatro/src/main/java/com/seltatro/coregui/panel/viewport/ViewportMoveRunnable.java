package com.seltatro.coregui.panel.viewport;

import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;

/**
 * Class to handle the thread runnable for moving viewport
 */
public class ViewportMoveRunnable implements Runnable{

	/**
	 * Final; the movers must be set up by initSubMover before the thread starts.
	 */
	private final ViewportMoveCtrl vpMoveCtrl;

	/**
	 * Constructor
	 * @param vpMoveCtrl
	 */
	public ViewportMoveRunnable(ViewportMoveCtrl vpMoveCtrl) {
		this.vpMoveCtrl = vpMoveCtrl;
	}

	/**
	 *  keep moving the viewport
	 */
	@Override
	public void run() {
		// collect movers
		final ViewportCoordinateMover hMover = vpMoveCtrl.getHorzMover();
		final ViewportCoordinateMover vMover = vpMoveCtrl.getVertMover();
		// start some rounds
		boolean hDone = false;
		boolean vDone = false;
		boolean done = false;
		while (!done) {
			// get the next moves
			final int nextX = hMover.getNextValue();
			final int nextY = vMover.getNextValue();
			// move viewport to next point
			try {
				// invokeAndWait blocks this thread until the EDT has applied the position, so
				// isDone reads the new position; it must not be called from the EDT itself.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						vpMoveCtrl.getViewport().setViewPosition(new Point(nextX, nextY));
					}
				});
			} catch (InterruptedException ex) {
				// A failed or interrupted update is only logged and the loop keeps going.
				Exceptions.printStackTrace(ex);
			} catch (InvocationTargetException ex) {
				Exceptions.printStackTrace(ex);
			}
			// delay the thread
			delaySleep(ViewportMoveCtrl.STEP_DELAY);
			// determine if we're done for each grid (continuous)
			hDone = hMover.isDone();
			// isDone is checked only after one move, so even a zero-distance target takes one
			// pass.
			vDone = vMover.isDone();
			done = hDone && vDone;
		}
	}

	/**
	 * Sleep for specified number of milliseconds
	 */
	@SuppressWarnings("SleepWhileInLoop")
	public void delaySleep(int milliSec) {
		try {
			Thread.sleep(milliSec);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

}

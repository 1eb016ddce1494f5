package com.seltatro.coregui.display;

import java.util.List;

import javax.swing.JInternalFrame;

/**
 * Keeps a record of frames.
*/
public interface IFrameTracker
{
   /**
    * Implementations return JInternalFrame elements in display order.
    */
   public List getFrames();

   public int getFrameCount();

   public JInternalFrame getActiveFrame();
}

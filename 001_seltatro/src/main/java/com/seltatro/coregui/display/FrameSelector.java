/*
 * Steps the selection through the frames listed by the internal frame listener. nextFrame advances
 * a shared index and shifts it by the change in frame count since the last call. getNextFrame then
 * brings the index back into range and skips a frame that is already selected. nextFrame restores
 * that frame if it is iconified and selects it.
 */
package com.seltatro.coregui.display;

import com.seltatro.coregui.listener.BasicInternalFrameListener;
import com.seltatro.util.LogUtil;

import javax.swing.JInternalFrame;

public class FrameSelector
{
   private BasicInternalFrameListener lisInternalFrame_;

   private int frameIdx_ = 0;
   private int lastFrameCount_ = 0;

   /**
    * Constructor
    *
    * @param lisInternalFrame
   */
   public FrameSelector(BasicInternalFrameListener lisInternalFrame)
   {
      lisInternalFrame_ = lisInternalFrame;
   }

   public void nextFrame()
   {
      ++frameIdx_;

      int frameCount = lisInternalFrame_.getFrameCount();
      // With two frames opened since the last call, the index moves by 3 in all: one step plus
      // two. A closed frame makes the difference negative.
      int newFrames = frameCount - lastFrameCount_;

      // update frame index by the difference of new frames
      frameIdx_ += newFrames;

      // set last framecount
      lastFrameCount_ = frameCount;

      // now we have new framecount
      if (frameCount > 0)
      {
         JInternalFrame frame = getNextFrame();

         try
         {
            if (frame.isIcon())
            {
               frame.setIcon(false);
            }

            // select the frame
            frame.setSelected(true);
         }
         catch(Exception e)
         {
            LogUtil.logErr("FrameSelector.err: "
                              + e.getMessage());
         }
      }
   }

   public JInternalFrame getNextFrame()
   {
      JInternalFrame frame = getFrameForIdx();

      if (frame.isSelected())   // skip frames which are already selected
      {
         ++frameIdx_;

         frame = getFrameForIdx();
      }

      return frame;
   }

   public JInternalFrame getFrameForIdx()
   {
      int frameCount = lisInternalFrame_.getFrameCount();

      // Out-of-range indexes wrap to 0; for example, index 4 with 3 frames gives the first frame.
      if (frameIdx_ >= frameCount || frameIdx_ < 0)
      {
         frameIdx_ = 0;
      }

      // get frame from idx
      return (JInternalFrame)lisInternalFrame_.getFrames().get(frameIdx_);
   }
}

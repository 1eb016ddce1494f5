/*
 * Keeps an ordered list of internal frames and a separately set active frame; callers add and
 * remove frames, and readers get a count or a copy of the list.
 */
package com.seltatro.coregui.display;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

public class BasicFrameTracker implements IFrameTracker
{
   // data
   private List frames_;

   private JInternalFrame activeFrame_;

   /**
    * Constructor
   */
   public BasicFrameTracker()
   {
      // data
      frames_ = new ArrayList();
   }

   public void setActiveFrame(JInternalFrame frame)
   {
      activeFrame_ = frame;
   }

   public void removeFrame(JInternalFrame frame)
   {
      // List.remove drops only the first equal entry, and addFrame does not check for duplicates.
      frames_.remove(frame);
   }

   public void addFrame(JInternalFrame frame)
   {
      frames_.add(frame);
   }

   public JInternalFrame getActiveFrame()
   {
      return activeFrame_;
   }

   public int getFrameCount()
   {
      return frames_.size();
   }

   public List getFrames()
   {
      return new ArrayList(frames_);
   }
}

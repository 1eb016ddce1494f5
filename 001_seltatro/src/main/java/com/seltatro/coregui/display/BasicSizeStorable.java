/*
 * Holds one replaceable Dimension and reports its width and height as ints.
 */
package com.seltatro.coregui.display;

import java.awt.Dimension;

public class BasicSizeStorable implements ISizeStorable
{
   // data
   private Dimension size_;

   /**
    * Constructor
    *
    * @param size
   */
   public BasicSizeStorable(Dimension size)
   {
      // data
      size_ = size;
   }

   public Dimension getSize()
   {
      return size_;
   }

   public void setSize(Dimension size)
   {
      size_ = size;
   }

   public int getHeight()
   {
      // Dimension reports its int fields as doubles, so the cast loses nothing; a null size makes
      // these getters throw.
      return (int)size_.getHeight();
   }

   public int getWidth()
   {
      return (int)size_.getWidth();
   }
}
